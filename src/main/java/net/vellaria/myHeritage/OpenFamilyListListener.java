/*
 * Click handler on the splash screen's family list button; it starts the family text list.
 */
package net.vellaria.myHeritage;

import android.content.Intent;
import android.view.View;

import net.vellaria.myHeritage.form.FamilyTextList;

/**
 * Opens the Family List activity.
 */
final class OpenFamilyListListener implements View.OnClickListener
{
    final MyHeritageSplash context;
    
    OpenFamilyListListener(MyHeritageSplash context)
    {
        this.context = context;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(context, FamilyTextList.class);
        // With CLEAR_TOP, an existing family list in the task has the activities above it closed
        // instead of gaining a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
