/*
 * Click handler on the splash screen's individual list button; it starts the individual text list.
 */
package net.vellaria.myHeritage;

import android.content.Intent;
import android.view.View;

import net.vellaria.myHeritage.form.IndividualTextList;

/**
 * Opens the Individual List activity.
 */
final class OpenIndividualListListener implements View.OnClickListener
{
    final MyHeritageSplash context;
    
    OpenIndividualListListener(MyHeritageSplash context)
    {
        this.context = context;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(context, IndividualTextList.class);
        // With CLEAR_TOP, an existing individual list in the task has the activities above it
        // closed instead of gaining a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
