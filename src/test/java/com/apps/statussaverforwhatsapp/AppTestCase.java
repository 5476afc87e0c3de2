/*
 * Base for the app's Robolectric tests. Before each test it starts a local HTTP server over a
 * fresh temporary folder, points the app's ad URL preference at that server's apps.json, and
 * resets Android state that would otherwise leak between tests; after each test it stops the
 * server. Subclasses put files into the status folders, grant storage, start activities and drive
 * the main looper with idle or waitFor, then read results through dialogMessage, nextStarted and
 * shared.
 */
package com.apps.statussaverforwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.apps.statussaverforwhatsapp.start.MoreAppsServer;
import com.apps.statussaverforwhatsapp.utils.AppHelper;
import com.apps.statussaverforwhatsapp.utils.AppPrefs;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Runs the app in Robolectric with the more-apps address on a local server (serving the folder
 * moreApps, empty unless a test writes apps.json there).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @Rule
    public TemporaryFolder moreApps = new TemporaryFolder();
    protected Application app;
    private HttpServer server;

    @Before
    public void startMoreAppsServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = MoreAppsServer.serve(moreApps.getRoot(), 0);
        // The address is stored before any activity starts, so the app's first more-apps load goes
        // to this server.
        new AppPrefs(app).setAdUrl(MoreAppsServer.url(server, "apps.json"));
        // The app targets SDK 28, whose legacy storage lets it write the media store's DATA column;
        // Robolectric's fake media provider refuses that column to every app, so inserts are only recorded.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        // Each test has its own external storage folder; FileProvider keeps the first one it saw.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection is the only way to reach it; clearing it
        // makes the next FileProvider lookup rebuild its roots from this test's folder.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** What an app receiving the share reads from stream, a content URI. */
    protected static byte[] shared(Uri stream) throws IOException {
        // Shares must carry a content URI; a file URI fails here before anything is read.
        assertEquals(ContentResolver.SCHEME_CONTENT, stream.getScheme());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            return IOUtils.toByteArray(in);
        }
    }

    @After
    public void stopMoreAppsServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void writeMoreApps(String json) throws IOException {
        Files.write(new File(moreApps.getRoot(), "apps.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** A file in folder, last modified minutesAgo. */
    protected static File putFile(String folder, String name, int minutesAgo) throws IOException {
        File file = new File(folder, name);
        // Creates missing parent folders, so tests can put files into status or saved folders that
        // do not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        // The minutes are widened to long before multiplying, so large ages cannot overflow int;
        // 30 minutes gives 1,800,000 ms before now.
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000L);
        return file;
    }

    /**
     * The pictures the grid and the viewer list in the same order: new.png, mid.jpg, old.jpg
     * (newest first); upper.JPG is skipped for its uppercase extension.
     */
    protected static void putPictureStatuses() throws IOException {
        String statuses = AppHelper.getImageFolder(0);
        putFile(statuses, "old.jpg", 30);
        putFile(statuses, "new.png", 10);
        putFile(statuses, "mid.jpg", 20);
        putFile(statuses, "upper.JPG", 5);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible; idle then runs whatever those
        // steps posted to the main looper.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (background loads post back to it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after at most 200 rounds of 25 ms, about five seconds, without failing; the
        // final idle runs whatever the last background result posted.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
    }

    /** The message of the app's common dialog (AppHelper.showDialog) last shown. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be that common dialog; any other dialog has no dial_msg view, and
        // the lookup returns null.
        return ((TextView) dialog.findViewById(R.id.dial_msg)).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
