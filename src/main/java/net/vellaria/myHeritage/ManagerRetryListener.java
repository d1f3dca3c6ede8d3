package net.vellaria.myHeritage;

import android.content.DialogInterface;

/**
 * Has the manager delete the record of the given kind and finishes the activity when the
 * dialog button is clicked.
 */
final class ManagerRetryListener implements DialogInterface.OnClickListener
{
    final MyHeritageManager context;
    /**
     * Kind of the record (0 fact, 1 note, 2 resource) deleted on click; fixed at construction.
     */
    final int kind;
            
    ManagerRetryListener(MyHeritageManager context, int kind)
    {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // This call must run before finish(), while the manager is still active.
        context.deleteRecord(kind);
        context.finish();
    }
}
