// Stand-in for the ad service (no ads are ever served here); members as the app calls them.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    /**
     * The ad and flag are ignored and no icon is shown, unlike the SDK's AdChoices view.
     */
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
    }
}
