/*
 * Checks that the picture and video grid adapters put a blank ad slot at position 0 and again
 * after every eight items, and that a tapped item reports its index in the list rather than its
 * adapter position. Each adapter is built on a plain activity with a NativeAdsManager that is only
 * constructed, never asked for ads, so the slots stay blank. tap binds one position at a time into
 * a fresh holder, as the grid would.
 */
package com.apps.statussaverforwhatsapp.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.model.VideoItem;
import com.facebook.ads.NativeAdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridAdSlotsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);
    private final List<Integer> tapped = new ArrayList<>();

    /** Binds position as the grid would; taps the cell and returns the index it reports, or -1 for an ad slot. */
    private int tap(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View cell = holder.itemView.findViewById(R.id.iv_allImg);
        // A slot is recognised by having no iv_allImg view, and its title row must also be hidden.
        if (cell == null) {
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.ll_title).getVisibility());
            return -1;
        }
        cell.performClick();
        // The click listener appends the index to tapped; removing it here leaves the list empty
        // for the next tap.
        return tapped.remove(0);
    }

    private ImageAdapter pictures(int count) {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add("/statuses/" + i + ".jpg");
        }
        ImageAdapter adapter = new ImageAdapter(activity, paths, new NativeAdsManager(activity, "", 9));
        adapter.setOnImageClickListener(tapped::add);
        return adapter;
    }

    private VideoAdapter videos(int count) {
        ArrayList<VideoItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            VideoItem item = new VideoItem();
            item.setPath("/statuses/" + i + ".mp4");
            items.add(item);
        }
        VideoAdapter adapter = new VideoAdapter(activity, items, 0, new NativeAdsManager(activity, "", 9));
        adapter.setOnVideoClickListener(tapped::add);
        return adapter;
    }

    @Test
    public void everyNinthCellIsABlankAdSlotAndTapsGiveTheListIndex() {
        List<RecyclerView.Adapter<RecyclerView.ViewHolder>> grids = List.of(pictures(12), videos(12));
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> grid : grids) {
            // 12 items plus slots at positions 0 and 9 give 14 cells; position 10 shows item 8
            // because two slots come before it.
            int[] expected = {-1, 0, 1, 2, 3, 4, 5, 6, 7, -1, 8, 9, 10, 11};
            assertEquals(14, grid.getItemCount());
            for (int position = 0; position < expected.length; position++) {
                assertEquals("position " + position, expected[position], tap(grid, position));
            }
            // Checked again after all the binds, so binding neither adds nor drops slots.
            assertEquals(14, grid.getItemCount());
        }
    }

    @Test
    public void aSingleItemHasNoAdSlot() {
        // With one item, the only cell is the item itself at position 0; no slot comes before it.
        assertEquals(0, tap(pictures(1), 0));
        assertEquals(0, tap(videos(1), 0));
    }
}
