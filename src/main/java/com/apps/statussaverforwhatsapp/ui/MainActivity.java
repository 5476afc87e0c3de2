/*
 * Home screen: once read-storage permission is held it shows two tabs of status media. It fills a
 * navigation drawer with two fixed actions plus a list of other apps fetched as JSON with Volley.
 * onCreate runs everything in one order: it creates the progress overlay, builds the two fixed
 * menu entries, then calls loadStatusPages, loadMoreApps and loadInterstitialAds. loadMoreApps
 * appends to the same menuItems list, so the index meanings in onMenuItemClicked depend on that
 * order. Back presses close the drawer first, then need a second press within two seconds to exit.
 */
package com.apps.statussaverforwhatsapp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.adapter.MenuAdapter;
import com.apps.statussaverforwhatsapp.adapter.TabsPagerAdapter;
import com.apps.statussaverforwhatsapp.fragment.ImageFragment;
import com.apps.statussaverforwhatsapp.fragment.VideoFragment;
import com.apps.statussaverforwhatsapp.model.MediaInfo;
import com.apps.statussaverforwhatsapp.utils.AppHelper;
import com.apps.statussaverforwhatsapp.utils.AppPrefs;
import com.apps.statussaverforwhatsapp.utils.RatingPrompt;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    Activity activity;
    ImageFragment picturesFragment;
    VideoFragment videosFragment;
    TabLayout tabLayout;
    ViewPager viewPager;
    DrawerLayout drawerLayout;
    AppPrefs adConfig;
    LinearLayout adLayout;
    NavigationView navView;
    FrameLayout noInternetFrame;
    ImageView retryImage;
    ArrayList<MediaInfo> menuItems;
    FloatingActionButton savedFab;
    RecyclerView menuRecycler;
    Toolbar toolbar;
    MenuAdapter menuAdapter;
    MediaInfo menuItem;
    /**
     * Assigned only inside loadInterstitialAds when isOptedOut is true; onDestroy cancels it only
     * if adTimerStarted is set.
     */
    CountDownTimer adTimer;
    TextView adCountdownText;
    /**
     * These become drawer indexes 0 and 1, which onMenuItemClicked relies on. menuIcons must keep
     * the same length, since onCreate reads both arrays by the same index.
     */
    String[] menuTitles = {"Rate Us", "Share Apps"};
    int[] menuIcons = {R.drawable.ic_star_on, R.drawable.ic_share};
    /**
     * Set on the first countdown tick; onDestroy uses it to decide whether adTimer needs
     * cancelling.
     */
    boolean adTimerStarted;
    /**
     * True for two seconds after a first back press; a second press in that window exits.
     */
    boolean backPressedOnce = false;

    /**
     * Both pages are built with argument 0; SavedActivity builds the same pair with 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        new ImageFragment();
        adapter.addFragment(ImageFragment.newInstance(0), "Pictures");
        new VideoFragment();
        adapter.addFragment(VideoFragment.newInstance(0), "Videos");
        viewPager.setAdapter(adapter);
    }

    /**
     * Without permission this only starts the request, and the pages are built later when
     * onRequestPermissionsResult sees code 101 granted. Any exception while building the pager is
     * shown as a toast rather than crashing the screen.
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
     * The drawer entries come from the RecyclerView adapter, not the NavigationView menu;
     * returning false leaves any menu item unselected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return false;
    }

    /**
     * Indexes follow menuItems: 0 opens this app's store page, and 1 opens a share chooser whose
     * text carries the same link. 2 is the 'MORE APPS BY DEVELOPER' header appended by
     * loadMoreApps and does nothing. 3 onward open each fetched app's link. If the fetch did not
     * succeed, only 0 and 1 exist.
     */
    public void onMenuItemClicked(int index) {
        Intent intent;
        if (index == 0) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        } else if (index == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String shareBody = "Hi,\nI'm Using Best Status Saver App for WhatsApp status, You must try this application.\n" +
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName());
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Wrapping in a chooser makes the system ask which app to share with each time.
            intent = Intent.createChooser(intent, "Share");
        } else if (index == 2) {
            return;
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(menuItems.get(index).getLinkUrl()));
        }
        startActivity(intent);
    }

    /**
     * Example: a first press at t=0 shows the toast and sets the flag, and a press at t=1.5 s
     * exits. A press at t=2.5 s counts as a first press again, because the delayed runnable has
     * cleared the flag.
     */
    public void handleBackPress() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (backPressedOnce) {
                // Calls the platform behaviour directly, since this class's own onBackPressed
                // leads here.
                super.onBackPressed();
                return;
            }
            // The rating prompt can appear only on the first press of a pair, and only while the
            // app is not marked rated.
            if (!adConfig.isRated())
                RatingPrompt.showRatingIfDue(this);
            backPressedOnce = true;
            Toast.makeText(this, "BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Relies on progressDialog from showProgressDialog. The overlay is shown here and dismissed in
     * both callbacks, including after a JSON parse failure, because the dismiss sits after the
     * catch.
     */
    public void loadMoreApps() {
        progressDialog.show();
        final RequestQueue requestQueue = Volley.newRequestQueue(activity);
        String url = adConfig.getAdUrl();
        StringRequest jsonRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    String success = mainObject.optString("status");
                    String moreAppTitle;
                    // Only an exact 'Success' status adds entries; any other status leaves the
                    // drawer with its two fixed items.
                    if (success.equals("Success")) {
                        // The header is appended before the apps so it lands at index 2, which
                        // onMenuItemClicked treats as a no-op.
                        menuItem = new MediaInfo();
                        moreAppTitle = "MORE APPS BY DEVELOPER";
                        menuItem.setTitle(moreAppTitle);
                        menuItems.add(menuItem);
                        String moreUrl = mainObject.optString("url");
                        JSONArray array = mainObject.getJSONArray("apps");
                        for (int i1 = 0; i1 < array.length(); i1++) {
                            JSONObject app = array.getJSONObject(i1);
                            // Entries whose pack equals this app's package are skipped, so this
                            // app is not listed among the others.
                            if (!app.optString("pack").equals(activity.getPackageName())) {
                                menuItem = new MediaInfo();
                                menuItem.setThumbUrl(app.optString("thumb"));
                                menuItem.setTitle(app.optString("name"));
                                // The link is the response's url prefix joined to the package
                                // name, e.g. prefix P and pack x.y give Px.y. The moreAppTitle
                                // variable is reused to hold it.
                                moreAppTitle = moreUrl + app.optString("pack");
                                menuItem.setLinkUrl(moreAppTitle);
                                menuItems.add(menuItem);
                            }
                        }
                        // A new adapter over the same list replaces the old one and gets the same
                        // click handler, so fetched entries also close the drawer when tapped.
                        menuAdapter = new MenuAdapter(activity, menuItems);
                        menuAdapter.setOnMenuItemClickListener(new MenuAdapter.OnMenuItemClickListener() {
                            @Override
                            public void onItemClick(int index) {
                                onMenuItemClicked(index);
                                drawerLayout.closeDrawer(GravityCompat.START);
                            }
                        });

                        menuRecycler.setAdapter(menuAdapter);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                return map;
            }
        };
        // Six-second timeout, zero retries, backoff multiplier 1.0: a slow or failing server
        // reaches the error listener after a single attempt.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(6000, 0, 1.0f));
        requestQueue.add(jsonRequest);
    }

    /**
     * Runs only when isOptedOut returns true. The ad starts loading at once while a 7-second
     * countdown ticks every second, and the toolbar's ad strip shows the seconds left. When the
     * count ends, the interstitial is shown only if it has loaded and is not invalidated, and then
     * the strip is hidden; otherwise nothing is shown and the strip stays.
     */
    public void loadInterstitialAds() {
        if (adConfig.isOptedOut()) {
            // The strip is made visible only with a network connection, but the ad load and
            // countdown start either way.
            if (AppHelper.isNetworkConnected(activity))
                adLayout.setVisibility(View.VISIBLE);
            interstitialAd = new InterstitialAd(this, adConfig.getInterstitialId());
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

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
            adTimer = new CountDownTimer(7000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    adTimerStarted = true;
                    // Example: 6400 ms left shows 6, and 900 ms left shows 0.
                    adCountdownText.setText(String.valueOf((int) millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        // An invalidated ad is skipped, leaving the strip visible.
                        if (interstitialAd.isAdInvalidated()) {
                            return;
                        }
                        interstitialAd.show();
                        adLayout.setVisibility(View.GONE);
                    }
                }
            }.start();

        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept as a field so callbacks and anonymous classes can use it as a Context.
        activity = MainActivity.this;
        adConfig = new AppPrefs(activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        // Must precede loadMoreApps, which calls show on the overlay this creates.
        showProgressDialog();
        adLayout = toolbar.findViewById(R.id.layout_ads);
        adCountdownText = toolbar.findViewById(R.id.tv_ads);
        TextView headerText = (TextView) toolbar.findViewById(R.id.tv_headerText);
        TextView headerSub = (TextView) toolbar.findViewById(R.id.tv_header_sub);
        headerSub.setVisibility(View.VISIBLE);
        headerText.setText(getString(R.string.app_name));
        headerSub.setText(getString(R.string.fr_wh));
        savedFab = (FloatingActionButton) findViewById(R.id.fab_saved);
        savedFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SavedActivity.class);
                startActivity(intent);
                // The saved screen slides up while this one holds; SavedActivity plays the reverse
                // when it closes.
                overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.hold);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs are bound before the pager has an adapter, which loadStatusPages sets, possibly
        // only after the permission result.
        tabLayout.setupWithViewPager(viewPager);
        noInternetFrame = (FrameLayout) findViewById(R.id.frm_noint);
        retryImage = (ImageView) findViewById(R.id.img_retry);

        RatingPrompt.loadRatingState(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navView = (NavigationView) findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);
        // The fixed entries go in first, so the header and apps fetched later start at index 2.
        menuItems = new ArrayList<>();
        for (int i = 0; i < menuTitles.length; i++) {
            menuItem = new MediaInfo();
            int menuIcon = menuIcons[i];
            String menuTitle = menuTitles[i];
            menuItem.setIcon(menuIcon);
            menuItem.setTitle(menuTitle);
            menuItems.add(menuItem);
        }
        menuRecycler = (RecyclerView) navView.findViewById(R.id.rec_menu);
        menuRecycler.setLayoutManager(new LinearLayoutManager(activity));
        menuAdapter = new MenuAdapter(activity, menuItems);
        menuAdapter.setOnMenuItemClickListener(new MenuAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int index) {
                onMenuItemClicked(index);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
        menuRecycler.setAdapter(menuAdapter);
        if (savedInstanceState == null) {
            picturesFragment = ImageFragment.newInstance(0);
            videosFragment = VideoFragment.newInstance(0);
        }
        // Order matters: menuItems and the overlay must exist before loadMoreApps runs.
        loadStatusPages();
        loadMoreApps();
        loadInterstitialAds();

        /** Facebook Banner Ad **/
        bannerAd= new AdView(this,
                adConfig.getBannerId(),
                AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        bannerContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        // The interstitial and timer exist only in the opted-out branch, so they are released
        // under the same condition.
        if(adConfig.isOptedOut()){
            if(interstitialAd!=null)
                interstitialAd.destroy();
            if(adTimerStarted){
                adTimer.cancel();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the request code passed in loadStatusPages. A grant builds the pages; a
            // denial or an empty result array leaves the pager empty.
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
