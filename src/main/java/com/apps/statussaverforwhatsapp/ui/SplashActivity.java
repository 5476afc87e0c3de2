/*
 * Launch screen: it fills empty stored ad settings with defaults, animates the logo and shows a
 * banner. After three seconds it slides in a start button that opens the home screen. The defaults
 * are written before any ad view is created, so this banner and the ids MainActivity reads later
 * come from resources on a fresh store. splashTimer is cancelled both on back press and in
 * onDestroy, so its onFinish does not animate a button on a closed screen.
 */
package com.apps.statussaverforwhatsapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.utils.AppPrefs;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    Activity activity;
    AppPrefs adConfig;
    private AdView bannerAd;
    Toolbar toolbar;
    ImageView logoImage, startButton;
    CountDownTimer splashTimer;

    /**
     * Cancelling first keeps onFinish from running after the screen is left.
     */
    @Override
    public void onBackPressed() {
        splashTimer.cancel();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_start:
                // finish follows, so back from the home screen exits instead of returning here.
                Intent mainIntent = new Intent(activity,MainActivity.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.right_in, R.anim.hold);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = SplashActivity.this;
        adConfig = new AppPrefs(activity);
        showProgressDialog();
        /**
         * Initializing variables if empty
         */
        if (adConfig.getNativeId().equals("")) {
            adConfig.setNativeId(getResources().getString(R.string.native_id));
        }
        if (adConfig.getBannerId().equals("")) {
            adConfig.setBannerId(getResources().getString(R.string.banner_id));
        }
        if (adConfig.getRectangleId().equals("")) {
            adConfig.setRectangleId(getResources().getString(R.string.rect_id));
        }
        if (adConfig.getInterstitialId().equals("")) {
            adConfig.setInterstitialId(getResources().getString(R.string.inter_id));
        }
        if (adConfig.getAdUrl().equals("")) {
            // Default source for the more-apps list that MainActivity.loadMoreApps fetches.
            adConfig.setAdUrl("http://203.0.113.10/Ads/ads_zona_upd.json");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");

        TextView headerText = (TextView) toolbar.findViewById(R.id.tv_headerText);
        headerText.setText(getString(R.string.app_name));
        logoImage = (ImageView) findViewById(R.id.iv_sp);
        Animation zoomAnimation = AnimationUtils.loadAnimation(activity, R.anim.anticipate_overshoot_down);
        logoImage.startAnimation(zoomAnimation);
        startButton = (ImageView) findViewById(R.id.img_start);
        startButton.setOnClickListener(this);
        /** Facebook Banner Ad **/
        bannerAd= new AdView(this, adConfig.getBannerId(),
                AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_splash);
        bannerContainer.addView(bannerAd);
        bannerAd.loadAd();
        // Three seconds with one-second ticks that do nothing; only onFinish acts, revealing the
        // start button with a slide-up animation.
        splashTimer = new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Animation slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_up_in);
                startButton.startAnimation(slideAnimation);
                startButton.setVisibility(View.VISIBLE);
            }
        }.start();


    }

    @Override
    protected void onDestroy() {

        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Stops onFinish from touching startButton once the activity is gone.
        splashTimer.cancel();
        super.onDestroy();
    }

}
