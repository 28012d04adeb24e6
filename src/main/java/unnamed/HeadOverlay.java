/*
 * Shows a draggable floating head inflated from R.layout.head over other apps, with a logo, a
 * state text and two layouts bound from it. show() adds the view through the WindowManager when
 * overlay drawing is allowed, and dismiss() removes it and drops the window manager and view so
 * the next show() builds them again. Touches go first to a GestureDetector: a single tap calls the
 * HeadListener, while down and move events drag the overlay by rewriting the layout params.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevo.myphotophone.R;

public class HeadOverlay extends FloatingView {
    public HeadListener listener;
    public Context context;
    public ImageView logoView;
    public WindowManager.LayoutParams layoutParams;
    public TextView stateText;
    public LinearLayout mainLayout;
    public LinearLayout revealLayout;

    public HeadOverlay(Context context) {
        super(context);
        this.context = context;
    }

    public interface HeadListener {
        void onTap();
    }

    /**
     * Returning true from onSingleTapUp makes GestureDetector.onTouchEvent report the end of a tap
     * as handled, which the touch listener turns into onTap.
     */
    public class TapListener extends GestureDetector.SimpleOnGestureListener {
        public TapListener() {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.head, null);
    }

    @Override
    public void bindViews(View view) {
        this.logoView = (ImageView) view.findViewById(R.id.logo);
        this.stateText = (TextView) view.findViewById(R.id.txtstate);
        this.mainLayout = (LinearLayout) view.findViewById(R.id.llMain);
        this.revealLayout = (LinearLayout) view.findViewById(R.id.revealEffectLayout);
    }

    public void dismiss() {
        removeFromWindow();
        windowManager = null;
        contentView = null;
    }

    public void show() {
        addToWindow(this.context);
    }

    public void setListener(HeadListener listener) {
        this.listener = listener;
    }

    /**
     * stateText stays null until bindViews has run, so this throws if called before the view is
     * bound.
     */
    public void setState(String message) {
        this.stateText.setText(message);
    }

    @SuppressLint("WrongConstant")
    public final void addToWindow(Context context) {
        // Without overlay permission nothing is attached and the call returns silently.
        if (OverlayPermission.canDrawOverlays(context)) {
            // Any earlier attachment is removed first so the same content view is not added to the
            // window twice.
            if (this.windowManager != null || getContentView() != null) {
                removeFromWindow();
            }
            this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The overlay window type depends on the API level
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.layoutParams = new WindowManager.LayoutParams(-2, -2, 2038, 8, -3);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.layoutParams = new WindowManager.LayoutParams(-2, -2, 2002, 8, -3);
            } else {
                this.layoutParams = new WindowManager.LayoutParams(-2, -2, 2003, 8, -3);
            }
            // Starting offsets for the head; later drags change x and y relative to these values.
            this.layoutParams.gravity = 21;
            this.layoutParams.x = 0;
            this.layoutParams.y = 100;
            final GestureDetector gestureDetector = new GestureDetector(context, new TapListener());
            // Content is inflated only when absent, such as on first show or after dismiss cleared
            // it.
            if (getContentView() == null) {
                inflateView();
                setAttached(false);
            }
            if (getContentView() != null) {
                getContentView().setOnTouchListener(new View.OnTouchListener() {
                    // Per-gesture state: the params position and raw pointer position captured on
                    // ACTION_DOWN.
                    public int lastAction;
                    public float touchDownRawY;

                    public int startParamX;
                    public int startParamY;
                    public float touchDownRawX;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The detector sees every event first; when it reports a tap, the switch
                        // is skipped and no drag is applied.
                        if (gestureDetector.onTouchEvent(event)) {
                            if (listener != null) {
                                listener.onTap();
                            }
                            return true;
                        } else {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    this.startParamX = layoutParams.x;
                                    this.startParamY = layoutParams.y;
                                    this.touchDownRawX = event.getRawX();
                                    this.touchDownRawY = event.getRawY();
                                    this.lastAction = event.getAction();
                                    return true;
                                case MotionEvent.ACTION_UP:
                                    if (HeadOverlay.this.windowManager != null && HeadOverlay.this.getContentView() != null) {
                                        this.lastAction = event.getAction();
                                    }
                                    return true;
                                case MotionEvent.ACTION_MOVE:
                                    if (HeadOverlay.this.windowManager != null && HeadOverlay.this.getContentView() != null) {
                                        // The new position is the start position plus the
                                        // pointer's travel, with x moving opposite to the
                                        // horizontal travel. Example: start (0, 100), finger from
                                        // (500, 300) to (450, 340) gives y 140 and x 50.
                                        HeadOverlay.this.layoutParams.y = this.startParamY + (int) (event.getRawY() - this.touchDownRawY);
                                        HeadOverlay.this.layoutParams.x = this.startParamX - (int) (event.getRawX() - this.touchDownRawX);
                                        HeadOverlay.this.windowManager.updateViewLayout(HeadOverlay.this.getContentView(), HeadOverlay.this.layoutParams);
                                        this.lastAction = event.getAction();
                                    }
                                    return true;
                                default:
                                    break;
                            }
                        }
                        // Other actions are left unhandled.
                        return false;
                    }
                });
            }
            try {
                if (this.layoutParams != null) {
                    // If addView throws, the exception is dropped and the head is not shown.
                    this.windowManager.addView(getContentView(), this.layoutParams);
                }
            } catch (Exception err) {
                //Ignore
            }
        }
    }
}
