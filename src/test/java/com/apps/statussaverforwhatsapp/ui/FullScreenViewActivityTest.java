/*
 * Tests the full-screen picture viewer. It pages through the pictures of the folder chosen by
 * fragPos, opens at the list index passed as position, and offers save, share, repost and delete.
 * Each test puts files, grants only what it needs and starts the viewer, then drives buttons,
 * touch events and permission results by hand. It checks the files on disk, the common dialog,
 * toasts and the intents started.
 */
package com.apps.statussaverforwhatsapp.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.apps.statussaverforwhatsapp.AppTestCase;
import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.utils.AppHelper;
import com.apps.statussaverforwhatsapp.utils.TouchImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class FullScreenViewActivityTest extends AppTestCase {

    private FullScreenViewActivity view(int fragPos, int position) {
        Intent intent = new Intent(app, FullScreenViewActivity.class).putExtra("position", position).putExtra("fragPos", fragPos);
        return start(FullScreenViewActivity.class, intent);
    }

    private static String current(FullScreenViewActivity viewer) {
        // Reads the name from the viewer's own files list at the pager's current page, so it also
        // reflects the list after a delete.
        return viewer.files.get(viewer.viewPager.getCurrentItem()).getName();
    }

    /** One touch event with a finger at each x, all at y 200. */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        // The arguments after the pointers are neutral defaults; only the action, the pointers and
        // the touchscreen source matter to the gesture detector.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, xs.length, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void opensAtThePictureSwipesAndZoomsOnPinch() throws Exception {
        putPictureStatuses();
        grantStorage();
        FullScreenViewActivity viewer = view(0, 1);
        // Position 1 in new, mid, old opens on mid.jpg.
        assertEquals("mid.jpg", current(viewer));
        assertNotEquals(View.GONE, viewer.downloadButton.getVisibility());
        assertEquals(View.GONE, viewer.deleteButton.getVisibility());

        viewer.viewPager.setCurrentItem(2);
        assertEquals("old.jpg", current(viewer));
        // Only the three lowercase pictures are paged; upper.JPG is not among them.
        assertEquals(3, viewer.viewPager.getAdapter().getCount());

        TouchImageView picture = viewer.viewPager.getChildAt(0).findViewById(R.id.tiv_albumImage);
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // The second finger joins at x 300, so the fingers start 200 apart; the action carries
        // pointer index 1 in its high bits.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 400));
        // Only the second move scales: 500 minus -100 gives 600 apart against 400 at the first
        // move, a factor of 1.5, which matches the expected scale; the first move's growth from
        // 200 to 400 is not applied.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -100, 500));
        assertEquals(1.5f, picture.getScaleX(), 0.01f);
        assertEquals(1.5f, picture.getScaleY(), 0.01f);
    }

    @Test
    public void saveAsksForWritePermissionThenCopiesThePicture() throws Exception {
        File picture = putFile(AppHelper.getImageFolder(0), "sunset.jpg", 1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FullScreenViewActivity viewer = view(0, 0);
        viewer.downloadButton.performClick();
        // With only read granted, the save click asks for write with request code 102 and copies
        // nothing yet.
        assertEquals(102, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        File saved = new File(AppHelper.getImageFolder(1), "sunset.jpg");
        assertFalse(saved.exists());

        grantStorage();
        // The result is delivered by hand because Robolectric does not answer permission requests;
        // the copy then happens before the call returns.
        viewer.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(picture.toPath()), java.nio.file.Files.readAllBytes(saved.toPath())));
        assertEquals("Saved Successfully", dialogMessage());
        // The media row holds the saved copy's path, not the source path.
        assertEquals(saved.getPath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));

        picture.delete();
        // Clearing the dialogs lets the null check show that a missing file produces only a toast.
        ShadowDialog.reset();
        viewer.downloadButton.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("sunset.jpg' does not exist"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareAndRepostThePicture() throws Exception {
        File picture = putFile(AppHelper.getImageFolder(0), "sunset.jpg", 1);
        grantStorage();
        FullScreenViewActivity viewer = view(0, 0);
        viewer.shareButton.performClick();
        Intent chooser = nextStarted(viewer);
        // Share goes through a chooser wrapping the send intent, whose type follows the .jpg
        // extension.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), shared(share.getParcelableExtra(Intent.EXTRA_STREAM)));

        shadowOf(app).checkActivities(true);
        viewer.statusButton.performClick();
        assertEquals("Whatsapp have not been installed.", dialogMessage());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        // Registering an activity in that package with a send filter for images makes the repost
        // resolvable, so the intent is started with its package set instead of the not-installed
        // dialog.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        viewer.statusButton.performClick();
        Intent repost = nextStarted(viewer);
        assertEquals("com.whatsapp", repost.getPackage());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), shared(repost.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void deletingSavedPicturesMovesOnThenOpensSaved() throws Exception {
        File older = putFile(AppHelper.getImageFolder(1), "older.jpg", 20);
        // newer was modified 10 minutes ago and older 20, so index 0 is newer.jpg.
        File newer = putFile(AppHelper.getImageFolder(1), "newer.jpg", 10);
        grantStorage();
        FullScreenViewActivity viewer = view(1, 0);
        assertNotEquals(View.GONE, viewer.deleteButton.getVisibility());
        assertEquals(View.GONE, viewer.downloadButton.getVisibility());

        viewer.deleteButton.performClick();
        assertFalse(newer.exists());
        assertEquals("Deleted Successfully", dialogMessage());
        // After the first delete the viewer stays open and moves to the remaining picture.
        assertEquals("older.jpg", current(viewer));

        viewer.deleteButton.performClick();
        assertFalse(older.exists());
        // Deleting the last picture opens the saved screen and finishes the viewer.
        assertEquals(SavedActivity.class.getName(), nextStarted(viewer).getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }
}
