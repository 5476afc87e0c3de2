/*
 * Plays one video file full screen, with its path taken from the launching intent, and offers a
 * floating menu to save it, share it, send it to the com.whatsapp package, or delete it. The
 * fragPos extra decides whether the menu shows the save button or the delete button: zero shows
 * save, and anything above zero shows delete. Button taps arrive at onClick, which closes the menu
 * and dispatches the action. Saving first asks for write-storage permission under request code
 * 102, and it continues from onRequestPermissionsResult once that permission is granted. An
 * interstitial ad is loaded at the end of onCreate, shown after a save attempt if it is ready, and
 * released in onDestroy.
 */
package com.apps.statussaverforwhatsapp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.utils.AppHelper;
import com.apps.statussaverforwhatsapp.utils.AppPrefs;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FullScreenVideoActivity extends BaseActivity implements View.OnClickListener {


    VideoView videoView;
    MediaController mediaController;
    /**
     * Raw path string from the "dataKey" extra; playback, saving and both shares build their File
     * or Uri from it.
     */
    String videoPath;
    Uri videoUri;
    Activity activity;
    AppPrefs adManager;
    FloatingActionButton shareButton,deleteButton,statusButton,downloadButton,backButton;
    FloatingActionMenu menu;
    /**
     * Copied from the "fragPos" extra; it stays 0 when the extra is absent, which selects the save
     * button over delete.
     */
    int fragmentPosition;
    /**
     * Created by loadAd, and saveVideo reads it. loadAd must therefore run before any save, which
     * onCreate ensures by calling it before any tap can arrive.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_video);
        activity  = this;
        adManager = new AppPrefs(activity);
        if(getIntent().hasExtra("dataKey"))
        {
            videoPath = getIntent().getStringExtra("dataKey");
        }
        if(getIntent().hasExtra("fragPos"))
        {
            fragmentPosition = getIntent().getIntExtra("fragPos",0);
        }
        videoView = (VideoView)findViewById(R.id.VideoVView);
        // The controller is built on a ContextThemeWrapper with the music style, so its bar takes
        // that style instead of the activity theme.
        mediaController =new MediaController(new ContextThemeWrapper(
                this, R.style.music));
        // This parsed path is reused by delete, and both share actions send the same file, so all
        // three act on the playing file.
        videoUri=Uri.parse(videoPath);
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.setMediaController(mediaController);
        mediaController.setAnchorView(videoView);
        // Playback starts at once; onPause and onResume later pause and resume this same view.
        videoView.start();
        // Tapping the video closes the floating menu with animation; menu is assigned just below,
        // before any tap can reach this listener.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.close(true);
            }
        });
        menu = (FloatingActionMenu) findViewById(R.id.menu_red);
        menu.setClosedOnTouchOutside(true);
        menu.setMenuButtonColorNormal(getResources().getColor(R.color.semi_black));
        menu.setMenuButtonColorPressed(getResources().getColor(R.color.black));
        downloadButton = (FloatingActionButton) findViewById(R.id.fab_dwn);
        statusButton = (FloatingActionButton) findViewById(R.id.fab_st);
        shareButton = (FloatingActionButton)  findViewById(R.id.fab_share);
        deleteButton = (FloatingActionButton)  findViewById(R.id.fab_del);
        backButton = (FloatingActionButton)  findViewById(R.id.fab_back);
        downloadButton.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        downloadButton.setColorNormal(getResources().getColor(R.color.black));
        downloadButton.setColorPressed(getResources().getColor(R.color.black));
        shareButton.setColorNormal(getResources().getColor(R.color.black));
        shareButton.setColorPressed(getResources().getColor(R.color.black));
        statusButton.setColorNormal(getResources().getColor(R.color.black));
        statusButton.setColorPressed(getResources().getColor(R.color.black));
        deleteButton.setColorNormal(getResources().getColor(R.color.black));
        deleteButton.setColorPressed(getResources().getColor(R.color.black));
        backButton.setColorNormal(getResources().getColor(R.color.semi_black));
        backButton.setColorPressed(getResources().getColor(R.color.black));
        // Example: fragPos 2 hides download and shows delete, while fragPos 0 or a missing extra
        // shows download and hides delete.
        if(fragmentPosition>0)
        {
            downloadButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        }
        else
        {
            downloadButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }
        // The progress dialog comes from BaseActivity; the ad is requested last, after every view
        // is wired.
        showProgressDialog();
        loadAd();
    }

    /**
     * Deletes the file named by the string form of videoUri. On success it leaves through
     * navigateBack and shows a confirmation dialog. A missing file gives a notice instead, and any
     * exception is only printed.
     */
    private void deleteVideo(){
        try {
            File file = new File(String.valueOf(videoUri));
            if(file.exists())
            {
                // A file that could not be removed keeps the screen open.
                if (file.delete()) {
                    navigateBack();
                    AppHelper.showDialog(activity,"Deleted Successfully",getResources().getString(R.string.app_name));
                }
            }
            else
            {
                AppHelper.showDialog(activity,"You don't have video to delete",getResources().getString(R.string.app_name));
            }
        }
        catch (Exception e){ e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then closeActivity closes the menu, finishes and plays
        // the slide-out transition; the back button in the menu also lands here.
        super.onBackPressed();
        closeActivity();
    }

    /**
     * Pops a fragment back-stack entry if one exists. Otherwise it calls the superclass back
     * handling directly, so this class's onBackPressed override and its closeActivity transition
     * are skipped.
     */
    private void navigateBack() {
        int count = getFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Without write permission it only requests it under code 102 and returns;
     * onRequestPermissionsResult calls this method again once the permission is granted.
     */
    private void saveVideo() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.permission_write_storage_rationale),
                    102);

        } else {
            try {

                File video = new File(Uri.parse(videoPath).toString());
                String name = video.getName();
                // The copy goes into the folder that AppHelper.getVideoFolder returns for 1,
                // keeping the source file's name.
                File savedDir = new File(AppHelper.getVideoFolder(1));
                savedDir.mkdir();
                try {
                    FileUtils.copyFileToDirectory(video, savedDir);
                    // Once the copy succeeds, a MediaStore video row is inserted with the copy's
                    // full path so gallery apps can list it; addToMediaStore then inserts another
                    // row carrying the folder path.
                    ContentValues cv = new ContentValues();
                    cv.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                    cv.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    cv.put(MediaStore.Video.Media.DATA, savedDir.toString() + "/" + name);
                    getApplicationContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv);
                    addToMediaStore(savedDir.getAbsolutePath());
                    AppHelper.showDialog(activity,"Saved Successfully",getResources().getString(R.string.app_name));
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }finally {
                    if(interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the system chooser with the content URI that AppHelper.getShareUri gives for the video
     * file.
     */
    private void shareVideo(){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_STREAM,AppHelper.getShareUri(activity, new File(videoPath)));
        startActivity(Intent.createChooser(share, "Share video Using"));

    }
    /**
     * Targets the com.whatsapp package directly and grants the receiver read access to the URI.
     * When no activity there handles the intent, startActivity throws ActivityNotFoundException
     * and a dialog tells the user.
     */
    private void shareToWhatsApp(){
        menu.close(true);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setPackage("com.whatsapp");
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_STREAM,AppHelper.getShareUri(activity, new File(videoPath)));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
             startActivity(share);
        } catch (ActivityNotFoundException ex) {
            AppHelper.showDialog(activity,"Whatsapp have not been installed.",getResources().getString(R.string.app_name));
        }
    }

    /**
     * Inserts a MediaStore video row for the given path, stamped with the current time and typed
     * video/mp4. The column keys come from MediaStore.Images, whose names are the same as the
     * video table's.
     */
    public void addToMediaStore(String picturePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Images.ImageColumns.DATA, picturePath);
        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public void onClick(View v) {
        // Each action button first closes the menu; the back button goes through onBackPressed
        // instead, where closeActivity closes it.
        switch (v.getId()){
            case R.id.fab_dwn:
                menu.close(true);
                saveVideo();
                break;
            case R.id.fab_st:
                menu.close(true);
                shareToWhatsApp();
                break;
            case R.id.fab_share:
                menu.close(true);
                shareVideo();
                break;
            case R.id.fab_del:
                menu.close(true);
                deleteVideo();
                break;
            case R.id.fab_back:
                onBackPressed();
                break;
        }
    }
    public void closeActivity(){
        menu.close(true);
        finish();
        overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 102 belongs to saveVideo, and a denied or empty result does nothing. Other
        // codes go to the superclass.
        switch (requestCode) {
            case 102: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    saveVideo();
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Builds the interstitial with the placement id from AppPrefs and starts loading. Every
     * listener callback is empty, so nothing reacts to a load or an error, and readiness is
     * checked only through isAdLoaded after a save.
     */
    public void loadAd(){
        interstitialAd = new InterstitialAd(this, adManager.getInterstitialId());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }
    @Override
    protected void onDestroy() {
        // The null check covers an onDestroy that runs before loadAd assigned the ad.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume ties playback to the activity being in the
        // foreground.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }
}
