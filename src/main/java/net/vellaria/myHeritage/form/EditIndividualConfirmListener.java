/*
 * Saves the individual through saveIndividual when any dialog button is clicked, since which is
 * never checked.
 */
package net.vellaria.myHeritage.form;

import android.content.DialogInterface;

final class EditIndividualConfirmListener implements DialogInterface.OnClickListener {
	final EditIndividual	editIndividual;

	EditIndividualConfirmListener(EditIndividual owner)
	{
		editIndividual = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		editIndividual.saveIndividual();
	}

}
