/*
 * Click handler on the splash screen that starts the preferences activity.
 */
package net.vellaria.myHeritage;

import android.content.Intent;
import android.view.View;

/**
 * Opens the Preference Activity.
 */
final class OpenPreferencesListener implements View.OnClickListener
{
    final MyHeritageSplash context;
    
    OpenPreferencesListener(MyHeritageSplash context)
    {
        this.context = context;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(context, MyHeritagePreferences.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, no second preferences screen is launched while one is
        // already at the top of the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
