/*
 * Builds one title-less dialog whose content is a padded, rounded BackgroundLayout on a
 * transparent window, so only the rounded box shows over the dimmed screen. Callers get an
 * instance from create, then chain setStyle and setDimAmount before show. setStyle is what fills
 * the box, so a hud shown without it shows an empty box. isShowing and dismiss pass straight to
 * the dialog built in the constructor.
 */
package com.apps.statussaverforwhatsapp.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.apps.statussaverforwhatsapp.R;

/**
 * Progress dialog: a rounded box holding the style's indicator, over a window dimmed behind by the
 * dim amount.
 */
public class ProgressHud {
    private Context context;
    private Dialog dialog;
    private BackgroundLayout background;

    public enum ProgressStyle {
        SPIN_INDETERMINATE
    }

    private ProgressHud(Context context) {
        this.context = context;
        background = new BackgroundLayout(context);
        background.setCornerRadius(10);
        background.setBaseColor(context.getResources().getColor(R.color.kprogresshud_default_color));
        int padding = DimensionUtils.toPixels(20, context);
        background.setPadding(padding, padding, padding, padding);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(background);
        // The window's own background is cleared so that the layout's rounded corners are not
        // drawn over a square frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static ProgressHud create(Context context) {
        return new ProgressHud(context);
    }

    public ProgressHud setStyle(ProgressStyle style) {
        // SPIN_INDETERMINATE, the one style, turns a spinner for as long as the box is shown
        background.removeAllViews();
        background.addView(new SpinnerImageView(context));
        return this;
    }

    public ProgressHud setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public void setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
