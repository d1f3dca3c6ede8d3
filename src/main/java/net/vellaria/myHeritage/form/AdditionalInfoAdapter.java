/*
 * Feeds an expandable list on the owning activity from two arrays kept there: `groups` holds the
 * header labels and `children[g]` holds the records of group g. Group positions are fixed: 0 shows
 * facts, 1 notes and 2 resources, and each bind method switches on that position. Every row keeps
 * its subviews in a holder stored as the view's tag, so recycled views skip the lookups. Header
 * add buttons and note action icons get new listeners on each bind; these reach back through
 * `activity` to start other activities. Resource thumbnails come from `activity.photos`, which is
 * filled by index and read here by child position.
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
import net.vellaria.myHeritage.data.RecordFormat;
import net.vellaria.myHeritage.db.Fact;
import net.vellaria.myHeritage.db.Note;
import net.vellaria.myHeritage.db.Resource;

/**
 * The list adapter with all rows for the {@link CommonAdditionalInfo} object
 */
final class AdditionalInfoAdapter extends BaseExpandableListAdapter {

    /** A pointer to the {@link Activity} object */
    final CommonAdditionalInfo activity;

    /** The local {@link LayoutInflater} */
    private LayoutInflater inflater;

    /**
     * Creates a new adapter object
     * 
     * @param activity
     *            the {@link CommonAdditionalInfo} with the class instance
     * @param context
     *            the current context
     */
    public AdditionalInfoAdapter(CommonAdditionalInfo activity, Context context) {
        // Kept so the listeners created in this adapter can read the owner's `ownerId` and
        // `isFamily` and call its `startActivity`.
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return activity.children[groupPosition][childPosition];
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // The child id is the record's own id, which is what `hasStableIds` returning true depends
        // on.
        return activity.children[groupPosition][childPosition].getId();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getChildView(int, int,
     * boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // We will describe single items of the list in a reused view
        switch (groupPosition) {
        // The three cases must stay in step with the order of `groups` and `children`; a group at
        // another position renders nothing and returns `convertView` unchanged.
        case 0:
            // facts
            FactViewHolder factHolder;
            // The list may hand over a recycled view built for another group. The instanceof test
            // inflates a fresh fact row whenever the tag is not a fact holder, so a note or
            // resource layout is never filled as a fact.
            if (convertView == null || !(convertView.getTag() instanceof FactViewHolder)) {
                convertView = inflater.inflate(R.layout.list_facts_item, parent, false);
                // make a new holder and store links to its subviews
                factHolder = new FactViewHolder();
                factHolder.yearView = (TextView) convertView.findViewById(R.id.fact_year);
                factHolder.nameView = (TextView) convertView.findViewById(R.id.fact_name);
                factHolder.dateView = (TextView) convertView.findViewById(R.id.fact_date);
                factHolder.repeatedIcon = (ImageView) convertView.findViewById(R.id.fact_repeated);
                convertView.setTag(factHolder);
            } else {
                // and if another holder is already exists, reuse it
                factHolder = (FactViewHolder) convertView.getTag();
            }
            Fact fact = (Fact) activity.children[groupPosition][childPosition];
            // `String.valueOf` matters here, because `setText` with a bare int would treat the
            // number as a string resource id.
            factHolder.yearView.setText(String.valueOf(fact.getStartYearCode()));
            factHolder.nameView.setText(RecordFormat.getFactLabel(activity, fact.getType(), fact.getLabel(), false));
            factHolder.dateView.setText(RecordFormat.getEventDateLabel(activity, fact.getDateType(), fact.getStartDate()));
            if (fact.isNotRepeated()) {
                factHolder.repeatedIcon.setVisibility(View.VISIBLE);
            } else {
                factHolder.repeatedIcon.setVisibility(View.GONE);
            }
            break;
        case 1:
            // notes
            NoteViewHolder noteHolder;
            if (convertView == null || !(convertView.getTag() instanceof NoteViewHolder)) {
                convertView = inflater.inflate(R.layout.list_notes_item, parent, false);
                // make a new holder and store links to its subviews
                noteHolder = new NoteViewHolder();
                noteHolder.nameView = (TextView) convertView.findViewById(R.id.note_name);
                noteHolder.descriptionView = (TextView) convertView.findViewById(R.id.note_description);
                noteHolder.privateIcon = (ImageView) convertView.findViewById(R.id.note_private);
                noteHolder.emailIcon = (ImageView) convertView.findViewById(R.id.note_action_email);
                noteHolder.callIcon = (ImageView) convertView.findViewById(R.id.note_action_call);
                noteHolder.smsIcon = (ImageView) convertView.findViewById(R.id.note_action_sms);
                noteHolder.mapIcon = (ImageView) convertView.findViewById(R.id.note_action_map);
                noteHolder.webIcon = (ImageView) convertView.findViewById(R.id.note_action_web);
                convertView.setTag(noteHolder);
            } else {
                // and if another holder is already exists, reuse it
                noteHolder = (NoteViewHolder) convertView.getTag();
                // A recycled note row may still show the icons of the note it last held.
                // Everything below only makes icons visible, so they must all be hidden first; a
                // private note then ends up with no action icon.
                noteHolder.emailIcon.setVisibility(View.GONE);
                noteHolder.callIcon.setVisibility(View.GONE);
                noteHolder.smsIcon.setVisibility(View.GONE);
                noteHolder.mapIcon.setVisibility(View.GONE);
                noteHolder.webIcon.setVisibility(View.GONE);
            }
            Note note = (Note) activity.children[groupPosition][childPosition];
            noteHolder.nameView.setText(RecordFormat.getNoteLabel(activity, note.getKind(), note.getType(),
                    note.getLabel()));
            if (note.isPrivate()) {
                noteHolder.privateIcon.setVisibility(View.VISIBLE);
                // A private note shows only a fixed mask instead of its description, and it never
                // reaches the action switch.
                noteHolder.descriptionView.setText("*******");
            } else {
                noteHolder.descriptionView.setText(note.getDescription());
                noteHolder.privateIcon.setVisibility(View.GONE);
                // The note kind picks at most one action: kind 1 gets e-mail, 6 gets call and
                // perhaps SMS, 8 gets map and 9 gets web. Each listener is created anew per bind,
                // so it always holds the note now shown in this row.
                switch (note.getKind()) {
                case 1:
                    noteHolder.emailIcon.setOnClickListener(new EmailClickListener(this, note));
                    noteHolder.emailIcon.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    // For kind 6, types 2 and 17 get the SMS icon and then fall through to the
                    // call icon below. The other listed types get the call icon only. Any unlisted
                    // type returns at once with no icon. For example, type 17 shows SMS and call,
                    // type 0 shows only call, and type 5 shows neither.
                    switch (note.getType()) {
                    case 0:
                    case 1:
                    case 3:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 18:
                    case 19:
                    case 20:
                        break;
                    case 2:
                    case 17:
                        noteHolder.smsIcon.setOnClickListener(new SmsClickListener(this, note));
                        noteHolder.smsIcon.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // other types get no action at all
                        return convertView;
                    }
                    // all the types above get the call action
                    noteHolder.callIcon.setOnClickListener(new CallClickListener(this, note));
                    noteHolder.callIcon.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    noteHolder.mapIcon.setOnClickListener(new MapClickListener(this, note));
                    noteHolder.mapIcon.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    noteHolder.webIcon.setOnClickListener(new WebClickListener(this, note));
                    noteHolder.webIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    noteHolder.emailIcon.setVisibility(View.GONE);
                    noteHolder.callIcon.setVisibility(View.GONE);
                    noteHolder.smsIcon.setVisibility(View.GONE);
                    noteHolder.mapIcon.setVisibility(View.GONE);
                    noteHolder.webIcon.setVisibility(View.GONE);
                    break;
                }
            }
            break;
        case 2:
            // resources
            Resource resource = (Resource) activity.children[groupPosition][childPosition];
            ResourceViewHolder resourceHolder;
            if (convertView == null || !(convertView.getTag() instanceof ResourceViewHolder)) {
                convertView = inflater.inflate(R.layout.list_resources_item, parent, false);
                // make a new holder and store links to its subviews
                resourceHolder = new ResourceViewHolder();
                resourceHolder.titleView = (TextView) convertView.findViewById(R.id.title);
                resourceHolder.photoView = (ImageView) convertView.findViewById(R.id.photo);
                resourceHolder.descriptionView = (TextView) convertView.findViewById(R.id.description);
                convertView.setTag(resourceHolder);
            } else {
                // and if another holder is already exists, reuse it
                resourceHolder = (ResourceViewHolder) convertView.getTag();
                // The old thumbnail is cleared so a recycled row never briefly shows the picture
                // of another resource.
                resourceHolder.photoView.setImageBitmap(null);
            }
            // Indexed by child position, so `photos[k]` must belong to `children[2][k]`. The entry
            // stays null, and the image empty, until the photo load task has filled it and
            // refreshed the list.
            resourceHolder.photoView.setImageBitmap(activity.photos[childPosition]);
            resourceHolder.titleView.setText(resource.getLabel());
            resourceHolder.descriptionView.setText(resource.getDescription());
            break;
        }
        return convertView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public final int getChildrenCount(int groupPosition) {
        // An empty group yields 0 here; its header still shows "0" and its add button.
        return activity.children[groupPosition].length;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public final Object getGroup(int groupPosition) {
        // Groups are label strings; `getGroupView` casts them to `String`.
        return activity.groups[groupPosition];
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public final int getGroupCount() {
        return activity.groups.length;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public final long getGroupId(int groupPosition) {
        // The group id is just the position, which is stable because the group order is fixed.
        return groupPosition;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListAdapter#getGroupView(int,
     * boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // We will describe single items of the list in a reused view
        GroupViewHolder holder;
        // All headers share one layout, so a null check is enough here and, unlike child rows, no
        // tag type test is needed.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_individual_additional_item, parent, false);
            // make a new holder and store links to its subviews
            holder = new GroupViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.countView = (TextView) convertView.findViewById(R.id.count);
            holder.addButton = (ImageView) convertView.findViewById(R.id.add_button);
            convertView.setTag(holder);
        } else {
            // and if another holder is already exists, reuse it
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.nameView.setText((String) getGroup(groupPosition));
        holder.countView.setText(String.valueOf(activity.children[groupPosition].length));
        // The listener is set again on every bind, because a recycled header may now sit at a
        // different position. Without that, its button would add the wrong kind of record.
        switch (groupPosition) {
        case 0:
            holder.addButton.setOnClickListener(new AddFactListener(this));
            break;
        case 1:
            holder.addButton.setOnClickListener(new AddNoteListener(this));
            break;
        case 2:
            holder.addButton.setOnClickListener(new AddResourceListener(this));
            break;
        }
        return convertView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public final boolean hasStableIds() {
        // This is true because child ids are database record ids and group ids are fixed
        // positions.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.ExpandableListAdapter#isChildSelectable(int,
     * int)
     */
    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on every child row, including notes whose
        // action icons are hidden.
        return true;
    }
}
