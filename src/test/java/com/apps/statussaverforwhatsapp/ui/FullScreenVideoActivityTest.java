/*
 * Opens the video player on the file path given in dataKey, with fragPos choosing status (0) or
 * saved (1) mode, and checks playback, the save, share and repost buttons, and delete. Saving is
 * expected to copy the file into the saved video folder, show the common dialog and record two
 * media-store inserts; failures show a toast or the common dialog instead.
 */
package com.apps.statussaverforwhatsapp.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.VideoView;

import com.apps.statussaverforwhatsapp.AppTestCase;
import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.utils.AppHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

public class FullScreenVideoActivityTest extends AppTestCase {

    private FullScreenVideoActivity play(File video, int fragPos) {
        grantStorage();
        Intent intent = new Intent(app, FullScreenVideoActivity.class).putExtra("dataKey", video.getAbsolutePath()).putExtra("fragPos", fragPos);
        return start(FullScreenVideoActivity.class, intent);
    }

    @Test
    public void playsTheVideo() throws Exception {
        File video = putFile(AppHelper.getVideoFolder(0), "clip.mp4", 1);
        FullScreenVideoActivity player = play(video, 0);
        VideoView videoView = player.findViewById(R.id.VideoVView);
        // The shadow's states show that start came before resume, so the player starts playback
        // and then resumes it.
        assertEquals(video.getAbsolutePath(), shadowOf(videoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getPrevVideoState());
        assertEquals(ShadowVideoView.RESUME, shadowOf(videoView).getCurrentVideoState());
        // Status mode shows save and hides delete; saved mode does the reverse, as the delete test
        // shows.
        assertNotEquals(View.GONE, player.downloadButton.getVisibility());
        assertEquals(View.GONE, player.deleteButton.getVisibility());
    }

    @Test
    public void saveShareAndRepostTheVideo() throws Exception {
        File video = putFile(AppHelper.getVideoFolder(0), "clip.mp4", 1);
        FullScreenVideoActivity player = play(video, 0);
        player.downloadButton.performClick();
        File saved = new File(AppHelper.getVideoFolder(1), "clip.mp4");
        assertTrue(saved.isFile());
        assertEquals("Saved Successfully", dialogMessage());
        // The first insert is the copy's media row; the base class unregistered the media
        // provider, so the shadow only records it.
        ContentValues indexed = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getPath(), indexed.getAsString(MediaStore.Video.Media.DATA));
        assertEquals("video/mp4", indexed.getAsString(MediaStore.Video.Media.MIME_TYPE));
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, shadowOf(app.getContentResolver()).getInsertStatements().get(1).getUri());

        player.shareButton.performClick();
        Intent share = nextStarted(player).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        assertArrayEquals(Files.readAllBytes(video.toPath()), shared(share.getParcelableExtra(Intent.EXTRA_STREAM)));

        // With activity checking on, starting an intent that no installed activity handles throws,
        // so the app falls back to its not-installed dialog.
        shadowOf(app).checkActivities(true);
        player.statusButton.performClick();
        assertEquals("Whatsapp have not been installed.", dialogMessage());

        video.delete();
        // Clearing the earlier dialogs lets the null check below prove that a missing file
        // produces only a toast.
        ShadowDialog.reset();
        player.downloadButton.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("clip.mp4' does not exist"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deleteRemovesTheSavedVideoAndCloses() throws Exception {
        File video = putFile(AppHelper.getVideoFolder(1), "kept.mp4", 1);
        FullScreenVideoActivity player = play(video, 1);
        assertNotEquals(View.GONE, player.deleteButton.getVisibility());
        player.deleteButton.performClick();
        assertFalse(video.exists());
        assertTrue(player.isFinishing());

        // Opening again on the path that was just deleted exercises the missing-file branch of
        // delete, which must leave the activity open.
        FullScreenVideoActivity missing = play(video, 1);
        missing.deleteButton.performClick();
        assertEquals("You don't have video to delete", dialogMessage());
        assertFalse(missing.isFinishing());
    }
}
