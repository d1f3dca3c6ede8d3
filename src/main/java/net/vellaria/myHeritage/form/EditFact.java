/*
 * Edits one Fact. With a fact id extra, the fact is loaded and its fields fill the form; otherwise
 * the owner comes from the intent's family or individual id. The chosen date is kept in year,
 * month and day, and showDate puts the packed value in the date button's tag. setSolarDate and
 * setLunarDate update all of these, and onPrepareDialog refills dialog 1 (lunar fields) or any
 * other id (the date picker) from them each time a dialog opens. insertFact and updateFact write
 * fact to the database.
 */
package net.vellaria.myHeritage.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Calendar;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.PersonHelper;
import net.vellaria.myHeritage.data.RecordFormat;
import net.vellaria.myHeritage.data.lunar.LunarDate;
import net.vellaria.myHeritage.db.Fact;
import net.vellaria.support.CalendarUtils;

/**
 * Adds a fact to an individual or a family, or edits one.
 */
public class EditFact extends Activity
{
    /**
     * Its tag holds the packed date last shown by showDate.
     */
    Button dateButton;
    /**
     * Visible only when the lunar year and month have a leap month, and its tick counts only while
     * it is visible.
     */
    CheckBox leapCheckBox;
    int year;
    /** 0-based, as DatePicker reports it */
    int month;
    int day;
    /**
     * When editing, onCreate loads this; insertFact and updateFact write this object.
     */
    Fact fact;
    boolean isEdit;
    /**
     * The owner of the fact, taken from the loaded fact or from the intent.
     */
    long possessId;
    boolean possessIsFamily;
    /** The contents of dialogs 0 and 1 */
    private DatePicker datePicker;
    private View lunarView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_fact);
        Spinner typeSpinner = (Spinner) findViewById(R.id.type);
        EditText nameText = (EditText) findViewById(R.id.name);
        Spinner calendarSpinner = (Spinner) findViewById(R.id.calendar);
        EditText placeText = (EditText) findViewById(R.id.place);
        EditText descriptionText = (EditText) findViewById(R.id.description);
        CheckBox repeatBox = (CheckBox) findViewById(R.id.repeat);
        dateButton = (Button) findViewById(R.id.date);
        leapCheckBox = (CheckBox) findViewById(R.id.leap);

        // the pickers start on today until a date is set
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        day = today.get(Calendar.DATE);

        // A value of -1 means no fact id was given, so the form is for a new fact.
        long factId = getIntent().getLongExtra("net.vellaria.myHeritage.fact.id", -1);
        if (factId != -1)
        {
            SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
            try
            {
                fact = Fact.findById(db, factId);
            }
            finally
            {
                db.close();
            }
            if (fact == null)
            {
                // A fact id that matches no stored fact closes the screen.
                finish();
                return;
            }
            isEdit = true;
            possessId = fact.getPossessNumber();
            possessIsFamily = fact.isFamily();
            typeSpinner.setSelection(fact.getType());
            nameText.setText(fact.getLabel());
            calendarSpinner.setSelection(fact.getDateType());
            placeText.setText(fact.getPlace());
            descriptionText.setText(fact.getDescription());
            repeatBox.setChecked(fact.isNotRepeated());
            long date = fact.getStartDate();
            // The stored date is read as decimal digits, year*100000 + month*1000 + day*10 + leap
            // flag; for example, 202304150 gives year 2023, month 4, day 15 and no leap.
            int y = (int) (date / 100000);
            int m = (int) (date % 100000 / 1000);
            int d = (int) (date % 1000 / 10);
            if (fact.getDateType() == 1)
            {
                // The box's tick and visibility must be set before setLunarDate, which reads both
                // to build the packed date.
                leapCheckBox.setChecked(date % 10 == 1);
                leapCheckBox.setVisibility(LunarDate.hasLeapMonth(y, m) ? View.VISIBLE : View.GONE);
                setLunarDate(y, m, d);
            }
            else
            {
                // Solar months are stored 1-based, so a stored month 4 is passed on as 3.
                setSolarDate(y, m - 1, d);
            }
        }
        else
        {
            possessIsFamily = CommonAdditionalInfo.namesFamily(getIntent());
            possessId = CommonAdditionalInfo.ownerIdOf(getIntent());
        }
        // the lunar calendar is offered in Korean only
        if (!PersonHelper.isKorean(this))
        {
            calendarSpinner.setVisibility(View.GONE);
        }

        typeSpinner.setOnItemSelectedListener(new ToggleTextListener(this, nameText));
        dateButton.setOnClickListener(new SpinnerDialogListener(this, calendarSpinner));
        findViewById(R.id.save).setOnClickListener(new EditFactSaveListener(this, typeSpinner, nameText,
                calendarSpinner, placeText, descriptionText, repeatBox));
        findViewById(R.id.cancel).setOnClickListener(new EditFactCancelListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.pick_date)
            .setNegativeButton(android.R.string.cancel, null);
        if (id == 1)
        {
            // The lunar view is kept in a field so that onPrepareDialog can refill its fields.
            lunarView = getLayoutInflater().inflate(R.layout.dialog_lunar_date, null);
            return builder.setView(lunarView).setPositiveButton(android.R.string.ok, new LunarDateDialogListener(this,
                    (EditText) lunarView.findViewById(R.id.lunar_year),
                    (EditText) lunarView.findViewById(R.id.lunar_month),
                    (EditText) lunarView.findViewById(R.id.lunar_day))).create();
        }
        // Any id other than 1 builds the solar date picker dialog, and the picker is kept in a
        // field for onPrepareDialog.
        datePicker = (DatePicker) getLayoutInflater().inflate(R.layout.dialog_date_picker, null);
        return builder.setView(datePicker)
            .setPositiveButton(android.R.string.ok, new EditFactDateListener(this, datePicker)).create();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        // both dialogs open on the date set last
        if (id == 1)
        {
            ((EditText) lunarView.findViewById(R.id.lunar_year)).setText(String.valueOf(year));
            ((EditText) lunarView.findViewById(R.id.lunar_month)).setText(String.valueOf(month + 1));
            ((EditText) lunarView.findViewById(R.id.lunar_day)).setText(String.valueOf(day));
        }
        else
        {
            // month is already 0-based, as updateDate expects, while the lunar fields above add 1
            // back.
            datePicker.updateDate(year, month, day);
        }
    }

    void setSolarDate(int year, int month, int day)
    {
        this.year = year;
        this.month = month;
        this.day = day;
        leapCheckBox.setVisibility(View.GONE);
        // The date is packed with the 1-based month and no leap flag, and shown as date type 0.
        showDate(CalendarUtils.packDate(year, month + 1, day, false), 0);
    }

    void setLunarDate(int year, int month, int day)
    {
        this.year = year;
        // Lunar months arrive 1-based and are kept 0-based like solar ones, so onPrepareDialog can
        // add 1 for both.
        this.month = month - 1;
        this.day = day;
        // A tick on a hidden leap box is ignored, so a leap flag is packed only while the box is
        // visible.
        boolean leap = leapCheckBox.isChecked() && leapCheckBox.getVisibility() == View.VISIBLE;
        showDate(CalendarUtils.packDate(year, month, day, leap), 1);
    }

    /** The button keeps the packed date in its tag. */
    private void showDate(long date, int dateType)
    {
        dateButton.setTag(Long.valueOf(date));
        dateButton.setText(RecordFormat.formatDate(this, date, dateType, 2));
    }

    static void insertFact(EditFact form)
    {
        // The fact is inserted under the owner held in the form.
        CommonAdditionalInfo.insertRecord(form.fact, form.possessId, form.possessIsFamily);
    }

    static void updateFact(EditFact form)
    {
        // Writes the loaded fact back through Fact.update, using a writable database that is
        // closed right after.
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        try
        {
            form.fact.update(db);
        }
        finally
        {
            db.close();
        }
    }
}
