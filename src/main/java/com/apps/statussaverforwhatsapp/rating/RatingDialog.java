/*
 * Inflates the rating layout into a title-less dialog and forwards three events to a single
 * RatingCallback: every change of the star bar, a tap on rate with the bar's current rating, and a
 * tap on cancel. The callback is only read when an event fires, so setRatingCallback must be
 * called before the dialog is shown and touched, or the listeners call through null. Neither
 * button closes the dialog itself; closing is left to the caller through dismissDialog.
 */
package com.apps.statussaverforwhatsapp.rating;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

import com.apps.statussaverforwhatsapp.R;

/**
 * Asks for a star rating; what rating or cancelling leads to is the callback's to decide.
 */
public class RatingDialog {
    private Dialog dialog;
    private RatingBar ratingBar;
    private RatingCallback callback;

    public RatingDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rating, null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        ratingBar = view.findViewById(R.id.rating_bar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // Fires on every change, including ones made from code, because fromUser is never
                // checked.
                callback.onStarSelected(rating);
            }
        });
        view.findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRate(ratingBar.getRating());
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
            }
        });
    }

    public void setRatingCallback(RatingCallback callback) {
        this.callback = callback;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public interface RatingCallback {
        void onStarSelected(float rating);

        void onRate(float rating);

        void onCancel();
    }
}
