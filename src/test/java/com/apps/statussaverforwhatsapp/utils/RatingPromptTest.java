/*
 * Tests RatingPrompt against the "status_saver" preferences of a bare Activity. showRatingIfDue
 * must answer true after two loads, or once the stored install date is over two days old, and
 * false once opted out. Cancel on the rating dialog must only dismiss it.
 */
package com.apps.statussaverforwhatsapp.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.apps.statussaverforwhatsapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The test edits this file directly to set up the state that loadRatingState then reads.
        prefs = activity.getSharedPreferences("status_saver", 0);
    }

    @Test
    public void dueAfterTwoLaunchesOrTwoDaysUnlessOptedOut() {
        RatingPrompt.loadRatingState(activity);
        // A fresh state after a single load is not yet due.
        assertFalse(RatingPrompt.showRatingIfDue(activity));

        // Install date two days and one second back, with launches reset to zero, so only the age
        // rule can make the prompt due.
        prefs.edit().putLong("rta_install_date", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L - 1000).apply();
        prefs.edit().putInt("rta_launch_times", 0).apply();
        RatingPrompt.loadRatingState(activity);
        assertTrue(RatingPrompt.showRatingIfDue(activity));

        // Cleared state, then two loads: the launch count alone makes it due, and showing it marks
        // the app as rated.
        prefs.edit().clear().apply();
        RatingPrompt.loadRatingState(activity);
        RatingPrompt.loadRatingState(activity);
        assertTrue(RatingPrompt.showRatingIfDue(activity));
        assertTrue(new AppPrefs(activity).isRated());

        // The opt-out wins even though the launch count already met the limit.
        prefs.edit().putBoolean("rta_opt_out", true).apply();
        RatingPrompt.loadRatingState(activity);
        assertFalse(RatingPrompt.showRatingIfDue(activity));
    }

    @Test
    public void cancelOnlyClosesTheDialog() {
        RatingPrompt.showRatingDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel must neither set the opt-out nor start another activity.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(new AppPrefs(activity).isOptedOut());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
