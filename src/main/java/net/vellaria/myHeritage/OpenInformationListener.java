/*
 * Click handler on the splash screen that starts the information activity.
 */
package net.vellaria.myHeritage;

import android.content.Intent;
import android.view.View;

/**
 * Opens the information activity.
 */
final class OpenInformationListener implements View.OnClickListener
{
    final MyHeritageSplash context;
    
    OpenInformationListener(MyHeritageSplash context)
    {
        this.context = context;
    }
    
    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(context, MyHeritageInformation.class);
        // The flag is added rather than set, and it is NEW_TASK instead of the CLEAR_TOP used by
        // the other splash listeners.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
