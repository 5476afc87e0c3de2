/*
 * Drives a full start of the app under Robolectric and saves each screen it reaches. run() sets up
 * the server, ad address, statuses and permissions before any activity exists, so the first screen
 * already sees them. start() turns each intent into a fully set-up activity, and screenshot() lets
 * pending work finish before drawing. The server is stopped in finally, even when a step fails.
 */
package com.apps.statussaverforwhatsapp.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.utils.AppHelper;
import com.apps.statussaverforwhatsapp.utils.AppPrefs;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Starts the app in Robolectric as a device would: the more-apps stand-in on 127.0.0.1:8765, the
 * statuses of -Dstatuses=DIR in the messaging app's folder, storage permissions granted, then the
 * launcher activity, the splash timer, a tap on Start and the main screen. Each screen reached is
 * written to target/screens/ as a PNG.
 * Run: mvn test -Dtest=AppLauncher [-Dstatuses=DIR]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /**
     * A relative path, so the PNGs land under whatever directory the test runs from.
     */
    static final File SCREENS = new File("target/screens");

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fixed port 8765; if it is taken, HttpServer.create throws and the run stops before any
        // screen is drawn.
        HttpServer server = MoreAppsServer.serve(new File("stubs/more-apps"), 8765);
        try {
            // Set before the splash starts, so any read of the ad address at startup gets the
            // local apps.json.
            new AppPrefs(app).setAdUrl(MoreAppsServer.url(server, "apps.json"));
            String statuses = System.getProperty("statuses");
            // An unset or empty property skips the copy and leaves the image folder as it is; a
            // source directory that does not exist makes copyDirectory throw.
            if (statuses != null && !statuses.isEmpty()) {
                FileUtils.copyDirectory(new File(statuses), new File(AppHelper.getImageFolder(0)));
            }
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            screenshot(splash, "1-splash");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            screenshot(splash, "2-splash-start");
            splash.findViewById(R.id.img_start).performClick();

            // The click only records the started intent in the shadow, so the main activity has to
            // be built from it here.
            Activity main = start(shadowOf(splash).getNextStartedActivity());
            screenshot(main, "3-main-pictures");
            ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
            screenshot(main, "4-main-videos");
            ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
            screenshot(main, "5-main-drawer");
        } finally {
            server.stop(0);
        }
    }

    /**
     * Loads the intent's component class by name and runs it through setup(), with the intent
     * attached so getIntent() returns it. A class that is not an Activity fails in asSubclass. A
     * null intent, as when nothing was started, fails with a NullPointerException.
     */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets a second pass (animations, network and image loads) come back to the main thread, then draws the screen. */
    static void screenshot(Activity activity, String name) throws InterruptedException, IOException {
        // Twenty rounds of 50 ms give about one second of both looper time and real time; the real
        // sleep lets other threads, such as the HTTP fetch, post their results back before the
        // next idle.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        View view = activity.getWindow().getDecorView();
        // A decor view not yet laid out has zero width or height, which makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + new File(SCREENS, name + ".png"));
    }
}
