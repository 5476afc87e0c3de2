package com.apps.statussaverforwhatsapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.model.VideoItem;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of video thumbnails with native ads at adapter positions 0, 9, 18 and so on, but only when
 * there is more than one video.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_AD = 1;
    OnVideoClickListener listener;
    Context context;
    ArrayList<VideoItem> videos;
    int fragPos;
    private NativeAdsManager adsManager;
    /**
     * Ad k serves adapter position 9 * k, so rebinding the same slot shows the same ad.
     */
    private List<NativeAd> nativeAds;

    public VideoAdapter(Context context, ArrayList<VideoItem> videos, int fragPos, NativeAdsManager adsManager) {
        this.context = context;
        this.videos = videos;
        this.fragPos = fragPos;
        this.adsManager = adsManager;
        nativeAds = new ArrayList();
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

        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() == VIEW_TYPE_AD) {
            NativeAd nativeAd;

            // position / 9 is the ad's slot number, for example position 27 is slot 3. A slot
            // without a cached ad gets one from the manager, as does each earlier slot without
            // one, so ad k stays at index k. A null is stored too, so that slot stays empty later.
            if (nativeAds.size() > position / 9) {
                nativeAd = nativeAds.get(position / 9);
            } else {
                while (nativeAds.size() <= position / 9) {
                    nativeAds.add(adsManager.nextNativeAd());
                }
                nativeAd = nativeAds.get(position / 9);
            }

            AdViewHolder adHolder = (AdViewHolder) holder;
            // Recycled holders keep the previous AdChoices view. Clearing first stops them from
            // stacking up.
            adHolder.adChoicesContainer.removeAllViews();

            // The unit is filled only when an ad exists.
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

                // Only the icon and the call-to-action button are clickable; other parts of the
                // unit do not trigger the ad.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adHolder.iconView);
                clickableViews.add(adHolder.ctaButton);

                // The SDK draws the ad's media and icon into these views and routes clicks on the
                // listed views to the ad.
                nativeAd.registerViewForInteraction(adHolder.itemView, adHolder.mediaView, adHolder.iconView, clickableViews);
            } else {
                // A recycled holder may still show another slot's ad.
                adHolder.titleContainer.setVisibility(View.GONE);
                adHolder.ctaButton.setVisibility(View.INVISIBLE);
            }
        } else {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // Skip the ad slots that come before this position
            int index = (videos.size() > 1) ? position - (position / 9) - 1 : 0;

            // The frame is decoded on the calling thread at every bind, and
            // this can return null when the file cannot be decoded. Example index: position 1 maps
            // to video 0 and position 10 to video 8.
            Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videos.get(index).getPath(), MediaStore.Video.Thumbnails.MINI_KIND);

            // The bitmap goes to Glide as is; nothing is cached between binds.
            Glide.with(this.context).load(bMap).into(videoHolder.thumbnail);
            // The listener gets the index into videos, not the adapter position that counts ad
            // slots.
            videoHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                }
            });
        }
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Every ad slot is counted from the start, fetched or not: one ahead of each run of up to
        // 8 videos.
        return videos.size() > 1 ? videos.size() + (videos.size() + 7) / 8 : videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every ninth slot holds a native ad once there is more than one video
        return videos.size() > 1 && position % 9 == 0 ? VIEW_TYPE_AD : VIEW_TYPE_DEFAULT;
    }

    private static class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        VideoViewHolder(final View itemView) {
            super(itemView);

            this.thumbnail = itemView.findViewById(R.id.iv_allImg);
        }
    }

    /**
     * Views of one native ad unit, looked up once per inflated layout.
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

    public interface OnVideoClickListener {
        void onItemClick(int position);
    }
}
