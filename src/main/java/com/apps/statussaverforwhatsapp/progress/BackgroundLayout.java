package com.apps.statussaverforwhatsapp.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.apps.statussaverforwhatsapp.R;

/**
 * Rounded rectangle background; every setter rebuilds the whole drawable from baseColor and
 * cornerRadius.
 */
public class BackgroundLayout extends LinearLayout {
    private int baseColor;// declare base color of background
    private float cornerRadius;// declare Background layout corner radius value

   //instantiate the Constructor with context
    public BackgroundLayout(Context context) {
        super(context);
        initBackground();
    }
//call constructor with attribute context parameter
    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }
//call constructor with attribute context and style attribute parameters
    @TargetApi(11)
    public BackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }
//declare layout Instantiate method
    private void initBackground() {
        //set default value background of layout with using applybackground method as parameter base color nd corner radius value
        applyBackground(getContext().getResources().getColor(R.color.kprogresshud_default_color), cornerRadius);
    }
//Background layout set method
    private void applyBackground(int color, float cornerRadius) {
        //set background as drawable by using Gradient drawable class
        GradientDrawable bgDrawable = new GradientDrawable();
        //set shape of Background layout
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        //color set for layout
        bgDrawable.setColor(color);
        //layout corner radius value set
        bgDrawable.setCornerRadius(cornerRadius);
        //use setBackground on API 16 and above
        if (Build.VERSION.SDK_INT >= 16)
            setBackground(bgDrawable);
        else
            setBackgroundDrawable(bgDrawable);
    }

    //setter method for set base color field
    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
        applyBackground(this.baseColor, cornerRadius);
    }
//setter method for set corner radius
    public void setCornerRadius(float cornerRadius) {
        // Takes dp and stores pixels, e.g. 10 dp at density 2.0 becomes 20 px.
        this.cornerRadius = DimensionUtils.toPixels(cornerRadius, getContext());//convert corner radius to pixels
        applyBackground(baseColor, this.cornerRadius);
    }
}
