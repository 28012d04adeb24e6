// Stand-in for Google Mobile Ads (AdSize): ads never fill.
package unnamed;

import android.content.Context;

public class AmAdSize {
    private final int width;
    private final int height;

    public AmAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    /** An anchored adaptive banner: full width, about 15% of it high, kept within 50..90 dp. */
    public static AmAdSize getAdaptiveBannerSize(Context context, int width) {
        return new AmAdSize(width, Math.max(50, Math.min(90, Math.round(width * 0.15f))));
    }
}
