package com.sdk.ads.adsCode;

/**
 * Called once the interstitial a caller waited on is gone (closed, failed or never there).
 */
public interface onInterstitialAdsClose {
    void onAdsClose();
}
