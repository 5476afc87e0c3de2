/*
 * Fills a RecyclerView with image paths and interleaves native ads from a NativeAdsManager. Once
 * there are two or more items, adapter positions 0, 9, 18 and so on are ad slots, and every other
 * position maps to an item index. getItemCount, getItemViewType and onBindViewHolder must keep the
 * same stride of 9, or positions and indexes drift apart. Each ad is fetched when its slot is
 * first bound and kept in nativeAds, and a click on an image reports its item index, not its
 * adapter position.
 */
package com.apps.statussaverforwhatsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.statussaverforwhatsapp.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view types returned by getItemViewType; onCreateViewHolder uses them to pick
     * the layout and the holder.
     */
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_AD = 1;
    OnImageClickListener listener;
    Context context;
    /**
     * Each entry is handed to Glide as the load source, and the item indexes reported to the
     * listener point into this list.
     */
    ArrayList<String> items;
    private NativeAdsManager adsManager;
    /**
     * Ad cache indexed by slot number. It only grows, and a null entry stays in place, so that
     * slot renders empty on every later bind.
     */
    private List<NativeAd> nativeAds;

    public ImageAdapter(Context context, ArrayList<String> items, NativeAdsManager adsManager) {
        this.context = context;
        this.items = items;
        this.adsManager = adsManager;
        nativeAds = new ArrayList();
    }

    @Override
    public int getItemCount() {
        // Every ad slot is counted from the start, fetched or not: one ahead of each run of up to
        // 8 items, so 12 items take 14 positions.
        return items.size() > 1 ? items.size() + (items.size() + 7) / 8 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every ninth slot holds a native ad once there is more than one item
        return items.size() > 1 && position % 9 == 0 ? VIEW_TYPE_AD : VIEW_TYPE_DEFAULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ad_unit, parent, false);
            return new AdViewHolder(itemView);
        }

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_images_items, parent, false);

        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The holder has the type onCreateViewHolder built it for, so the casts to AdViewHolder
        // and ImageViewHolder below match.
        if (holder.getItemViewType() == VIEW_TYPE_AD) {
            NativeAd nativeAd;

            // position / 9 is the ad's slot number, for example position 18 is slot 2. A slot
            // without a cached ad gets one from the manager, as does each earlier slot without
            // one, so ad k stays at index k.
            if (nativeAds.size() > position / 9) {
                nativeAd = nativeAds.get(position / 9);
            } else {
                while (nativeAds.size() <= position / 9) {
                    nativeAds.add(adsManager.nextNativeAd());
                }
                nativeAd = nativeAds.get(position / 9);
            }

            AdViewHolder adHolder = (AdViewHolder) holder;
            // Cleared first, so that rebinding a recycled holder does not stack a second
            // AdChoicesView.
            adHolder.adChoicesContainer.removeAllViews();

            if (nativeAd != null) {
                adHolder.adUnit.setBackgroundColor(this.context.getResources().getColor(R.color.white));

                adHolder.titleContainer.setVisibility(View.VISIBLE);
                adHolder.titleText.setText(nativeAd.getAdvertiserName());
                adHolder.titleText.setSelected(true);
                adHolder.sponsoredText.setText(nativeAd.getSponsoredTranslation());
                adHolder.ctaButton.setText(nativeAd.getAdCallToAction());
                adHolder.ctaButton.setVisibility(
                        nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                AdChoicesView adChoicesView = new AdChoicesView(this.context, nativeAd, true);
                adHolder.adChoicesContainer.addView(adChoicesView, 0);

                // Only the icon and the call-to-action button are registered as clickable; the
                // item view and the media view are passed as the ad's container and media.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adHolder.iconView);
                clickableViews.add(adHolder.ctaButton);

                nativeAd.registerViewForInteraction(adHolder.itemView, adHolder.mediaView, adHolder.iconView, clickableViews);
            } else {
                // A recycled holder may still show another slot's ad.
                adHolder.titleContainer.setVisibility(View.GONE);
                adHolder.ctaButton.setVisibility(View.INVISIBLE);
            }
        } else {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;

            // Skip the ad slots that come before this position
            int index = (items.size() > 1) ? position - (position / 9) - 1 : 0;
            // For example, position 10 loads items.get(8), because two ad slots, 0 and 9, come
            // before it.
            Glide.with(this.context).load(items.get(index)).apply(new RequestOptions()).into(imageHolder.imageView);
            imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Reports the item index fixed at bind time, so the listener can use it
                        // directly on the same items list.
                        listener.onItemClick(index);
                    }
                }
            });
        }
    }

    /**
     * The listener is read at click time, so it may be set before or after the list binds; while
     * it is null, clicks are ignored.
     */
    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    private static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        ImageViewHolder(final View itemView) {
            super(itemView);

            this.imageView = itemView.findViewById(R.id.iv_allImg);
        }
    }

    /**
     * Holds the views of native_ad_unit; each one is looked up once here, so binding needs no
     * lookups.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {

        MediaView mediaView;
        TextView titleText;
        TextView sponsoredText;
        Button ctaButton;
        AdIconView iconView;
        LinearLayout adChoicesContainer;
        LinearLayout titleContainer;
        LinearLayout adUnit;

        AdViewHolder(final View adView) {
            super(adView);

            mediaView = adView.findViewById(R.id.native_ad_media);
            titleText = adView.findViewById(R.id.native_ad_title);
            sponsoredText = adView.findViewById(R.id.native_ad_sponsored_label);
            ctaButton = adView.findViewById(R.id.native_ad_call_to_action);
            iconView = adView.findViewById(R.id.native_ad_icon);
            adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            titleContainer = adView.findViewById(R.id.ll_title);
            adUnit = adView.findViewById(R.id.ad_unit);
        }
    }

    /**
     * Receives an index into items, with the ad slots already left out.
     */
    public interface OnImageClickListener {
        void onItemClick(int position);
    }
}
