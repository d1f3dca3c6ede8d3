package net.vellaria.myHeritage;

/**
 * Tells the splash screen to hide its tree picture when the screen is not
 * taller than the main views plus a margin.
 */
final class LayoutCheckRunnable implements Runnable
{
    final SplashRefreshRunnable refreshRunnable;
    private final int screenHeight;
    private final int viewsHeight;
    
    LayoutCheckRunnable(SplashRefreshRunnable refreshRunnable, int screenHeight, int viewsHeight)
    {
        this.refreshRunnable = refreshRunnable;
        this.screenHeight = screenHeight;
        this.viewsHeight = viewsHeight;
    }

    @Override
    public final void run()
    {
        // leave a margin of 50 pixels
        if (screenHeight <= (viewsHeight + 50))
        {
            // This only ever hides the picture; it never shows it again.
            refreshRunnable.context.showPhoto(false);
        }
    }
}
