package net.vellaria.myHeritage;

import android.content.Intent;
import android.view.View;

import net.vellaria.myHeritage.form.EditIndividual;
import net.vellaria.myHeritage.form.IndividualTab;

/**
 * Opens the Individual activity.
 */
final class OpenIndividualListener implements View.OnClickListener
{
    final MyHeritageSplash context;
    
    OpenIndividualListener(MyHeritageSplash context)
    {
        this.context = context;
    }

    @Override
    public final void onClick(View view)
    {
        // The target depends on rootIndividual, which SplashRefreshRunnable sets. Only the tab
        // screen gets an id extra and CLEAR_TOP.
        Intent intent;
		if (context.rootIndividual == null)
		{
			// no individuals in the database so open form directly
			intent = new Intent(context, EditIndividual.class);
		}
		else
		{
			// one or more individuals in the database so open the tab dialog and go directly to the root individual
			intent = new Intent(context, IndividualTab.class);
			intent.putExtra("net.vellaria.myHeritage.individual.ID", context.rootIndividual.getId());
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		context.startActivity(intent);
    }
}
