/*
 * Keeps at most one loaded interstitial in a static field, plus a flag for a load in progress, and
 * every screen shares both. LoadInterstitialAd starts a load only when ads are on, a unit id is
 * set, and nothing is already loaded or loading. showAd hands the ad out once by clearing the
 * field. When that ad closes or fails to show, it starts the next load.
 */
package com.sdk.ads.adsCode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.ads.sdkData.AppPrefrence;

import unnamed.AdMobInterstitial;
import unnamed.AdMobLoadCallback;
import unnamed.AdShowError;
import unnamed.AmAdRequest;
import unnamed.AmLoadError;
import unnamed.FullScreenCallback;

/**
 * The second ("beta") interstitial chain: one AdMob interstitial on the AM_BETA unit. An empty
 * unit loads nothing. Navigation never waits for an ad that is not loaded.
 */
public class AllPriorityBetaAds {

    private static AdMobInterstitial betaInterstitial;
    private static boolean requestRunning = false;

    public static void LoadInterstitialAd(Context context, String Finish) {
        AppPrefrence appPrefrence = new AppPrefrence(context);
        // The "on" test ignores case, and a blank AM_BETA stops the load before the request is
        // made.
        if (!appPrefrence.getAds_On_Off().equalsIgnoreCase("on") || appPrefrence.getAM_BETA().equals("")
                || requestRunning || betaInterstitial != null)
            return;
        // The flag is set before the request, so a second call during the load returns at once;
        // both callbacks clear it, so a failed load can be tried again.
        requestRunning = true;
        AdMobInterstitial.load(context, appPrefrence.getAM_BETA(), new AmAdRequest.Builder().build(), new AdMobLoadCallback() {
            @Override
            public void onAdLoaded(AdMobInterstitial interstitialAd) {
                requestRunning = false;
                betaInterstitial = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(AmLoadError loadAdError) {
                requestRunning = false;
            }
        });
    }

    public static void ShowAdsOnCreate(Activity context) {
        showAd(context, () -> {
        });
    }

    public static void ChangeActivityWithAds(Activity context, Class cls, String Finish) {
        showAd(context, () -> {
            context.startActivity(new Intent(context, cls));
            // Only the spellings true, True and TRUE finish the calling activity; any other text,
            // such as "tRue", keeps it open.
            if (Finish.equals("true") || Finish.equals("True") || Finish.equals("TRUE")) {
                context.finish();
            }
        });
    }

    /**
     * Shows the loaded ad and runs afterClose when it is gone; with no ad loaded, runs it at once.
     */
    private static void showAd(Activity context, onInterstitialAdsClose afterClose) {
        AdMobInterstitial ad = betaInterstitial;
        if (ad == null) {
            afterClose.onAdsClose();
            return;
        }
        // The field is cleared before show, so the same ad is never shown twice and the reload in
        // the dismissal callback is not blocked.
        betaInterstitial = null;
        ad.setFullScreenContentCallback(new FullScreenCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                LoadInterstitialAd(context, "Fail");
                afterClose.onAdsClose();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdShowError adError) {
                LoadInterstitialAd(context, "Fail");
                afterClose.onAdsClose();
            }
        });
        ad.show(context);
    }
}
