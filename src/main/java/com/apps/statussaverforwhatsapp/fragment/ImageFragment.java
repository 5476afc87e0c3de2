package com.apps.statussaverforwhatsapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.adapter.ImageAdapter;
import com.apps.statussaverforwhatsapp.progress.ProgressHud;
import com.apps.statussaverforwhatsapp.ui.FullScreenViewActivity;
import com.apps.statussaverforwhatsapp.utils.AppHelper;
import com.apps.statussaverforwhatsapp.utils.AppPrefs;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of status images from the folder picked by fragPos; the list is rebuilt from disk on every
 * load.
 */
public class ImageFragment extends Fragment implements NativeAdsManager.Listener {

    int fragPos;
    RecyclerView recyclerView;
    ImageView retryButton;
    TextView emptyText;
    ImageAdapter imageAdapter;
    ArrayList<String> imagePaths;
    private NativeAdsManager adLoader;
    ProgressHud progressHud;
    AppPrefs adConfig;
    LinearLayout noInternetLayout;
    boolean loaded = false;
//method for load all images
    private void loadImages() {

        // A fresh list each call, so repeated loads never append to the previous paths.
        imagePaths = new ArrayList<>();//create array list
        try {
            String path = AppHelper.getImageFolder(fragPos);//get image folder path for fragment position
            File f = new File(path);//create file object from path
            // listFiles gives null when the folder is missing or unreadable; the sort then throws,
            // the catch swallows it, and the empty text below shows.
            File[] files = f.listFiles();//list all files of the folder
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);//sort files
            for (File inFile : files) {
                //declare condition for filter files
                if (inFile.getName().endsWith(".jpg") || inFile.getName().endsWith(".png")) {
                    imagePaths.add(inFile.getAbsolutePath());//add image file to paths
                }
            }
        } catch (Exception ignored) {
            //ignore errors
        }
        //condition for handling fetched results
        if (imagePaths.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // The adapter is built only when at least one image was found; with none the old
            // adapter stays set but hidden.
            imageAdapter = new ImageAdapter(getContext(), imagePaths, adLoader);//create image adapter with context, paths and adLoader
            imageAdapter.setOnImageClickListener(new ImageAdapter.OnImageClickListener() {
                @Override//item clicked method
                public void onItemClick(int position) {
                    Intent intent = new Intent(getContext(), FullScreenViewActivity.class);//create intent for full screen view activity
                    // Only the index and fragPos are sent, not the path, so the image has to
                    // be found again from these two values.
                    intent.putExtra("position", position);//pass clicked position
                    intent.putExtra("fragPos", fragPos);//pass fragment position
                    startActivity(intent);//start activity
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.hold);//set activity transition animation
                }
            });
            recyclerView.setAdapter(imageAdapter);//set recycle view adapter
        } else {
            recyclerView.setVisibility(View.GONE);//hide recycler view
            emptyText.setVisibility(View.VISIBLE);//show empty text
        }
    }

    /**
     * fragPos goes in the arguments Bundle so that onCreate below can read it back.
     */
    public static ImageFragment newInstance(int position) {//for create new instance with bundle
        ImageFragment myFragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putInt("fragPos", position);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        //initialize loading bar object
        progressHud = ProgressHud.create(getActivity())
                //set hud style as Spin indeterminate
                .setStyle(ProgressHud.ProgressStyle.SPIN_INDETERMINATE)
                .setDimAmount(0.5f);
        progressHud.setCancellable(false);//make loading bar not cancellable
        // Must be created before the ad loader below, which reads getNativeId from it.
        adConfig = new AppPrefs(view.getContext());//instantiate preferences
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_album);///instantiate recycler view

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));//set layout manager as grid view
        emptyText = (TextView) view.findViewById(R.id.tv_noImgFound);//instantiate no image found text view
        noInternetLayout = (LinearLayout) view.findViewById(R.id.ll_noint);//instantiate no internet layout
        retryButton = (ImageView) view.findViewById(R.id.img_retry);//instantiate retry image view
        //retry click listener set
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImages();//call load images method
            }
        });
        //instantiate adLoader nd set facebook ad
        adLoader = new NativeAdsManager(view.getContext(), adConfig.getNativeId(), 9);
        adLoader.loadAds();
        adLoader.setListener(this);//set ad loader ad listener

        return view;
    }
//fragment attach
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get bundle position and pass
        if (getArguments() != null) {
            // Without arguments fragPos stays 0, which then selects the folder for position 0.
            fragPos = getArguments().getInt("fragPos");
        }
    }
//handle ad loading failed
    @Override
    public void onAdError(AdError adError) {
        //no impact
    }
//handle ad loaded
    @Override
    public void onAdsLoaded() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    //reload images
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each call, so files added to or removed from the folder show up.
        loadImages();
    }
}
