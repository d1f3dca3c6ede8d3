/*
 * Shows three expandable groups, facts, notes and resources, for the owner named by the intent's
 * family or individual id extra. onResume reloads all three lists into children, whose group order
 * matches groups, sizes photos to one slot per resource and starts PhotoLoadTask on the resources,
 * while the adapter is built over this activity. Tapping a child opens a dialog whose buttons edit
 * or delete that record, and the static helpers let other screens read the same extras and insert
 * records.
 */
package net.vellaria.myHeritage.form;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.RecordFormat;
import net.vellaria.myHeritage.db.*;

/**
 * The tab with the facts, notes and resources of an individual or a family.
 */
public class CommonAdditionalInfo extends ExpandableListActivity
{
    boolean isFamily;
    long ownerId;
    /**
     * Indexed as [group][child], with 0 for facts, 1 for notes and 2 for resources; until the
     * first onResume every group is empty.
     */
    FactBase[][] children = { new Fact[0], new Note[0], new Resource[0] };
    String[] groups;
    /**
     * Holds one slot per resource, in the same order as children[2]; a slot left null makes
     * onChildClick show the gallery icon.
     */
    Bitmap[] photos = new Bitmap[0];
    AdditionalInfoAdapter expandableAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        isFamily = namesFamily(getIntent());
        ownerId = ownerIdOf(getIntent());
        groups = new String[] { getString(R.string.group_facts), getString(R.string.group_notes),
                getString(R.string.group_resources) };
        expandableAdapter = new AdditionalInfoAdapter(this, this);
        setListAdapter(expandableAdapter);
        for (int i = 0; i < groups.length; i++)
        {
            getExpandableListView().expandGroup(i);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // records may have been added, edited or deleted on another screen
        Resource[] resources;
        SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
        try
        {
            Fact[] facts = Fact.listByPossess(db, ownerId, isFamily);
            Note[] notes = Note.findAllByPossess(db, ownerId, isFamily);
            resources = Resource.findAllByPossess(db, ownerId, isFamily);
            // photos is replaced along with children, so its length always matches the newly
            // loaded resources.
            children = new FactBase[][] { facts, notes, resources };
            photos = new Bitmap[resources.length];
        }
        finally
        {
            db.close();
        }
        expandableAdapter.notifyDataSetChanged();
        // No task is started when the owner has no resources.
        if (resources.length > 0)
        {
            new PhotoLoadTask(this).execute((Object[]) resources);
        }
    }

    /** True when the intent names a family, false when it names an individual. */
    static boolean namesFamily(Intent intent)
    {
        // The family extra wins, so an intent that carries both ids is taken as naming a family.
        return intent.hasExtra("net.vellaria.myHeritage.family.id");
    }

    /** The id of the family or individual that the intent names. */
    static long ownerIdOf(Intent intent)
    {
        // When neither extra is present, the id is -1.
        return intent.getLongExtra(namesFamily(intent) ? "net.vellaria.myHeritage.family.id"
                : "net.vellaria.myHeritage.individual.id", -1);
    }

    /** Stores a new fact, note or resource of the owner. */
    static void insertRecord(FactBase record, long ownerId, boolean isFamily)
    {
        // The owner is set on the record before the insert, and the database is opened and closed
        // for this one call.
        record.setPossessId(ownerId, isFamily);
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        try
        {
            record.insert(db);
        }
        finally
        {
            db.close();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        // groupPosition indexes children as onResume built it, so group 0 is cast to Fact, group 1
        // to Note and any other group to Resource.
        FactBase record = children[groupPosition][childPosition];
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (groupPosition)
        {
        case 0:
            Fact fact = (Fact) record;
            // The edit and delete listeners receive the row id that the list passes in, not the
            // record object.
            builder.setTitle(RecordFormat.getFactLabel(this, fact.getType(), fact.getLabel(), false))
                .setPositiveButton(R.string.edit_record, new EditFactListener(this, id))
                .setNegativeButton(R.string.delete, new DeleteFactListener(this, id));
            break;
        case 1:
            Note note = (Note) record;
            builder.setTitle(RecordFormat.getNoteLabel(this, note.getKind(), note.getType(), note.getLabel()))
                .setPositiveButton(R.string.edit_record, new EditNoteListener(this, id))
                .setNegativeButton(R.string.delete, new DeleteNoteListener(this, id));
            break;
        default:
            Resource resource = (Resource) record;
            // a tap on the picture opens the photo or video
            ImageView picture = new ImageView(this);
            // A photo that has not loaded, or could not be loaded, is shown as the gallery icon.
            if (photos[childPosition] != null)
            {
                picture.setImageBitmap(photos[childPosition]);
            }
            else
            {
                picture.setImageResource(android.R.drawable.ic_menu_gallery);
            }
            // The resource's URI travels in the view's tag to OpenUriListener.
            picture.setTag(resource.getUri());
            picture.setOnClickListener(new OpenUriListener(this));
            builder.setTitle(resource.getLabel()).setView(picture)
                .setPositiveButton(R.string.edit_record, new EditResourceListener(this, id))
                .setNegativeButton(R.string.delete, new DeleteResourceListener(this, id));
            break;
        }
        builder.show();
        // Returning true marks the click as handled.
        return true;
    }
}
