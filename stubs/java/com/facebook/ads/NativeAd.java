// Stand-in for the ad service (no ads are ever served here); members as the app calls them.
package com.facebook.ads;

import android.view.View;

import java.util.List;

/** Never made: NativeAdsManager serves none. */
public class NativeAd implements Ad {
    /** Whether it has a call to action. */
    public boolean hasCallToAction() {
        return false;
    }

    /** Title. */
    public String getAdvertiserName() {
        return null;
    }

    /** Call to action. */
    public String getAdCallToAction() {
        return null;
    }

    /** Sponsored label. */
    public String getSponsoredTranslation() {
        return null;
    }

    /**
     * Registers nothing and makes no view clickable, unlike the SDK.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }
}
