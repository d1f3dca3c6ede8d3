/*
 * Shows one family as a tab host with a members tab and an additional-info tab, plus edit and tree
 * buttons whose listeners receive this activity. The family is loaded once in onCreate, and a
 * missing one finishes the screen before any view is set. Each tab runs its own activity, started
 * with the family id. Every touch goes first to a gesture detector and then to normal dispatch.
 */
package net.vellaria.myHeritage.form;

import android.app.TabActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TabHost;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.Family;

/**
 * A family: its members and its facts, notes and resources in two tabs; edit and tree buttons.
 */
public class FamilyTab extends TabActivity
{
    Family family;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which then finds no family and closes the screen.
        final long id = getIntent().getLongExtra("net.vellaria.myHeritage.family.id", -1);
        final SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
        try
        {
            family = Family.findById(db, id);
        }
        finally
        {
            db.close();
        }
        // Without a family there is no id to hand the tabs, so the screen closes.
        if (family == null)
        {
            finish();
            return;
        }
        setContentView(R.layout.family_tab);
        findViewById(R.id.family_tab_edit).setOnClickListener(new FamilyTabEditListener(this));
        findViewById(R.id.family_tab_tree).setOnClickListener(new FamilyTabTreeListener(this));
        addTab("basic", R.string.family_members, FamilyBasicInfo.class);
        addTab("additional", R.string.family_additional_info, CommonAdditionalInfo.class);
        gestureDetector = new GestureDetector(this, new FamilyTabGestureListener(this, this));
    }

    /**
     * Each tab is a separate activity launched from its own intent, with a custom indicator view
     * carrying the label text.
     */
    private void addTab(String tag, int label, Class<?> content)
    {
        final TabHost tabHost = getTabHost();
        final Intent intent = new Intent(this, content);
        // The tab activities read the family id from this extra; FamilyBasicInfo reloads the
        // family by it on each resume.
        intent.putExtra("net.vellaria.myHeritage.family.id", family.getId());
        tabHost.addTab(tabHost.newTabSpec(tag)
            .setIndicator(new TabIndicatorView(this, getString(label)))
            .setContent(intent));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // a fling anywhere switches the tabs
        gestureDetector.onTouchEvent(ev);
        // The detector only observes, and the event still reaches the views, so taps inside the
        // tabs keep working.
        return super.dispatchTouchEvent(ev);
    }
}
