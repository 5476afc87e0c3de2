// Stand-in for the ad service (no ads are ever served here); members as the app calls them.
package com.facebook.ads;

/**
 * Carries no width or height, unlike the SDK's sizes.
 */
public class AdSize {
    /** The 50dp banner. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
