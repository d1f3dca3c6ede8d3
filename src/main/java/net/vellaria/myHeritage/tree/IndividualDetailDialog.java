/*
 * Shows a summary of one individual picked in the tree. It reads the record, two facts and a
 * special note in one database session, and finishes when the record is missing. The facts become
 * a date line. The note's description becomes the phone shown and the number used by the call and
 * SMS buttons. The family id received with the tap only decides whether the family button is
 * enabled. Both fields stay on the activity for the button listeners, which receive this activity.
 */
package net.vellaria.myHeritage.tree;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.ContactPhotos;
import net.vellaria.myHeritage.data.RecordFormat;
import net.vellaria.myHeritage.db.Fact;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.myHeritage.db.Note;
import net.vellaria.support.DateFormatUtils;

/**
 * A person tapped in the tree: photo, name, dates and phone, with call, SMS, and ways on to the
 * person and to the family of their box.
 */
public class IndividualDetailDialog extends Activity {

  Individual individual;
  long familyId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_individual_detail);
    // Both ids default to -1 when the caller leaves them out.
    familyId = getIntent().getLongExtra("net.vellaria.myHeritage.family.id", -1);
    long id = getIntent().getLongExtra("net.vellaria.myHeritage.individual.id", -1);
    Fact birth = null;
    Fact death = null;
    Note phone = null;
    SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
    try {
      individual = Individual.getById(db, id, false);
      if (individual != null) {
        // The facts and the note are read only once the individual exists.
        birth = Fact.findByPossessAndType(db, id, false, 3);
        death = Fact.findByPossessAndType(db, id, false, 4);
        phone = Note.findSpecialByPossess(db, id);
      }
    } finally {
      // Closed in finally, so a failing lookup still closes it before any view is filled.
      db.close();
    }
    if (individual == null) {
      // A missing individual ends the dialog before any view is filled.
      finish();
      return;
    }
    ContactPhotos.setContactPhoto(this, (ImageView) findViewById(R.id.detail_photo), id,
      individual.getContactId(), individual.getGender());
    ((TextView) findViewById(R.id.detail_name)).setText(individual.getDisplayName(this));
    // Example: with both facts the text reads "start - end"; with only the second one it begins
    // with " - "; with neither it stays empty.
    StringBuilder dates = new StringBuilder();
    if (birth != null)
      dates.append(RecordFormat.getEventDateLabel(this, birth.getDateType(), birth.getStartDate()));
    if (death != null)
      dates.append(" - ").append(RecordFormat.getEventDateLabel(this, death.getDateType(), death.getStartDate()));
    ((TextView) findViewById(R.id.detail_dates)).setText(dates);
    View callButton = findViewById(R.id.detail_call_button);
    View smsButton = findViewById(R.id.detail_sms_button);
    TextView phoneView = (TextView) findViewById(R.id.detail_phone);
    // A note whose description isNotBlank rejects counts as having no phone.
    if (phone != null && DateFormatUtils.isNotBlank(phone.getDescription())) {
      phoneView.setText(phone.getDescription());
      callButton.setOnClickListener(new CallPhoneListener(this, phone.getDescription()));
      smsButton.setOnClickListener(new SendSmsListener(this, phone.getDescription()));
    } else {
      // without a phone note the buttons tell how to add one
      String help = getString(R.string.register_phone_help);
      callButton.setOnClickListener(new ShowMessageListener(this, help));
      smsButton.setOnClickListener(new ShowMessageListener(this, help));
    }
    findViewById(R.id.detail_person_button).setOnClickListener(new OpenPersonTabListener(this));
    View familyButton = findViewById(R.id.detail_family_button);
    familyButton.setOnClickListener(new OpenFamilyListener(this));
    // An id that isPositive rejects leaves the family button disabled.
    familyButton.setEnabled(DateFormatUtils.isPositive(familyId));
    findViewById(R.id.detail_close_button).setOnClickListener(new CloseDialogListener(this));
  }

}
