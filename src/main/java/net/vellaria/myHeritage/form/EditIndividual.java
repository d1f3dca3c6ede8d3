package net.vellaria.myHeritage.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.data.contacts.*;
import net.vellaria.support.DateFormatUtils;

/**
 * Registers the owner, edits an individual, or adds a relative of an individual or a member of a
 * family; a picked contact fills the form and its facts and notes are stored on save.
 */
public class EditIndividual extends Activity
{
    /**
     * Request code matched in onActivityResult to tell the contact pick from other results.
     */
    private static final int PICK_CONTACT = 1;

    ContactAccessor contactLoader;
    Individual individual;
    /**
     * Stays -1 until a picked contact's record arrives.
     */
    long contactId = -1;
    Individual relative;
    boolean isNew;
    boolean linkToFamily;
    /** The family a new member joins when the families screen opened the form. */
    private Family family;
    /** 40-46 for a new family relative, 1-3 for a related individual of that group. */
    private int relation = DateFormatUtils.unsetValue;
    private ContactRecord contactRecord;
    private EditText nameText;
    private EditText otherNameText;
    private Button saveButton;
    private EditIndividualSaveListener saveListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_individual);
        contactLoader = ContactAccessor.getInstance();
        loadIndividual(getIntent());

        Spinner genderSpinner = (Spinner) findViewById(R.id.gender);
        Spinner relationSpinner = (Spinner) findViewById(R.id.relation);
        nameText = (EditText) findViewById(R.id.name);
        otherNameText = (EditText) findViewById(R.id.other_name);
        saveButton = (Button) findViewById(R.id.save);
        if (individual.getGender() == 1)
        {
            genderSpinner.setSelection(1);
        }
        nameText.setText(individual.getName());
        otherNameText.setText(individual.getAlias());

        // deceased relatives (group 3 of the relation tab) choose their relation
        if ((isNew && relative != null && relation == 3) || individual.isDeceased())
        {
            // The kind minus 50 is the spinner position. For example, kind 52 selects entry 2,
            // while 50 or anything out of range keeps the default entry.
            int position = individual.getKind() - 50;
            if (position > 0 && position < relationSpinner.getCount())
            {
                relationSpinner.setSelection(position);
            }
        }
        else
        {
            relationSpinner.setVisibility(View.GONE);
            findViewById(R.id.relation_label).setVisibility(View.GONE);
        }

        // Built with the contact id the individual had when the form opened; a contact picked
        // later is kept in contactId.
        saveListener = new EditIndividualSaveListener(this, genderSpinner, nameText, otherNameText,
                relationSpinner, individual.getContactId());
        saveButton.setOnClickListener(new EditIndividualActionListener(this));
        findViewById(R.id.cancel).setOnClickListener(new EditIndividualCancelListener(this));

        if (!isNew)
        {
            setTitle(R.string.individual_edit);
        }
        else if (MyHeritage.isOwner(individual))
        {
            setTitle(R.string.individual_register_owner);
        }
        else if (relative != null && relation >= 40 && relation <= 46)
        {
            // Relations 40-46 index the add_relation_family array, so relation 43 takes entry 3
            // and the array needs seven entries.
            setTitle(getResources().getStringArray(R.array.add_relation_family)[relation - 40]);
        }
        else
        {
            setTitle(R.string.individual_add);
        }
    }

    /** Reads the extras: the individual to edit, or the relative or family of a new one. */
    private void loadIndividual(Intent intent)
    {
        // This ".ID" extra names the individual to edit, while the lower-case ".id" extra names
        // the relative of a new one.
        long id = intent.getLongExtra("net.vellaria.myHeritage.individual.ID", -1L);
        long relativeId = intent.getLongExtra("net.vellaria.myHeritage.individual.id", -1L);
        long familyId = intent.getLongExtra("net.vellaria.myHeritage.family.id", -1L);
        relation = intent.getIntExtra("net.vellaria.myHeritage.individual.RELATION", DateFormatUtils.unsetValue);

        SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
        if (id != -1L)
        {
            individual = Individual.getById(db, id, false);
        }
        // An id that is not found opens the form for a new individual instead.
        isNew = (individual == null);
        if (!isNew)
        {
            return;
        }
        individual = new Individual();
        // When both are given, the relative wins and the family is ignored.
        if (relativeId != -1L)
        {
            relative = Individual.getById(db, relativeId, false);
        }
        else if (familyId != -1L)
        {
            family = Family.findById(db, familyId);
        }

        if (relative == null && family == null)
        {
            // the first individual registered is the owner
            individual.setKind(Individual.getFirst(db) == null ? -1 : 0);
            return;
        }
        // A negative relation becomes kind 0.
        int kind = relation < 0 ? 0 : relation;
        individual.setKind(kind);
        individual.setRelation(kind);
        // Set when a family was given or the relation is one of 40-46.
        linkToFamily = family != null || (relation >= 40 && relation <= 46);
        // father, brother and son are men; a spouse is of the other gender than the relative
        if (relation == 41 || relation == 44 || relation == 46)
        {
            individual.setGender(1);
        }
        else if (relation == 42 && relative != null && relative.getGender() == 0)
        {
            individual.setGender(1);
        }
    }

    /** Opens the contacts to pick one (the button's onClick). */
    public void pickContact(View v)
    {
        startActivityForResult(contactLoader.createPickIntent(), PICK_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without data changes nothing.
        if (requestCode == PICK_CONTACT && resultCode == RESULT_OK && data != null && data.getData() != null)
        {
            new ContactLoadTask(this).execute(data.getData());
        }
    }

    /** Asks before leaving a form whose names were changed. */
    @Override
    public void onBackPressed()
    {
        // A null name or alias compares as empty, so an untouched blank field counts as unchanged.
        String name = individual.getName() == null ? "" : individual.getName();
        String alias = individual.getAlias() == null ? "" : individual.getAlias();
        if (name.equals(nameText.getText().toString()) && alias.equals(otherNameText.getText().toString()))
        {
            super.onBackPressed();
            return;
        }
        new AlertDialog.Builder(this)
            .setTitle(R.string.individual_save_changes)
            .setPositiveButton(R.string.individual_save, new EditIndividualConfirmListener(this))
            .setNegativeButton(R.string.individual_cancel, null)
            .show();
    }

    void setContactRecord(ContactRecord record)
    {
        contactRecord = record;
        // A null record keeps the contact id picked earlier.
        if (record != null)
        {
            contactId = record.getContactId();
        }
    }

    void refreshView()
    {
        if (contactRecord != null)
        {
            nameText.setText(contactRecord.getDisplayName());
        }
    }

    /**
     * The dialog's save button goes through the same path as the form's save button.
     */
    void saveIndividual()
    {
        saveListener.onClick(saveButton);
    }

    long insertIndividual()
    {
        // The new row id is kept on the individual because linkContact and addToFamily read it
        // afterwards.
        long id = individual.insert(MyHeritage.databaseHelper.getWritableDatabase());
        individual.setId(id);
        return id;
    }

    int updateIndividual()
    {
        return individual.update(MyHeritage.databaseHelper.getWritableDatabase());
    }

    /** Stores the picked contact's facts and notes for the individual. */
    void linkContact(long id)
    {
        // Facts are stored only for the contact whose record was loaded; an id of -1 or another
        // contact's id stores nothing.
        if (contactRecord == null || id == -1L || contactRecord.getContactId() != id)
        {
            return;
        }
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        for (FactBase fact : contactRecord.facts)
        {
            // a birth fact already there is kept
            if (fact instanceof Fact && Fact.findByPossessAndType(db, individual.getId(), false, fact.getType()) != null)
            {
                continue;
            }
            // False marks the owner as an individual, not a family.
            fact.setPossessId(individual.getId(), false);
            fact.insert(db);
        }
    }

    /** The tree marks the relative just added. */
    static void refreshWidget(long id)
    {
        MyHeritage.setIndividualId(id);
    }

    /**
     * Links a new individual into its family: a parent as husband or wife of the relative's
     * parents' family, a spouse into the relative's own family, a sibling or child as a child.
     */
    void addToFamily()
    {
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        // A family given by the families screen takes the relation directly as the role.
        Family target = family;
        int role = relation;
        if (target == null)
        {
            // Read again so the relative's family ids include any family made since the form
            // opened.
            relative = Individual.getById(db, relative.getId(), false);
            // Relations 40, 41, 43 and 44 use the relative's parents' family, while 42, 45 and 46
            // use the relative's own family.
            boolean asChild = relation == 40 || relation == 41 || relation == 43 || relation == 44;
            target = relativeFamily(db, asChild);
            if (relation == 42)
            {
                // The new spouse takes the other place. If the relative is the husband, the
                // newcomer becomes the wife (41); otherwise it becomes the husband (40).
                role = target.getHusbandId() == relative.getId() ? 41 : 40;
            }
        }
        long id = individual.getId();
        // Role 40 fills the husband and 41 the wife; every other role, including 43-46, joins as a
        // child.
        if (role == 40)
        {
            target.setHusbandId(id);
            target.update(db);
            Individual.setSpouseFamily(db, id, target.getId());
        }
        else if (role == 41)
        {
            target.setWifeId(id);
            target.update(db);
            Individual.setSpouseFamily(db, id, target.getId());
        }
        else
        {
            Individual.setChildFamily(db, id, target.getId());
        }
    }

    /** The relative's parents' family or own family, made for the relative when there is none. */
    private Family relativeFamily(SQLiteDatabase db, boolean asChild)
    {
        // asChild reads the family the relative is a child of; otherwise it reads the family the
        // relative is a spouse in.
        long familyId = asChild ? relative.getFamilyChildId() : relative.getFamilySpouseId();
        // A non-positive id means the relative has no such family.
        Family found = DateFormatUtils.isPositive(familyId) ? Family.findById(db, familyId) : null;
        if (found != null)
        {
            return found;
        }
        found = new Family();
        found.setRelativeId(relative.getId());
        // In a new own family, the relative is the husband when of gender 0 and the wife
        // otherwise. A new parents' family starts with no spouses.
        if (!asChild && relative.getGender() == 0)
        {
            found.setHusbandId(relative.getId());
        }
        else if (!asChild)
        {
            found.setWifeId(relative.getId());
        }
        // The id returned by insert is kept so it can be written to the relative just below.
        found.setId(found.insert(db));
        if (asChild)
        {
            Individual.setChildFamily(db, relative.getId(), found.getId());
        }
        else
        {
            Individual.setSpouseFamily(db, relative.getId(), found.getId());
        }
        return found;
    }
}
