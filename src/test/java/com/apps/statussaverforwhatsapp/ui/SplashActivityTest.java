/*
 * Tests the splash screen, using Robolectric shadows to control the main looper. The first test
 * checks the header text, the ad ids and ad address held in AppPrefs, and the banner slot. It then
 * checks that Start shows only after three seconds of looper time and that tapping it opens
 * MainActivity. The second test checks that pressing back finishes the splash, and that its
 * pending timer afterwards neither shows Start nor starts anything. Both tests open the screen
 * through launch().
 */
package com.apps.statussaverforwhatsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.statussaverforwhatsapp.AppTestCase;
import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.utils.AppPrefs;
import com.facebook.ads.AdView;

import org.junit.Test;

import java.time.Duration;

public class SplashActivityTest extends AppTestCase {

    /**
     * Fails the test unless the package's launch intent names SplashActivity, so both tests start
     * the screen with the same intent a device launcher would send.
     */
    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return start(SplashActivity.class, launcher);
    }

    @Test
    public void startShowsAfterThreeSecondsAndOpensMain() {
        // Read before launch so the test can check that starting the splash leaves the stored ad
        // address as it was, while the ids read back match the string resources.
        String localAddress = new AppPrefs(app).getAdUrl();
        SplashActivity splash = launch();

        assertEquals("Status Saver", ((TextView) splash.findViewById(R.id.tv_headerText)).getText().toString());
        AppPrefs prefs = new AppPrefs(app);
        assertEquals(app.getString(R.string.banner_id), prefs.getBannerId());
        assertEquals(app.getString(R.string.native_id), prefs.getNativeId());
        assertEquals(app.getString(R.string.inter_id), prefs.getInterstitialId());
        assertEquals(app.getString(R.string.rect_id), prefs.getRectangleId());
        assertEquals(localAddress, prefs.getAdUrl());
        // The AdView stub never serves anything, so this only proves the splash put a banner view
        // into the slot.
        assertTrue(((LinearLayout) splash.findViewById(R.id.banner_splash)).getChildAt(0) instanceof AdView);

        View startButton = splash.findViewById(R.id.img_start);
        assertEquals(View.INVISIBLE, startButton.getVisibility());
        // Advances the looper's clock three seconds without real waiting; Start becoming visible
        // by then bounds the splash delay at three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, startButton.getVisibility());

        startButton.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backCancelsTheTimerAndLeaves() {
        SplashActivity splash = launch();
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // Four seconds is past the three-second delay, so a timer still running would have shown
        // Start and opened the next screen by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.img_start).getVisibility());
        assertNull(nextStarted(splash));
    }
}
