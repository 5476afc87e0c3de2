// Stand-in for the ad service (no ads are ever served here); members as the app calls them.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** An empty banner slot. */
public class AdView extends LinearLayout {
    /**
     * Placement id and size are ignored, unlike the SDK's banner.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /** Loads a banner: none is ever served. */
    public void loadAd() {
    }

    /** Destroys the banner. */
    public void destroy() {
    }
}
