// Stand-in for Google Mobile Ads (AdLoader): ads never fill.
package unnamed;

import android.content.Context;

public class AmNativeLoader {
    private final AmAdListener adListener;

    private AmNativeLoader(AmAdListener adListener) {
        this.adListener = adListener;
    }

    /** No native ad ever arrives; only the failure reaches the ad listener. */
    public void loadAd(AmAdRequest request) {
        AmLoadError.noFillLater(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(AmLoadError.noFill());
        });
    }

    public static class Builder {
        private final String adUnitId;
        private AmNativeAd.AmNativeAdListener nativeAdListener;
        private AmAdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setNativeAdListener(AmNativeAd.AmNativeAdListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder setAdListener(AmAdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The unit id and native-ad listener are dropped here, unlike the real builder, which
         * hands both to the loader so it requests ads for that unit.
         */
        public AmNativeLoader build() {
            return new AmNativeLoader(adListener);
        }
    }
}
