/*
 * Binds a list of MediaInfo entries to menu rows that share one layout but take three forms by
 * position. Rows 0 and 1 show a drawable resource icon, row 2 becomes a text-only label with its
 * icon row hidden, and rows 3 onward show an icon that Glide loads from the entry's thumbnail URL.
 * Every row except the last shows a separator stripe, and a tap on a row's layout passes its
 * adapter position to the listener.
 */
package com.apps.statussaverforwhatsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.statussaverforwhatsapp.R;
import com.apps.statussaverforwhatsapp.model.MediaInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * This is the raw adapter type, so onBindViewHolder casts the holder; the cast holds because
 * createMenuViewHolder only builds MenuViewHolder.
 */
public class MenuAdapter extends RecyclerView.Adapter {

    ArrayList<MediaInfo> items;
    Context context;
    OnMenuItemClickListener listener;

    public MenuAdapter(Context context, ArrayList<MediaInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenuItem((MenuViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * viewType is ignored, because every row uses item_menu.
     */
    public MenuViewHolder createMenuViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_menu, parent, false);
        MenuViewHolder viewHolder = new MenuViewHolder(itemView);
        return viewHolder;
    }

    public void bindMenuItem(MenuViewHolder viewHolder, final int position) {
        viewHolder.titleText.setText(items.get(position).getTitle());

        // For the first two rows, getIcon() is a drawable resource id.
        if (position < 2) {
            // These rows also undo the third row's text-only state on a recycled holder.
            viewHolder.moreText.setVisibility(View.GONE);
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
            viewHolder.iconView.setImageResource(items.get(position).getIcon());
        } else {
            // Row 2 hides itemLayout. The click listener sits on that layout, and a GONE view
            // takes no touches, so this row never reports a click.
            if (position == 2) {
                viewHolder.itemLayout.setVisibility(View.GONE);
                viewHolder.moreText.setVisibility(View.VISIBLE);
                viewHolder.moreText.setText(items.get(position).getTitle());
            } else {
                // Rows 3 and above restore the normal state that a recycled row 2 holder may still
                // carry.
                viewHolder.moreText.setVisibility(View.GONE);
                viewHolder.itemLayout.setVisibility(View.VISIBLE);
            }

            // From the third row on, the icon is loaded from getThumbUrl(), not from a resource id.
            Glide.with(this.context).load(items.get(position).getThumbUrl()).into(viewHolder.iconView);
            viewHolder.titleText.setSelected(true);
        }

        // Both branches set the stripe, because a recycled last-row holder would otherwise keep it
        // hidden; with 5 items, only position 4 hides it.
        if (position == items.size() - 1) {
            viewHolder.stripe.setVisibility(View.GONE);
        } else {
            viewHolder.stripe.setVisibility(View.VISIBLE);
        }

        // Each bind attaches a new listener, replacing the one from the holder's previous
        // position.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        View stripe;
        LinearLayout itemLayout;
        ImageView iconView;
        TextView moreText;

        public MenuViewHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.tv_item_menu);
            this.moreText = itemView.findViewById(R.id.tv_ite_more);
            this.itemLayout = itemView.findViewById(R.id.ll_item_menu);
            this.iconView = itemView.findViewById(R.id.img_item_menu);
            this.stripe = itemView.findViewById(R.id.view_stripe);
        }
    }

    public interface OnMenuItemClickListener {
        void onItemClick(int position);
    }
}
