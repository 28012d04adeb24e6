/*
 * Base view group for action-bar-style bars. Subclasses supply the content height. The shared code
 * lays children out in a row, fades the whole bar in or out, and consumes touch and hover events.
 * One VisibilityAnimListener is reused for every fade: setVisibilityAnimated stores the running
 * animator in currentAnimation, and the listener clears it and applies the target visibility when
 * a fade ends without being canceled. setVisibility is overridden so that a direct change stops
 * any fade, and onConfigurationChanged re-reads the bar height from the theme.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.R;
import androidx.appcompat.widget.ActionMenuView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public abstract class AbstractActionBarView extends ViewGroup {
    public ActionMenuView menuView;
    public int contentHeight;
    public abstract void setContentHeight(int i);
    /**
     * Shared by every fade; canceled lets the end callback of a canceled animation skip applying
     * its visibility.
     */
    public class VisibilityAnimListener implements ViewPropertyAnimatorListener {
        public boolean canceled = false;

        public int finalVisibility;

        @Override
        public void onAnimationCancel(View view) {
            this.canceled = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            if (this.canceled) {
                return;
            }
            AbstractActionBarView.this.currentAnimation = null;
            // Goes through super.setVisibility, because this class's override would cancel
            // currentAnimation.
            AbstractActionBarView.super.setVisibility(this.finalVisibility);
        }

        @Override
        public void onAnimationStart(View view) {
            // The bar is made visible at start so a fade-in can be seen; super again bypasses the
            // canceling override.
            AbstractActionBarView.super.setVisibility(View.VISIBLE);
            this.canceled = false;
        }

        public VisibilityAnimListener setup(ViewPropertyAnimatorCompat animation, int i) {
            // Records the animator as the running one and returns this, so the result can be
            // passed straight to setListener.
            AbstractActionBarView.this.currentAnimation = animation;
            this.finalVisibility = i;
            return this;
        }
    }
    public boolean mHoverBlocked;
    public boolean mTouchBlocked;
    public ActionBarMenuPresenter menuPresenter;
    public final Context context;
    public ViewPropertyAnimatorCompat currentAnimation;
    public final VisibilityAnimListener visibilityListener = new VisibilityAnimListener();


    public AbstractActionBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public AbstractActionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedValue outValue = new TypedValue();
        // When the popup theme resolves to a non-zero resource, the context is wrapped in it;
        // otherwise the given context is kept. This field is separate from getContext().
        if (context.getTheme().resolveAttribute(R.attr.actionBarPopupTheme,
                outValue, true) && outValue.resourceId != 0) {
            this.context = new ContextThemeWrapper(context, outValue.resourceId);
        } else {
            this.context = context;
        }
    }


    /**
     * Moves a horizontal cursor: offset 100 with spacing 8 gives 92 in right-to-left layout and
     * 108 otherwise.
     */
    public static int next(int offset, int spacing, boolean isRtl) {
        return isRtl ? offset - spacing : offset + spacing;
    }

    /**
     * Measures the child with at most availableWidth and returns the width left after the child
     * and spacing, never below zero: 200 available, a 150 child and spacing 60 leave 0.
     */
    public int measureChildView(View view, int availableWidth, int childSpecHeight, int spacing) {
        view.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST), childSpecHeight);
        return Math.max(0, availableWidth - view.getMeasuredWidth() - spacing);
    }

    /**
     * Centres the child vertically in contentHeight: y 0, height 56 and a 24 child give top 16.
     * The child sits right of x, or left of x when reverse. The signed width returned is added to
     * x to place the next child.
     */
    public int positionChild(View view, int x, int y, int contentHeight, boolean reverse) {
        int childWidth = view.getMeasuredWidth();
        int childHeight = view.getMeasuredHeight();
        int childTop = y + (contentHeight - childHeight) / 2;
        if (reverse) {
            view.layout(x - childWidth, childTop, x, childTop + childHeight);
        } else {
            view.layout(x, childTop, x + childWidth, childTop + childHeight);
        }
        return reverse ? -childWidth : childWidth;
    }

    public ViewPropertyAnimatorCompat setVisibilityAnimated(int visibility, long duration) {
        // Canceling the previous fade marks the shared listener canceled, so the old fade's end
        // callback does not apply its target.
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
        ViewPropertyAnimatorCompat anim;
        if (visibility == View.VISIBLE) {
            // Fading in from hidden starts fully transparent; an already visible bar fades from
            // its current alpha.
            if (getVisibility() != View.VISIBLE) {
                setAlpha(0f);
            }
            anim = ViewCompat.animate(this).alpha(1f);
        } else {
            anim = ViewCompat.animate(this).alpha(0f);
        }
        anim.setDuration(duration);
        anim.setListener(visibilityListener.setup(anim, visibility));
        return anim;
    }

    public int getAnimatedVisibility() {
        // While a fade runs, this reports the visibility the fade will end at rather than the
        // current one.
        return currentAnimation != null ? visibilityListener.finalVisibility : getVisibility();
    }

    public int getContentHeight() {
        return contentHeight;
    }

    @Override
    public void setVisibility(int visibility) {
        // A call with the current value is ignored. A real change stops any fade, so that fade's
        // end callback cannot overwrite the new value.
        if (visibility != getVisibility()) {
            if (currentAnimation != null) {
                currentAnimation.cancel();
                currentAnimation = null;
            }
            super.setVisibility(visibility);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bar height comes from the ActionBar style, with 0 when unset, and reaches the
        // subclass through setContentHeight.
        TypedArray styledAttrs = getContext().obtainStyledAttributes(null,
                R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        setContentHeight(styledAttrs.getLayoutDimension(R.styleable.ActionBar_height, 0));
        styledAttrs.recycle();
        if (menuPresenter != null) {
            menuPresenter.updateForConfiguration(newConfig);
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            mHoverBlocked = false;
        }
        // If no child handles the hover enter, later hover events skip super until an exit or
        // cancel unblocks them.
        if (!mHoverBlocked) {
            boolean handled = super.onHoverEvent(event);
            if (action == MotionEvent.ACTION_HOVER_ENTER && !handled) {
                mHoverBlocked = true;
            }
        }
        if (action == MotionEvent.ACTION_HOVER_EXIT || action == MotionEvent.ACTION_CANCEL) {
            mHoverBlocked = false;
        }
        // Always consumed, so hover never passes to views behind the bar.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouchBlocked = false;
        }
        // If the down event goes unhandled, the rest of that gesture skips super until up or
        // cancel.
        if (!mTouchBlocked) {
            boolean handled = super.onTouchEvent(event);
            if (action == MotionEvent.ACTION_DOWN && !handled) {
                mTouchBlocked = true;
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouchBlocked = false;
        }
        // Always true, so touches on the bar are consumed even when no child takes them.
        return true;
    }

}
