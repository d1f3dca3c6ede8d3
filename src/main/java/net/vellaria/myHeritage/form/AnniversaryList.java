/*
 * Loads every fact from the database when the screen is created, sorts them with
 * EntryDateComparator and lists them through AnniversaryListAdapter. The array is a static field,
 * so every instance shares it and it stays filled after the activity ends.
 */
package net.vellaria.myHeritage.form;

import android.app.ListActivity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.Arrays;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.Fact;
import net.vellaria.support.CalendarUtils;
import net.vellaria.support.EntryDateComparator;

/**
 * The anniversaries of all individuals and families, the nearest first.
 */
public class AnniversaryList extends ListActivity
{
    static Fact[] facts = new Fact[0];

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_anniversary);
        SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
        try
        {
            // The database is closed before sorting, because the sort needs only the loaded array.
            facts = Fact.listAll(this, db);
        }
        finally
        {
            db.close();
        }
        // sorted by the next occurrence, as the reminder does
        Arrays.sort(facts, new EntryDateComparator(new CalendarUtils()));
        setListAdapter(new AnniversaryListAdapter(this, this));
    }
}
