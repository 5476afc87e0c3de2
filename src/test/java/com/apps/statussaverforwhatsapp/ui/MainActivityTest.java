/*
 * Tests the main screen: the read-permission request and its rationale, the drawer with its rate
 * and share rows plus any more-apps rows loaded from the local server, back handling for the
 * drawer and for exit, and the rating dialog. startMain waits for the background more-apps load by
 * polling until the progress hud is hidden, so every test that uses it sees the drawer in its
 * final state.
 */
package com.apps.statussaverforwhatsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.apps.statussaverforwhatsapp.AppTestCase;
import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.utils.AppPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTestCase {
    /**
     * A success answer listing three apps, one of them this app's own package; only the other two
     * are expected in the drawer, and the url field is joined with a package to open an app.
     */
    private static final String APPS = "{\"status\":\"Success\",\"url\":\"market://details?id=\",\"apps\":["
            + "{\"pack\":\"com.example.one\",\"name\":\"One\",\"thumb\":\"\"},"
            + "{\"pack\":\"com.apps.statussaverforwhatsapp\",\"name\":\"Self\",\"thumb\":\"\"},"
            + "{\"pack\":\"com.example.two\",\"name\":\"Two\",\"thumb\":\"\"}]}";

    private MainActivity startMain() throws Exception {
        grantStorage();
        final MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        waitFor(() -> !main.progressDialog.isShowing());
        return main;
    }

    /** Runs a second of animation frames, drawing each as the screen would. */
    private static void animate(Activity activity) {
        // The drawer advances its slide when it is drawn, so each frame is drawn to an offscreen
        // bitmap; 60 frames of 16 ms cover about a second.
        Canvas screen = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(screen);
        }
    }

    private static RecyclerView menu(MainActivity main) {
        return main.findViewById(R.id.rec_menu);
    }

    /** The drawer rows' texts, the header row's included. */
    private static List<String> menuRows(MainActivity main) {
        RecyclerView menu = menu(main);
        // Laying the list out at 600 by 2000 gives every row a view holder; without a layout,
        // findViewHolderForAdapterPosition returns null.
        menu.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 600, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View row = menu.findViewHolderForAdapterPosition(i).itemView;
            // The header row shows tv_ite_more and the other rows show tv_item_menu, so the
            // visible one is read.
            int text = row.findViewById(R.id.tv_ite_more).getVisibility() == View.VISIBLE ? R.id.tv_ite_more : R.id.tv_item_menu;
            rows.add(((TextView) row.findViewById(text)).getText().toString());
        }
        return rows;
    }

    private static void tapRow(MainActivity main, int position) {
        menu(main).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_item_menu).performClick();
    }

    @Test
    public void readPermissionIsAskedThenTheTabsLoad() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Without storage granted, starting asks for read with request code 101 and leaves the
        // pager without an adapter until the result arrives.
        assertEquals(101, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertNull(pager.getAdapter());

        grantStorage();
        main.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void rationaleDialogAsksAgainOnOk() {
        // When a rationale is due, the screen shows an explanation dialog and requests nothing
        // until OK is tapped.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        SavedActivity saved = start(SavedActivity.class, new Intent(app, SavedActivity.class));
        assertNull(shadowOf(saved).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_read_storage_rationale),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted; only after that is the request made.
        idle();
        assertEquals(101, shadowOf(saved).getLastRequestedPermission().requestCode);
    }

    @Test
    public void fabOpensSavedWhoseBackArrowClosesIt() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.fab_saved).performClick();
        Intent intent = nextStarted(main);
        assertEquals(SavedActivity.class.getName(), intent.getComponent().getClassName());

        SavedActivity saved = start(SavedActivity.class, intent);
        Toolbar toolbar = saved.findViewById(R.id.toolbar);
        // The navigation icon is an ImageButton child of the toolbar; clicking each one found must
        // finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(saved.isFinishing());
    }

    @Test
    public void drawerRatesAndSharesTheApp() throws Exception {
        MainActivity main = startMain();
        assertEquals(List.of("Rate Us", "Share Apps"), menuRows(main));

        tapRow(main, 0);
        Intent rate = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.apps.statussaverforwhatsapp", rate.getDataString());

        tapRow(main, 1);
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share is a chooser around a plain-text send whose text ends with this app's details
        // query.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.apps.statussaverforwhatsapp"));
    }

    @Test
    public void moreAppsFillTheDrawerWithoutThisApp() throws Exception {
        writeMoreApps(APPS);
        MainActivity main = startMain();
        assertFalse(main.progressDialog.isShowing());
        // The two fixed rows, the section header, then One and Two; Self is dropped because its
        // package is this app's.
        assertEquals(List.of("Rate Us", "Share Apps", "MORE APPS BY DEVELOPER", "One", "Two"), menuRows(main));

        // Row 4 is Two, so the opened address is the url field followed by its package.
        tapRow(main, 4);
        Intent open = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.two", open.getDataString());

        RecyclerView.ViewHolder header = menu(main).findViewHolderForAdapterPosition(2);
        // Rebinding the header's holder to position 0 checks that a recycled holder shows its menu
        // row again.
        menu(main).getAdapter().bindViewHolder(header, 0);
        assertEquals(View.VISIBLE, header.itemView.findViewById(R.id.ll_item_menu).getVisibility());
    }

    @Test
    public void aFailedOrOddAnswerLeavesTheDrawerAndHidesTheHud() throws Exception {
        // null leaves apps.json unwritten, so the server has nothing to serve; the others are
        // unparsable text and a valid answer with a non-success status, and each must leave only
        // the two fixed rows.
        String[] answers = {null, "not json", APPS.replace("Success", "Failure")};
        for (String answer : answers) {
            if (answer != null) {
                writeMoreApps(answer);
            }
            MainActivity main = startMain();
            assertFalse(answer, main.progressDialog.isShowing());
            assertEquals(answer, 2, menu(main).getAdapter().getItemCount());
        }
    }

    @Test
    public void backClosesTheDrawerThenAsksTwiceToLeave() throws Exception {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        animate(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only closes it and leaves the activity running.
        main.onBackPressed();
        animate(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertEquals("BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2.1 seconds the first warning has lapsed, so the next back only warns again;
        // another back straight after that finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratingDialogOnFirstBackWhenDue() throws Exception {
        // Starting and finishing one main screen first makes the second launch the one on which
        // the rating is due.
        startMain().finish();
        MainActivity main = startMain();
        ShadowDialog.reset();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
        dialog.findViewById(R.id.btn_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.apps.statussaverforwhatsapp", nextStarted(main).getDataString());
        assertTrue(new AppPrefs(app).isOptedOut());
        assertFalse(dialog.isShowing());
    }
}
