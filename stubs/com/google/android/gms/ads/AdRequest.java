/*
 * Stand-in for Google's ads SDK request, a plain stand-in because ad services are not rebuilt
 * here: an empty request that AdView accepts.
 */
package com.google.android.gms.ads;

public final class AdRequest
{
    public static final class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
