// Stand-in for Google Mobile Ads (interstitial.InterstitialAdLoadCallback): ads never fill.
package unnamed;

public abstract class AdMobLoadCallback {
    public void onAdLoaded(AdMobInterstitial interstitialAd) {
    }

    public void onAdFailedToLoad(AmLoadError loadAdError) {
    }
}
