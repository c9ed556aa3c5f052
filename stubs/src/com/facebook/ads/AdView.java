/*
 * Stand-in for the Facebook Audience Network SDK, which no registry serves: no ad ever fills.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner that stays hidden: loadAd never delivers an ad.
 */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
