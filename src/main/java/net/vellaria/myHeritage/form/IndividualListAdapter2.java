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
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.support.DateFormatUtils;

/**
 * The list adapter class for the icon list in the {@link IndividualTextList}
 * activity.
 */
final class IndividualListAdapter2 extends BaseAdapter {

    /** A pointer to the {@link IndividualTextList} with the class instance */
    final IndividualTextList list;

    /** The local {@link LayoutInflater} */
    private LayoutInflater inflater;

    /**
     * Creates a new adapter object
     * 
     * @param list
     *            the {@link IndividualTextList} with the class instance
     * @param context
     *            the current context
     */
    public IndividualListAdapter2(IndividualTextList list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    public final int getCount() {
        // The row count follows the length of the individuals array of the list, so that array
        // must be replaced, not resized, and the adapter notified after each change.
        return list.individuals.length;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    public final Object getItem(int position) {
        return list.individuals[position];
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    public final long getItemId(int position) {
        // The row ID is the record ID of the person, so each row keeps its ID when the order of
        // the array changes.
        return list.individuals[position].getId();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        // We will describe single items of the list in a reused view
        IndividualViewHolder holder;
        // A recycled row already carries its holder in the tag, so the subviews are looked up only
        // when a row is first inflated.
        if (convertView == null) {
            // Passing false keeps the new row out of the parent, since the list view attaches it
            // itself.
            convertView = inflater.inflate(R.layout.list_individual_item, parent, false);
            // make a new holder and store links to its subviews
            holder = new IndividualViewHolder();
            holder.indexView = (ImageView) convertView.findViewById(R.id.index);
            holder.photoView = (ImageView) convertView.findViewById(R.id.photo_contact);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.datesView = (TextView) convertView.findViewById(R.id.birthToDecease);
            holder.relationView = (TextView) convertView.findViewById(R.id.relation);
            convertView.setTag(holder);
        } else {
            // and if another holder is already exists, reuse it
            holder = (IndividualViewHolder) convertView.getTag();
        }
        // Every field below is set on each call, because a recycled row still shows the values of
        // the person it held before.
        Individual person = list.individuals[position];
        // color the index bar by the kind of the person
        holder.indexView.setBackgroundColor(PersonHelper.getIndividualColor(list, person.getKind()));
        // use the cached photo of the person if there is one, else the
        // default picture for the gender
        if (list.photoCache.get(person.getId()) != null) {
            holder.photoView.setImageBitmap(list.photoCache.get(person.getId()));
        } else {
            // Gender 0 gets the male picture and any other value gets the female one.
            if (person.getGender() == 0) {
                holder.photoView.setImageResource(R.drawable.ic_contact_picture_male);
            } else {
                holder.photoView.setImageResource(R.drawable.ic_contact_picture_female);
            }
        }
        // putting data to other views
        holder.nameView.setText(person.getName());
        // Birth and death keys go in as they are, and their formatting is left to DateFormatUtils.
        holder.datesView.setText(DateFormatUtils.formatRange(person.getBirthKey(), person.getDeathKey()));
        holder.relationView.setText(PersonHelper.getRelationLabel(list, person, false));
        return convertView;
    }
}
