/*
 * Shows every family with the husband's and wife's photos and the family's name. onResume rebuilds
 * the item list from the database, refreshes the adapter at once with the text, and then hands the
 * items to a FamilyLoader task. photoCache, keyed by individual id, is the map setPhoto reads
 * before falling back to stock pictures chosen by gender.
 */
package net.vellaria.myHeritage.form;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.Family;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.myHeritage.db.Note;

/**
 * Every family with both spouses' photos and the family's name; a tap opens the family.
 */
public class FamilyTextList extends Activity
{
    List<FamilyItem> items = new ArrayList<FamilyItem>();
    /**
     * Keyed by individual id; an id with no entry falls back to the stock picture.
     */
    HashMap<Long, Bitmap> photoCache = new HashMap<Long, Bitmap>();
    FamilyListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.family_list);
        adapter = new FamilyListAdapter(this, this);
        final ListView listView = (ListView) findViewById(R.id.family_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FamilyTextListClickListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // names, roles and members may have changed on another screen
        loadItems();
        adapter.notifyDataSetChanged();
        // The task gets an array copy of the list, so a later clear of items does not empty what
        // it was given.
        new FamilyLoader(this).execute(items.toArray(new FamilyItem[items.size()]));
    }

    private void loadItems()
    {
        // Cleared first so each resume shows the current families once, instead of appending them
        // to the previous list.
        items.clear();
        final SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
        try
        {
            for (Family family : Family.listAll(db))
            {
                final FamilyItem item = new FamilyItem(this);
                item.family = family;
                // Either spouse may be null; setPhoto shows the plain picture for a null
                // individual.
                item.husband = Individual.getById(db, family.getHusbandId(), false);
                item.wife = Individual.getById(db, family.getWifeId(), false);
                // The family's name is the kind-3 note found for its id, the same lookup the edit
                // screen uses.
                item.relation = Note.findByPossessAndKind(db, family.getId(), true, 3);
                items.add(item);
            }
        }
        finally
        {
            db.close();
        }
    }

    /**
     * Shows the loaded photo, else the picture of the gender, or the plain one for a missing spouse.
     */
    static void setPhoto(FamilyTextList list, Individual individual, ImageView imageView)
    {
        // A cached bitmap wins over the stock pictures; a null individual skips the lookup.
        final Bitmap photo = (individual == null) ? null : list.photoCache.get(individual.getId());
        if (photo != null)
        {
            imageView.setImageBitmap(photo);
        }
        else if (individual == null)
        {
            imageView.setImageResource(R.drawable.ic_contact_picture);
        }
        else if (individual.getGender() == 0)
        {
            imageView.setImageResource(R.drawable.ic_contact_picture_male);
        }
        else
        {
            imageView.setImageResource(R.drawable.ic_contact_picture_female);
        }
    }
}
