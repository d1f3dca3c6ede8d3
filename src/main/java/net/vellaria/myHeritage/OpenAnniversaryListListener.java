/*
 * Click handler on the splash screen's anniversary button; it starts the anniversary list.
 */
package net.vellaria.myHeritage;

import android.content.Intent;
import android.view.View;

import net.vellaria.myHeritage.form.AnniversaryList;

/**
 * Opens the Anniversary List activity.
 */
final class OpenAnniversaryListListener implements View.OnClickListener
{
    final MyHeritageSplash context;
    
    OpenAnniversaryListListener(MyHeritageSplash context)
    {
        this.context = context;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(context, AnniversaryList.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an anniversary list already in the task has the activities
        // above it closed, rather than a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
