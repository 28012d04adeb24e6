package unnamed;

import android.app.Activity;

/**
 * The house interstitial on leaving a screen: the screen finishes once the ad is closed, or at
 * once when there is none.
 */
public class InterstitialBackAds {
    public void showAd(Activity activity) {
        new ThemeAdLoader(activity, new ThemeAdListener() {
            @Override
            public void onNoDataFound() {
                activity.finish();
            }

            @Override
            public void onAdsClose() {
                activity.finish();
            }
        }).loadAndShow(activity);
    }
}
