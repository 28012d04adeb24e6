// Stand-in for Google Mobile Ads (AdView): ads never fill.
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class AmBannerView extends FrameLayout {
    private AmAdSize adSize;
    private String adUnitId;
    private AmAdListener adListener;

    public AmBannerView(Context context) {
        super(context);
    }

    public void setAdSize(AmAdSize adSize) { this.adSize = adSize; }
    public AmAdSize getAdSize() { return adSize; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdListener(AmAdListener adListener) { this.adListener = adListener; }

    /** The listener is read when the failure is reported, so one set after loadAd hears it. */
    public void loadAd(AmAdRequest request) {
        AmLoadError.noFillLater(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(AmLoadError.noFill());
        });
    }

    public void destroy() {
    }
}
