/*
 * Robolectric tests that drive the individual screens by clicks: the edit form, the tab host with
 * its relation, basic and additional tabs, and the searchable list. Each test then checks the
 * database rows those clicks leave, through the Individual, Family and Fact lookups. The helpers
 * insert rows directly, build activities, take the next started intent from the application
 * shadow, and save a form under a given name. Tests chain them so that an intent produced by one
 * screen, such as a dialog item or a group's add button, is handed to the form that does the
 * saving. TestContacts answers contact and media queries with fixed rows, so the contact-picking
 * and photo paths can run without a device.
 */
package net.vellaria.myHeritage.form;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.ContactPhotos;
import net.vellaria.myHeritage.data.contacts.ContactAccessor;
import net.vellaria.myHeritage.db.*;
import net.vellaria.myHeritage.tree.MyHeritageTree;

@RunWith(RobolectricTestRunner.class)
public class IndividualScreensTest
{
    /**
     * Extra key, with an upper-case suffix, that the form, the tab and the list use for an
     * individual's id. The intents built by relative() and the additional tab use the lower-case
     * ".id" key instead, which is a different extra.
     */
    private static final String ID = "net.vellaria.myHeritage.individual.ID";

    /** A contacts provider with contact 5: a name, a mobile phone and a birthday; as media, one image file. */
    public static class TestContacts extends ContentProvider
    {
        /**
         * Path returned by the media query. It is static because Robolectric builds the provider
         * instance, so the test can only reach it through the class; it must be set before the
         * gallery result is delivered.
         */
        static File image;
        @Override public boolean onCreate() { return true; }
        /**
         * Routes on the URI. The "media" authority gets one _data row. Paths starting with /data
         * get data rows, with the contact id taken from the first selection argument. Any other
         * URI gets contact rows, with the id taken from the last path segment. Only contact 5
         * yields rows, so any other id gives an empty cursor, which the sync test relies on for a
         * contact that is gone.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] args, String o)
        {
            if ("media".equals(uri.getAuthority()))
            {
                MatrixCursor c = new MatrixCursor(new String[] { "_data" });
                c.addRow(new Object[] { image.getPath() });
                return c;
            }
            boolean five = uri.getPath().startsWith("/data") ? "5".equals(args[0]) : "5".equals(uri.getLastPathSegment());
            if (uri.getPath().startsWith("/data"))
            {
                MatrixCursor c = new MatrixCursor(new String[] { "mimetype", "data1", "data2", "data3" });
                if (five)
                {
                    // Data2 is 2, the value Phone defines as TYPE_MOBILE.
                    c.addRow(new Object[] { Phone.CONTENT_ITEM_TYPE, "010-1234-5678", 2, null });
                    // The birthday is given as text; the form is later expected to store it as the
                    // packed number 197003150.
                    c.addRow(new Object[] { Event.CONTENT_ITEM_TYPE, "1970-03-15", Event.TYPE_BIRTHDAY, null });
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name" });
            if (five) c.addRow(new Object[] { 5L, "Kim Minsu" });
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The database is fetched from the helper on every call instead of being held, so each helper
     * uses whatever database the helper currently has open.
     */
    private static SQLiteDatabase db()
    {
        return MyHeritage.databaseHelper.getWritableDatabase();
    }

    /**
     * Writes an individual straight to the database and returns its row id. Tests pass kind -1 for
     * the owner, the kind the form itself gives a first registration.
     */
    private static long insert(String name, int kind, int gender)
    {
        Individual i = new Individual();
        i.setName(name);
        i.setKind(kind);
        i.setGender(gender);
        return i.insert(db());
    }

    private static Individual get(long id)
    {
        return Individual.getById(db(), id, false);
    }

    /**
     * Each call removes one intent from the application's queue of started activities, so calls
     * must match the order in which the screens started them.
     */
    private static Intent nextStarted()
    {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Fills the name and saves; returns the id of the individual saved last. */
    private static long save(Intent intent, String name)
    {
        // setup() runs create, start and resume, so the form has loaded any individual named in
        // the intent before the name is overwritten.
        EditIndividual form = Robolectric.buildActivity(EditIndividual.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText(name);
        form.findViewById(R.id.save).performClick();
        // Fails the test at once when the form rejects the save, instead of returning a stale id.
        assertTrue(form.isFinishing());
        // The id is read from the form's own individual, which the save filled in, whether the
        // save inserted a new row or updated an existing one.
        return form.individual.getId();
    }

    /**
     * Reads the intent a tab hosts, found by the tab's tag, so the content activity can be built
     * and driven on its own.
     */
    private static Intent tabIntent(IndividualTab tab, String tag)
    {
        return shadowOf(shadowOf(tab.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
    }

    /**
     * Opens the form as a relative of the given individual. The codes used in these tests are 40
     * father, 41 mother, 42 spouse, 43 brother, 45 son and 46 daughter.
     */
    private static Intent relative(long id, int relation)
    {
        return new Intent().putExtra("net.vellaria.myHeritage.individual.id", id)
            .putExtra("net.vellaria.myHeritage.individual.RELATION", relation);
    }

    @Test
    public void registersTheOwnerOnlyWithAName()
    {
        // The form is built without an id extra, so saving it registers the owner.
        EditIndividual form = Robolectric.buildActivity(EditIndividual.class).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText("   ");
        // A name of spaces only counts as empty: the form shows a toast, stays open and inserts no
        // row.
        form.findViewById(R.id.save).performClick();
        assertEquals(form.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(0, Individual.countAll(db()));

        // The name is trimmed on save, and the first individual gets kind -1.
        long id = save(new Intent(), " Lee Jun ");
        assertEquals("Lee Jun", Individual.getFirst(db()).getName());
        assertEquals(-1, get(id).getKind());

        // editing keeps the owner; leaving a changed form asks to save it
        form = Robolectric.buildActivity(EditIndividual.class, new Intent().putExtra(ID, id)).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText("Lee Junho");
        // Back on a changed form opens a confirmation dialog; its positive button saves.
        form.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog posted, so the finish and the update
        // happen before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        // One row still: editing through the id extra updates the existing individual and keeps
        // its owner kind.
        assertEquals(1, Individual.countAll(db()));
        assertEquals("Lee Junho", Individual.getFirst(db()).getName());
        assertEquals(-1, get(id).getKind());
    }

    @Test
    public void addsRelativesFromTheRelationTab()
    {
        long owner = insert("Lee Jun", -1, 0);
        IndividualTab tab = Robolectric.buildActivity(IndividualTab.class, new Intent().putExtra(ID, owner)).setup().get();
        Intent content = tabIntent(tab, "relation");
        // The relation tab's activity gets its own controller so that it can be paused and resumed
        // between adds.
        ActivityController<IndividualRelationInfo> controller = Robolectric.buildActivity(IndividualRelationInfo.class, content);
        // The parent must be set before setup so the relation screen runs as content embedded in
        // the tab.
        shadowOf(controller.get()).setParent(tab);
        IndividualRelationInfo info = controller.setup().get();

        long father = save(addFromDialog(info, R.string.add_father), "Lee Sr");
        // Each add is followed by a pause and resume of the relation screen; the checks on
        // relationLabels and children read what it holds after the last resume.
        controller.pause().resume();
        long spouse = save(addFromDialog(info, R.string.add_spouse), "Park Mi");
        controller.pause().resume();
        long daughter = save(addFromDialog(info, R.string.add_daughter), "Lee Ara");
        controller.pause().resume();
        // group 1's add button adds a friend of the owner
        ExpandableListView list = (ExpandableListView) info.findViewById(R.id.relation_list);
        // The group view is created on demand, and its add button is clicked directly; for group 1
        // no dialog appears and the form is started at once.
        list.getExpandableListAdapter().getGroupView(1, true, null, list).findViewById(R.id.add_button).performClick();
        long friend = save(nextStarted(), "Choi Bo");
        // group 3 adds a deceased relative whose relation is chosen
        list.getExpandableListAdapter().getGroupView(3, true, null, list).findViewById(R.id.add_button).performClick();
        // Spinner position 1 of the group-3 form is what gives this relative kind 51.
        EditIndividual form = Robolectric.buildActivity(EditIndividual.class, nextStarted()).setup().get();
        ((Spinner) form.findViewById(R.id.relation)).setSelection(1);
        ((EditText) form.findViewById(R.id.name)).setText("Lee Gran");
        form.findViewById(R.id.save).performClick();
        controller.pause().resume();

        assertEquals(Arrays.asList("Father", "Spouse", "Daughter"), Arrays.asList(info.relationLabels));
        // The daughter is the third entry of group 0, after the father and the spouse.
        assertEquals(daughter, info.children[0][2].getId());
        assertEquals(friend, info.children[1][0].getId());
        assertEquals(51, info.children[3][0].getKind());
        // A form opened with relation code 1 keeps its relation spinner hidden.
        assertTrue(((Spinner) Robolectric.buildActivity(EditIndividual.class, relative(owner, 1)).setup().get()
            .findViewById(R.id.relation)).getVisibility() != android.view.View.VISIBLE);
        // The father was put into the owner's child family as husband, and the owner was recorded
        // as that family's relative.
        Family parents = Family.findById(db(), get(owner).getFamilyChildId());
        assertEquals(father, parents.getHusbandId());
        assertEquals(owner, parents.getRelativeId());
        Family own = Family.findById(db(), get(owner).getFamilySpouseId());
        assertEquals(owner, own.getHusbandId());
        assertEquals(spouse, own.getWifeId());
        assertEquals(own.getId(), get(daughter).getFamilyChildId());
        // Adding the daughter under a married owner puts her into the owner's spouse family with
        // kind 46.
        assertEquals(46, get(daughter).getKind());
    }

    /**
     * Clicks the add button in the first visible row of the list, the header of group 0. It then
     * finds the dialog item whose text equals the localized label and clicks it, returning the
     * intent that started. A label missing from the dialog gives index -1.
     */
    private static Intent addFromDialog(IndividualRelationInfo info, int label)
    {
        ExpandableListView list = (ExpandableListView) info.findViewById(R.id.relation_list);
        list.getChildAt(0).findViewById(R.id.add_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        int item = Arrays.asList(shadowOf(dialog).getItems()).indexOf(info.getString(label));
        shadowOf(dialog).clickOnItem(item);
        return nextStarted();
    }

    @Test
    public void linksEachRelationIntoItsFamily()
    {
        // The wife is given gender 1, so the husband saved later takes the husband slot.
        long wife = insert("Han Su", -1, 1);
        long father = save(relative(wife, 40), "Han Sr");
        // Family count 2 later shows that the mother joined the father's family instead of opening
        // a new one.
        long mother = save(relative(wife, 41), "Yoon Ok");
        long brother = save(relative(wife, 43), "Han Do");
        // A husband added to a woman fills the wife's own family as husband, and his gender is set
        // to 0 without the form setting it.
        long husband = save(relative(wife, 42), "Jang Ho");
        long son = save(relative(wife, 45), "Jang Min");

        Family parents = Family.findById(db(), get(wife).getFamilyChildId());
        assertEquals(father, parents.getHusbandId());
        assertEquals(mother, parents.getWifeId());
        assertEquals(2, Family.countAll(db()));
        assertEquals(parents.getId(), get(brother).getFamilyChildId());
        assertEquals(parents.getId(), get(mother).getFamilySpouseId());
        Family own = Family.findById(db(), get(wife).getFamilySpouseId());
        assertEquals(wife, own.getWifeId());
        assertEquals(husband, own.getHusbandId());
        assertEquals(own.getId(), get(husband).getFamilySpouseId());
        assertEquals(own.getId(), get(son).getFamilyChildId());
        assertEquals(0, get(husband).getGender());

        // a member added from the families screen joins that family
        Intent toFamily = new Intent().putExtra("net.vellaria.myHeritage.family.id", parents.getId());
        // The copied intent carries the family id plus relation 46. A member saved this way
        // becomes a child of that family, and no new family is created.
        long sister = save(new Intent(toFamily).putExtra("net.vellaria.myHeritage.individual.RELATION", 46), "Han Mi");
        assertEquals(parents.getId(), get(sister).getFamilyChildId());
        assertEquals(2, Family.countAll(db()));
    }

    @Test
    public void aPickedContactFillsTheFormAndShowsOnTheProfile()
    {
        // The provider is registered under the contacts authority, so the form's contact queries
        // reach TestContacts.
        Robolectric.buildContentProvider(TestContacts.class).create("com.android.contacts");
        // Async tasks run inline on the calling thread, so the contact is loaded before the
        // following idle and asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EditIndividual form = Robolectric.buildActivity(EditIndividual.class).setup().get();
        form.findViewById(R.id.pick_contact).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns contact 5's URI to the form, as the picker would.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
            new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, 5)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kim Minsu", ((EditText) form.findViewById(R.id.name)).getText().toString());
        form.findViewById(R.id.save).performClick();

        long id = form.individual.getId();
        assertEquals(5, get(id).getContactId());
        // Fact type 3 holds the birthday: "1970-03-15" becomes the digits 19700315 followed by a
        // 0.
        assertEquals(197003150, Fact.findByPossessAndType(db(), id, false, 3).getStartDate());
        IndividualBasicInfo info = Robolectric.buildActivity(IndividualBasicInfo.class, new Intent().putExtra(ID, id)).setup().get();
        assertEquals("010-1234-5678", ((TextView) info.findViewById(R.id.phone)).getText().toString());
        // The individual saved from a form with no extras is the owner, so the profile labels it
        // "This is you".
        assertEquals("This is you", ((TextView) info.findViewById(R.id.owner_label)).getText().toString());
        TextView birth = (TextView) info.findViewById(R.id.birth);
        assertTrue(birth.getText().toString().contains("1970"));
        // Tapping the birth date on the profile only shows a help toast.
        birth.performClick();
        assertEquals(info.getString(R.string.edit_birth_date_help), ShadowToast.getTextOfLatestToast());

        // syncWithContact: a changed name is taken (1), an unchanged contact is left (0), a gone one unlinked (2)
        ContactAccessor accessor = ContactAccessor.getInstance();
        Individual linked = get(id);
        linked.setName("Kim");
        assertEquals(1, accessor.syncWithContact(form.getContentResolver(), linked));
        assertEquals("Kim Minsu", linked.getName());
        assertEquals(0, accessor.syncWithContact(form.getContentResolver(), linked));
        // Contact 9 has no rows in the provider, so the sync treats the contact as gone and resets
        // the link to -1.
        linked.setContactId(9);
        assertEquals(2, accessor.syncWithContact(form.getContentResolver(), linked));
        assertEquals(-1, linked.getContactId());
    }

    @Test
    public void theTabEditsOpensTheTreeSwipesAndSetsThePhoto() throws Exception
    {
        long id = insert("Lee Jun", -1, 0);
        IndividualTab tab = Robolectric.buildActivity(IndividualTab.class, new Intent().putExtra(ID, id)).setup().get();
        // The additional tab hosts CommonAdditionalInfo, keyed with the lower-case id extra.
        Intent records = tabIntent(tab, "additional");
        assertEquals(CommonAdditionalInfo.class.getName(), records.getComponent().getClassName());
        assertEquals(id, records.getLongExtra("net.vellaria.myHeritage.individual.id", -1));
        tab.findViewById(R.id.edit_button).performClick();
        assertEquals(id, nextStarted().getLongExtra(ID, -1));
        tab.findViewById(R.id.tree_button).performClick();
        assertEquals(MyHeritageTree.class.getName(), nextStarted().getComponent().getClassName());
        // A left swipe from the first tab makes tab 1 current; two right swipes after that leave
        // tab 2 current.
        swipe(tab, 400, 50);
        assertEquals(1, tab.getTabHost().getCurrentTab());
        swipe(tab, 50, 400);
        swipe(tab, 50, 400);
        assertEquals(2, tab.getTabHost().getCurrentTab());

        // The photo action is tried with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tab.findViewById(R.id.photo_button).performClick();
        // Item 0 of the photo dialog starts a gallery pick for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(tab).getNextStartedActivityForResult().intent;
        Robolectric.buildContentProvider(TestContacts.class).create("media");
        TestContacts.image = File.createTempFile("picked", ".jpg");
        // The picked file holds three bytes, so a copy of it can be recognised by its length.
        Files.write(TestContacts.image.toPath(), new byte[] { 1, 2, 3 });
        shadowOf(tab).receiveResult(gallery, Activity.RESULT_OK,
            new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        File photo = new File(Environment.getExternalStorageDirectory(), ContactPhotos.contactPhotoPath(id));
        // Three bytes at the individual's photo path show the picked image was copied there.
        assertEquals(3, photo.length());
        tab.findViewById(R.id.photo_button).performClick();
        // Once a photo exists the dialog offers three items, and item 2 deletes the photo file.
        assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertFalse(photo.exists());
    }

    /**
     * Sends down, move and up events at y 300, 10 ms apart, with the move halfway between. For
     * example, 400 to 50 moves through x 225.
     */
    private static void swipe(Activity activity, float from, float to)
    {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 300, 0));
    }

    @Test
    public void theListSearchesFiltersKindsAndOpensTheIndividual()
    {
        long owner = insert("Lee Jun", -1, 0);
        insert("Lee Sr", 40, 0);
        insert("Park Mi", 1, 1);
        IndividualTextList list = Robolectric.buildActivity(IndividualTextList.class).setup().get();
        ListView view = (ListView) list.findViewById(R.id.individual_list);
        // All three inserted individuals are listed before any search.
        assertEquals(3, view.getAdapter().getCount());
        EditText search = (EditText) list.findViewById(R.id.search_text);
        search.setText("ee");
        // "ee" matches the two "Lee" names but not "Park Mi".
        assertEquals(2, view.getAdapter().getCount());

        // hide the family kind
        list.findViewById(R.id.filter_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Idling lets the filter dialog populate its list before an item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Toggles item 1 of the filter list; after the positive button one of the two matches is
        // hidden.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, view.getAdapter().getCount());
        list.findViewById(R.id.clear_button).performClick();
        assertEquals(2, view.getAdapter().getCount());

        // Position 0 is the owner, and opening it starts the individual's tab with the upper-case
        // id extra.
        shadowOf(view).performItemClick(0);
        Intent opened = nextStarted();
        assertEquals(IndividualTab.class.getName(), opened.getComponent().getClassName());
        assertEquals(owner, opened.getLongExtra(ID, -1));
    }
}
