package unnamed;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/** A keyboard layout scaled so that its rows fill the given height in pixels. */
public class KeypadKeyboard extends Keyboard {
	public int height;

	public KeypadKeyboard(Context context, int xmlLayoutResId, int heightPx, int modeId) {
		super(context, xmlLayoutResId, modeId);
		height = super.getHeight();
		if (heightPx > 0 && height > 0) {
			float scale = heightPx / (float) height;
			for (Key key : getKeys()) {
				key.y = Math.round(key.y * scale);
				key.height = Math.round(key.height * scale);
			}
			height = heightPx;
		}
	}

	@Override
	public int getHeight() {
		return height;
	}
}
