/*
 * Wraps the private "status_saver" preferences file, which RatingPrompt also writes. Ad ids and
 * the ad URL are stored and read by fixed keys, and each getter defaults to an empty string when
 * nothing was saved. The flags are only read here and default to false. Writes use apply, so a
 * read through the same preferences sees the new value at once while the disk write finishes
 * later.
 */
package com.apps.statussaverforwhatsapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences("status_saver", Context.MODE_PRIVATE);
    }

    public void setNativeId(String  id) {
        prefs.edit().putString("nId", id).apply();
    }

    public boolean isRated() {
        // True only after RatingPrompt shows its dialog, since each loadRatingState call resets
        // this key to false.
        return prefs.getBoolean("rate_review", false);
    }

    public void setBannerId(String id) {
        prefs.edit().putString("bId", id).apply();
    }

    public boolean isOptedOut() {
        // Set by RatingPrompt once the user chooses to rate.
        return prefs.getBoolean("rta_opt_out", false);
    }

    public void setRectangleId(String id) {
        prefs.edit().putString("bmrId", id).apply();
    }

    public boolean isRefresh() {
        return prefs.getBoolean("isRefresh", false);
    }

    public String getNativeId() {
        return prefs.getString("nId", "");
    }

    public void setInterstitialId(String id) {
        prefs.edit().putString("iId", id).apply();
    }

    public String getBannerId() {
        return prefs.getString("bId", "");
    }

    public void setAdUrl(String url) {
        prefs.edit().putString("Ad_u", url).apply();
    }

    public String getRectangleId() {
        return prefs.getString("bmrId", "");
    }

    public String getInterstitialId() {
        return prefs.getString("iId", "");
    }

    public String getAdUrl() {
        return prefs.getString("Ad_u", "");
    }
}
