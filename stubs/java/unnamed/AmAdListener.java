// Stand-in for Google Mobile Ads (AdListener): ads never fill.
package unnamed;

public abstract class AmAdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(AmLoadError loadAdError) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
