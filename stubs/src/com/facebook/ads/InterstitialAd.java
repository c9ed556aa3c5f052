/*
 * Stand-in for the Facebook Audience Network SDK, which no registry serves: no ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads, so it is never shown.
 */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
