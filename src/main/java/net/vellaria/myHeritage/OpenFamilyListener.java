/*
 * Click handler that opens the family tab screen for the family id the splash screen worked out
 * for the root individual.
 */
package net.vellaria.myHeritage;

import android.content.Intent;
import android.view.View;

import net.vellaria.myHeritage.form.FamilyTab;

/**
 * Opens the Family View activity.
 */
final class OpenFamilyListener implements View.OnClickListener
{
    final MyHeritageSplash context;
    
    OpenFamilyListener(MyHeritageSplash context)
    {
        this.context = context;
    }

    @Override
    public final void onClick(View v)
    {
		Intent intent = new Intent(context, FamilyTab.class);
        // familyId holds the root's spouse family, or its parent family when that id is not
        // positive; the family button is enabled only while it is positive.
        intent.putExtra("net.vellaria.myHeritage.family.id", context.familyId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
    }
}
