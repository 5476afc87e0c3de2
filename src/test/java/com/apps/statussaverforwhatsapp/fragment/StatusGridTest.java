/*
 * Drives the status and saved screens end to end. Files are put on disk with putFile, the activity
 * is started with storage granted, and then the fragments' lists, their empty views and the
 * intents started by taps are checked. The tests expect the tabs adapter's getItem to return the
 * fragments already on screen, so their fields already hold the loaded state.
 */
package com.apps.statussaverforwhatsapp.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.apps.statussaverforwhatsapp.AppTestCase;
import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.adapter.TabsPagerAdapter;
import com.apps.statussaverforwhatsapp.model.VideoItem;
import com.apps.statussaverforwhatsapp.ui.FullScreenVideoActivity;
import com.apps.statussaverforwhatsapp.ui.FullScreenViewActivity;
import com.apps.statussaverforwhatsapp.ui.MainActivity;
import com.apps.statussaverforwhatsapp.ui.SavedActivity;
import com.apps.statussaverforwhatsapp.utils.AppHelper;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatusGridTest extends AppTestCase {

    private <T extends Activity> T open(Class<T> screen) {
        grantStorage();
        return start(screen, new Intent(app, screen));
    }

    private static TabsPagerAdapter tabs(Activity activity) {
        return (TabsPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
    }

    private static void tapCell(RecyclerView grid, int position) {
        // The grid must already be laid out; a holder for a position that is off screen is null.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_allImg).performClick();
    }

    private static List<String> names(List<String> paths) {
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        return names;
    }

    @Test
    public void picturesAndVideosListNewestFirstAndATapOpensTheViewer() throws Exception {
        putPictureStatuses();
        String statuses = AppHelper.getImageFolder(0);
        // Alongside the pictures the folder holds a text file and an uppercase .MP4, and the
        // expected lists leave both out, so only lowercase .mp4 files count as videos.
        putFile(statuses, "note.txt", 1);
        File clip = putFile(statuses, "clip.mp4", 15);
        putFile(statuses, "loud.MP4", 2);
        putFile(statuses, "older.mp4", 40);
        MainActivity main = open(MainActivity.class);

        ImageFragment pictures = (ImageFragment) tabs(main).getItem(0);
        assertEquals("Pictures", tabs(main).getPageTitle(0));
        // Newest first by modification time: new.png is 10 minutes old, mid.jpg 20 and old.jpg 30.
        assertEquals(Arrays.asList("new.png", "mid.jpg", "old.jpg"), names(pictures.imagePaths));
        // adapter position 0 is the ad slot, so position 2 shows the second picture
        tapCell(pictures.recyclerView, 2);
        Intent viewer = nextStarted(main);
        assertEquals(FullScreenViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives list index 1, not adapter position 2, and fragPos 0 for the status
        // folder.
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(0, viewer.getIntExtra("fragPos", -1));

        VideoFragment videos = (VideoFragment) tabs(main).getItem(1);
        assertEquals("Videos", tabs(main).getPageTitle(1));
        List<String> videoPaths = new ArrayList<>();
        for (VideoItem item : videos.videoItems) {
            videoPaths.add(item.getPath());
        }
        // clip.mp4 at 15 minutes sorts before older.mp4 at 40; loud.MP4 and the pictures are
        // absent.
        assertEquals(Arrays.asList("clip.mp4", "older.mp4"), names(videoPaths));
        // Position 1 is the first video after the ad slot, so the player receives clip.mp4's path.
        tapCell(videos.recyclerView, 1);
        Intent player = nextStarted(main);
        assertEquals(FullScreenVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), player.getStringExtra("dataKey"));
    }

    @Test
    public void missingFolderShowsTheEmptyTextsAndRetryReloads() throws Exception {
        // No files are put, so the status folder does not exist when the screen opens.
        MainActivity main = open(MainActivity.class);
        ImageFragment pictures = (ImageFragment) tabs(main).getItem(0);
        VideoFragment videos = (VideoFragment) tabs(main).getItem(1);
        assertEquals(View.VISIBLE, pictures.emptyText.getVisibility());
        assertEquals(View.GONE, pictures.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, videos.emptyText.getVisibility());
        assertEquals(app.getString(R.string.vid_not), videos.emptyText.getText().toString());

        // Putting the file creates the folder; the assertions follow the click with no idle, so
        // retry must rescan synchronously.
        putFile(AppHelper.getImageFolder(0), "late.jpg", 0);
        pictures.retryButton.performClick();
        assertEquals(Arrays.asList("late.jpg"), names(pictures.imagePaths));
        assertEquals(View.VISIBLE, pictures.recyclerView.getVisibility());
        assertEquals(View.GONE, pictures.emptyText.getVisibility());
    }

    @Test
    public void savedScreenListsTheSavedFolders() throws Exception {
        // Folders with index 1 are the saved ones and index 0 is the status folder, so only the
        // kept files may appear here.
        putFile(AppHelper.getImageFolder(1), "kept.jpg", 1);
        putFile(AppHelper.getVideoFolder(1), "kept.mp4", 1);
        putFile(AppHelper.getImageFolder(0), "status.jpg", 1);
        SavedActivity saved = open(SavedActivity.class);

        ImageFragment pictures = (ImageFragment) tabs(saved).getItem(0);
        VideoFragment videos = (VideoFragment) tabs(saved).getItem(1);
        // fragPos 1 marks the saved list and is passed on to the viewer, as the last assertion
        // checks.
        assertEquals(1, pictures.fragPos);
        assertEquals(Arrays.asList("kept.jpg"), names(pictures.imagePaths));
        assertEquals("kept.mp4", new File(videos.videoItems.get(0).getPath()).getName());
        // With one picture there is no ad slot, so position 0 is the picture itself.
        tapCell(pictures.recyclerView, 0);
        assertEquals(1, nextStarted(saved).getIntExtra("fragPos", -1));
    }
}
