/*
 * Builds an AlertDialog that holds a saturation/value square, a hue slider and a preview strip,
 * all driven by one shared HSV array. Touches on the square set saturation and value, and the
 * slider sets hue and repaints the square; each change recolours the preview through getColor. The
 * listener gets onColorSelected with the final colour from OK, and onCancel from Cancel or from a
 * back press or outside touch. Call show to display the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.nornevo.myphotophones.KeyBoardModule.kbd.color.ColorPickerSquare;

/**
 * Picks a colour: a hue slider over the saturation/value square; OK reports the colour, Cancel
 * (or dismissing) reports onCancel. The alpha of the starting colour is kept.
 */
public class ColorPickerDialog {
	public interface ColorPickerListener {
		void onCancel(ColorPickerDialog dialog);

		void onColorSelected(ColorPickerDialog dialog, int color);
	}

	public final float[] hsv = new float[3];
	public final int alpha;
	public final AlertDialog dialog;
	public final ColorPickerSquare square;
	public final View preview;

	public ColorPickerDialog(Context context, int color, boolean supportsAlpha, final ColorPickerListener listener) {
		Color.colorToHSV(color, hsv);
		// Without alpha support the result is always opaque (255), whatever alpha the starting
		// colour had.
		alpha = supportsAlpha ? Color.alpha(color) : 255;
		int size = AppSettings.dpToPx(context, 240);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		square = new ColorPickerSquare(context, null);
		square.setId(com.nornevo.myphotophone.R.id.kbd_color_square);
		square.setHue(hsv[0]);
		square.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// X across the square sets saturation, and Y sets value with the top as 1. Both
				// are clamped, so drags past the edges stop at 0 or 1. Example: a touch at (60,
				// 180) on a 240-pixel square gives saturation 0.25 and value 1 − 0.75 = 0.25.
				hsv[1] = Math.max(0f, Math.min(1f, event.getX() / v.getWidth()));
				hsv[2] = 1f - Math.max(0f, Math.min(1f, event.getY() / v.getHeight()));
				preview.setBackgroundColor(getColor());
				return true;
			}
		});
		layout.addView(square, new LinearLayout.LayoutParams(size, size));
		SeekBar hue = new SeekBar(context);
		// Hue runs from 0 to 359 in whole degrees, so the starting hue is truncated. setProgress
		// runs before the listener is attached, so no callback can reach preview before it is
		// created.
		hue.setMax(359);
		hue.setProgress((int) hsv[0]);
		hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				hsv[0] = progress;
				square.setHue(progress);
				preview.setBackgroundColor(getColor());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		layout.addView(hue);
		preview = new View(context);
		preview.setBackgroundColor(getColor());
		layout.addView(preview, new LinearLayout.LayoutParams(size, AppSettings.dpToPx(context, 32)));
		dialog = new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton(android.R.string.ok, (d, which) -> listener.onColorSelected(this, getColor()))
				.setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel(this))
				.setOnCancelListener(d -> listener.onCancel(this)).create();
	}

	public int getColor() {
		return Color.HSVToColor(alpha, hsv);
	}

	public void show() {
		dialog.show();
	}
}
