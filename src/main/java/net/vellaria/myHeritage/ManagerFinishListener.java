package net.vellaria.myHeritage;

import android.content.DialogInterface;

/**
 * Finishes the manager activity when the dialog button is clicked.
 */
final class ManagerFinishListener implements DialogInterface.OnClickListener
{
    /**
     * Activity the click finishes; kept from construction.
     */
    final MyHeritageManager context;
    
    ManagerFinishListener(MyHeritageManager context)
    {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Every button that uses this listener ends the manager, whichever button was pressed.
        context.finish();
    }
}
