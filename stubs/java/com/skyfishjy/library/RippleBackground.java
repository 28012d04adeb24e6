// Stand-in for the RippleBackground view library (not served): a layout that pulses its background.
package com.skyfishjy.library;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RippleBackground extends RelativeLayout {

    private ObjectAnimator ripple;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRippleAnimation() {
        if (ripple == null) {
            ripple = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.6f);
            ripple.setDuration(1500);
            ripple.setRepeatCount(ValueAnimator.INFINITE);
            ripple.setRepeatMode(ValueAnimator.REVERSE);
        }
        ripple.start();
    }
}
