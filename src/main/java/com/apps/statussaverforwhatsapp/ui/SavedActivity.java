/*
 * Saved-statuses screen opened from the home screen's button. It shows the same Pictures and
 * Videos tabs, built with argument 1, once read-storage permission is held, with a banner ad
 * below. A back press and the toolbar back icon both go through closeActivity, which plays a
 * slide-down to match the slide-up used to open it. The permission flow mirrors MainActivity:
 * loadStatusPages either builds the pager or asks, and a grant for code 101 calls it again.
 */
package com.apps.statussaverforwhatsapp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.adapter.TabsPagerAdapter;
import com.apps.statussaverforwhatsapp.fragment.ImageFragment;
import com.apps.statussaverforwhatsapp.fragment.VideoFragment;
import com.apps.statussaverforwhatsapp.utils.AppPrefs;
import com.apps.statussaverforwhatsapp.utils.RatingPrompt;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class SavedActivity extends BaseActivity implements View.OnClickListener {
    Activity activity;
    ImageFragment picturesFragment;
    VideoFragment videosFragment;
    TabLayout tabLayout;
    ViewPager viewPager;
    AppPrefs adConfig;
    Toolbar toolbar;
    private AdView bannerAd;
    /**
     * Pages take argument 1 where MainActivity uses 0.
     */
    private void setupViewPager(ViewPager viewPager) {

        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        new ImageFragment();
        adapter.addFragment(ImageFragment.newInstance(1), "Pictures");
        new VideoFragment();
        adapter.addFragment(VideoFragment.newInstance(1), "Videos");
        viewPager.setAdapter(adapter);
    }
    /**
     * Without permission only the request starts, and the pager is built on the 101 grant.
     * Exceptions during pager setup surface as a toast.
     */
    private void loadStatusPages() {
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.permission_read_storage_rationale),
                    101);
        } else {
            try {
                setupViewPager(viewPager);
            } catch (Exception e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * overridePendingTransition runs right after finish, so the exit uses the hold and
     * push-out-to-bottom animations instead of the default.
     */
    public void closeActivity() {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_bottom);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        activity = this;
        adConfig = new AppPrefs(activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        // Creates the shared progress overlay without showing it.
        showProgressDialog();
        // Both this icon and the back key end up in closeActivity, so either way the screen leaves
        // with the same animation.
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        TextView headerText = (TextView) toolbar.findViewById(R.id.tv_headerText);
        TextView headerSub = (TextView) toolbar.findViewById(R.id.tv_header_sub);
        headerSub.setVisibility(View.VISIBLE);
        headerText.setText(getString(R.string.app_name));
        headerSub.setText(getString(R.string.saved_st));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs are bound before any adapter exists; loadStatusPages supplies one when
        // permission is held.
        tabLayout.setupWithViewPager(viewPager);

        RatingPrompt.loadRatingState(this);
        if (savedInstanceState == null) {
            picturesFragment = ImageFragment.newInstance(1);
            videosFragment = VideoFragment.newInstance(1);
        }
        /** Facebook Banner Ad **/
        bannerAd= new AdView(this,
                adConfig.getBannerId(),
                AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        bannerContainer.addView(bannerAd);
        bannerAd.loadAd();
        // Runs after the banner is added, so the ad loads even while a permission request is
        // pending.
        loadStatusPages();
    }

    @Override
    protected void onDestroy() {

        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A grant re-runs loadStatusPages to build the pager; a denial or an empty result
            // array leaves it empty.
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadStatusPages();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onStart() {
        super.onStart();

    }


}
