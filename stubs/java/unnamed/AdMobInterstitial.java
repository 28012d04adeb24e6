// Stand-in for Google Mobile Ads (interstitial.InterstitialAd): ads never fill.
package unnamed;

import android.app.Activity;
import android.content.Context;

public abstract class AdMobInterstitial {
    /** No interstitial ever loads: the callback hears "no fill" later, on the main looper. */
    public static void load(Context context, String adUnitId, AmAdRequest request, AdMobLoadCallback callback) {
        AmLoadError.noFillLater(() -> callback.onAdFailedToLoad(AmLoadError.noFill()));
    }

    public abstract void setFullScreenContentCallback(FullScreenCallback callback);

    public abstract void show(Activity activity);
}
