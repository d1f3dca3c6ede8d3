package net.vellaria.myHeritage;

import android.content.DialogInterface;

/**
 * Passes the position back to the manager and finishes the activity when the
 * dialog button is clicked.
 */
final class ManagerRetryListener implements DialogInterface.OnClickListener
{
    final MyHeritageManager context;
    /**
     * Position handed back to the manager on click; fixed at construction.
     */
    final int position;
            
    ManagerRetryListener(MyHeritageManager context, int position)
    {
        this.context = context;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // This call must run before finish(), while the manager is still active.
        MyHeritageManager.retryDeletion(context, position);
        context.finish();
    }
}
