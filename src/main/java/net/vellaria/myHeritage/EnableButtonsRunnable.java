package net.vellaria.myHeritage;

import net.vellaria.support.DateFormatUtils;

/**
 * Enables the main entry buttons. If there is no root individual then they are disabled.
 */
final class EnableButtonsRunnable implements Runnable
{
    final SplashRefreshRunnable refreshRunnable;
    
    EnableButtonsRunnable(SplashRefreshRunnable refreshRunnable)
    {
        this.refreshRunnable = refreshRunnable;
    }

    @Override
    public final void run()
    {
        if (refreshRunnable.context.rootIndividual != null)
        {
            refreshRunnable.individualButton1.setEnabled(true);
            refreshRunnable.individualButton2.setEnabled(true);
            refreshRunnable.individualButton3.setEnabled(true);
            // The splash screen shows its tree picture only while these buttons work.
            MyHeritageSplash.showPhoto(refreshRunnable.context, true);
        }
        else
        {
            refreshRunnable.individualButton1.setEnabled(false);
            refreshRunnable.individualButton2.setEnabled(false);
            refreshRunnable.individualButton3.setEnabled(false);
            MyHeritageSplash.showPhoto(refreshRunnable.context, false);
        }

        // enable the family buttons only if the root individual has a family
        if (DateFormatUtils.isPositive(refreshRunnable.context.familyId))
        {
            refreshRunnable.familyButton1.setEnabled(true);
            refreshRunnable.familyButton2.setEnabled(true);
        }
        else
        {
            refreshRunnable.familyButton1.setEnabled(false);
            refreshRunnable.familyButton2.setEnabled(false);
        }
    }
}
