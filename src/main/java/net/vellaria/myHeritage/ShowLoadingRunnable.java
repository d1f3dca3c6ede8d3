/*
 * Runs first among the splash refresh steps, making the loading indicator visible while the
 * database is read; LoadAdRunnable hides it again.
 */
package net.vellaria.myHeritage;

import android.view.View;

/**
 * Shows the loading indicator.
 */
final class ShowLoadingRunnable implements Runnable
{
    final SplashRefreshRunnable refreshRunnable;
    
    ShowLoadingRunnable(SplashRefreshRunnable refreshRunnable)
    {
        this.refreshRunnable = refreshRunnable;
    }

    @Override
    public final void run()
    {
        refreshRunnable.context.loadingIndicator.setVisibility(View.VISIBLE);
    }
}
