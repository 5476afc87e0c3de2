// Stand-in for the ad service (no ads are ever served here); members as the app calls them.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public NativeAdsManager(Context context, String placementId, int count) {
    }

    /** Loads ads: none is ever served. */
    public void loadAds() {
    }

    /**
     * The listener is dropped, so onAdsLoaded and onAdError never fire, unlike the SDK.
     */
    public void setListener(Listener listener) {
    }

    /** The next loaded ad: there is none. */
    public NativeAd nextNativeAd() {
        return null;
    }

    public interface Listener {
        void onAdError(AdError adError);

        void onAdsLoaded();
    }
}
