/*
 * Saves the individual form through EditIndividual.saveIndividual when the attached view is
 * clicked.
 */
package net.vellaria.myHeritage.form;

import android.view.View;

final class EditIndividualActionListener implements View.OnClickListener {

    final EditIndividual	editIndividual;

    EditIndividualActionListener(EditIndividual owner)
    {
        editIndividual = owner;
    }

    @Override
    public void onClick(View v)
    {
        editIndividual.saveIndividual();
    }
}
