/*
 * Decides when to show the rating dialog and records the result in the shared "status_saver"
 * preferences. loadRatingState must run first: it stores the install date once, counts the launch,
 * and caches date, count and opt-out in static fields that shouldShowRating reads. showRatingIfDue
 * shows the dialog when the user has not opted out and either threshold in config is reached.
 * Rating opens the store page and opts out, while cancelling leaves the prompt due on later
 * checks.
 */
package com.apps.statussaverforwhatsapp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.apps.statussaverforwhatsapp.rating.RatingDialog;

import java.util.Date;

public class RatingPrompt {

    private static Date installDate = new Date();
    private static int launchTimes = 0;
    private static boolean optedOut = false;
    private static RatingConfig config = new RatingConfig();

    public static class RatingConfig{
        /**
         * With the no-argument constructor, the thresholds are 2 days and 2 launches.
         */
        private int days, launches, unusedCount = 0, unusedTotal = 0;

        public RatingConfig() {
            this(2,2);
        }

        public RatingConfig(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    public static void loadRatingState( Context context ){
        SharedPreferences pref = context.getSharedPreferences("status_saver", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // Zero means nothing has been stored yet, so the install date is written only on the first
        // run.
        if (pref.getLong("rta_install_date", 0L) == 0L) {
            editor.putLong("rta_install_date", (new Date()).getTime());
        }

        editor.putInt("rta_launch_times", pref.getInt("rta_launch_times", 0) + 1 );
        editor.putBoolean("rate_review", false);
        editor.apply();

        // These reads see the values just applied, because apply updates the in-memory preferences
        // before it returns.
        installDate = new Date(pref.getLong("rta_install_date", 0L));
        launchTimes = pref.getInt("rta_launch_times", 0);
        optedOut = pref.getBoolean("rta_opt_out", false);
    }

    private static boolean shouldShowRating(){
        if( optedOut ){
            return false;
        }
        else{
            // Either condition is enough: with the default config, a second launch shows the
            // dialog even on the install day.
            if( launchTimes >= config.launches ){
                return true;
            }
            // With 2 days this gives 2 * 24 * 60 * 60 = 172800, then * 1000L = 172800000
            // milliseconds.
            long threshold = config.days * 24 * 60 * 60 * 1000L;
            return new Date().getTime() - installDate.getTime() >= threshold;
        }
    }

    private static void setOptOut(Context context, boolean optOut){
        SharedPreferences pref = context.getSharedPreferences("status_saver", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean("rta_opt_out", optOut);
        editor.apply();
    }

    /**
     * Shows the rating dialog once enough launches or days have passed.
     */
    public static boolean showRatingIfDue(Context context){
        if( shouldShowRating() ){
            showRatingDialog(context);
            return true;
        }
        return false;
    }

    /**
     * Shows the rating dialog unconditionally.
     */
    public static void showRatingDialog(final Context context){
        final RatingDialog dialog = new RatingDialog(context);
        dialog.setRatingCallback(new RatingDialog.RatingCallback() {
            @Override
            public void onStarSelected(float rating) {
            }

            @Override
            public void onRate(float rating) {
                final String appPackage = context.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
                context.startActivity(intent);
                // Only the stored flag changes here, and the cached optedOut field keeps its old
                // value until loadRatingState runs again.
                setOptOut(context, true);
                dialog.dismissDialog();
            }

            @Override
            public void onCancel() {
                dialog.dismissDialog();
            }
        });
        // The flag is written before the dialog appears, so it is true whether the user rates or
        // cancels.
        markRated(context);
        dialog.showDialog();
    }


    private static void markRated(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("status_saver", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean("rate_review", true);
        editor.apply();
    }
}
