package com.apps.statussaverforwhatsapp.progress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.apps.statussaverforwhatsapp.R;

@SuppressLint("AppCompatCustomView")
class SpinnerImageView extends ImageView implements SpeedSettable {
    private float rotation; //declare rotation angle
    private boolean attached;//whether view is attached to window
    private int delay;//declare duration for animate
    //runnable for declare progress animation method
    private Runnable spinRunnable;

    //pass context on constructor method
    public SpinnerImageView(Context context) {
        super(context);
        init();
    }

    /**
     * initialise progress bar and spin animation method
     */
    private void init() {
        setImageResource(R.drawable.kprogresshud_spinner);//add drawable for progress bar
        // Twelve 30-degree steps per second gives one full turn in about a second; 1000 / 12
        // truncates to 83.
        delay = 1000 / 12;//set delay value 83
        //runnable method for rotate layout
        spinRunnable = new Runnable() {
            @Override
            public void run() {
//calculate layout rotation value
                rotation += (360f / 12f);
                // Wraps rotation back into 0 to 360 so it never grows without bound.
                rotation = rotation < 360 ? rotation : rotation - 360;
                invalidate();//redraw with new rotation
                // Rescheduling stops once detached; onAttachedToWindow posts the runnable again.
                if (attached)
                    postDelayed(this, delay);//add delay to progress bar
            }
        };
    }

    //setter method of progress bar rotation speed
    @Override
    public void setSpeed(float speedFactor) {
        // 83 matches the default delay, so factor 1 keeps it and 2 gives 41 ms; a factor of 0
        // gives Integer.MAX_VALUE, since float infinity casts to that.
        delay = (int) (83f / speedFactor);
    }

    /**
     * start spinning when attached to window
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        post(spinRunnable);//calling to spin runnable
    }

    /**
     * stop spinning when detached from window
     */
    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(rotation, getWidth() >> 1, getHeight() >> 1);//rotate canvas around center of layout

        super.onDraw(canvas);
    }
}
