/*
 * A RelativeLayout whose height is measured from its width. The four constructors forward to
 * RelativeLayout, so it can be built in code or inflated from XML, and the four-argument form
 * targets API 21 and above.
 */
package com.apps.statussaverforwhatsapp.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Height follows the width so the layout is always square
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions: for example, an exact width of 300px also
        // gives an exact height of 300px, and the height spec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
