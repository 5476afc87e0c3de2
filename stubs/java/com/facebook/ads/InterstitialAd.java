// Stand-in for the ad service (no ads are ever served here); members as the app calls them.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * The listener is dropped and never called, unlike the SDK's load callbacks.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Loads an ad: none is ever served. */
    public void loadAd() {
    }

    /** Whether the loaded ad has expired. */
    public boolean isAdInvalidated() {
        return false;
    }

    /** Destroys the ad. */
    public void destroy() {
    }

    /** Whether an ad is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad. */
    public boolean show() {
        return false;
    }
}
