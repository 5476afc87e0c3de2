/*
 * Shows image files from a folder in a swipeable full-screen pager, with a floating menu to save,
 * share, send to the com.whatsapp package, or delete the image on the current page. The fragPos
 * extra chooses the folder through AppHelper.getImageFolder; fragPos 0 shows the save button, and
 * any higher value shows delete instead. loadImageFiles fills files with the newest image first,
 * the adapter shares that list, and removals edit it in place and then reattach the adapter.
 * Saving asks for write-storage permission under code 102 first. A banner ad sits in its
 * container, and an interstitial may follow a save or a direct send.
 */
package com.apps.statussaverforwhatsapp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.adapter.FullscreenImagePagerAdapter;
import com.apps.statussaverforwhatsapp.utils.AppHelper;
import com.apps.statussaverforwhatsapp.utils.AppPrefs;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class FullScreenViewActivity extends BaseActivity implements View.OnClickListener {
    ViewPager  viewPager;
    /**
     * position starts as the index from the "position" extra, is overwritten with the current page
     * on each button tap, and is where onResume returns to; fragmentPosition defaults to 0.
     */
    int screenWidth,screenHeight,position, fragmentPosition = 0;
    ;
    FullscreenImagePagerAdapter pagerAdapter;
    /**
     * Save target, fixed at construction from AppHelper.getImageFolder(1); saveImage creates it
     * and any missing parent folders before copying.
     */
    File savedDir = new File(AppHelper.getImageFolder(1));
    /**
     * Backing list for pagerAdapter. Deletions remove from it directly, so page indices always
     * match list indices.
     */
    List<File> files;
    FloatingActionButton shareButton,deleteButton,statusButton,downloadButton,backButton;
    FloatingActionMenu menu;
    Activity activity;
    AppPrefs adManager;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    Uri currentUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);
        activity = this;
        adManager = new AppPrefs(activity);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        viewPager = (ViewPager)findViewById(R.id.vp_albumImages);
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
        // A missing extra gives page 0.
        if (getIntent().hasExtra("position")) {
            position = getIntent().getIntExtra("position", 0);
        }
        else
        {
            position = 0;
        }
        if (getIntent().hasExtra("fragPos")) {
            fragmentPosition = getIntent().getIntExtra("fragPos", 0);
        }
        else
        {
            fragmentPosition = 0;
        }
        if(fragmentPosition>0)
        {
            downloadButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        } else
        {
            downloadButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }
        files = new ArrayList<>();
        files = loadImageFiles();
        // The adapter gets this same list object, so later removals from files change what it
        // shows.
        pagerAdapter = new FullscreenImagePagerAdapter(activity, files);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                    // Closes the floating menu when the user swipes to another page, so its
                    // actions are not left open over a different image.
                    menu.close(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        showProgressDialog();
        // The banner uses the placement id from AppPrefs, is added to the b_c_view container and
        // starts loading; the interstitial is requested after it.
        bannerAd = new AdView(this, adManager.getBannerId(), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.b_c_view);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
        loadAd();

    }


    /**
     * Without write permission it only requests it under code 102, and onRequestPermissionsResult
     * calls back into this method once the permission is granted. Any exception from saveImage is
     * shown as a short toast.
     */
    private void saveImageWithPermission() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.permission_write_storage_rationale),
                    102);
        } else {
                try {
                    saveImage();
                } catch (Exception e) {
                    Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
                }
        }
    }
    /**
     * Deletes the file on the current page, trying three ways in turn: File.delete, then delete on
     * the canonical file, then Context.deleteFile with the bare name. Each later step runs only if
     * the file still exists. Success is judged only by the file being gone afterwards, and an
     * empty list sends the user to SavedActivity instead.
     */
    private void deleteImage() {
        if (files.size() > 0) {
            File file = new File(files.get(viewPager.getCurrentItem()).getAbsolutePath());
            file.delete();
            if (file.exists()) {
                try {
                    file.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    if (file.exists()) {
                        getApplicationContext().deleteFile(file.getName());
                    }
                }
            }
            // A file that could not be removed keeps its page.
            if (!file.exists()) {
                AppHelper.showDialog(activity,"Deleted Successfully",getResources().getString(R.string.app_name));
                removeCurrentImage();
            }
        } else {
            openSavedActivity();
        }
    }

    private void openSavedActivity() {
        startActivity(new Intent(FullScreenViewActivity.this, SavedActivity.class));
        // With no image left this screen has nothing to act on, so it does not stay behind.
        finish();
    }

    /**
     * Removes the current entry and reattaches the adapter so the pager rebuilds its pages.
     * Example: with three files and page 2 removed, two remain; 2 is not below 2, so page 1 is
     * shown. Removing page 0 of three keeps page 0, which now holds the former second image. An
     * emptied list also opens SavedActivity.
     */
    private void removeCurrentImage() {
        int position = viewPager.getCurrentItem();
        files.remove(position);
        if(files.size()<=0)
        {
            openSavedActivity();
        }
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        if (position >= files.size()) {
            viewPager.setCurrentItem(position - 1);
        } else {
            viewPager.setCurrentItem(position);
        }
    }
    private void shareImage(){

        // The receiver gets a content URI from the app's file provider, which it can open.
        currentUri = AppHelper.getShareUri(activity, files.get(viewPager.getCurrentItem()));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM,currentUri);
        startActivity(Intent.createChooser(share, "Share Image Using"));
    }

    /**
     * Targets the com.whatsapp package directly with a read grant on the provider URI. If no
     * activity there handles it, ActivityNotFoundException is caught and a dialog tells the user.
     */
    private void shareImageToWhatsApp(){
        Uri photoURI = AppHelper.getShareUri(activity, files.get(viewPager.getCurrentItem()));
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setPackage("com.whatsapp");
        share.putExtra(Intent.EXTRA_STREAM,photoURI);
        share.setType("image/jpeg");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
             startActivity(share);
        } catch (android.content.ActivityNotFoundException ex) {
            AppHelper.showDialog(activity,"Whatsapp have not been installed.",getResources().getString(R.string.app_name));
        }
    }
    /**
     * Inserts a MediaStore image row for the given path with the current time and the type
     * image/png.
     */
    public void addToMediaStore(String picturePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.DATA, picturePath);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    @Override
    public void onBackPressed() {
        // Default back handling runs first, then closeActivity closes the menu and plays the
        // slide-out transition.
        super.onBackPressed();
        closeActivity();
    }

    @Override
    public void onClick(View v) {
        // Records the visible page before any action so onResume can return to it.
        position = viewPager.getCurrentItem();
        switch (v.getId()){
            case R.id.fab_dwn:
                menu.close(true);
                saveImageWithPermission();

                break;
            case R.id.fab_st:
                menu.close(true);
                // The progress dialog is shown around the send and dismissed once startActivity
                // returns. The interstitial then shows if it is loaded, and any exception is only
                // printed.
                try {
                    progressDialog.show();
                    shareImageToWhatsApp();
                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if(interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                } catch (Exception e){ e.printStackTrace();
                }
                break;
            case R.id.fab_share:
                menu.close(true);
                shareImage();
                break;
            case R.id.fab_del:
                menu.close(true);
                deleteImage();
                break;
            case R.id.fab_back:
                onBackPressed();
                break;
        }
    }
    /**
     * Closes the menu, finishes, and replaces the default exit animation with hold and right_out.
     */
    public void closeActivity(){
        menu.close(true);
        finish();
        overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    /**
     * Copies the current page's file into savedDir under its own name, then inserts a MediaStore
     * image row for the copy's full path and shows the confirmation. It then adds a second row for
     * the folder path through addToMediaStore. An IOException shows its message as a long toast
     * instead.
     */
    public void saveImage() {
        File image = new File(files.get(viewPager.getCurrentItem()).getAbsolutePath());
        String name = image.getName();
        savedDir.mkdirs();
        try {
            FileUtils.copyFileToDirectory(image, savedDir);
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            cv.put(MediaStore.MediaColumns.DATA, savedDir.toString() + "/" + name);
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
            AppHelper.showDialog(activity,"Saved Successfully",getResources().getString(R.string.app_name));
            addToMediaStore(savedDir.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity,e.getMessage(),Toast.LENGTH_LONG).show();
        }finally {
            if(interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }

    }

    /**
     * Builds the interstitial with the placement id from AppPrefs and starts loading. The listener
     * does nothing, so readiness is checked only through isAdLoaded at the points that show the
     * ad.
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

        // Both ads are released before the superclass teardown, and the null checks cover a
        // destroy that runs before they were created.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        super.onDestroy();
    }

    /**
     * Lists the folder for fragmentPosition, sorts it so the most recently modified file comes
     * first, and keeps names ending in .jpg or .png. The match is case-sensitive, so a name like
     * photo.JPG is dropped. Example: if a.jpg was modified later than b.png, a.jpg comes first,
     * and c.mp4 is skipped.
     */
    List loadImageFiles() {
        List<File> finalList = new ArrayList<>();
        File[] files;
        try {
            String targetPath = AppHelper.getImageFolder(fragmentPosition);
            File targetDirector = new File(targetPath);
            files = targetDirector.listFiles();
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : files) {
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {
                    finalList.add(file);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage().toString(), Toast.LENGTH_LONG).show();
        }
        return finalList;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 102: {
                // A granted result re-enters saveImageWithPermission, which now passes the check
                // and saves; a denied or empty result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    saveImageWithPermission();
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When AppPrefs reports a refresh, the adapter is notified and reattached over the same
        // files list, and the pager returns to the last recorded position. The list itself is not
        // reloaded here.
        if(adManager.isRefresh()) {
            pagerAdapter.notifyDataSetChanged();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(position);
        }
    }

}
