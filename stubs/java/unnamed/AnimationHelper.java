// Stand-in for the push-down press animation library (PushDownAnim): press shrink plus click wiring.
package unnamed;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AnimationHelper {
    public static final int MODE_SCALE = 0;
    public static final int MODE_STATIC_DP = 1;
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final View[] views;
    private int mode = MODE_SCALE;
    private float value = 0.97f;
    private long pressDuration = 50;
    private long releaseDuration = 125;
    private TimeInterpolator pressInterpolator = DEFAULT_INTERPOLATOR;
    private TimeInterpolator releaseInterpolator = DEFAULT_INTERPOLATOR;

    @SuppressLint("ClickableViewAccessibility")
    private AnimationHelper(View... views) {
        this.views = views;
        for (View view : views) {
            view.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    float scale = pressedScale(v);
                    v.animate().scaleX(scale).scaleY(scale).setDuration(pressDuration).setInterpolator(pressInterpolator).start();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(releaseDuration).setInterpolator(releaseInterpolator).start();
                }
                return false;
            });
        }
    }

    private float pressedScale(View v) {
        if (mode == MODE_SCALE) {
            return value;
        }
        float shrink = value * v.getResources().getDisplayMetrics().density;
        return v.getWidth() > shrink ? (v.getWidth() - shrink) / v.getWidth() : 1f;
    }

    public static AnimationHelper animate(View... views) {
        return new AnimationHelper(views);
    }

    public AnimationHelper setScale(int mode, float value) {
        this.mode = mode;
        this.value = value;
        return this;
    }

    public AnimationHelper setPressDuration(long duration) {
        this.pressDuration = duration;
        return this;
    }

    public AnimationHelper setReleaseDuration(long duration) {
        this.releaseDuration = duration;
        return this;
    }

    public AnimationHelper setPressInterpolator(TimeInterpolator interpolator) {
        this.pressInterpolator = interpolator;
        return this;
    }

    public AnimationHelper setReleaseInterpolator(TimeInterpolator interpolator) {
        this.releaseInterpolator = interpolator;
        return this;
    }

    public AnimationHelper setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
