/*
 * Robolectric tests of the family screens: the list of couples, the tabbed family screen, the
 * members list and the family edit form. Before each test one family is written into the database:
 * owner Minho, his wife Sora, their son Jun and daughter Hana, linked through their spouse and
 * child families, plus a note of kind 3 holding the family name "Kim". Tests lay out list views at
 * a fixed size to read their rows, tap rows and buttons, and check the intents started. The
 * individual kind numbers also serve as relation codes: 45 is a son and 41 a wife when adding
 * members.
 */
package net.vellaria.myHeritage.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.ContactPhotos;
import net.vellaria.myHeritage.db.Family;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.myHeritage.db.Note;
import net.vellaria.myHeritage.tree.MyHeritageTree;

@RunWith(RobolectricTestRunner.class)
public class FamilyScreensTest
{
    private static final String FAMILY_ID = "net.vellaria.myHeritage.family.id";
    /**
     * Ids of the rows written before each test, so every test sees its own fresh family.
     */
    private long owner, spouse, son, daughter, familyId;

    /** An owner, his wife and their son and daughter, the family named "Kim". */
    @Before
    public void enterFamily()
    {
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        // Kind -1 is listed as the owner, 42 as a spouse, 45 as a son and 46 as a daughter; gender
        // 1 is female.
        owner = person(db, "Minho", -1, 0);
        spouse = person(db, "Sora", 42, 1);
        son = person(db, "Jun", 45, 0);
        daughter = person(db, "Hana", 46, 1);
        // The owner is husband and Sora is wife; the family's relative is the husband.
        familyId = family(db, owner, spouse);
        Individual.setSpouseFamily(db, owner, familyId);
        Individual.setSpouseFamily(db, spouse, familyId);
        Individual.setChildFamily(db, son, familyId);
        Individual.setChildFamily(db, daughter, familyId);
        // The kind 3 note is the family's name: edits rename it, a blank name removes it, and the
        // list shows it as the relation.
        Note name = new Note();
        name.setDisplayOrder(3);
        name.setPossessId(familyId, true);
        // The string given here is what the family list shows in its relation column.
        name.parseStartDate("Kim");
        name.insert(db);
    }

    /**
     * Inserts one individual and returns its row id.
     */
    private static long person(SQLiteDatabase db, String name, int kind, int gender)
    {
        Individual individual = new Individual();
        individual.setName(name);
        individual.setKind(kind);
        individual.setGender(gender);
        return individual.insert(db);
    }

    /**
     * Inserts a family and returns its id; passing -1 as the wife leaves the family without one.
     */
    private static long family(SQLiteDatabase db, long husband, long wife)
    {
        Family family = new Family();
        family.setHusbandId(husband);
        family.setWifeId(wife);
        family.setRelativeId(husband);
        return family.insert(db);
    }

    private static Intent forFamily(Class<?> cls, long id)
    {
        // The component is named in the app's package, so the intent addresses that activity
        // directly.
        return new Intent().setClassName("net.vellaria.myHeritage", cls.getName()).putExtra(FAMILY_ID, id);
    }

    private static View row(ListView list, int position)
    {
        // Measuring and laying out at a fixed 480×2000 lets the list create its child views;
        // getChildAt then works because every row fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    private static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void familyListShowsCouplesWithPhotosAndOpensFamily() throws Exception
    {
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        // A second family with a father and no wife, and no name note.
        long single = family(db, person(db, "Dae", 40, 0), -1);
        // The owner's photo goes where the app looks for contact photos on external storage.
        File photo = new File(Environment.getExternalStorageDirectory(), ContactPhotos.contactPhotoPath(owner));
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo))
        {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the photo loader runs in place, its result is posted to the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FamilyTextList list = Robolectric.buildActivity(FamilyTextList.class).setup().get();
        // Drains the loaded photos that were posted back, so the rows show them.
        shadowOf(Looper.getMainLooper()).idle();
        ListView listView = (ListView) list.findViewById(R.id.family_list);
        assertEquals(2, listView.getCount());
        View first = row(listView, 0);
        // Names are shown as name, a colon and the kind's label, husband first.
        assertEquals("Minho:Owner + Sora:Spouse", text(first, R.id.name));
        assertEquals("Kim", text(first, R.id.relation));
        // the husband's stored photo, loaded in the background; the wife's picture of her gender
        Bitmap shown = ((BitmapDrawable) ((ImageView) first.findViewById(R.id.photo_contact_husband)).getDrawable()).getBitmap();
        // The husband's image is the same bitmap instance held in the activity's photo cache.
        assertSame(list.photoCache.get(owner), shown);
        // The wife has no stored photo, so her gender picks the female placeholder.
        assertEquals(R.drawable.ic_contact_picture_female,
            shadowOf(((ImageView) first.findViewById(R.id.photo_contact_wife)).getDrawable()).getCreatedFromResId());
        View second = row(listView, 1);
        // A missing wife shows as "Unknown" with the generic placeholder, and without a name note
        // the relation is empty.
        assertEquals("Dae:Father + Unknown", text(second, R.id.name));
        assertEquals("", text(second, R.id.relation));
        assertEquals(R.drawable.ic_contact_picture,
            shadowOf(((ImageView) second.findViewById(R.id.photo_contact_wife)).getDrawable()).getCreatedFromResId());

        // Tapping the second row opens the family tab for that family's id.
        listView.performItemClick(second, 1, listView.getItemIdAtPosition(1));
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(FamilyTab.class.getName(), opened.getComponent().getClassName());
        assertEquals(single, opened.getLongExtra(FAMILY_ID, -1));
    }

    @Test
    public void familyTabHoldsBothTabsSwipesAndOpensEditAndTree()
    {
        FamilyTab tab = Robolectric.buildActivity(FamilyTab.class, forFamily(FamilyTab.class, familyId)).setup().get();
        // Both tabs carry intents with the family id: "basic" opens the members screen and
        // "additional" the shared info screen.
        Intent basic = shadowOf(shadowOf(tab.getTabHost()).getSpecByTag("basic")).getContentAsIntent();
        Intent additional = shadowOf(shadowOf(tab.getTabHost()).getSpecByTag("additional")).getContentAsIntent();
        assertEquals(FamilyBasicInfo.class.getName(), basic.getComponent().getClassName());
        assertEquals(familyId, basic.getLongExtra(FAMILY_ID, -1));
        assertEquals(CommonAdditionalInfo.class.getName(), additional.getComponent().getClassName());
        assertEquals(familyId, additional.getLongExtra(FAMILY_ID, -1));

        // A leftward drag from x 400 to x 100 within 40 ms moves the tab host to the second tab.
        long t = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals(1, tab.getTabHost().getCurrentTab());

        // The edit button opens the family edit form and the tree button opens the tree, both for
        // this family.
        tab.findViewById(R.id.family_tab_edit).performClick();
        Intent edit = shadowOf(tab).getNextStartedActivity();
        assertEquals(EditFamily.class.getName(), edit.getComponent().getClassName());
        assertEquals(familyId, edit.getLongExtra(FAMILY_ID, -1));
        tab.findViewById(R.id.family_tab_tree).performClick();
        Intent tree = shadowOf(tab).getNextStartedActivity();
        assertEquals(MyHeritageTree.class.getName(), tree.getComponent().getClassName());
        assertEquals(familyId, tree.getLongExtra(FAMILY_ID, -1));
    }

    @Test
    public void missingFamilyClosesItsScreens()
    {
        // Family 99 does not exist, so each screen finishes during setup.
        assertTrue(Robolectric.buildActivity(FamilyTab.class, forFamily(FamilyTab.class, 99)).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(EditFamily.class, forFamily(EditFamily.class, 99)).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(FamilyBasicInfo.class, forFamily(FamilyBasicInfo.class, 99)).setup().get().isFinishing());
    }

    @Test
    public void membersAreLabelledAndAddedThroughTheDialog()
    {
        ActivityController<FamilyBasicInfo> controller =
            Robolectric.buildActivity(FamilyBasicInfo.class, forFamily(FamilyBasicInfo.class, familyId)).setup();
        FamilyBasicInfo info = controller.get();
        ListView listView = (ListView) info.findViewById(R.id.family_members);
        // For each member, in the order husband, wife, son, daughter: name, relation and
        // indicator; only the owner has an indicator.
        String[] expected = { "Minho", "Husband", "Owner", "Sora", "Wife", "", "Jun", "Son", "", "Hana", "Daughter", "" };
        for (int i = 0; i < 4; i++)
        {
            View member = row(listView, i);
            assertEquals(expected[i * 3], text(member, R.id.name));
            assertEquals(expected[i * 3 + 1], text(member, R.id.relation));
            assertEquals(expected[i * 3 + 2], text(member, R.id.indicator));
        }

        // Tapping the son's row opens his individual tab under the key
        // "net.vellaria.myHeritage.individual.ID".
        listView.performItemClick(row(listView, 2), 2, listView.getItemIdAtPosition(2));
        Intent opened = shadowOf(info).getNextStartedActivity();
        assertEquals(IndividualTab.class.getName(), opened.getComponent().getClassName());
        assertEquals(son, opened.getLongExtra("net.vellaria.myHeritage.individual.ID", -1));

        // husband and wife are there, so only children are offered
        info.findViewById(R.id.family_add_member).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Two choices are offered, and the first asks for a son.
        assertEquals(2, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(0);
        Intent add = shadowOf(info).getNextStartedActivity();
        assertEquals(EditIndividual.class.getName(), add.getComponent().getClassName());
        assertEquals(familyId, add.getLongExtra(FAMILY_ID, -1));
        // The new member's relation code, 45, is passed with the family id.
        assertEquals(45, add.getIntExtra("net.vellaria.myHeritage.individual.RELATION", -1));

        // the new son joins the family and shows on returning
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        // The new son is added straight to the database; resuming reloads the list, which shows
        // him fifth.
        Individual.setChildFamily(db, person(db, "Woo", 45, 0), familyId);
        controller.pause().resume();
        assertEquals(5, listView.getCount());
        assertEquals("Woo", text(row(listView, 4), R.id.name));

        // The edit button also opens the family edit form for this family.
        info.findViewById(R.id.family_edit).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(EditFamily.class.getName(), edit.getComponent().getClassName());
        assertEquals(familyId, edit.getLongExtra(FAMILY_ID, -1));
    }

    @Test
    public void familyWithoutWifeOffersOneAndRefreshShowsHer()
    {
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        long husband = person(db, "Dae", 40, 0);
        // A family with a husband and no wife, and the husband linked to it as a spouse.
        long single = family(db, husband, -1);
        Individual.setSpouseFamily(db, husband, single);
        FamilyBasicInfo info = Robolectric.buildActivity(FamilyBasicInfo.class, forFamily(FamilyBasicInfo.class, single))
            .setup().get();
        info.findViewById(R.id.family_add_member).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Without a wife, the first choice the dialog offers is to add one.
        assertEquals("Add wife", dialog.getListView().getItemAtPosition(0));
        shadowOf(dialog).clickOnItem(0);
        // Adding a wife passes relation code 41.
        assertEquals(41, shadowOf(info).getNextStartedActivity().getIntExtra("net.vellaria.myHeritage.individual.RELATION", -1));

        ListView listView = (ListView) info.findViewById(R.id.family_members);
        // Only the husband is listed before the wife is added.
        assertEquals(1, listView.getCount());
        db = MyHeritage.databaseHelper.getWritableDatabase();
        Individual.setSpouseFamily(db, person(db, "Mi", 41, 1), single);
        // The refresh button reloads the members without a pause and resume.
        info.findViewById(R.id.family_refresh).performClick();
        assertEquals(2, listView.getCount());
    }

    /**
     * Opens the edit form for the family, sets the role by spinner position and the name, then
     * saves; a valid save must finish the form.
     */
    private EditFamily edit(String name, int role)
    {
        EditFamily edit = Robolectric.buildActivity(EditFamily.class, forFamily(EditFamily.class, familyId)).setup().get();
        ((Spinner) edit.findViewById(R.id.family_role)).setSelection(role);
        ((EditText) edit.findViewById(R.id.family_name)).setText(name);
        edit.findViewById(R.id.family_save).performClick();
        assertTrue(edit.isFinishing());
        return edit;
    }

    private Note nameNote()
    {
        // Looks up the family's kind 3 note, or null when there is none.
        return Note.findByPossessAndKind(MyHeritage.databaseHelper.getReadableDatabase(), familyId, true, 3);
    }

    @Test
    public void editFamilyRenamesChangesRoleAndRemovesTheName()
    {
        ActivityController<FamilyTextList> list = Robolectric.buildActivity(FamilyTextList.class).setup();
        ListView listView = (ListView) list.get().findViewById(R.id.family_list);
        // Spaces around the name are stripped when it is stored, and role position 1 becomes
        // family status 1.
        edit(" Park ", 1);
        list.pause().resume();
        assertEquals("Park", text(row(listView, 0), R.id.relation));
        assertEquals(1, Family.findById(MyHeritage.databaseHelper.getReadableDatabase(), familyId).getStatus());

        // reopening shows the stored name and role
        EditFamily reopened = Robolectric.buildActivity(EditFamily.class, forFamily(EditFamily.class, familyId)).setup().get();
        assertEquals("Park", ((EditText) reopened.findViewById(R.id.family_name)).getText().toString());
        assertEquals(1, ((Spinner) reopened.findViewById(R.id.family_role)).getSelectedItemPosition());

        // cancel keeps everything
        reopened.findViewById(R.id.family_cancel).performClick();
        assertTrue(reopened.isFinishing());
        assertEquals("Park", nameNote().getDescription());

        // A blank name deletes the name note, and role 0 sets the status back to 0.
        edit("  ", 0);
        assertNull(nameNote());
        assertEquals(0, Family.findById(MyHeritage.databaseHelper.getReadableDatabase(), familyId).getStatus());
        list.pause().resume();
        // After resuming, the list shows an empty relation for the family with no name.
        assertEquals("", text(row(listView, 0), R.id.relation));

        // a family without a name gets a new name note of its own
        edit("Lee", 0);
        Note created = nameNote();
        assertEquals("Lee", created.getDescription());
        assertEquals(3, created.getKind());
    }
}
