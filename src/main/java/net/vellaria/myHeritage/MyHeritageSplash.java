package net.vellaria.myHeritage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import net.vellaria.myHeritage.data.PersonHelper;
import net.vellaria.myHeritage.db.DatabaseHelper;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.myHeritage.db.MyHeritageDBManager;
import net.vellaria.support.CalendarUtils;
import net.vellaria.support.DateFormatUtils;

/**
 * The home screen: the owner, the entry buttons, the family tree picture and the ad.
 */
public final class MyHeritageSplash extends Activity
{
    /** Days between two donation reminders. */
    private static final int DONATE_INTERVAL = 30;

    /**
     * Built while the activity is constructed on the main thread, so anything posted through it
     * runs on that thread.
     */
    final Handler handler = new Handler();
    Individual rootIndividual;
    long familyId = -1;
    /**
     * Set when the update screen is opened. A return here with the database still outdated then
     * quits instead of asking again.
     */
    private boolean updateAsked;
    AdView adView;
    View loadingIndicator;
    private ImageView photoView;
    private Button individualButton, individualListButton, anniversaryButton, treeButton, familyButton, familyListButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PersonHelper.applyLocale(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        loadingIndicator = findViewById(R.id.loading);
        photoView = (ImageView) findViewById(R.id.photo);
        individualButton = (Button) findViewById(R.id.individual_button);
        individualListButton = (Button) findViewById(R.id.individual_list_button);
        anniversaryButton = (Button) findViewById(R.id.anniversary_button);
        treeButton = (Button) findViewById(R.id.tree_button);
        familyButton = (Button) findViewById(R.id.family_button);
        familyListButton = (Button) findViewById(R.id.family_list_button);
        individualButton.setOnClickListener(new OpenIndividualListener(this));
        individualListButton.setOnClickListener(new OpenIndividualListListener(this));
        anniversaryButton.setOnClickListener(new OpenAnniversaryListListener(this));
        treeButton.setOnClickListener(new OpenTreeListener(this));
        familyButton.setOnClickListener(new OpenFamilyListener(this));
        familyListButton.setOnClickListener(new OpenFamilyListListener(this));
        findViewById(R.id.preferences_button).setOnClickListener(new OpenPreferencesListener(this));
        findViewById(R.id.information_button).setOnClickListener(new OpenInformationListener(this));
        askForDonation();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // an older database is updated by the manager's dialog before anything reads it; back
        // from a cancelled update, the app quits
        if (DatabaseHelper.isOutdated(this))
        {
            if (updateAsked)
            {
                finish();
            }
            else
            {
                updateAsked = true;
                startActivity(new Intent(this, MyHeritageDBManager.class));
            }
            // Nothing is refreshed while the database is outdated.
            return;
        }
        // the owner and the counts may have changed on another screen
        new Thread(new SplashRefreshRunnable(this, individualListButton, anniversaryButton, treeButton,
                familyButton, familyListButton, photoView)).start();
    }

    /**
     * Shows or hides the family tree picture: it is shown once there is an owner and the screen
     * has room for it.
     */
    void showPhoto(boolean shown)
    {
        photoView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the answer to the donation reminder: the day it was asked and, when the user chose to
     * donate (answer 1), the day of the donation.
     */
    static void saveDonateAnswer(SharedPreferences preferences, int answer)
    {
        // Stored in CalendarUtils' packed form, which countDaysFromToday reads back in
        // askForDonation.
        long today = CalendarUtils.packDate(CalendarUtils.getTodayCalendar());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_checked_date", today);
        // Any answer other than 1 only moves the check date, which restarts the interval.
        if (answer == 1)
        {
            editor.putLong("donated_date", today);
        }
        // commit writes before returning, so the dates are stored by the time this method ends.
        editor.commit();
    }

    /**
     * Reminds of the donation every DONATE_INTERVAL days until the user has donated; the first
     * start only records the day.
     */
    private void askForDonation()
    {
        SharedPreferences preferences = getSharedPreferences("DONATE", Context.MODE_PRIVATE);
        long lastChecked = preferences.getLong("last_checked_date", DateFormatUtils.unsetValue);
        // Once a donation date is stored, the reminder never shows again.
        if (DateFormatUtils.isPositive(preferences.getLong("donated_date", DateFormatUtils.unsetValue)))
        {
            return;
        }
        // First start: no check date is stored yet, so today is recorded and no dialog is shown.
        if (!DateFormatUtils.isPositive(lastChecked))
        {
            saveDonateAnswer(preferences, 0);
        }
        else if (-CalendarUtils.countDaysFromToday(lastChecked) >= DONATE_INTERVAL)
        {
            // The buttons pass answer 1 (donate) or 0 (later), the values saveDonateAnswer checks.
            new AlertDialog.Builder(this)
                .setTitle(R.string.donate_title)
                .setMessage(R.string.donate_message)
                .setPositiveButton(R.string.donate, new PreferenceConfirmAndOpenListener(this, preferences, 1))
                .setNegativeButton(R.string.later, new PreferenceConfirmListener(this, preferences, 0))
                .show();
        }
    }
}
