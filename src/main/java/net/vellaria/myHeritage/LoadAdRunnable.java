/*
 * Runs last among the splash refresh steps. It loads a banner ad into the splash screen's ad view
 * when the ads preference allows it, then hides the loading indicator that ShowLoadingRunnable
 * made visible.
 */
package net.vellaria.myHeritage;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Load an advertisement if not disabled in the preference panel.
 */
final class LoadAdRunnable implements Runnable
{
    final SplashRefreshRunnable refreshRunnable;
    
    LoadAdRunnable(SplashRefreshRunnable refreshRunnable)
    {
        this.refreshRunnable = refreshRunnable;
    }

    @Override
    public final void run()
    {
        if (MyHeritagePreferences.showAds(refreshRunnable.context.getBaseContext()))
        {
            refreshRunnable.context.adView = (AdView) refreshRunnable.context.findViewById(R.id.adView);
            // A default request with no extra options set.
            AdRequest request = new AdRequest.Builder().build();
            refreshRunnable.context.adView.loadAd(request);
        } // fi

        // loading done; hide the loading indicator
        refreshRunnable.context.loadingIndicator.setVisibility(View.GONE);
    }
}
