/*
 * Shows an individual's photo, names, owner label, birth and death, phone number, and last call
 * and message. The id comes from the intent in onCreate. Each onResume reads the individual, its
 * type-3 and type-4 facts and its special note, and writes them to the views. Tapping the birth or
 * phone line opens registering or editing help, depending on whether the fact or note exists.
 */
package net.vellaria.myHeritage.form;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.ContactPhotos;
import net.vellaria.myHeritage.data.LastContactDates;
import net.vellaria.myHeritage.data.PersonHelper;
import net.vellaria.myHeritage.data.RecordFormat;
import net.vellaria.myHeritage.db.*;

/**
 * The first tab of an individual: photo, names, the owner label, birth, death and the phone with
 * the last call and message.
 */
public class IndividualBasicInfo extends Activity
{
    private long individualId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_basic_info);
        // -1 when the extra is missing; onResume then finds no individual and fills nothing.
        individualId = getIntent().getLongExtra("net.vellaria.myHeritage.individual.ID", -1L);
    }

    /** Shown again on each return, as facts and notes may have changed meanwhile. */
    @Override
    protected void onResume()
    {
        super.onResume();
        SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
        Individual individual = Individual.getById(db, individualId, false);
        // With no individual, the views keep their layout text, and no facts or phone are read.
        if (individual == null)
        {
            return;
        }
        ContactPhotos.setContactPhoto(this, (ImageView) findViewById(R.id.photo_contact), individual.getId(),
                individual.getContactId(), individual.getGender());
        ((TextView) findViewById(R.id.name)).setText(individual.getName());
        ((TextView) findViewById(R.id.other_name)).setText(individual.getAlias());
        ((TextView) findViewById(R.id.owner_label)).setText(PersonHelper.getOwnerLabel(this, individual));

        TextView birthText = (TextView) findViewById(R.id.birth);
        // Type 3 is shown as the birth and type 4, below, as the death.
        Fact birth = Fact.findByPossessAndType(db, individualId, false, 3);
        birthText.setText(formatEvent(birth));
        // The help shown depends on whether the birth fact exists, and it is chosen again on each
        // resume.
        birthText.setOnClickListener(birth == null ? new RegisterBirthDateHelpListener(this)
                : new EditBirthDateHelpListener(this));
        ((TextView) findViewById(R.id.death)).setText(
                formatEvent(Fact.findByPossessAndType(db, individualId, false, 4)));

        TextView phoneText = (TextView) findViewById(R.id.phone);
        TextView lastCallText = (TextView) findViewById(R.id.last_call);
        TextView lastSmsText = (TextView) findViewById(R.id.last_sms);
        // The special note holds the phone number in its description.
        Note phone = Note.findSpecialByPossess(db, individualId);
        if (phone == null)
        {
            phoneText.setText(R.string.individual_not_registered);
            phoneText.setOnClickListener(new RegisterPhoneHelpListener(this));
            lastCallText.setText("");
            lastSmsText.setText("");
            // Without a phone, the last call and message lines are cleared and no call or message
            // history is read.
            return;
        }
        phoneText.setText(phone.getDescription());
        phoneText.setOnClickListener(new EditPhoneHelpListener(this));
        // The number from the note is used to look up the dates of the last call and the last
        // message.
        lastCallText.setText(lastDate(R.string.individual_last_call,
                LastContactDates.lastCallDate(this, phone.getDescription())));
        lastSmsText.setText(lastDate(R.string.individual_last_sms,
                LastContactDates.lastSmsDate(this, phone.getDescription())));
    }

    private String formatEvent(Fact fact)
    {
        if (fact == null)
        {
            return getString(R.string.individual_not_registered);
        }
        // A registered fact is shown by its date type and start date.
        return RecordFormat.getEventDateLabel(this, fact.getDateType(), fact.getStartDate());
    }

    private String lastDate(int label, String date)
    {
        // A missing date gives an empty line rather than a bare label; otherwise the result is the
        // label text, a colon and a space, then the date.
        return date == null ? "" : getString(label) + ": " + date;
    }
}
