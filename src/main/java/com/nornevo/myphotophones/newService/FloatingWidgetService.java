/*
 * Shows a draggable floating button over other apps while the service runs. onCreate inflates
 * overlay_layout, attaches it to the window manager as a non-focusable overlay anchored at the
 * top-left, and installs a touch listener that moves the window by updating the shared
 * layoutParams; onDestroy detaches the view.
 */
package com.nornevo.myphotophones.newService;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.andremion.counterfab.CounterFab;
import com.nornevo.myphotophone.R;

public class FloatingWidgetService extends Service
{
    public WindowManager windowManager;
    public View overlayView;
    public CounterFab headFab;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Applied before inflating so the overlay's views resolve attributes from AppTheme rather
        // than the service's default theme.
        setTheme(R.style.AppTheme);
        overlayView = LayoutInflater.from(this).inflate(R.layout.overlay_layout, null);

        // TYPE_APPLICATION_OVERLAY needs Android O or later and the draw-over-other-apps
        // permission; FLAG_NOT_FOCUSABLE leaves keyboard input to the app underneath.
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // With top-left gravity, x and y are pixel offsets from that corner, so the head starts
        // 100 px below the top edge.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 100;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlayView, layoutParams);
        headFab = overlayView.findViewById(R.id.fabHead);
        headFab.setCount(1);
        // Drag the floating head around the screen
        headFab.setOnTouchListener(new View.OnTouchListener()
        {
            public int startParamX, startParamY;
            public float touchX, touchY;

            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                switch (event.getAction())
                {
                    // Returning true on the down event is what makes the view receive the move
                    // events that follow.
                    case MotionEvent.ACTION_DOWN:
                        startParamX = layoutParams.x;
                        startParamY = layoutParams.y;
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    // Raw screen coordinates are used because the view moves under the finger, so
                    // view-relative ones would drift. Example: down at raw (50, 300) with params
                    // (0, 100), then a move to (80, 350) gives params (30, 150).
                    case MotionEvent.ACTION_MOVE:
                        float dx = Math.round(event.getRawX() - touchX);
                        float dy = Math.round(event.getRawY() - touchY);
                        layoutParams.x = startParamX + (int) dx;
                        layoutParams.y = startParamY + (int) dy;
                        windowManager.updateViewLayout(overlayView, layoutParams);
                        return true;
                }
                return false;
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (overlayView != null) {
            windowManager.removeView(overlayView);
        }
    }
}
