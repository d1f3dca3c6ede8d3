/*
 * Lists a family's spouses and children with a relation label for each, and offers adding a
 * member, refreshing and editing. onResume calls reloadMembers, which reads the family and its
 * members, finishes the screen when the family is gone, and otherwise rebuilds the parallel
 * members and relationLabels arrays before notifying the adapter, which was given this activity.
 * The add button builds a dialog whose choices depend on which spouses are missing. addMember then
 * starts EditIndividual with this family's id and a relation kind.
 */
package net.vellaria.myHeritage.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.Family;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.support.DateFormatUtils;

/**
 * The first tab of a family: its spouses and children, each with the relation in the family.
 */
public class FamilyBasicInfo extends Activity
{
    Family family;
    /**
     * Kept the same length as relationLabels, spouses first and then children. Both arrays start
     * empty, so the adapter can be asked for items before the first load.
     */
    Individual[] members = new Individual[0];
    String[] relationLabels = new String[0];
    /**
     * Read once from the intent; each reload looks the family up again by this id.
     */
    private long familyId;
    private IndividualListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getLongExtra("net.vellaria.myHeritage.family.id", -1);
        setContentView(R.layout.family_basic_info);
        adapter = new IndividualListAdapter(this, this);
        final ListView listView = (ListView) findViewById(R.id.family_members);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FamilyBasicInfoItemClickListener(this));
        findViewById(R.id.family_add_member).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAddMemberDialog();
            }
        });
        findViewById(R.id.family_refresh).setOnClickListener(new FamilyBasicInfoRefreshListener(this));
        findViewById(R.id.family_edit).setOnClickListener(new FamilyBasicInfoEditListener(this));
    }

    @Override
    protected void onResume()
    {
        // Reloading here, rather than only in onCreate, is what fills the list the first time too.
        super.onResume();
        // a member may have been added or changed on another screen
        reloadMembers();
    }

    /**
     * Offers husband and wife while the family lacks them, and always son and daughter.
     */
    private void showAddMemberDialog()
    {
        final List<String> labels = new ArrayList<String>();
        // A non-positive id counts as no husband, so husband is offered only while that slot is
        // empty.
        if (!DateFormatUtils.isPositive(family.getHusbandId()))
        {
            labels.add(getString(R.string.add_husband));
        }
        if (!DateFormatUtils.isPositive(family.getWifeId()))
        {
            labels.add(getString(R.string.add_wife));
        }
        // Son and daughter are always offered, however many children there are.
        labels.add(getString(R.string.add_son));
        labels.add(getString(R.string.add_daughter));
        // The labels also go to the listener because positions shift with the missing spouses:
        // with a husband but no wife, position 0 is wife, then son and daughter.
        final String[] items = labels.toArray(new String[labels.size()]);
        new AlertDialog.Builder(this).setTitle(R.string.add_family_member)
            .setItems(items, new FamilyBasicInfoAddMemberListener(this, items))
            .show();
    }

    /**
     * Registers a new individual who joins this family as the given kind (40, 41, 45 or 46).
     */
    void addMember(int kind)
    {
        // EditIndividual's loadIndividual reads this family id and relation, sets the new
        // individual's kind from the relation, and marks it to be linked to the family.
        final Intent intent = new Intent(this, EditIndividual.class);
        intent.putExtra("net.vellaria.myHeritage.family.id", family.getId());
        intent.putExtra("net.vellaria.myHeritage.individual.RELATION", kind);
        startActivity(intent);
    }

    void reloadMembers()
    {
        // Start empty so that arrays of length zero remain when the family is not found.
        Individual[] spouses = new Individual[0];
        Individual[] children = new Individual[0];
        final SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
        try
        {
            family = Family.findById(db, familyId);
            if (family != null)
            {
                spouses = Individual.findBySpouseFamily(db, familyId);
                children = Individual.findChildren(db, familyId);
            }
        }
        finally
        {
            db.close();
        }
        // Checked after the handle is closed; the family may have been deleted on another screen.
        if (family == null)
        {
            finish();
            return;
        }
        // Sized for both groups, with i running through spouses and then children: with 2 spouses
        // and 3 children, the children fill positions 2 to 4.
        members = new Individual[spouses.length + children.length];
        relationLabels = new String[members.length];
        int i = 0;
        for (Individual spouse : spouses)
        {
            // A spouse whose id equals the wife id is labelled wife, and every other spouse
            // husband.
            relationLabels[i] = getString((spouse.getId() == family.getWifeId())
                ? R.string.family_wife : R.string.family_husband);
            members[i++] = spouse;
        }
        for (Individual child : children)
        {
            // Gender 0 is labelled son, and any other value daughter.
            relationLabels[i] = getString((child.getGender() == 0)
                ? R.string.family_son : R.string.family_daughter);
            members[i++] = child;
        }
        adapter.notifyDataSetChanged();
    }
}
