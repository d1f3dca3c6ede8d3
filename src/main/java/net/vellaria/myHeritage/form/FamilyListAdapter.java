/*
 * Shows the families in list.items, each row binding one FamilyItem. A row shows both spouses'
 * photos through FamilyTextList.setPhoto, an index color from the family kind, the joined spouse
 * names and the relation note. Row views are reused through a FamilyItemHolder kept in the view's
 * tag.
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
import net.vellaria.myHeritage.data.PersonHelper;

/**
 * List adapter for the family list, displaying two spouse's photos.
 */
final class FamilyListAdapter extends BaseAdapter {
	final FamilyTextList list;
	private LayoutInflater inflater;

	public FamilyListAdapter(FamilyTextList list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return list.items.size();
	}

	public final Object getItem(int position) {
		return list.items.get(position);
	}

	public final long getItemId(int position) {
		return list.items.get(position).family.getId();
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		FamilyItemHolder holder;

		if (convertView == null) { // inflate new view
			convertView = inflater.inflate(R.layout.list_family_item, parent,
				false);
			holder = new FamilyItemHolder();
			holder.indexImage = (ImageView)convertView.findViewById(R.id.index);
			holder.husbandPhoto = (ImageView)convertView.findViewById(
				R.id.photo_contact_husband);
			holder.wifePhoto = (ImageView)convertView.findViewById(
				R.id.photo_contact_wife);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.relation = (TextView)convertView.findViewById(R.id.relation);
			convertView.setTag(holder);
		} else { // use recycled view
			holder = (FamilyItemHolder)convertView.getTag();
		}

		// set up view
		FamilyItem item = list.items.get(position);
		// Photos are set again on every bind; FamilyLoader notifies this adapter after filling
		// list.photoCache, which leads to these calls running again.
		FamilyTextList.setPhoto(list, item.husband, holder.husbandPhoto);
		FamilyTextList.setPhoto(list, item.wife, holder.wifePhoto);
		holder.indexImage.setBackgroundColor(PersonHelper.getIndividualColor(
			list, item.family.getKind()));
		// Both spouses' labels are joined with a plus, so labels A and B show "A + B".
		holder.name.setText(PersonHelper.getNameWithRelation(list, item.husband)
			+ " + " + PersonHelper.getNameWithRelation(list, item.wife));
		// A missing relation note gives an empty string, so a recycled row does not keep the
		// previous family's note.
		holder.relation.setText((item.relation == null) ?
			"" : item.relation.getDescription());
		return convertView;
	}
}
