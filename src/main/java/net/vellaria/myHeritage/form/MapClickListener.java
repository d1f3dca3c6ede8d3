package net.vellaria.myHeritage.form;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.Note;

/**
 * The listener for clicking on a location record
 */
final class MapClickListener implements View.OnClickListener {

    /** A pointer to the {@link AdditionalInfoAdapter} object */
    final AdditionalInfoAdapter adapter;

    /** The corresponding {@link Note} object */
    final Note note;

    /**
     * Creates the listener
     * 
     * @param adapter
     *            the {@link AdditionalInfoAdapter} object to handle
     * @param note
     *            the corresponding {@link Note} object
     */
    MapClickListener(AdditionalInfoAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public final void onClick(View v) {
        try {
            Geocoder geocoder = new Geocoder(adapter.activity, Locale.getDefault());
            // This is a blocking geocoder lookup on the click thread, asking for up to 4 matches,
            // of which only the first is used.
            List<Address> addresses = geocoder.getFromLocationName(note.getDescription(), 4);
            if (addresses.size() > 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + addresses.get(0).getLatitude()
                        + "," + addresses.get(0).getLongitude()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.activity.startActivity(intent);
            } else {
                // When no match is found, a short message is shown in place of opening a map.
                Toast.makeText(adapter.activity, R.string.cant_get_locaton_information, Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable e) {
            // do nothing - geocoder failure or no handler for this intent
        }
    }
}
