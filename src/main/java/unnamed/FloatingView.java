package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A view shown in its own window over other apps. Subclasses make and bind the view; it is made at
 * once, so its views can be set before it is first shown.
 */
public abstract class FloatingView {
    public final Context baseContext;
    public WindowManager windowManager;
    public View contentView;
    public boolean attached;

    public FloatingView(Context context) {
        this.baseContext = context;
        inflateView();
    }

    public abstract View createView(LayoutInflater layoutInflater);

    public abstract void bindViews(View view);

    public View getContentView() {
        return contentView;
    }

    public void inflateView() {
        contentView = createView(LayoutInflater.from(baseContext));
        bindViews(contentView);
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    /** Takes the view out of its window, if it is in one. */
    public void removeFromWindow() {
        if (windowManager != null && contentView != null && contentView.getParent() != null) {
            windowManager.removeView(contentView);
        }
        attached = false;
    }

    /** Takes the view off the screen; callable from any thread. */
    public void hide() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeFromWindow();
        } else {
            new Handler(Looper.getMainLooper()).post(this::hide);
        }
    }
}
