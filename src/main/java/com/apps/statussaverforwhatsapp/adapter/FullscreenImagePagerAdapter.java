/*
 * Shows a list of image files as full-screen pages of a ViewPager, one zoomable image per page.
 * instantiateItem inflates a page, sizes the image view to the display in pixels, starts an
 * asynchronous Glide load of the file, and adds the page to the pager. The returned view is then
 * the page key: isViewFromObject compares it by identity and destroyItem removes it.
 */
package com.apps.statussaverforwhatsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.utils.TouchImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

public class FullscreenImagePagerAdapter extends PagerAdapter {

    /**
     * Position k shows the file at index k; the constructor stores the list as passed, without
     * copying it.
     */
    private List<File> images;

    private Activity activity;

    private LayoutInflater inflater;

    public FullscreenImagePagerAdapter(Activity activity, List<File> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {

        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // The object is the view returned by instantiateItem, so an identity check is enough; the
        // cast requires the inflated layout's root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflate custom layout
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container, false);

        // Find custom layout views
        TouchImageView ivImage = viewLayout.findViewById(R.id.tiv_albumImage);

        // Calculate image holder dimensions to set view heights
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Fills displayMetrics with the display size in pixels, for example 1080 by 1920, and the
        // image view then takes that as its fixed size.
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        ivImage.requestLayout();
        ivImage.getLayoutParams().height = height;
        ivImage.getLayoutParams().width = width;
        ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // With no disk cache, the file is decoded again each time a page is created.
        Glide.with(this.activity).load
                (images.get(position))
                .apply(new RequestOptions().diskCacheStrategy
                        (DiskCacheStrategy.NONE).dontAnimate().priority(Priority.HIGH))
                .into(ivImage);

        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
