/*
 * Builds the relation tab of one individual as an expandable list. Group 0 holds the family
 * records, reached through the family the person was born into and the family where they are a
 * spouse. Each later group holds the individuals found for that group number. onCreate only sizes
 * empty arrays and attaches the adapter, which is given this activity. onResume then reads the
 * database again and fills children and relationLabels. The hasFather, hasMother and hasSpouse
 * flags set while loading are passed on to the add member dialog by addFirstRelation.
 */
package net.vellaria.myHeritage.form;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.PersonHelper;
import net.vellaria.myHeritage.db.*;
import net.vellaria.support.DateFormatUtils;

/**
 * The relation tab: group 0 the family (parents, siblings, spouse, children), groups 1-3 the
 * individuals related to this one by that relation.
 */
public class IndividualRelationInfo extends Activity
{
    /**
     * One array per group, indexed like groupNames; children[0] runs parallel to relationLabels,
     * entry for entry.
     */
    Individual[][] children;
    String[] groupNames;
    String[] relationLabels;
    private long individualId;
    private boolean hasFather, hasMother, hasSpouse;
    private RelationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_relation_info);
        individualId = getIntent().getLongExtra("net.vellaria.myHeritage.individual.ID", -1L);
        groupNames = getResources().getStringArray(R.array.individual_relation_groups);
        // Every group starts empty, so the adapter can draw the group headers before onResume has
        // read anything.
        children = new Individual[groupNames.length][0];
        relationLabels = new String[0];
        adapter = new RelationListAdapter(this, this);
        ((ExpandableListView) findViewById(R.id.relation_list)).setAdapter(adapter);
    }

    /** Loaded on each return, as relatives may have been added meanwhile. */
    @Override
    protected void onResume()
    {
        super.onResume();
        SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
        Individual individual = Individual.getById(db, individualId, false);
        // When the individual can't be read, the lists keep what they held before and no group is
        // expanded.
        if (individual == null)
        {
            return;
        }
        loadFamily(db, individual);
        // Group numbers from 1 up are passed unchanged as the relation to look up.
        for (int group = 1; group < groupNames.length; group++)
        {
            children[group] = Individual.findByRelativeAndRelation(db, individualId, group);
        }
        // Notified before the groups are expanded, so the list works on the newly loaded children.
        adapter.notifyDataSetChanged();
        ExpandableListView list = (ExpandableListView) findViewById(R.id.relation_list);
        for (int group = 0; group < groupNames.length; group++)
        {
            list.expandGroup(group);
        }
    }

    /** Group 0: the parents and siblings of the family the individual was born into, the spouse and children. */
    private void loadFamily(SQLiteDatabase db, Individual individual)
    {
        // Labels are taken by position: 0 father, 1 mother, 2 spouse, 3 or 4 a sibling and 5 or 6
        // a child, so the array needs at least seven entries.
        String[] kinds = getResources().getStringArray(R.array.kind_family);
        List<Individual> members = new ArrayList<Individual>();
        List<String> labels = new ArrayList<String>();
        Family parents = findFamily(db, individual.getFamilyChildId());
        Family own = findFamily(db, individual.getFamilySpouseId());
        // Each flag is true only when the partner record was actually read; with no birth family
        // it short-circuits to false without a query.
        hasFather = parents != null && addMember(db, members, labels, parents.getHusbandId(), kinds[0]);
        hasMother = parents != null && addMember(db, members, labels, parents.getWifeId(), kinds[1]);
        if (parents != null)
        {
            for (Individual sibling : Individual.findSiblings(db, parents.getId(), individualId))
            {
                members.add(sibling);
                // A sibling whose gender is 0 gets label 3; any other gender gets 4.
                labels.add(kinds[sibling.getGender() == 0 ? 3 : 4]);
            }
        }
        // Example: a married person whose birth family has only a mother, plus two children of
        // their own, gets mother, siblings, spouse, child, child in that order.
        hasSpouse = own != null && addMember(db, members, labels, own.getPartnerId(individualId), kinds[2]);
        if (own != null)
        {
            for (Individual child : Individual.findChildren(db, own.getId()))
            {
                members.add(child);
                labels.add(kinds[child.getGender() == 0 ? 5 : 6]);
            }
        }
        children[0] = members.toArray(new Individual[0]);
        relationLabels = labels.toArray(new String[0]);
    }

    private static Family findFamily(SQLiteDatabase db, long id)
    {
        // Ids that DateFormatUtils.isPositive rejects give null without a query.
        return DateFormatUtils.isPositive(id) ? Family.findById(db, id) : null;
    }

    private static boolean addMember(SQLiteDatabase db, List<Individual> members, List<String> labels, long id, String label)
    {
        // The member and its label are added together, so both lists stay the same length; the
        // result says whether anything was added.
        Individual member = Individual.getById(db, id, true);
        if (member != null)
        {
            members.add(member);
            labels.add(label);
        }
        return member != null;
    }

    /** Dialogs of a tab need the tab activity's window. */
    private static Context dialogContext(IndividualRelationInfo info)
    {
        // getParent is non-null when this activity runs embedded in a tab host; otherwise the
        // activity itself is used.
        return info.getParent() != null ? info.getParent() : info;
    }

    static void addFirstRelation(IndividualRelationInfo info)
    {
        // The flags come from the last load, so before any successful onResume they are all false.
        PersonHelper.showAddMemberDialog(dialogContext(info), info.individualId, info.hasFather, info.hasMother,
                info.hasSpouse);
    }

    static void addRelation(IndividualRelationInfo info, int group)
    {
        // The group number is passed on unchanged to the edit form.
        PersonHelper.startEditIndividual(info, info.individualId, group);
    }
}
