package com.apps.statussaverforwhatsapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.adapter.VideoAdapter;
import com.apps.statussaverforwhatsapp.model.VideoItem;
import com.apps.statussaverforwhatsapp.ui.FullScreenVideoActivity;
import com.apps.statussaverforwhatsapp.utils.AppHelper;
import com.apps.statussaverforwhatsapp.utils.AppPrefs;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fragment for listing status videos
 */
public class VideoFragment extends Fragment implements NativeAdsManager.Listener {

    int fragPos;
    RecyclerView recyclerView;
    VideoAdapter videoAdapter;
    //declare text view for empty message
    TextView emptyText;
    //declare array list for hold video lists item
    ArrayList<VideoItem> videoItems;
    //declare adLoader object for create Ad
    private NativeAdsManager adLoader;

    AppPrefs adConfig;// declare preferences for ad configuration
    //create new fragment instance with position
    public static VideoFragment newInstance(int position) {
        VideoFragment myFragment = new VideoFragment();
        Bundle args = new Bundle();
        //set fragment position as integer form bundle
        args.putInt("fragPos", position);
        //set bundle to fragment
        myFragment.setArguments(args);
        return myFragment;//return fragment with bundle
    }

    //view instantiate method override from fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // adConfig is read a few lines below and is only set in onCreate, so that method must
        // have run before this one.
        View view =   inflater.inflate(R.layout.fragment_main, container, false);//get layout inflater for main content
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_album);//instantiate recycler view
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));//set grid layout manager "2" to recycler view
        emptyText = (TextView) view.findViewById(R.id.tv_noImgFound);//instantiate text view
        //create ad loader nd set adLoader listener
        adLoader = new NativeAdsManager(view.getContext(),adConfig.getNativeId(), 9);
        adLoader.loadAds();
        adLoader.setListener(this);
        return view;
    }
   //read fragment position from arguments
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //whether arguments are present
        if (getArguments() != null) {
            //set fragment position from bundle
            fragPos = getArguments().getInt("fragPos");
        }
        // Created here, not with the view, because the view-creation method above reads it.
        adConfig = new AppPrefs(getActivity()); //initialize app prefs
    }
    //ad loading failed
    @Override
    public void onAdError(AdError adError) {
        //no impact
    }
// for check save videos
    public void loadVideos() {
        ArrayList<String> videoPaths = new ArrayList<>();//declare and instantiate array for video paths
        // A fresh list each call, so repeated loads never append to the old items.
        videoItems = new ArrayList<>();//instantiate videos array items

        try {
            //get video folder path for fragment position
            String path = AppHelper.getVideoFolder(fragPos);
            //make file with path nd list files under that path
            File f = new File(path);
            File[] files = f.listFiles();
            // If listFiles returned null this throws; the check below sits outside the try, so a
            // missing folder still shows the no-video text.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
//loop for video ending with mp4 instantiate file and set name nd path and add to array list instance
            for (File inFile : files) {
                // Case sensitive: only names ending in lowercase .mp4 are kept.
                if (inFile.getName().endsWith(".mp4")) {
                    VideoItem v = new VideoItem();
                    v.setPath(inFile.getAbsolutePath());
                    v.setName(inFile.getName());
                    videoItems.add(v);
                }
            }
        } catch (Exception e) {
           //ignore errors
        }
      //check array list whether more than 0
        if (videoItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);//set  recycler view visible
            emptyText.setVisibility(View.GONE);// hide empty text
            //make new instance for video adapter with adLoader object
            videoAdapter = new VideoAdapter(getActivity(), videoItems, fragPos, adLoader);
            videoAdapter.setOnVideoClickListener(new VideoAdapter.OnVideoClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getContext(), FullScreenVideoActivity.class);
                    // position indexes videoItems; the whole list is sent too, which works because
                    // VideoItem is Serializable.
                    intent.putExtra("dataKey", videoItems.get(position).getPath());//send extra video path and video list to the another activity
                    intent.putExtra("array", videoItems);
                    intent.putExtra("fragPos", fragPos);
                    startActivity(intent);//call activity
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.hold);
                }
            });
            //set adapter to recycler view
            recyclerView.setAdapter(videoAdapter);
        } else {
            //check else condition and make empty UI visibility and set error message
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // The text is set on every empty load, overwriting the layout's default.
            emptyText.setText(getActivity().getResources().getString(R.string.vid_not));
        }

    }

    @Override
    public void onAdsLoaded() {
        //no impact
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each call so the grid matches the folder's current contents.
        loadVideos();
    }
}
