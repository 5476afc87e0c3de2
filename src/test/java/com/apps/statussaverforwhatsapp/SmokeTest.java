package com.apps.statussaverforwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.apps.statussaverforwhatsapp.ui.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(SavedActivity.class).setup();
        Robolectric.buildActivity(FullScreenViewActivity.class).setup();
        Robolectric.buildActivity(FullScreenVideoActivity.class, new android.content.Intent().putExtra("dataKey", "/x.mp4")).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
