/*
 * Stand-in for Google's ads SDK view, a plain stand-in because ad services are not rebuilt here:
 * it takes a request and shows a plain "Ad" label in place of an advertisement.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Ignores the request, whereas Google's AdView fetches an ad.
     */
    public void loadAd(AdRequest request)
    {
        setText("Ad");
    }
}
