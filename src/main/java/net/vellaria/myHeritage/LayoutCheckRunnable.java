package net.vellaria.myHeritage;

/**
 * Tells the splash screen to hide its tree picture when the screen is not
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
            // This only ever hides the picture; it never shows it again.
            MyHeritageSplash.showPhoto(refreshRunnable.context, false);
        }
    }
}
