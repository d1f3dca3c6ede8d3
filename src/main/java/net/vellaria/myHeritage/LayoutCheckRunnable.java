package net.vellaria.myHeritage;

/**
 * Tells the splash screen to turn off the entry buttons when the screen is not
 * taller than the main views plus a margin.
 */
final class LayoutCheckRunnable implements Runnable
{
    final SplashRefreshRunnable refreshRunnable;
    private final int h;
    private final int w;
    
    LayoutCheckRunnable(SplashRefreshRunnable refreshRunnable, int h, int w)
    {
        this.refreshRunnable = refreshRunnable;
        this.h = h;
        this.w = w;
    }

    @Override
    public final void run()
    {
        // leave a margin of 50 pixels
        if (h <= (w + 50))
        {
            // This only ever turns buttons off; it never turns them back on.
            MyHeritageSplash.access$900(refreshRunnable.context, false);
        }
    }
}
