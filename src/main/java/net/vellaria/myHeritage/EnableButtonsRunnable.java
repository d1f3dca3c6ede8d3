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
            refreshRunnable.individualListButton.setEnabled(true);
            refreshRunnable.anniversaryButton.setEnabled(true);
            refreshRunnable.treeButton.setEnabled(true);
            // The splash screen shows its tree picture only while these buttons work.
            refreshRunnable.context.showPhoto(true);
        }
        else
        {
            refreshRunnable.individualListButton.setEnabled(false);
            refreshRunnable.anniversaryButton.setEnabled(false);
            refreshRunnable.treeButton.setEnabled(false);
            refreshRunnable.context.showPhoto(false);
        }

        // enable the family buttons only if the root individual has a family
        if (DateFormatUtils.isPositive(refreshRunnable.context.familyId))
        {
            refreshRunnable.familyButton.setEnabled(true);
            refreshRunnable.familyListButton.setEnabled(true);
        }
        else
        {
            refreshRunnable.familyButton.setEnabled(false);
            refreshRunnable.familyListButton.setEnabled(false);
        }
    }
}
