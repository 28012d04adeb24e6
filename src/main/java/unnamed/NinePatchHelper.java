package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/** Makes a NinePatchDrawable from a raw .9.png bitmap whose 1-px black border marks the stretch areas. */
public class NinePatchHelper {
	public static NinePatchDrawable createNinePatch(Resources res, Bitmap raw) {
		int w = raw.getWidth() - 2, h = raw.getHeight() - 2;
		ArrayList<Integer> xs = divs(raw, w, true), ys = divs(raw, h, false);
		int colors = (xs.size() + 1) * (ys.size() + 1);
		ByteBuffer b = ByteBuffer.allocate(32 + 4 * (xs.size() + ys.size() + colors)).order(ByteOrder.nativeOrder());
		b.put((byte) 1).put((byte) xs.size()).put((byte) ys.size()).put((byte) colors);
		b.putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0);
		for (int x : xs) b.putInt(x);
		for (int y : ys) b.putInt(y);
		for (int i = 0; i < colors; i++) b.putInt(1);
		Bitmap bitmap = Bitmap.createBitmap(raw, 1, 1, w, h);
		return new NinePatchDrawable(res, bitmap, b.array(), new Rect(), null);
	}

	/** Start and end of each black run on the top row (x) or left column (y). */
	public static ArrayList<Integer> divs(Bitmap raw, int len, boolean x) {
		ArrayList<Integer> divs = new ArrayList<Integer>();
		boolean in = false;
		for (int i = 0; i < len; i++) {
			boolean black = (x ? raw.getPixel(i + 1, 0) : raw.getPixel(0, i + 1)) == 0xFF000000;
			if (black != in) {
				divs.add(i);
				in = black;
			}
		}
		if (in) divs.add(len);
		return divs;
	}
}
