/*
 * On a press, it fires the click listener at once and posts the repeat runnable after initialMs.
 * The runnable reposts itself every repeatMs and clicks until an up or cancel event removes it.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/** Clicks once on touch, then again every repeatMs after initialMs while the finger stays down. */
public class RepeatListener implements View.OnTouchListener {
	public Handler handler = new Handler();
	public int initialMs, repeatMs;
	public View.OnClickListener listener;
	public View view;
	public Runnable repeat = new Runnable() {
		@Override
		public void run() {
			// Reposting before the click keeps the next click scheduled even if onClick throws.
			handler.postDelayed(this, repeatMs);
			listener.onClick(view);
		}
	};

	public RepeatListener(int initialMs, int repeatMs, View.OnClickListener listener) {
		this.initialMs = initialMs;
		this.repeatMs = repeatMs;
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				view = v;
				// Clearing any pending run first keeps a second down event from starting a
				// parallel repeat chain.
				handler.removeCallbacks(repeat);
				handler.postDelayed(repeat, initialMs);
				listener.onClick(v);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(repeat);
				return true;
		}
		// Other actions, such as moves, return false and are left to the view.
		return false;
	}
}
