/*
 * Robolectric tests that drive the fact, note and resource forms, the anniversary list, the shared
 * info screen and the manager screen through their views, then read back what was stored using the
 * db classes' list and find methods. The helpers carry each test. start builds an activity with
 * one long extra and runs it through setup. idle drains the main looper so that posted work takes
 * effect. savedWithToast presses save and returns the latest toast. person and fact write rows
 * straight into the app's writable database. Every test reads and writes that one database, so ids
 * such as 1 are the first row of each table.
 */
package net.vellaria.myHeritage.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.MyHeritageManager;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.*;
import net.vellaria.support.CalendarUtils;

@RunWith(RobolectricTestRunner.class)
public class AdditionalInfoTest
{
    /**
     * Extra key that opens a form for an individual owner; other tests open records by their own
     * fact, note, resource or family keys.
     */
    private static final String INDIVIDUAL = "net.vellaria.myHeritage.individual.id";

    private static SQLiteDatabase db()
    {
        // Every helper goes through the app's shared database helper, so rows written here are the
        // ones the activities read.
        return MyHeritage.databaseHelper.getWritableDatabase();
    }

    private static <T extends Activity> T start(Class<T> cls, String extra, long id)
    {
        // setup drives the activity through create, start and resume, so the returned activity
        // already shows its data.
        return Robolectric.buildActivity(cls, new Intent().putExtra(extra, id)).setup().get();
    }

    private static void idle()
    {
        // The main looper is paused, so callbacks posted by views and dialogs only run once it is
        // drained here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void select(Activity activity, int id, int position)
    {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        // A spinner delivers its selection callback by a post, so without idling the form would
        // not yet have reacted, for example by hiding the name field.
        idle();
    }

    private static String savedWithToast(Activity activity)
    {
        // getTextOfLatestToast returns the last toast shown anywhere, so a save that shows none
        // would return an earlier message.
        activity.findViewById(R.id.save).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static long person(String name)
    {
        Individual individual = new Individual();
        individual.setName(name);
        // insert returns the new row id, which callers use as the owner of their records.
        return individual.insert(db());
    }

    /**
     * Inserts one fact labelled "Party" for an individual; listed is passed straight to
     * setNotRepeated, and a fact stored with false is left out of the anniversary list.
     */
    private static void fact(long owner, int type, long date, boolean listed)
    {
        Fact fact = new Fact();
        fact.setType(type);
        fact.setLabel("Party");
        fact.setStartDate(date);
        fact.setNotRepeated(listed);
        // The false flag is the form used for individual owners; records owned by a family pass
        // true.
        fact.setPossessId(owner, false);
        fact.insert(db());
    }

    private static void clickDialog(int button)
    {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Drains whatever the button handler posted, such as a dismissal or follow-up work, before
        // the caller asserts.
        idle();
    }

    @Test
    public void addsAFactRefusingAMissingNameOrDateThenEditsIt()
    {
        // No individual 7 is inserted, yet the form opens and saves under that owner id.
        EditFact form = start(EditFact.class, INDIVIDUAL, 7);
        // An empty name is refused first, before the date is checked.
        assertEquals(form.getString(R.string.enter_fact_name), savedWithToast(form));
        type(form, R.id.name, "Graduation");
        // With a name but no date picked, the date message is shown instead.
        assertEquals(form.getString(R.string.pick_fact_date), savedWithToast(form));
        form.dateButton.performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker)).updateDate(2001, 2, 14);
        // The positive button copies the picker's date onto the date button's tag.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The picked date is packed as year, month, day and a final digit: 2001 becomes 200100000,
        // the zero-based month 2 adds 3 × 1000, day 14 adds 140, and the final digit is 0, giving
        // 200103140.
        assertEquals(200103140L, form.dateButton.getTag());
        type(form, R.id.place, "Seoul");
        form.findViewById(R.id.save).performClick();
        assertTrue(form.isFinishing());
        // The owner has no other facts, so index 0 is the one just saved.
        Fact saved = Fact.listByPossess(db(), 7, false)[0];
        assertEquals("Graduation", saved.getLabel());
        assertEquals(200103140L, saved.getStartDate());
        // A fact saved from the form comes back with isNotRepeated set, so it counts as listed for
        // anniversaries.
        assertTrue(saved.isNotRepeated());

        // Reopening by the fact's own id fills the form from the stored row, including the place.
        EditFact edit = start(EditFact.class, "net.vellaria.myHeritage.fact.id", saved.getId());
        assertEquals("Seoul", ((EditText) edit.findViewById(R.id.place)).getText().toString());
        // Spinner position 3 is a type that hides the free-text name.
        select(edit, R.id.type, 3);
        assertEquals(View.GONE, edit.findViewById(R.id.name).getVisibility());
        edit.findViewById(R.id.save).performClick();
        Fact[] facts = Fact.listByPossess(db(), 7, false);
        // Still exactly one fact, so saving an edited fact updates its row rather than adding
        // another.
        assertEquals(1, facts.length);
        assertEquals(3, facts[0].getType());
    }

    @Test
    public void takesAKoreanLunarDateWithItsLeapMonth()
    {
        // The language preference is written before the form starts, so the form and the
        // anniversary list both read "ko".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("language", "ko").commit();
        long owner = person("Kim");
        EditFact form = start(EditFact.class, INDIVIDUAL, owner);
        // Type 3 is chosen, the same type whose anniversary label starts with "Birthday" in the
        // last test.
        select(form, R.id.type, 3);
        // Calendar position 1 brings up the lunar entry fields in the date dialog instead of the
        // solar picker.
        select(form, R.id.calendar, 1);
        // Three attempts: an empty year, refused with a toast; 2016 with month 9 and day 31,
        // refused without a tag; and 2017-5-10, accepted.
        String[][] entries = { { "", "5", "10" }, { "2016", "9", "31" }, { "2017", "5", "10" } };
        // Each pass opens a fresh dialog; the tag stays null through both refusals and is set only
        // by the last entry.
        for (String[] entry : entries)
        {
            form.dateButton.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.lunar_year)).setText(entry[0]);
            ((EditText) dialog.findViewById(R.id.lunar_month)).setText(entry[1]);
            ((EditText) dialog.findViewById(R.id.lunar_day)).setText(entry[2]);
            clickDialog(DialogInterface.BUTTON_POSITIVE);
            if (entry[0].isEmpty())
            {
                // Only the missing year is checked for its message; the other refusal is checked
                // through the tag alone.
                assertEquals(form.getString(R.string.enter_lunar_date), ShadowToast.getTextOfLatestToast());
            }
            // a refused date is not taken
            assertEquals(entry[0].equals("2017"), form.dateButton.getTag() != null);
        }
        // 2017 has a leap fifth month, so the box is offered
        assertEquals(View.VISIBLE, form.leapCheckBox.getVisibility());
        // Checking the leap box before saving is what sets the packed date's final digit.
        form.leapCheckBox.setChecked(true);
        form.findViewById(R.id.save).performClick();
        Fact saved = Fact.listByPossess(db(), owner, false)[0];
        // Year 2017, month 5, day 10 and a final 1 from the leap box pack to 201705101.
        assertEquals(201705101L, saved.getStartDate());
        // Date type 1 marks the stored date as lunar.
        assertEquals(1, saved.getDateType());

        // the anniversary list shows the lunar date and its next solar day
        AnniversaryList list = Robolectric.buildActivity(AnniversaryList.class).setup().get();
        // The first row's date ends with the entered month 5 and day 10 in the Korean format
        // chosen by the language preference.
        assertTrue(rowText(list, 0, R.id.fact_date).endsWith("5\uc6d4 10\uc77c"));
        // sortKey holds the solar day the list counts to, so the count must fall between 0 and 389
        // days ahead.
        int days = CalendarUtils.countDaysFromToday(AnniversaryList.facts[0].sortKey);
        assertTrue(days >= 0 && days < 390);
    }

    private static String rowText(ListActivity list, int row, int id)
    {
        // Builds a fresh row from the adapter with no view to reuse, so the activity needs no
        // layout pass.
        ListView view = list.getListView();
        return ((TextView) view.getAdapter().getView(row, null, view).findViewById(id)).getText().toString();
    }

    @Test
    public void addsNotesWhoseActionsActOnTheSavedNote()
    {
        long owner = person("Lee");
        // Owner Lee's new note form; a name is required until a type that hides it is chosen.
        EditNote form = start(EditNote.class, INDIVIDUAL, owner);
        type(form, R.id.information, "010-1234-5678");
        assertEquals(form.getString(R.string.enter_note_name), savedWithToast(form));
        // Spinner position 6 is the phone-number kind, which hides the name field.
        select(form, R.id.type, 6);
        assertEquals(View.GONE, form.findViewById(R.id.name).getVisibility());
        // A single space is treated as empty information and refused.
        type(form, R.id.information, " ");
        assertEquals(form.getString(R.string.enter_information), savedWithToast(form));
        type(form, R.id.information, "010-1234-5678");
        form.findViewById(R.id.save).performClick();
        assertTrue(form.isFinishing());
        Note phone = Note.findAllByPossess(db(), owner, false)[0];
        // The stored kind matches the spinner position chosen, 6.
        assertEquals(6, phone.getKind());

        ActivityController<CommonAdditionalInfo> info = Robolectric.buildActivity(CommonAdditionalInfo.class,
                new Intent().putExtra(INDIVIDUAL, owner)).setup();
        // Group 1 of the info screen holds the notes, following the order fact, note, resource.
        View row = noteRow(info);
        // For this kind the SMS action stays hidden while the call action is offered.
        assertEquals(View.GONE, row.findViewById(R.id.note_action_sms).getVisibility());
        row.findViewById(R.id.note_action_call).performClick();
        Intent call = shadowOf(info.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent carries the number exactly as typed, after a tel: scheme.
        assertEquals("tel:010-1234-5678", call.getDataString());

        // Reopening the saved note by its note id, marking it private and saving again.
        EditNote edit = start(EditNote.class, "net.vellaria.myHeritage.note.id", phone.getId());
        ((CheckBox) edit.findViewById(R.id.private_note)).setChecked(true);
        edit.findViewById(R.id.save).performClick();
        // Pausing and resuming makes the info screen reload its records.
        info.pause().resume();
        row = noteRow(info);
        // A private note's text is masked with seven asterisks and its call action is hidden.
        assertEquals("*******", ((TextView) row.findViewById(R.id.note_description)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.note_action_call).getVisibility());
        // Still one note, so the edit updated the stored row.
        assertEquals(1, Note.findAllByPossess(db(), owner, false).length);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsAFamilysRecordsAddsAndOffersEditDeleteAndOpen() throws Exception
    {
        // a photo that decodes at half size to exactly the thumbnail's size
        IndividualScreensTest.TestContacts.image = File.createTempFile("photo", ".png");
        // The 320×240 PNG is written to the file that the test contacts provider serves.
        try (FileOutputStream out = new FileOutputStream(IndividualScreensTest.TestContacts.image))
        {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.buildContentProvider(IndividualScreensTest.TestContacts.class).create("media");
        // Background tasks run inline, so the photo decoding is done by the time setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Uri photo = Uri.parse("content://media/external/images/media/4");
        // One record of each kind, each the first row of its own table, which is why id 1 is
        // expected below.
        FactBase[] records = { new Fact(), new Note(), new Resource() };
        ((Note) records[1]).parseStartDate("note");
        ((Resource) records[2]).setUri(photo);
        for (FactBase record : records)
        {
            // true makes family 3 the owner of every record.
            record.setPossessId(3, true);
            record.insert(db());
        }
        ActivityController<CommonAdditionalInfo> controller = Robolectric.buildActivity(CommonAdditionalInfo.class,
                new Intent().putExtra("net.vellaria.myHeritage.family.id", 3L));
        // The activity is given a parent before setup, as when the family tab hosts it.
        shadowOf(controller.get()).setParent(Robolectric.buildActivity(Activity.class).setup().get());
        CommonAdditionalInfo info = controller.setup().get();
        ExpandableListView list = layout(info);
        // Six rows: each of the three groups shows a header at an even position and its one record
        // at the odd position after it.
        assertEquals(6, list.getChildCount());
        // The 320-wide picture shows at half size, 160.
        assertEquals(160, info.photos[0].getWidth());
        assertFalse(info.photos[0].isRecycled());
        // Child 0 is the fact group's header; its add button opens a new fact for the same family.
        list.getChildAt(0).findViewById(R.id.add_button).performClick();
        Intent add = shadowOf(info).getNextStartedActivity();
        assertEquals(EditFact.class.getName(), add.getComponent().getClassName());
        assertEquals(3L, add.getLongExtra("net.vellaria.myHeritage.family.id", -1));

        // a tap on a record offers to edit or delete it; a resource's picture opens it
        String[] extras = { "net.vellaria.myHeritage.fact.id", "net.vellaria.myHeritage.manageHeritage.deleteNote",
                "net.vellaria.myHeritage.resource.id" };
        int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_POSITIVE };
        for (int group = 0; group < 3; group++)
        {
            // Positions 1, 3 and 5 are the fact, note and resource rows, and tapping one opens its
            // choice dialog.
            list.performItemClick(list.getChildAt(group * 2 + 1), group * 2 + 1, 1);
            // The resource dialog shows its picture tagged with the resource's Uri, and tapping it
            // opens that Uri.
            if (group == 2)
            {
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(photo).performClick();
                assertEquals(photo, shadowOf(info).getNextStartedActivity().getData());
            }
            // Positive edits the fact, negative on the note asks the manager to delete it, and
            // positive on the resource edits it.
            clickDialog(buttons[group]);
            // Each started activity carries the record's id, 1, under the key that matches the
            // chosen action.
            assertEquals(1, shadowOf(info).getNextStartedActivity().getLongExtra(extras[group], -1));
        }

        // the tab shows a change when it comes back
        Fact fact = new Fact();
        fact.setPossessId(3, true);
        fact.insert(db());
        // Pause and resume reload the records, so the new fact adds a seventh row.
        controller.pause().resume();
        assertEquals(7, layout(info).getChildCount());
    }

    @Test
    public void addsAPickedVideoAndRefusesNoPick()
    {
        // No individual 5 is inserted; the resource form saves under that owner id anyway.
        EditResource form = start(EditResource.class, INDIVIDUAL, 5);
        type(form, R.id.title, "Trip");
        // A title alone is refused until a picture or video is picked.
        assertEquals(form.getString(R.string.select_photo), savedWithToast(form));
        // Tapping the picture area asks the system to pick content.
        form.photoView.performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri video = Uri.parse("content://media/external/video/media/12");
        // Returning a video Uri as the picker result, then idling so the form takes it.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
        idle();
        form.findViewById(R.id.save).performClick();
        Resource saved = Resource.findAllByPossess(db(), 5, false)[0];
        // A Uri under video is stored as type 1, with the Uri and the typed title kept.
        assertEquals(1, saved.getType());
        assertEquals(video, saved.getUri());
        assertEquals("Trip", saved.getLabel());
    }

    @Test
    public void managerDeletesTheNamedRecordOrOffersARetry()
    {
        // Individual 1 owns one fact and one resource, the targets of the two delete extras below.
        fact(1, 3, 200001010L, true);
        Resource resource = new Resource();
        resource.setUri(Uri.parse("content://photos.example/1"));
        resource.setPossessId(1, false);
        resource.insert(db());
        String[] extras = { "deleteFact", "deleteResouce" };
        // Each manager start with a delete extra and the owner id removes the record and finishes
        // at once.
        for (String extra : extras)
        {
            assertTrue(start(MyHeritageManager.class, "net.vellaria.myHeritage.manageHeritage." + extra, 1)
                .isFinishing());
        }
        assertEquals(0, Fact.listByPossess(db(), 1, false).length);
        assertEquals(0, Resource.findAllByPossess(db(), 1, false).length);
        // The second broadcast the application records is the widget update action.
        assertEquals("net.vellaria.myHeritage.action.UPDATE_WIDGET",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1).getAction());

        // no such note yet: the manager waits for a retry
        MyHeritageManager manager = start(MyHeritageManager.class, "net.vellaria.myHeritage.manageHeritage.deleteNote", 1);
        assertFalse(manager.isFinishing());
        Note note = new Note();
        note.parseStartDate("late");
        note.setPossessId(1, false);
        note.insert(db());
        // Once a note exists, the dialog's positive button retries the delete, which now succeeds
        // and finishes.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(manager.isFinishing());
        assertEquals(0, Note.findAllByPossess(db(), 1, false).length);
    }

    @Test
    public void listsAnniversariesNearestFirstWithTheirDays()
    {
        long owner = person("Park");
        // day starts as yesterday; the following adds move it to tomorrow and then back to today.
        Calendar day = CalendarUtils.getTodayCalendar();
        day.add(Calendar.DATE, -1);
        // The subtraction leaves the same month and day in an earlier year, so the next
        // anniversary of yesterday's date falls a year ahead.
        fact(owner, 3, CalendarUtils.packDate(day) - 3000000L, true);
        day.add(Calendar.DATE, 2);
        fact(owner, 0, CalendarUtils.packDate(day) - 2000000L, true);
        day.add(Calendar.DATE, -1);
        fact(owner, 4, CalendarUtils.packDate(day) - 1000000L, true);
        // Today's fact stored with false is left out, which is why three rows are listed, not
        // four.
        fact(owner, 0, CalendarUtils.packDate(day), false);
        AnniversaryList list = Robolectric.buildActivity(AnniversaryList.class).setup().get();
        // Rows come nearest first: today, then tomorrow, then yesterday's date next year.
        assertEquals(3, list.getListAdapter().getCount());
        assertEquals("Today", rowText(list, 0, R.id.d_day));
        assertEquals("Tomorrow", rowText(list, 1, R.id.d_day));
        // yesterday's date comes back next year
        int days = Integer.parseInt(rowText(list, 2, R.id.d_day).substring(2));
        // 364 or 365, depending on whether the coming year spans a 29 February.
        assertTrue(days == 364 || days == 365);
        assertEquals("Park", rowText(list, 2, R.id.name));
        // Type 3 shows a label starting with "Birthday", and the row carries the owner's name.
        assertTrue(rowText(list, 2, R.id.fact_type).startsWith("Birthday"));
    }

    private static ExpandableListView layout(CommonAdditionalInfo info)
    {
        // Drains posted loads and photo results before the list is laid out.
        idle();
        ExpandableListView list = info.getExpandableListView();
        // A 2000-pixel-tall layout gives the list room to create a view for every row, so
        // getChildAt reaches all of them.
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** The first note's row as a new row shows it */
    private static View noteRow(ActivityController<CommonAdditionalInfo> info)
    {
        // The adapter builds the row with no view to reuse, so it reflects the current data
        // without a layout pass.
        return info.get().expandableAdapter.getChildView(1, 0, false, null, info.get().getExpandableListView());
    }
}
