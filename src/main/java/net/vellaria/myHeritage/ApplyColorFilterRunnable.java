/*
 * Runs on the splash screen's handler to tint its photo view with filters built from the entry
 * counts, reaching the view through the shared refresh runnable.
 */
package net.vellaria.myHeritage;

import android.graphics.ColorMatrixColorFilter;

/**
 * Applies a color filter to the photograph view.
 */
final class ApplyColorFilterRunnable implements Runnable
{
    final SplashRefreshRunnable refreshRunnable;
    final ColorMatrixColorFilter saturationFilter, colorFilter;
    
    ApplyColorFilterRunnable(SplashRefreshRunnable refreshRunnable, ColorMatrixColorFilter saturationFilter, ColorMatrixColorFilter colorFilter)
    {
        this.refreshRunnable = refreshRunnable;
        this.saturationFilter = saturationFilter;
        this.colorFilter = colorFilter;
    }

    @Override
    public final void run() {
        refreshRunnable.photoView.setColorFilter(saturationFilter);
        // The view keeps only the last filter set, and colorFilter already includes the saturation
        // matrix through its concatenation.
        refreshRunnable.photoView.setColorFilter(colorFilter);
    }
}
