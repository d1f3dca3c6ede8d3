/*
 * Feeds the family members held by FamilyBasicInfo into a list. Count, items and ids all come from
 * its members array. Each row shows a color strip for the member's kind, a contact photo, the
 * name, a life span and the relation label at the same index. Rows are inflated once, and their
 * views are cached in an IndividualItemViewHolder kept in the view tag.
 */
package net.vellaria.myHeritage.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.ContactPhotos;
import net.vellaria.myHeritage.data.PersonHelper;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.support.DateFormatUtils;

final class IndividualListAdapter extends BaseAdapter {
	final FamilyBasicInfo info;
	private LayoutInflater inflater;
	
	public IndividualListAdapter(FamilyBasicInfo parent, Context context) {
		super();
		info = parent;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// relationLabels is read at the same positions, so it must be at least as long as members.
		return info.members.length;
	}

	@Override
	public Object getItem(int position) {
		return info.members[position];
	}

	@Override
	public long getItemId(int position) {
		// The row id is the individual's own id.
		return info.members[position].getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		IndividualItemViewHolder viewHolder;
		
		if (convertView == null) {
			// attachToRoot is false because the list adds the row itself.
			convertView = inflater.inflate(R.layout.list_individual_item, parent, false);
			viewHolder = new IndividualItemViewHolder();
			viewHolder.indexImage = (ImageView) convertView.findViewById(R.id.index);
			viewHolder.photoImage = (ImageView) convertView.findViewById(R.id.photo_contact);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			viewHolder.indicatorText = (TextView) convertView.findViewById(R.id.indicator);
			viewHolder.birthToDeathText = (TextView) convertView.findViewById(R.id.birthToDecease);
			viewHolder.relationText = (TextView) convertView.findViewById(R.id.relation);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (IndividualItemViewHolder) convertView.getTag();
			// A recycled row may still show the previous person's indicator, so it is cleared. The
			// range text is reset as well.
			viewHolder.indicatorText.setText("");
			viewHolder.birthToDeathText.setText("?");
		}

		final Individual ind = info.members[position];
		viewHolder.indexImage.setBackgroundColor(PersonHelper.getIndividualColor(info, ind.getKind()));
        ContactPhotos.setContactPhoto(info, viewHolder.photoImage, ind.getId()
                        , ind.getContactId(), ind.getGender());

		viewHolder.nameText.setText(ind.getName());
        // root individual
		if (ind.getId() == info.family.getRelativeId()) {
			final String label = PersonHelper.getRelationLabel(info, ind, false);
			viewHolder.indicatorText.setText(label);
		}

		viewHolder.birthToDeathText.setText(DateFormatUtils.formatRange(ind.getBirthKey(), ind.getDeathKey()));
		viewHolder.relationText.setText(info.relationLabels[position]);
		
		return convertView;
	}
}
