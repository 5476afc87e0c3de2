/*
 * Feeds every touch to a ScaleGestureDetector and scales the whole view, not an image matrix, by a
 * running zoom clamped between 1 and MAX_ZOOM, pivoting on the gesture's focus point. Because
 * onTouchEvent always returns true, the view consumes each gesture it receives, and single-finger
 * movement does nothing.
 */
package com.apps.statussaverforwhatsapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms its picture with a two-finger pinch, around the point between the fingers.
 */
@SuppressLint("AppCompatCustomView")
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            // Example: zoom 3 and a step factor of 2 give 6, which is clamped to 4; zoom 1 and a
            // factor of 0.5 stay at 1.
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Never smaller than the fitted picture, never more than MAX_ZOOM times it
                zoom = Math.max(1f, Math.min(zoom * detector.getScaleFactor(), MAX_ZOOM));
                // The pivot follows the focus on every step, so the scale is anchored wherever the
                // fingers are at that moment.
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(zoom);
                setScaleY(zoom);
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
