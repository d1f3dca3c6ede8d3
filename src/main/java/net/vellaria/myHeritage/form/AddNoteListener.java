package net.vellaria.myHeritage.form;

import android.content.Intent;
import android.view.View;

/**
 * A simple {@link View.OnClickListener} which will run a new {@link EditNote}
 * activity with creating a new {@link Note} for the shown family or individual
 */
final class AddNoteListener implements View.OnClickListener {

    /** A pointer to the parent {@link AdditionalInfoAdapter} object */
    final AdditionalInfoAdapter adapter;

    /**
     * Creates the listener
     * 
     * @param adapter
     *            the {@link AdditionalInfoAdapter} object to handle
     */
    AddNoteListener(AdditionalInfoAdapter adapter) {
        this.adapter = adapter;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.activity, EditNote.class);
        // A new note is attached to either a family or an individual, depending on which kind of
        // record the activity shows.
        if (adapter.activity.isFamily) {
            intent.putExtra("net.vellaria.myHeritage.family.id", adapter.activity.ownerId);
        } else {
            intent.putExtra("net.vellaria.myHeritage.individual.id", adapter.activity.ownerId);
        }
        adapter.activity.startActivity(intent);
    }
}
