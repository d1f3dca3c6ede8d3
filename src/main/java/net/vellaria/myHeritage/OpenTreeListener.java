/*
 * Click handler that starts the tree activity, passing the id of the root individual the splash
 * screen loaded.
 */
package net.vellaria.myHeritage;

import android.content.Intent;
import android.view.View;

import net.vellaria.myHeritage.tree.MyHeritageTree;

/**
 * Opens the tree activity for the root individual.
 */
final class OpenTreeListener implements View.OnClickListener
{
    final MyHeritageSplash context;
    
    OpenTreeListener(MyHeritageSplash context)
    {
        this.context = context;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(context, MyHeritageTree.class);
        // rootIndividual must be non-null here; the tree button is enabled only after the refresh
        // loaded a root individual.
        intent.putExtra("net.vellaria.myHeritage.individual.id", context.rootIndividual.getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
