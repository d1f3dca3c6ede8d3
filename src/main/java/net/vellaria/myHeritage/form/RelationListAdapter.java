/*
 * Feeds an expandable list from IndividualRelationInfo. info.groupNames gives the headers, and
 * info.children, indexed [group][child], gives the individuals in each group. Child rows show an
 * index color, contact photo, name, alias and life-span range. Headers show the group name, its
 * child count and an add button wired to that group's listener. Only rows in group 0 get a
 * relation label, taken from info.relationLabels at the same child position.
 */
package net.vellaria.myHeritage.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.ContactPhotos;
import net.vellaria.myHeritage.data.PersonHelper;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.support.DateFormatUtils;

/**
 * List adapter for the relation tab.
 */
final class RelationListAdapter extends BaseExpandableListAdapter {
	final IndividualRelationInfo info;
	private LayoutInflater inflater;

	public RelationListAdapter(IndividualRelationInfo info, Context context) {
		this.info = info;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return info.children[groupPosition][childPosition];
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return info.children[groupPosition][childPosition].getId();
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		RelationChildHolder holder;

		if (convertView == null) { // inflate new view
			convertView = inflater.inflate(R.layout.list_individual_item, parent,
				false);
			holder = new RelationChildHolder();
			holder.indexImage = (ImageView)convertView.findViewById(R.id.index);
			holder.photo = (ImageView)convertView.findViewById(R.id.photo_contact);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.indicator = (TextView)convertView.findViewById(R.id.indicator);
			holder.birthToDecease = (TextView)convertView.findViewById(
				R.id.birthToDecease);
			holder.relation = (TextView)convertView.findViewById(R.id.relation);
			convertView.setTag(holder);
		} else { // use recycled view
			holder = (RelationChildHolder)convertView.getTag();
			holder.birthToDecease.setText("?");
		}

		// set up view
		Individual individual = info.children[groupPosition][childPosition];
		holder.indexImage.setBackgroundColor(PersonHelper.getIndividualColor(
			info, individual.getKind()));
		ContactPhotos.setContactPhoto(info, holder.photo,
			individual.getId(), individual.getContactId(),
			individual.getGender());
		holder.name.setText(individual.getName());
		holder.indicator.setText(individual.getAlias());
		holder.birthToDecease.setText(DateFormatUtils.formatRange(
			individual.getBirthKey(), individual.getDeathKey()));
		// Group 0 indexes relationLabels by child position, so that array needs at least as many
		// entries as children[0]. Groups 1 to 3 clear the label so recycled rows keep no old text.
		switch (groupPosition) {
		case 0:
			holder.relation.setText(info.relationLabels[childPosition]);
			break;
		case 1:
		case 2:
		case 3:
			holder.relation.setText("");
			break;
		}
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return info.children[groupPosition].length;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return info.groupNames[groupPosition];
	}

	@Override
	public final int getGroupCount() {
		// The group count comes from groupNames, so children must have at least that many rows for
		// getChildrenCount and the views to index.
		return info.groupNames.length;
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		RelationGroupHolder holder;

		if (convertView == null) { // inflate a new view
			convertView = inflater.inflate(R.layout.view_individual_additional_item,
				parent, false);
			holder = new RelationGroupHolder();
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.count = (TextView)convertView.findViewById(R.id.count);
			holder.addButton = (ImageView)convertView.findViewById(R.id.add_button);
			convertView.setTag(holder);
		} else { // use recycled view
			holder = (RelationGroupHolder)convertView.getTag();
		}

		// set up view
		holder.name.setText((String)getGroup(groupPosition));
		// The count is the group's array length; a group holding three individuals shows 3.
		holder.count.setText(String.valueOf(info.children[groupPosition].length));
		// A new listener is set on each bind and replaces the one from the view's previous group,
		// so a recycled header's button acts for the group now shown. Group 0 maps to
		// addFirstRelation, and groups 1 to 3 call addRelation with the same index.
		switch (groupPosition) {
		case 0:
			holder.addButton.setOnClickListener(new AddFirstRelationListener(this));
			break;
		case 1:
			holder.addButton.setOnClickListener(
				new AddSecondRelationListener(this));
			break;
		case 2:
			holder.addButton.setOnClickListener(
				new AddThirdRelationListener(this));
			break;
		case 3:
			holder.addButton.setOnClickListener(
				new AddFourthRelationListener(this));
			break;
		}
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		// Ids are stable because child ids are individual ids and group ids are positions, and
		// neither changes for the same data.
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on child rows reach the list's child click listener.
		return true;
	}
}
