/*
 * Lists individuals read from the database, narrowed by a search text and by a set of kind
 * checkboxes. Listeners built in onCreate are given this activity, and through it they change
 * filterText and shownKinds. applyFilter turns allIndividuals into the individuals array that the
 * adapter reads. onResume reloads from the database, while closing the kind dialog only filters
 * again. After a reload, an IndividualTextLoader task is started with every individual.
 */
package net.vellaria.myHeritage.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.*;

/**
 * All individuals by name, filtered as the search text is typed and by the kinds chosen.
 */
public class IndividualTextList extends Activity implements DialogInterface.OnDismissListener
{
    Individual[] individuals = new Individual[0];
    HashMap<Long, android.graphics.Bitmap> photoCache = new HashMap<Long, android.graphics.Bitmap>();
    IndividualListAdapter2 adapter;
    String filterText = "";
    private Individual[] allIndividuals = new Individual[0];
    /** The kinds shown, in the order of individual_kind_filter. */
    private boolean[] shownKinds;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.individual_text_list);
        // One flag per entry of the kind filter array, all checked at first; kindIndex returns 0
        // to 6, so the array needs seven entries.
        shownKinds = new boolean[getResources().getStringArray(R.array.individual_kind_filter).length];
        Arrays.fill(shownKinds, true);
        adapter = new IndividualListAdapter2(this, this);
        ListView list = (ListView) findViewById(R.id.individual_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new IndividualClickListener(this));
        EditText searchText = (EditText) findViewById(R.id.search_text);
        searchText.addTextChangedListener(new SearchTextWatcher(this));
        findViewById(R.id.clear_button).setOnClickListener(new ClearTextListener(this, searchText));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        applyFilter(true);
    }

    /** Filters by name and kind; with reload the individuals are read again and their photos loaded. */
    void applyFilter(boolean reload)
    {
        if (reload)
        {
            allIndividuals = Individual.getAll(MyHeritage.databaseHelper.getReadableDatabase(), true);
        }
        // Example: typing " Kim " becomes "kim" and matches any name or alias containing KIM in
        // any case; a blank text becomes "", which every non-null name contains, so then only the
        // kind flags filter.
        String text = filterText.trim().toLowerCase(Locale.getDefault());
        List<Individual> shown = new ArrayList<Individual>();
        for (Individual individual : allIndividuals)
        {
            // An individual with neither a name nor an alias is never shown, even when the text is
            // empty.
            if (shownKinds[kindIndex(individual.getKind())] && (contains(individual.getName(), text)
                    || contains(individual.getAlias(), text)))
            {
                shown.add(individual);
            }
        }
        individuals = shown.toArray(new Individual[0]);
        adapter.notifyDataSetChanged();
        if (reload)
        {
            // Started only on reload, with every individual rather than just the shown ones.
            new IndividualTextLoader(this).execute(allIndividuals);
        }
    }

    private static boolean contains(String name, String text)
    {
        return name != null && name.toLowerCase(Locale.getDefault()).contains(text);
    }

    /** Owner, family, relatives, friends, company, others, unknown, as the kind colours go. */
    static int kindIndex(int kind)
    {
        // The living and deceased checks come first, so a kind either accepts maps to 1 or 2
        // before the switch is reached; kind 2, for example, maps to 4 only when neither check
        // accepts it.
        if (Individual.isLivingKind(kind))
        {
            return 1;
        }
        if (Individual.isDeceasedKind(kind))
        {
            return 2;
        }
        switch (kind)
        {
            case -1:
                return 0;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            default:
                return 6;
        }
    }

    /** The filter button's onClick: the dialog keeps the checks in shownKinds. */
    public void showKindFilter(View v)
    {
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.individual_filter_title)
            .setMultiChoiceItems(R.array.individual_kind_filter, shownKinds, new MultiChoiceDialogListener(this))
            .setPositiveButton(android.R.string.ok, new DismissDialogListener(this))
            .setNegativeButton(android.R.string.cancel, new CancelDialogListener(this))
            .create();
        // OK, cancel and any other dismissal all end here, so the list is filtered again each time
        // the dialog closes.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // No reload is needed: only the kind flags can have changed, so the individuals already
        // read are filtered again.
        applyFilter(false);
    }
}
