/*
 * Closes the individual form when clicked, leaving any entered values unsaved.
 */
package net.vellaria.myHeritage.form;

import android.view.View;

final class EditIndividualCancelListener implements View.OnClickListener {
	final EditIndividual	editIndividual;

	EditIndividualCancelListener(EditIndividual owner)
	{
		editIndividual = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		editIndividual.finish();
	}
}
