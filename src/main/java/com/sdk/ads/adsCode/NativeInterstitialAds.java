/*
 * Shares one Facebook native ad between dialogs through the static nativeAd field and the
 * AllAdsKeyPlace.NativeAddLoaded flag. Building a dialog either returns early when a loaded ad is
 * present, or destroys the old ad and starts a new load, reporting the result to the
 * OnAdsListener. onCreate renders the ad into the container only if it has loaded by then. The
 * close button calls the OnCloseListener, or dismisses the dialog when none is set.
 */
package com.sdk.ads.adsCode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.nornevo.myphotophone.R;
import com.sdk.ads.sdkData.AppPrefrence;

/**
 * A full-screen dialog that shows a Facebook native ad as an interstitial. Building it starts a
 * load on the FB_NATIVE_BIG_HOME unit unless an ad is already loaded; the loaded ad is kept in
 * nativeAd and AllAdsKeyPlace.NativeAddLoaded is set to 1, so a later dialog can show it.
 */
public class NativeInterstitialAds extends Dialog {

    public static com.facebook.ads.NativeAd nativeAd;

    private OnAdsListener onAdsListener;
    private OnCloseListener onCloseListener;
    private boolean animationEnable;

    public interface OnAdsListener {
        void onAddErrorListener();

        void onAddLoadedListener();
    }

    public interface OnCloseListener {
        void onAdsCloseClick();
    }

    public NativeInterstitialAds(Context context, int themeResId) {
        super(context, themeResId);
        // The load is skipped only when all three checks hold, so a set flag with an ad that has
        // not loaded still starts a new load.
        if (AllAdsKeyPlace.NativeAddLoaded == 1 && nativeAd != null && nativeAd.isAdLoaded())
            return;
        if (nativeAd != null)
            nativeAd.destroy();
        // The new ad replaces the static one before its load ends, so any dialog created meanwhile
        // sees it as not loaded.
        com.facebook.ads.NativeAd ad = new com.facebook.ads.NativeAd(context, new AppPrefrence(context).getFB_NATIVE_BIG_HOME());
        nativeAd = ad;
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad a, AdError adError) {
                // The listener field is read when the load ends, so a listener set right after
                // construction still gets the result.
                if (onAdsListener != null) onAdsListener.onAddErrorListener();
            }

            @Override
            public void onAdLoaded(Ad a) {
                AllAdsKeyPlace.NativeAddLoaded = 1;
                if (onAdsListener != null) onAdsListener.onAddLoadedListener();
            }

            @Override
            public void onAdClicked(Ad a) {
            }

            @Override
            public void onLoggingImpression(Ad a) {
            }

            @Override
            public void onMediaDownloaded(Ad a) {
            }
        }).build());
    }

    public void setAnimationEnable(boolean animationEnable) {
        this.animationEnable = animationEnable;
    }

    public void setOnAdsListener(OnAdsListener onAdsListener) {
        this.onAdsListener = onAdsListener;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_interstitial);
        // setAnimationEnable works only before the dialog is first shown, because onCreate reads
        // the value once.
        if (animationEnable && getWindow() != null)
            getWindow().setWindowAnimations(R.style.SlidingDialogAnimation);
        ViewGroup container = findViewById(R.id.adContainer);
        // If the load has not finished when the dialog is created, the container stays empty, and
        // a later onAdLoaded does not add the ad to it.
        if (nativeAd != null && nativeAd.isAdLoaded())
            container.addView(NativeAdView.render(getContext(), nativeAd, NativeAdView.Type.HEIGHT_400));
        findViewById(R.id.closeButton).setOnClickListener(v -> {
            if (onCloseListener != null) onCloseListener.onAdsCloseClick();
            else dismiss();
        });
    }
}
