/*
 * Chooses an ad for a screen slot and places it in a ViewGroup that the caller passes in. Each
 * public method reads its settings from a new AppPrefrence: first the on/off switch, then the
 * priority string "AM" or "FB". It tries the preferred network's unit id, moves to the other
 * network when that id is empty or its load reports an error, and ends with a view built by SdkAds
 * through one of the private sdk* helpers. Loads run asynchronously, so the listener callbacks
 * fill the container later. Each callback calls removeAllViews before addView, which leaves the
 * container with one child.
 */
package com.sdk.ads.adsCode;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.nornevo.myphotophone.R;
import com.sdk.ads.sdkData.AppPrefrence;

import unnamed.AmAdListener;
import unnamed.AmAdRequest;
import unnamed.AmAdSize;
import unnamed.AmBannerView;
import unnamed.AmLoadError;
import unnamed.AmNativeAd;
import unnamed.AmNativeAd.AmNativeAdListener;
import unnamed.AmNativeLoader;
import unnamed.DefaultAdsBinding;
import unnamed.DefaultBannerBinding;
import unnamed.AmNativeBinding;
import unnamed.FbContainerBinding;
import unnamed.SdkAds;

/**
 * A holder of static methods with no fields, so nothing carries over between calls except the
 * Context and container the caller passes in; every call builds its own AppPrefrence, inflater,
 * bindings, loaders and SdkAds instances.
 */
public class AllCommonAds {

    /**
     * Places one banner in BannerContainer. With priority "AM" the order is the Am adaptive
     * banner, then a com.facebook.ads AdView at BANNER_HEIGHT_50, then the SdkAds banner. With
     * "FB" the first two swap places, and any other priority goes straight to the SdkAds banner.
     * While loads are pending, and whenever ads are off, the container keeps whatever it already
     * held. Building an Am banner calls getAdSize, so mContext must then be an Activity.
     */
    public static void BannerAds(Context mContext, final ViewGroup BannerContainer) {
        // This try covers only the work done before the method returns; listener callbacks run
        // later, outside it, which is why the success handlers below wrap their view changes in
        // their own try.
        try {
            // Listeners created below capture this instance and call its getters only when they
            // fire, so the fallback unit ids are read at failure time, not at the start.
            AppPrefrence appPrefrence = new AppPrefrence(mContext);
            // equalsIgnoreCase lets "on", "ON" or "On" enable ads; any other value leaves the
            // container untouched and the method does nothing. A null here would throw, and the
            // outer catch would swallow it.
            if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
                // Priority "AM", in any letter case, puts the Am adaptive banner first in the
                // chain.
                if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("AM")) {
                    // An empty Am adaptive id counts as not configured, so control moves to the
                    // Facebook id check further down without creating any Am view.
                    if (!appPrefrence.getAM_Adaptive_Banner().equals("")) {
                        // for admob adap_banner
                        final AmBannerView adView = new AmBannerView(mContext);
                        // The width comes from getAdSize, which casts mContext to Activity; a
                        // ClassCastException there lands in the outer catch and nothing is placed.
                        adView.setAdSize(getAdSize(mContext));
                        // The unit id is read once here; later changes to the stored value do not
                        // affect this view.
                        adView.setAdUnitId(appPrefrence.getAM_Adaptive_Banner());
                        // A default request built with no extra options; the same empty request
                        // shape is used for every Am load in this file.
                        AmAdRequest adOpenRequest = new AmAdRequest.Builder().build();
                        // The Am banner has no parent yet; it joins BannerContainer only inside
                        // onAdLoaded, so a failed load never shows an empty frame.
                        adView.loadAd(adOpenRequest);
                        // onAdLoaded swaps the banner into the container, and onAdFailedToLoad
                        // starts the next network in the AM-first chain.
                        adView.setAdListener(new AmAdListener() {
                            // Success: the container's current content, whatever the caller had
                            // there, is replaced by this banner.
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                try {
                                    // Clearing first keeps exactly one child in the container;
                                    // without it every successful load would stack another banner
                                    // under the old content.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(adView);
                                } catch (Exception e) {
                                    // If addView throws, for instance because the view already has
                                    // a parent, the error is printed and the container may be left
                                    // empty, since removeAllViews already ran.
                                    e.printStackTrace();
                                }
                            }

                            // Failure: the chain continues with the Facebook banner if its id is
                            // set, otherwise with the SdkAds banner.
                            @Override
                            public void onAdFailedToLoad(AmLoadError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);

                                // Logs the whole error object's string form under the tag
                                // "AMBanner", not just its message.
                                Log.e("AMBanner", "Error-" + loadAdError);
                                // The Facebook banner id is read only now, after the Am failure.
                                if (!appPrefrence.getFB_BANNER_HOME().equals("")) {
                                    // for fb banner
                                    try {
                                        // This local shadows the Am banner of the same name from
                                        // the enclosing method; inside the listener below, adView
                                        // therefore means this Facebook view. BANNER_HEIGHT_50 is
                                        // the library's fixed banner size with a height of 50.
                                        AdView adView = new AdView(mContext, appPrefrence.getFB_BANNER_HOME(), AdSize.BANNER_HEIGHT_50);
                                        // Of the four callbacks only onError and onAdLoaded act;
                                        // click and impression events are received and ignored.
                                        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                                            // Facebook error after an Am failure: both networks
                                            // are exhausted.
                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                // Logs the numeric code and the message separated by
                                                // dashes, for example "Error-1001-No fill", under
                                                // the tag "FBBanner".
                                                Log.e("FBBanner", "Error-" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                                // Last step of the AM-first chain: sdkBanner
                                                // replaces the container's content with an SdkAds
                                                // banner view.
                                                sdkBanner(mContext, BannerContainer);
                                            }

                                            // The Facebook banner arrived after the Am banner
                                            // failed; it takes the container.
                                            @Override
                                            public void onAdLoaded(Ad ad) {
                                                try {
                                                    // The log tag reads "Native Ad" although this is a
                                                    // banner, so banner loads and native loads show up
                                                    // under the same tag.
                                                    Log.e("Native Ad", "Loaded");
                                                    // Same replace-then-add order as the Am success
                                                    // handler, so at most one banner is shown.
                                                    BannerContainer.removeAllViews();
                                                    BannerContainer.addView(adView);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // Click events are not acted on here; the override
                                            // exists only because the listener type requires it.
                                            @Override
                                            public void onAdClicked(Ad ad) {

                                            }

                                            // Impression logging is left to the library; nothing
                                            // is recorded here.
                                            @Override
                                            public void onLoggingImpression(Ad ad) {
                                            }
                                        };
                                        // The listener is attached through the load config rather
                                        // than a setter; the config is built fresh for this
                                        // AdView.
                                        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
                                        // Starts the Facebook request; its outcome arrives later
                                        // through onError or onAdLoaded above.
                                        adView.loadAd(loadAdConfig);
                                    } catch (Exception e) {
                                        // Catches errors thrown while constructing or starting the
                                        // Facebook load inside this callback. No fallback runs in
                                        // that case, so the container keeps its current content.
                                        e.printStackTrace();
                                    }
                                } else {
                                    // The Am banner failed and no Facebook id is set, so the
                                    // SdkAds banner is the only option left.
                                    sdkBanner(mContext, BannerContainer);
                                }
                            }
                        });
                    }
                    else if (!appPrefrence.getFB_BANNER_HOME().equals("")) {
                        // for fb banner
                        try {
                            // Am id empty under AM priority: the Facebook banner is tried first,
                            // and its error leads directly to the SdkAds banner; the Am banner is
                            // not retried.
                            final AdView adView = new AdView(mContext, appPrefrence.getFB_BANNER_HOME(), AdSize.BANNER_HEIGHT_50);
                            // Same four-callback listener shape as in the nested Facebook attempt
                            // above, minus the Am step before it.
                            com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Only the Facebook network was tried on this path before the
                                    // fallback.
                                    Log.e("FBBanner", "Error-" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                    // Second and final step on this path: the SdkAds banner
                                    // replaces the container content.
                                    sdkBanner(mContext, BannerContainer);
                                }

                                // Success replaces the container content with the Facebook banner
                                // captured as the final adView above.
                                @Override
                                public void onAdLoaded(Ad ad) {
                                    try {
                                        Log.e("Native Ad", "Loaded");
                                        // removeAllViews first, so the caller's earlier content or
                                        // a previous ad is not left beside this banner.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Click callback left empty, as in every banner listener in this
                                // method.
                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            };
                            // The load config binds the listener to this AdView only.
                            AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
                            // The request runs asynchronously; this method may return before any
                            // callback fires.
                            adView.loadAd(loadAdConfig);
                        } catch (Exception e) {
                            // Any exception from creating the AdView or starting its load is
                            // printed; the container is left as it was.
                            e.printStackTrace();
                        }
                    } else {
                        // Neither banner id is set, so the SdkAds banner is placed synchronously,
                        // before BannerAds returns.
                        sdkBanner(mContext, BannerContainer);
                    }
                } else if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("FB")) {
                    // Priority "FB": the mirror image of the AM branch, with the Facebook banner
                    // first and the Am adaptive banner as its fallback.
                    if (!appPrefrence.getFB_BANNER_HOME().equals("")) {
                        // for fb banner
                        try {
                            // Declared final and captured by onAdLoaded below; the onError handler
                            // declares its own adView that hides this one.
                            final AdView adView = new AdView(mContext, appPrefrence.getFB_BANNER_HOME(), AdSize.BANNER_HEIGHT_50);
                            // On error this listener builds the Am banner; on success it shows
                            // this Facebook banner.
                            com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                                // The Facebook banner failed; the Am banner is the next step if
                                // its id is set.
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Same log format as the other Facebook banner errors: tag
                                    // "FBBanner", then code and message.
                                    Log.e("FBBanner", "Error-" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                    // The Am adaptive id is checked only now, so an id stored
                                    // after BannerAds started is still picked up here.
                                    if (!appPrefrence.getAM_Adaptive_Banner().equals("")) {
                                        // for admob banner
                                        final AmBannerView adView = new AmBannerView(mContext);
                                        // This call runs inside a callback, outside the method's
                                        // try, so a ClassCastException from getAdSize (a Context
                                        // that is not an Activity) is not caught by this method.
                                        adView.setAdSize(getAdSize(mContext));
                                        // Inside this handler adView is the new Am banner,
                                        // shadowing the Facebook view from the enclosing scope.
                                        adView.setAdUnitId(appPrefrence.getAM_Adaptive_Banner());
                                        AmAdRequest adOpenRequest = new AmAdRequest.Builder().build();
                                        // A request with default settings, like every Am request
                                        // in this file.
                                        adView.loadAd(adOpenRequest);
                                        // This nested listener ends the FB-first chain: success
                                        // shows the Am banner, failure shows the SdkAds banner.
                                        adView.setAdListener(new AmAdListener() {
                                            @Override
                                            public void onAdLoaded() {
                                                // Success after the Facebook failure: the Am banner
                                                // takes the container.
                                                super.onAdLoaded();
                                                try {
                                                    // Replace rather than add, so one banner at most is
                                                    // visible.
                                                    BannerContainer.removeAllViews();
                                                    BannerContainer.addView(adView);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // Both networks failed on this path.
                                            @Override
                                            public void onAdFailedToLoad(AmLoadError loadAdError) {
                                                super.onAdFailedToLoad(loadAdError);

                                                // The tag "AMBanner" is shared with the AM-first
                                                // chain, so the log alone does not tell which order
                                                // was used.
                                                Log.e("AMBanner", "Error-" + loadAdError);
                                                // Final fallback of the FB-first chain: the SdkAds
                                                // banner.
                                                sdkBanner(mContext, BannerContainer);
                                            }
                                        });
                                    } else {
                                        // Facebook failed and no Am id is set, so the chain goes
                                        // straight to the SdkAds banner.
                                        sdkBanner(mContext, BannerContainer);
                                    }
                                }

                                // The Facebook banner loaded on the first try; the Am banner is
                                // never created on this path.
                                @Override
                                public void onAdLoaded(Ad ad) {
                                    try {
                                        Log.e("Native Ad", "Loaded");
                                        // Clears the container so the Facebook banner is its only
                                        // child.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Clicks are ignored here as well; only load results drive this
                                // method.
                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }
                            };
                            // The listener defined above goes into this AdView's load config.
                            AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
                            // Starts the Facebook load; everything after it happens in the
                            // callbacks.
                            adView.loadAd(loadAdConfig);
                        } catch (Exception e) {
                            // Exceptions during setup are printed; no fallback starts, so the
                            // container keeps its previous content.
                            e.printStackTrace();
                        }

                    } else if (!appPrefrence.getAM_Adaptive_Banner().equals("")) {
                        // for admob banner
                        final AmBannerView adView = new AmBannerView(mContext);
                        // Facebook id empty under FB priority: the Am adaptive banner is the only
                        // network tried, and its failure leads to the SdkAds banner.
                        adView.setAdSize(getAdSize(mContext));
                        // The Am unit id is read once, now, not at callback time.
                        adView.setAdUnitId(appPrefrence.getAM_Adaptive_Banner());
                        AmAdRequest adOpenRequest = new AmAdRequest.Builder().build();
                        adView.loadAd(adOpenRequest);
                        // Success shows the Am banner; failure shows the SdkAds banner.
                        adView.setAdListener(new AmAdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                try {
                                    // The container is emptied before the banner is added, keeping
                                    // it to one child.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(adView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The only network on this path failed.
                            @Override
                            public void onAdFailedToLoad(AmLoadError loadAdError) {
                                super.onAdFailedToLoad(loadAdError);

                                // Logged under "AMBanner" with the error's string form.
                                Log.e("AMBanner", "Error-" + loadAdError);
                                // Fallback to the SdkAds banner after the single Am attempt.
                                sdkBanner(mContext, BannerContainer);
                            }
                        });
                    } else {
                        // Neither id is set under FB priority, so the SdkAds banner is placed
                        // right away.
                        sdkBanner(mContext, BannerContainer);
                    }
                } else {
                    // A priority other than "AM" or "FB", for example "none" or an empty string,
                    // skips both networks and shows the SdkAds banner immediately.
                    sdkBanner(mContext, BannerContainer);
                }
            }
        } catch (Exception e) {
            // Swallows anything thrown before the method returns, such as a null setting, a failed
            // cast in getAdSize or a builder error; only the stack trace remains.
            e.printStackTrace();
        }
    }

    /**
     * Places a large native ad in BannerContainer. A default placeholder layout is shown at once.
     * Then, with ads on, priority "AM" tries the Am native loader and then a com.facebook.ads
     * NativeAd rendered at HEIGHT_300, and "FB" tries them in the opposite order. If both ids are
     * empty or both loads fail, sdkNative puts in the SdkAds native view; with ads off the
     * placeholder stays.
     */
    public static void NativeAdd(final Context mContext, final ViewGroup BannerContainer) {
        // Created outside the try, so an exception from the AppPrefrence constructor reaches the
        // caller instead of being printed.
        AppPrefrence appPrefrence = new AppPrefrence(mContext);
        // One inflater serves this method and all its callbacks, which inflate their layouts when
        // results arrive.
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        try {
            // Inflated with attachToRoot false so BannerContainer supplies only layout params; it
            // is then added by hand as the container's single child.
            final DefaultAdsBinding defaultAdsBinding = DataBindingUtil.inflate(inflater, R.layout.sdk_default_ads_container, BannerContainer, false);
            // Whatever the caller had in the container is dropped before the placeholder goes in.
            BannerContainer.removeAllViews();
            // The placeholder is visible from now until a network result or a fallback replaces
            // it.
            BannerContainer.addView(defaultAdsBinding.getRoot());
            // The switch is checked after the placeholder is added, so a disabled configuration
            // still shows the placeholder.
            if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
                // Priority "AM": the Am native loader first, then the Facebook native ad.
                if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("AM")) {
                    // An empty Am big native id skips the Am loader and goes to the Facebook-only
                    // branch below.
                    if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                        // for admob native
                        final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                        // The large section stays hidden until onNativeAdLoaded makes it visible.
                        binding.nativeAdLayout.setVisibility(View.GONE);
                        // The banner-sized section of the same layout is never shown by this
                        // method.
                        binding.nativeBannerLayout.setVisibility(View.GONE);
                        // The loader is tied to the unit id read here.
                        AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                        // Success: attach the template, reveal the large section and bind the ad.
                        builder.setNativeAdListener(new AmNativeAdListener() {
                            @Override
                            public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                // A default style object with nothing customized.
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                // Replaces the placeholder with the template layout.
                                BannerContainer.removeAllViews();
                                // The binding root was inflated without a parent, so it can be
                                // added here.
                                BannerContainer.addView(binding.getRoot());
                                // Only after this line does the large section become visible.
                                binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                // As in each success handler here, the style is applied before the
                                // ad is bound.
                                binding.nativeTemplate.setStyles(styles);
                                // Hands the loaded ad to the large template for display.
                                binding.nativeTemplate.setNativeAd(nativeAd);
                            }
                        });
                        // Failure: hide the large section and hand over to the Facebook native ad,
                        // or to sdkNative when no Facebook id is set.
                        builder.setAdListener(new AmAdListener() {
                            @Override
                            public void onAdFailedToLoad(AmLoadError adError) {
                                // Logs only the error's message, under the tag "AMNative".
                                Log.e("AMNative", "Error-" + adError.getMessage());
                                // Keeps the large section hidden; the template layout is not
                                // attached on this path.
                                binding.nativeAdLayout.setVisibility(View.GONE);
                                // The Facebook big native id is read at failure time.
                                if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                                    // for fb native big
                                    NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                                    // onError ends the chain with sdkNative; onAdLoaded shows the
                                    // rendered ad; the other three callbacks are empty.
                                    com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Logs code and message under "FBNative", joined with
                                            // "=" and "-".
                                            Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                            // Both networks failed: sdkNative replaces the
                                            // placeholder with the SdkAds native view.
                                            sdkNative(mContext, BannerContainer);
                                        }

                                        // The Facebook ad arrived after the Am failure.
                                        @Override
                                        public void onAdLoaded(final Ad ad) {
                                            try {
                                                // A wrapper layout is inflated for this ad; the
                                                // rendered view goes into its adContainer slot.
                                                FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                                // NativeAdView.render builds a complete view from
                                                // the captured nativeAd using the library's
                                                // HEIGHT_300 template; the callback's ad parameter
                                                // is not used.
                                                View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                                // Shares the "Native Ad" log tag with the banner
                                                // handlers.
                                                Log.e("Native Ad", "Loaded");
                                                // Empties the wrapper's slot so the rendered view is
                                                // its only child.
                                                fbContainerBinding.adContainer.removeAllViews();
                                                fbContainerBinding.adContainer.addView(adView);
                                                // Only now is the placeholder removed, after the
                                                // wrapper is ready.
                                                BannerContainer.removeAllViews();
                                                // The wrapper, holding the rendered ad, becomes the
                                                // container's single child.
                                                BannerContainer.addView(fbContainerBinding.getRoot());
                                            } catch (Exception e) {
                                                // An error while inflating or rendering is only
                                                // printed; no fallback runs, so the placeholder
                                                // stays.
                                                e.printStackTrace();
                                            }
                                        }

                                        // Click events need no action here.
                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        // Impressions are not tracked by this code.
                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                        }

                                        // Media download completion is ignored; the view is
                                        // rendered as soon as onAdLoaded fires.
                                        @Override
                                        public void onMediaDownloaded(Ad ad) {
                                        }
                                    };
                                    // The listener is attached through the native load config.
                                    NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                                    // Starts the Facebook native load from inside the Am failure
                                    // callback.
                                    nativeAd.loadAd(loadAdConfig);
                                } else {
                                    // The Am native failed and no Facebook id is set: the SdkAds
                                    // native view replaces the placeholder.
                                    sdkNative(mContext, BannerContainer);
                                }
                            }
                        });
                        // Both listeners are registered on the builder before build(), so they are
                        // in place when the load starts.
                        AmNativeLoader nativeLoader = builder.build();
                        // A default request, as for every Am load here.
                        AmAdRequest adRequest = new AmAdRequest.Builder().build();
                        // Starts the Am native load; the placeholder stays until one of the
                        // listeners above replaces it.
                        nativeLoader.loadAd(adRequest);
                    } else {
                        // for fb native big
                        if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                            // Am id empty under AM priority: the Facebook native ad is the only
                            // network tried, and its error leads to sdkNative.
                            NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                            // Same callback set as the nested Facebook listener above, but reached
                            // without an Am attempt.
                            com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Facebook native error on the Facebook-only path.
                                    Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                    // Ends the chain with the SdkAds native view.
                                    sdkNative(mContext, BannerContainer);
                                }

                                @Override
                                public void onAdLoaded(final Ad ad) {
                                    try {
                                        // The wrapper is inflated against BannerContainer for
                                        // layout params but not attached to it.
                                        FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                        // The height template is fixed at HEIGHT_300, whatever
                                        // size the container has.
                                        View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                        Log.e("Native Ad", "Loaded");
                                        fbContainerBinding.adContainer.removeAllViews();
                                        fbContainerBinding.adContainer.addView(adView);
                                        // The placeholder is dropped only once the ad view exists.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(fbContainerBinding.getRoot());
                                    } catch (Exception e) {
                                        // Render or inflate errors leave the placeholder showing.
                                        e.printStackTrace();
                                    }
                                }

                                // Empty: clicks are handled entirely by the rendered view.
                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }

                                @Override
                                public void onMediaDownloaded(Ad ad) {
                                }
                            };
                            // Builds the load config with the listener above.
                            NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                            // Starts the only network request on this path.
                            nativeAd.loadAd(loadAdConfig);
                        } else {
                            // Both ids empty: the SdkAds native view replaces the placeholder at
                            // once, before this method returns.
                            sdkNative(mContext, BannerContainer);
                        }
                    }
                } else if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("FB")) {
                    // Priority "FB": the Facebook native ad first, and the Am loader only from its
                    // onError.
                    if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                        // for fb native big
                        NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                        // onError on this listener builds and starts the whole Am native step.
                        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                            // Facebook native failure under FB priority.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Logged under "FBNative" before any fallback starts.
                                Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                // The Am big native id is checked only after the Facebook failure.
                                if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                                    // for admob native
                                    final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    binding.nativeBannerLayout.setVisibility(View.GONE);
                                    // The Am loader for the second step of the FB-first chain.
                                    AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                                    // Second-step success: the template replaces the placeholder.
                                    builder.setNativeAdListener(new AmNativeAdListener() {
                                        @Override
                                        public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                            // Default template style again.
                                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                            BannerContainer.removeAllViews();
                                            BannerContainer.addView(binding.getRoot());
                                            // Shows the large section of the template.
                                            binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                            binding.nativeTemplate.setStyles(styles);
                                            binding.nativeTemplate.setNativeAd(nativeAd);
                                        }
                                    });
                                    // Second-step failure ends the chain with sdkNative.
                                    builder.setAdListener(new AmAdListener() {
                                        @Override
                                        public void onAdFailedToLoad(AmLoadError adError) {
                                            // Logs under "AMNative" after the earlier "FBNative"
                                            // entry, so both failures appear in order.
                                            Log.e("AMNative", "Error-" + adError.getMessage());
                                            // The large section stays hidden before the fallback.
                                            binding.nativeAdLayout.setVisibility(View.GONE);
                                            // Final fallback of the FB-first chain.
                                            sdkNative(mContext, BannerContainer);
                                        }
                                    });
                                    // Build, then start: the listeners are already set on the
                                    // builder.
                                    AmNativeLoader nativeLoader = builder.build();
                                    AmAdRequest adRequest = new AmAdRequest.Builder().build();
                                    // This load is started from inside the Facebook callback.
                                    nativeLoader.loadAd(adRequest);
                                } else {
                                    // Facebook failed and no Am id is set: straight to the SdkAds
                                    // native view.
                                    sdkNative(mContext, BannerContainer);
                                }
                            }

                            // The Facebook native ad loaded on the first try.
                            @Override
                            public void onAdLoaded(final Ad ad) {
                                try {
                                    // Wrapper for the rendered Facebook view.
                                    FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                    // Render uses the captured nativeAd object, with the
                                    // HEIGHT_300 template.
                                    View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                    Log.e("Native Ad", "Loaded");
                                    fbContainerBinding.adContainer.removeAllViews();
                                    fbContainerBinding.adContainer.addView(adView);
                                    // Replaces the placeholder.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(fbContainerBinding.getRoot());
                                } catch (Exception e) {
                                    // Errors here leave the placeholder in place.
                                    e.printStackTrace();
                                }
                            }

                            // Click handling is left empty.
                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {
                            }
                        };
                        // Listener goes into the load config.
                        NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                        // Starts the Facebook native load; the placeholder shows until a callback
                        // acts.
                        nativeAd.loadAd(loadAdConfig);
                    } else {
                        // Facebook id empty under FB priority: the Am native loader alone, then
                        // the SdkAds view.
                        if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                            // for admob native
                            final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                            binding.nativeAdLayout.setVisibility(View.GONE);
                            binding.nativeBannerLayout.setVisibility(View.GONE);
                            // The Am loader reads the big native id here.
                            AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                            // Success shows the template's large section.
                            builder.setNativeAdListener(new AmNativeAdListener() {
                                @Override
                                public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    // Placeholder out, template in.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(binding.getRoot());
                                    binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                    binding.nativeTemplate.setStyles(styles);
                                    binding.nativeTemplate.setNativeAd(nativeAd);
                                }
                            });
                            // Failure hides the section and falls back to sdkNative.
                            builder.setAdListener(new AmAdListener() {
                                @Override
                                public void onAdFailedToLoad(AmLoadError adError) {
                                    // Error message logged under "AMNative".
                                    Log.e("AMNative", "Error-" + adError.getMessage());
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    // SdkAds native view after the single Am attempt.
                                    sdkNative(mContext, BannerContainer);
                                }
                            });
                            // Listeners set, loader built.
                            AmNativeLoader nativeLoader = builder.build();
                            AmAdRequest adRequest = new AmAdRequest.Builder().build();
                            // Starts the only request on this path.
                            nativeLoader.loadAd(adRequest);
                        } else {
                            // Neither id is set under FB priority: the SdkAds native view replaces
                            // the placeholder synchronously.
                            sdkNative(mContext, BannerContainer);
                        }
                    }
                } else {
                    // A priority other than "AM" or "FB" skips both networks and shows the SdkAds
                    // native view immediately.
                    sdkNative(mContext, BannerContainer);
                }
            }
        } catch (Exception e) {
            // Exceptions from the synchronous part, including the placeholder inflate, are printed
            // and swallowed; callbacks run outside this try.
            e.printStackTrace();
        }
    }

    /**
     * Same chain and placeholder as the two-argument NativeAdd. The only difference is the final
     * fallback, which passes image to SdkAds.getImageNativeView instead of building the plain
     * native view. image is not read anywhere else, so successful network ads are unaffected by
     * it.
     */
    public static void NativeAdd(final Context mContext, final ViewGroup BannerContainer, final int image) {
        // Created outside the try, like the two-argument overload.
        AppPrefrence appPrefrence = new AppPrefrence(mContext);
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        try {
            // The placeholder layout shared by the NativeAdd overloads.
            final DefaultAdsBinding defaultAdsBinding = DataBindingUtil.inflate(inflater, R.layout.sdk_default_ads_container, BannerContainer, false);
            // Clears the caller's content before the placeholder goes in.
            BannerContainer.removeAllViews();
            // The placeholder shows until an ad or the image fallback replaces it.
            BannerContainer.addView(defaultAdsBinding.getRoot());
            // With ads off the placeholder stays, and image is never used.
            if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
                // Priority "AM": Am native first.
                if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("AM")) {
                    // An empty Am id sends control to the Facebook-only branch.
                    if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                        // for admob native
                        final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                        // Both template sections start hidden.
                        binding.nativeAdLayout.setVisibility(View.GONE);
                        binding.nativeBannerLayout.setVisibility(View.GONE);
                        // The loader uses the big native id read now.
                        AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                        // Am success handler: attach the template and show the large section.
                        builder.setNativeAdListener(new AmNativeAdListener() {
                            @Override
                            public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                // Default style.
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                // The placeholder is replaced by the template root.
                                BannerContainer.removeAllViews();
                                BannerContainer.addView(binding.getRoot());
                                // Reveals only the large section.
                                binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                binding.nativeTemplate.setStyles(styles);
                                // Binds the ad after styling, as elsewhere.
                                binding.nativeTemplate.setNativeAd(nativeAd);
                            }
                        });
                        // Am failure: try the Facebook native ad, else fall back to the image
                        // view.
                        builder.setAdListener(new AmAdListener() {
                            @Override
                            public void onAdFailedToLoad(AmLoadError adError) {
                                // Logged under "AMNative".
                                Log.e("AMNative", "Error-" + adError.getMessage());
                                binding.nativeAdLayout.setVisibility(View.GONE);
                                // The Facebook id is read at failure time.
                                if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                                    // for fb native big
                                    NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                                    // onError triggers the image fallback; onAdLoaded renders the
                                    // ad.
                                    com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Both networks failed on the AM-first path.
                                            Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                            // The fallback passes image through, so the SdkAds
                                            // view here is the image variant rather than the plain
                                            // native view.
                                            sdkNative(mContext, BannerContainer, image);
                                        }

                                        // Facebook success after the Am failure.
                                        @Override
                                        public void onAdLoaded(final Ad ad) {
                                            try {
                                                // The wrapper layout receives the rendered ad.
                                                FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                                // Rendered at the fixed HEIGHT_300 template size.
                                                View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                                Log.e("Native Ad", "Loaded");
                                                fbContainerBinding.adContainer.removeAllViews();
                                                fbContainerBinding.adContainer.addView(adView);
                                                // The placeholder is removed only after rendering
                                                // succeeds.
                                                BannerContainer.removeAllViews();
                                                // The wrapper becomes the container's only child.
                                                BannerContainer.addView(fbContainerBinding.getRoot());
                                            } catch (Exception e) {
                                                // A render failure leaves the placeholder; the image
                                                // fallback does not run.
                                                e.printStackTrace();
                                            }
                                        }

                                        // Clicks are not handled here.
                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                        }

                                        @Override
                                        public void onMediaDownloaded(Ad ad) {
                                        }
                                    };
                                    // Load config with the listener above.
                                    NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                                    // Starts the Facebook load from the Am failure callback.
                                    nativeAd.loadAd(loadAdConfig);
                                } else {
                                    // No Facebook id: the image fallback follows the Am failure
                                    // directly.
                                    sdkNative(mContext, BannerContainer, image);
                                }
                            }
                        });
                        // Both listeners were set before build().
                        AmNativeLoader nativeLoader = builder.build();
                        AmAdRequest adRequest = new AmAdRequest.Builder().build();
                        // Starts the Am native load.
                        nativeLoader.loadAd(adRequest);
                    } else {
                        // for fb native big
                        if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                            // Am id empty: the Facebook native ad is tried alone under AM
                            // priority.
                            NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                            // Error leads to the image fallback; success renders the ad.
                            com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Facebook failure on the Facebook-only path.
                                    Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                    // The image fallback with the caller's image value.
                                    sdkNative(mContext, BannerContainer, image);
                                }

                                @Override
                                public void onAdLoaded(final Ad ad) {
                                    try {
                                        // Wrapper inflated against the container for layout
                                        // params.
                                        FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                        // HEIGHT_300 render of the captured ad.
                                        View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                        Log.e("Native Ad", "Loaded");
                                        fbContainerBinding.adContainer.removeAllViews();
                                        fbContainerBinding.adContainer.addView(adView);
                                        // Removes the placeholder.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(fbContainerBinding.getRoot());
                                    } catch (Exception e) {
                                        // Errors here leave the placeholder showing.
                                        e.printStackTrace();
                                    }
                                }

                                // Click callback left empty.
                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }

                                @Override
                                public void onMediaDownloaded(Ad ad) {
                                }
                            };
                            // Listener attached through the config.
                            NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                            // Only network request on this path.
                            nativeAd.loadAd(loadAdConfig);
                        } else {
                            // Both ids empty: the image fallback replaces the placeholder
                            // immediately.
                            sdkNative(mContext, BannerContainer, image);
                        }
                    }
                } else if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("FB")) {
                    // Priority "FB": Facebook native first, then Am.
                    if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                        // for fb native big
                        NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                        // onError starts the Am step; onAdLoaded shows the Facebook ad.
                        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                            // Facebook failure under FB priority.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Logged before the Am step is considered.
                                Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                // Am id read at failure time.
                                if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                                    // for admob native
                                    final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    binding.nativeBannerLayout.setVisibility(View.GONE);
                                    // Loader for the second step.
                                    AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                                    // Second-step success shows the large section.
                                    builder.setNativeAdListener(new AmNativeAdListener() {
                                        @Override
                                        public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                            // Default style.
                                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                            // Template replaces the placeholder.
                                            BannerContainer.removeAllViews();
                                            BannerContainer.addView(binding.getRoot());
                                            binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                            binding.nativeTemplate.setStyles(styles);
                                            binding.nativeTemplate.setNativeAd(nativeAd);
                                        }
                                    });
                                    // Second-step failure ends with the image fallback.
                                    builder.setAdListener(new AmAdListener() {
                                        @Override
                                        public void onAdFailedToLoad(AmLoadError adError) {
                                            // Logged under "AMNative".
                                            Log.e("AMNative", "Error-" + adError.getMessage());
                                            binding.nativeAdLayout.setVisibility(View.GONE);
                                            // Image fallback, passing image unchanged.
                                            sdkNative(mContext, BannerContainer, image);
                                        }
                                    });
                                    // Builder fully configured before build().
                                    AmNativeLoader nativeLoader = builder.build();
                                    AmAdRequest adRequest = new AmAdRequest.Builder().build();
                                    // Starts the Am load from inside the Facebook callback.
                                    nativeLoader.loadAd(adRequest);
                                } else {
                                    // No Am id after the Facebook failure: image fallback
                                    // directly.
                                    sdkNative(mContext, BannerContainer, image);
                                }
                            }

                            // Facebook success on the first try.
                            @Override
                            public void onAdLoaded(final Ad ad) {
                                try {
                                    // Wrapper inflated for this ad.
                                    FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                    // Render at HEIGHT_300.
                                    View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                    Log.e("Native Ad", "Loaded");
                                    fbContainerBinding.adContainer.removeAllViews();
                                    fbContainerBinding.adContainer.addView(adView);
                                    // Placeholder removed.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(fbContainerBinding.getRoot());
                                } catch (Exception e) {
                                    // Render errors leave the placeholder.
                                    e.printStackTrace();
                                }
                            }

                            // Clicks ignored.
                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {
                            }
                        };
                        // Config carries the listener.
                        NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                        // Starts the Facebook load.
                        nativeAd.loadAd(loadAdConfig);
                    } else {
                        // Facebook id empty: Am alone, then the image fallback.
                        if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                            // for admob native
                            final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                            binding.nativeAdLayout.setVisibility(View.GONE);
                            binding.nativeBannerLayout.setVisibility(View.GONE);
                            // Loader built from the big native id.
                            AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                            // Success shows the template.
                            builder.setNativeAdListener(new AmNativeAdListener() {
                                @Override
                                public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    // Placeholder replaced.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(binding.getRoot());
                                    binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                    binding.nativeTemplate.setStyles(styles);
                                    binding.nativeTemplate.setNativeAd(nativeAd);
                                }
                            });
                            // Failure ends in the image fallback.
                            builder.setAdListener(new AmAdListener() {
                                @Override
                                public void onAdFailedToLoad(AmLoadError adError) {
                                    // Logged under "AMNative".
                                    Log.e("AMNative", "Error-" + adError.getMessage());
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    // Image fallback after the single Am attempt.
                                    sdkNative(mContext, BannerContainer, image);
                                }
                            });
                            // Listeners set before build().
                            AmNativeLoader nativeLoader = builder.build();
                            AmAdRequest adRequest = new AmAdRequest.Builder().build();
                            // Starts the only request here.
                            nativeLoader.loadAd(adRequest);
                        } else {
                            // Neither id set: the image fallback replaces the placeholder now.
                            sdkNative(mContext, BannerContainer, image);
                        }
                    }
                } else {
                    // Unrecognized priority: image fallback without any network attempt.
                    sdkNative(mContext, BannerContainer, image);
                }
            }
        } catch (Exception e) {
            // Swallows exceptions from the synchronous part; callbacks are not covered.
            e.printStackTrace();
        }
    }

    /**
     * Same chain as the two-argument NativeAdd, plus an extra ViewGroup named imageView. It is
     * hidden at the start, before the on/off check, and hidden again in each success handler and
     * each fallback. So it is hidden however the call ends, unless the placeholder inflate throws
     * first. Fallbacks use the ViewGroup overload of sdkNative, which adds the plain SdkAds native
     * view, not the image variant.
     */
    public static void NativeAdd(final Context mContext, final ViewGroup BannerContainer, final ViewGroup imageView) {
        // Declared final and captured by the callbacks below.
        final AppPrefrence appPrefrence = new AppPrefrence(mContext);
        // Shared inflater for the placeholder and every later layout.
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // Logs every call under the tag "Nativeads Cal", before anything else happens.
        Log.e("Nativeads Cal", "Call");
        try {
            // Same placeholder layout as the other NativeAdd overloads.
            final DefaultAdsBinding defaultAdsBinding = DataBindingUtil.inflate(inflater, R.layout.sdk_default_ads_container, BannerContainer, false);
            // Drops the container's previous content.
            BannerContainer.removeAllViews();
            // The placeholder is shown until something replaces it.
            BannerContainer.addView(defaultAdsBinding.getRoot());
            // Hidden before the on/off check, so it stays hidden even when ads are off.
            imageView.setVisibility(View.GONE);
            // With ads off, the placeholder stays and imageView remains hidden.
            if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
                if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("AM")) {
                    // Empty Am id skips to the Facebook-only branch.
                    if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                        // for admob native
                        final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                        // Large section hidden until success.
                        binding.nativeAdLayout.setVisibility(View.GONE);
                        binding.nativeBannerLayout.setVisibility(View.GONE);
                        // Loader for the big native id.
                        AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                        // Am success: template in, large section visible, imageView hidden.
                        builder.setNativeAdListener(new AmNativeAdListener() {
                            @Override
                            public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                // Default style.
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                // Replaces the placeholder.
                                BannerContainer.removeAllViews();
                                BannerContainer.addView(binding.getRoot());
                                // Large section made visible.
                                binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                // Hidden again on success, so a caller that re-showed it while the
                                // load was pending sees it hidden once the ad appears.
                                imageView.setVisibility(View.GONE);
                                binding.nativeTemplate.setStyles(styles);
                                // The ad is bound after styling.
                                binding.nativeTemplate.setNativeAd(nativeAd);
                            }
                        });
                        // Am failure: try the Facebook native ad, else the ViewGroup sdkNative
                        // overload.
                        builder.setAdListener(new AmAdListener() {
                            @Override
                            public void onAdFailedToLoad(AmLoadError adError) {
                                // Logged under "AMNative".
                                Log.e("AMNative", "Error-" + adError.getMessage());
                                // Keeps the unattached template's large section hidden.
                                binding.nativeAdLayout.setVisibility(View.GONE);
                                // Facebook id read at failure time.
                                if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                                    // for fb native big
                                    NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                                    // Error leads to sdkNative with imageView; success renders the
                                    // ad.
                                    com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Both networks failed.
                                            Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                            // This overload hides imageView too, then shows the
                                            // plain SdkAds native view.
                                            sdkNative(mContext, BannerContainer, imageView);
                                        }

                                        // Facebook success after the Am failure.
                                        @Override
                                        public void onAdLoaded(final Ad ad) {
                                            try {
                                                // Wrapper for the rendered ad.
                                                FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                                // HEIGHT_300 render of the captured ad.
                                                View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                                Log.e("Native Ad", "Loaded");
                                                // Hidden before the container changes, unlike the Am
                                                // handler, which hides it after attaching the
                                                // template.
                                                imageView.setVisibility(View.GONE);
                                                fbContainerBinding.adContainer.removeAllViews();
                                                fbContainerBinding.adContainer.addView(adView);
                                                // Placeholder out.
                                                BannerContainer.removeAllViews();
                                                // Wrapper in as the only child.
                                                BannerContainer.addView(fbContainerBinding.getRoot());
                                            } catch (Exception e) {
                                                // Errors leave the placeholder; imageView may
                                                // already be hidden by then.
                                                e.printStackTrace();
                                            }
                                        }

                                        // Empty click callback.
                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                        }

                                        @Override
                                        public void onMediaDownloaded(Ad ad) {
                                        }
                                    };
                                    // Config with the listener.
                                    NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                                    // Starts the Facebook load from inside the Am failure
                                    // callback.
                                    nativeAd.loadAd(loadAdConfig);
                                } else {
                                    // No Facebook id: straight to the ViewGroup fallback.
                                    sdkNative(mContext, BannerContainer, imageView);
                                }
                            }
                        });
                        // Listeners were set before build().
                        AmNativeLoader nativeLoader = builder.build();
                        AmAdRequest adRequest = new AmAdRequest.Builder().build();
                        // Starts the Am load.
                        nativeLoader.loadAd(adRequest);
                    } else {
                        // for fb native big
                        if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                            // Am id empty: the Facebook native ad alone under AM priority.
                            NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                            // Error goes to the fallback; success renders.
                            com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Facebook failure on the Facebook-only path.
                                    Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                    // Fallback hides imageView and shows the plain native view.
                                    sdkNative(mContext, BannerContainer, imageView);
                                }

                                @Override
                                public void onAdLoaded(final Ad ad) {
                                    try {
                                        // Wrapper inflated for the ad.
                                        FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                        // Render at HEIGHT_300.
                                        View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                        Log.e("Native Ad", "Loaded");
                                        // Hidden once more on success.
                                        imageView.setVisibility(View.GONE);
                                        fbContainerBinding.adContainer.removeAllViews();
                                        fbContainerBinding.adContainer.addView(adView);
                                        // Placeholder removed.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(fbContainerBinding.getRoot());
                                    } catch (Exception e) {
                                        // Render errors leave the placeholder showing.
                                        e.printStackTrace();
                                    }
                                }

                                // Clicks ignored.
                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }

                                @Override
                                public void onMediaDownloaded(Ad ad) {
                                }
                            };
                            // Listener attached through the config.
                            NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                            // Only request on this path.
                            nativeAd.loadAd(loadAdConfig);
                        } else {
                            // Both ids empty: the fallback runs synchronously.
                            sdkNative(mContext, BannerContainer, imageView);
                        }
                    }
                } else if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("FB")) {
                    // Priority "FB": Facebook native first.
                    if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                        // for fb native big
                        NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                        // onError runs the Am step; onAdLoaded shows the Facebook ad.
                        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                            // Facebook failure under FB priority.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Logged under "FBNative".
                                Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                // The Am id is checked only now.
                                if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                                    // for admob native
                                    final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    binding.nativeBannerLayout.setVisibility(View.GONE);
                                    // Loader for the second step.
                                    AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                                    // Second-step success.
                                    builder.setNativeAdListener(new AmNativeAdListener() {
                                        @Override
                                        public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                            // Default style.
                                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                            // Template replaces the placeholder.
                                            BannerContainer.removeAllViews();
                                            BannerContainer.addView(binding.getRoot());
                                            binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                            // imageView hidden again.
                                            imageView.setVisibility(View.GONE);
                                            binding.nativeTemplate.setStyles(styles);
                                            binding.nativeTemplate.setNativeAd(nativeAd);
                                        }
                                    });
                                    // Second-step failure goes to the ViewGroup fallback.
                                    builder.setAdListener(new AmAdListener() {
                                        @Override
                                        public void onAdFailedToLoad(AmLoadError adError) {
                                            // Logged under "AMNative".
                                            Log.e("AMNative", "Error-" + adError.getMessage());
                                            binding.nativeAdLayout.setVisibility(View.GONE);
                                            // Final fallback of the FB-first chain in this
                                            // overload.
                                            sdkNative(mContext, BannerContainer, imageView);
                                        }
                                    });
                                    // Builder configured, then built.
                                    AmNativeLoader nativeLoader = builder.build();
                                    AmAdRequest adRequest = new AmAdRequest.Builder().build();
                                    // Starts the Am load from the Facebook callback.
                                    nativeLoader.loadAd(adRequest);
                                } else {
                                    // No Am id: fallback right after the Facebook failure.
                                    sdkNative(mContext, BannerContainer, imageView);
                                }
                            }

                            // Facebook success on the first try.
                            @Override
                            public void onAdLoaded(final Ad ad) {
                                try {
                                    // Wrapper inflated.
                                    FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                    // Render at HEIGHT_300.
                                    View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                    Log.e("Native Ad", "Loaded");
                                    // imageView hidden before the swap.
                                    imageView.setVisibility(View.GONE);
                                    fbContainerBinding.adContainer.removeAllViews();
                                    fbContainerBinding.adContainer.addView(adView);
                                    // Placeholder out.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(fbContainerBinding.getRoot());
                                } catch (Exception e) {
                                    // Errors leave the placeholder.
                                    e.printStackTrace();
                                }
                            }

                            // Empty click callback.
                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {
                            }
                        };
                        // Config with the listener.
                        NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                        // Starts the Facebook load.
                        nativeAd.loadAd(loadAdConfig);
                    } else {
                        // Facebook id empty: Am only.
                        if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                            // for admob native
                            final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                            binding.nativeAdLayout.setVisibility(View.GONE);
                            binding.nativeBannerLayout.setVisibility(View.GONE);
                            // Loader from the big native id.
                            AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                            // Success handler.
                            builder.setNativeAdListener(new AmNativeAdListener() {
                                @Override
                                public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    // Template replaces the placeholder.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(binding.getRoot());
                                    binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                    // imageView hidden on success.
                                    imageView.setVisibility(View.GONE);
                                    binding.nativeTemplate.setStyles(styles);
                                    binding.nativeTemplate.setNativeAd(nativeAd);
                                }
                            });
                            // Failure goes to the fallback.
                            builder.setAdListener(new AmAdListener() {
                                @Override
                                public void onAdFailedToLoad(AmLoadError adError) {
                                    // Logged under "AMNative".
                                    Log.e("AMNative", "Error-" + adError.getMessage());
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    // ViewGroup fallback after the single Am attempt.
                                    sdkNative(mContext, BannerContainer, imageView);
                                }
                            });
                            // Listeners set, loader built.
                            AmNativeLoader nativeLoader = builder.build();
                            AmAdRequest adRequest = new AmAdRequest.Builder().build();
                            // Starts the only request.
                            nativeLoader.loadAd(adRequest);
                        } else {
                            // Neither id set: immediate fallback.
                            sdkNative(mContext, BannerContainer, imageView);
                        }
                    }
                } else {
                    // Unrecognized priority: immediate fallback, which hides imageView again.
                    sdkNative(mContext, BannerContainer, imageView);
                }
            }
        } catch (Exception e) {
            // Synchronous exceptions are printed; callbacks fall outside this try.
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the ViewGroup overload just above; only the declared type of imageView differs.
     * Because of that type, its fallbacks call the ImageView overload of sdkNative, which also
     * hides it and shows the plain SdkAds native view.
     */
    public static void NativeAdd(final Context mContext, final ViewGroup BannerContainer, final ImageView imageView) {
        // Captured by the callbacks.
        final AppPrefrence appPrefrence = new AppPrefrence(mContext);
        // Shared inflater.
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        try {
            // Placeholder layout shared by the NativeAdd overloads.
            final DefaultAdsBinding defaultAdsBinding = DataBindingUtil.inflate(inflater, R.layout.sdk_default_ads_container, BannerContainer, false);
            // Clears the container's earlier content.
            BannerContainer.removeAllViews();
            // Placeholder shown until replaced.
            BannerContainer.addView(defaultAdsBinding.getRoot());
            // Hidden before the switch is checked, so it stays hidden with ads off.
            imageView.setVisibility(View.GONE);
            // Ads off: the placeholder stays.
            if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
                if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("AM")) {
                    // Empty Am id goes to the Facebook-only branch.
                    if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                        // for admob native
                        final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                        // Large section hidden.
                        binding.nativeAdLayout.setVisibility(View.GONE);
                        binding.nativeBannerLayout.setVisibility(View.GONE);
                        // Loader from the big native id.
                        AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                        // Am success.
                        builder.setNativeAdListener(new AmNativeAdListener() {
                            @Override
                            public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                // Default style.
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                // Template replaces the placeholder.
                                BannerContainer.removeAllViews();
                                BannerContainer.addView(binding.getRoot());
                                binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                // imageView hidden again on success.
                                imageView.setVisibility(View.GONE);
                                binding.nativeTemplate.setStyles(styles);
                                // Ad bound after styling.
                                binding.nativeTemplate.setNativeAd(nativeAd);
                            }
                        });
                        // Am failure continues the chain.
                        builder.setAdListener(new AmAdListener() {
                            @Override
                            public void onAdFailedToLoad(AmLoadError adError) {
                                // Logged under "AMNative".
                                Log.e("AMNative", "Error-" + adError.getMessage());
                                binding.nativeAdLayout.setVisibility(View.GONE);
                                // Facebook id read at failure time.
                                if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                                    // for fb native big
                                    NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                                    // onError falls back; onAdLoaded renders.
                                    com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Both networks failed.
                                            Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                            // ImageView fallback: hide, then the plain SdkAds
                                            // native view.
                                            sdkNative(mContext, BannerContainer, imageView);
                                        }

                                        // Facebook success after Am failure.
                                        @Override
                                        public void onAdLoaded(final Ad ad) {
                                            try {
                                                // Wrapper inflated.
                                                FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                                // HEIGHT_300 render.
                                                View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                                Log.e("Native Ad", "Loaded");
                                                // Hidden before the swap.
                                                imageView.setVisibility(View.GONE);
                                                fbContainerBinding.adContainer.removeAllViews();
                                                fbContainerBinding.adContainer.addView(adView);
                                                // Placeholder removed.
                                                BannerContainer.removeAllViews();
                                                BannerContainer.addView(fbContainerBinding.getRoot());
                                            } catch (Exception e) {
                                                // Errors leave the placeholder.
                                                e.printStackTrace();
                                            }
                                        }

                                        // Clicks ignored.
                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                        }

                                        @Override
                                        public void onMediaDownloaded(Ad ad) {
                                        }
                                    };
                                    // Listener in the config.
                                    NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                                    // Starts the Facebook load from the Am callback.
                                    nativeAd.loadAd(loadAdConfig);
                                } else {
                                    // No Facebook id: fallback directly.
                                    sdkNative(mContext, BannerContainer, imageView);
                                }
                            }
                        });
                        // Builder built after the listeners are set.
                        AmNativeLoader nativeLoader = builder.build();
                        AmAdRequest adRequest = new AmAdRequest.Builder().build();
                        // Starts the Am load.
                        nativeLoader.loadAd(adRequest);
                    } else {
                        // for fb native big
                        if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                            // Am id empty: Facebook alone under AM priority.
                            NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                            // Error falls back; success renders.
                            com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Facebook failure.
                                    Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                    // ImageView fallback.
                                    sdkNative(mContext, BannerContainer, imageView);
                                }

                                @Override
                                public void onAdLoaded(final Ad ad) {
                                    try {
                                        // Wrapper inflated.
                                        FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                        // Render at HEIGHT_300.
                                        View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                        Log.e("Native Ad", "Loaded");
                                        // imageView hidden.
                                        imageView.setVisibility(View.GONE);
                                        fbContainerBinding.adContainer.removeAllViews();
                                        fbContainerBinding.adContainer.addView(adView);
                                        // Placeholder out.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(fbContainerBinding.getRoot());
                                    } catch (Exception e) {
                                        // Errors leave the placeholder.
                                        e.printStackTrace();
                                    }
                                }

                                // Empty click callback.
                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }

                                @Override
                                public void onMediaDownloaded(Ad ad) {
                                }
                            };
                            // Config carries the listener.
                            NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                            // Only request on this path.
                            nativeAd.loadAd(loadAdConfig);
                        } else {
                            // Both ids empty: immediate fallback.
                            sdkNative(mContext, BannerContainer, imageView);
                        }
                    }
                } else if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("FB")) {
                    // Priority "FB": Facebook first.
                    if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                        // for fb native big
                        NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                        // onError runs the Am step.
                        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                            // Facebook failure under FB priority.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Logged under "FBNative".
                                Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                // Am id checked at failure time.
                                if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                                    // for admob native
                                    final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    binding.nativeBannerLayout.setVisibility(View.GONE);
                                    // Second-step loader.
                                    AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                                    // Second-step success.
                                    builder.setNativeAdListener(new AmNativeAdListener() {
                                        @Override
                                        public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                            // Default style.
                                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                            // Template replaces the placeholder.
                                            BannerContainer.removeAllViews();
                                            BannerContainer.addView(binding.getRoot());
                                            binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                            // imageView hidden.
                                            imageView.setVisibility(View.GONE);
                                            binding.nativeTemplate.setStyles(styles);
                                            binding.nativeTemplate.setNativeAd(nativeAd);
                                        }
                                    });
                                    // Second-step failure.
                                    builder.setAdListener(new AmAdListener() {
                                        @Override
                                        public void onAdFailedToLoad(AmLoadError adError) {
                                            // Logged under "AMNative".
                                            Log.e("AMNative", "Error-" + adError.getMessage());
                                            binding.nativeAdLayout.setVisibility(View.GONE);
                                            // Final fallback for this chain.
                                            sdkNative(mContext, BannerContainer, imageView);
                                        }
                                    });
                                    // Listeners set before build().
                                    AmNativeLoader nativeLoader = builder.build();
                                    AmAdRequest adRequest = new AmAdRequest.Builder().build();
                                    // Starts the Am load from the Facebook callback.
                                    nativeLoader.loadAd(adRequest);
                                } else {
                                    // No Am id: fallback right away.
                                    sdkNative(mContext, BannerContainer, imageView);
                                }
                            }

                            // Facebook success on the first try.
                            @Override
                            public void onAdLoaded(final Ad ad) {
                                try {
                                    // Wrapper inflated.
                                    FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                    // Render at HEIGHT_300.
                                    View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                    Log.e("Native Ad", "Loaded");
                                    // imageView hidden.
                                    imageView.setVisibility(View.GONE);
                                    fbContainerBinding.adContainer.removeAllViews();
                                    fbContainerBinding.adContainer.addView(adView);
                                    // Placeholder out.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(fbContainerBinding.getRoot());
                                } catch (Exception e) {
                                    // Errors leave the placeholder.
                                    e.printStackTrace();
                                }
                            }

                            // Clicks ignored.
                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {
                            }
                        };
                        // Listener in the config.
                        NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                        // Starts the Facebook load.
                        nativeAd.loadAd(loadAdConfig);
                    } else {
                        // Facebook id empty: Am alone.
                        if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                            // for admob native
                            final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                            binding.nativeAdLayout.setVisibility(View.GONE);
                            binding.nativeBannerLayout.setVisibility(View.GONE);
                            // Loader from the big native id.
                            AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                            // Success handler.
                            builder.setNativeAdListener(new AmNativeAdListener() {
                                @Override
                                public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    // Template replaces the placeholder.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(binding.getRoot());
                                    binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                    // imageView hidden.
                                    imageView.setVisibility(View.GONE);
                                    binding.nativeTemplate.setStyles(styles);
                                    binding.nativeTemplate.setNativeAd(nativeAd);
                                }
                            });
                            // Failure falls back.
                            builder.setAdListener(new AmAdListener() {
                                @Override
                                public void onAdFailedToLoad(AmLoadError adError) {
                                    // Logged under "AMNative".
                                    Log.e("AMNative", "Error-" + adError.getMessage());
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    // ImageView fallback after the Am attempt.
                                    sdkNative(mContext, BannerContainer, imageView);
                                }
                            });
                            // Builder built.
                            AmNativeLoader nativeLoader = builder.build();
                            AmAdRequest adRequest = new AmAdRequest.Builder().build();
                            // Starts the only request.
                            nativeLoader.loadAd(adRequest);
                        } else {
                            // Neither id set: immediate fallback.
                            sdkNative(mContext, BannerContainer, imageView);
                        }
                    }
                } else {
                    // Unrecognized priority: immediate fallback.
                    sdkNative(mContext, BannerContainer, imageView);
                }
            }
        } catch (Exception e) {
            // Synchronous exceptions printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Same chain as the two-argument NativeAdd, with the same placeholder. Each fallback here
     * calls sdkProductNativeAds, so the SdkAds product native view, rather than the plain native
     * view, fills the container when no network ad is shown.
     */
    public static void NativeAddWithProductNative(final Context mContext, final ViewGroup BannerContainer) {
        // Created outside the try and captured by the callbacks.
        AppPrefrence appPrefrence = new AppPrefrence(mContext);
        // Shared inflater.
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        try {
            // Placeholder layout shared with NativeAdd.
            final DefaultAdsBinding defaultAdsBinding = DataBindingUtil.inflate(inflater, R.layout.sdk_default_ads_container, BannerContainer, false);
            // Clears the caller's content.
            BannerContainer.removeAllViews();
            // Placeholder shown until replaced.
            BannerContainer.addView(defaultAdsBinding.getRoot());
            // Ads off: the placeholder stays and no product view is added.
            if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
                // Priority "AM": Am native first.
                if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("AM")) {
                    // Empty Am id goes to the Facebook-only branch.
                    if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                        // for admob native
                        final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                        // Large section hidden.
                        binding.nativeAdLayout.setVisibility(View.GONE);
                        binding.nativeBannerLayout.setVisibility(View.GONE);
                        // Loader from the big native id.
                        AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                        // Am success.
                        builder.setNativeAdListener(new AmNativeAdListener() {
                            @Override
                            public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                // Default style.
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                // Template replaces the placeholder.
                                BannerContainer.removeAllViews();
                                BannerContainer.addView(binding.getRoot());
                                // Large section shown.
                                binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                binding.nativeTemplate.setStyles(styles);
                                // Ad bound after styling.
                                binding.nativeTemplate.setNativeAd(nativeAd);
                            }
                        });
                        // Am failure: Facebook next, else the product view.
                        builder.setAdListener(new AmAdListener() {
                            @Override
                            public void onAdFailedToLoad(AmLoadError adError) {
                                // Logged under "AMNative".
                                Log.e("AMNative", "Error-" + adError.getMessage());
                                binding.nativeAdLayout.setVisibility(View.GONE);
                                // Facebook id read at failure time.
                                if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                                    // for fb native big
                                    NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                                    // Error leads to the product view; success renders the ad.
                                    com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Both networks failed.
                                            Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                            // Ends the chain with the SdkAds product native view.
                                            sdkProductNativeAds(mContext, BannerContainer);
                                        }

                                        // Facebook success after Am failure.
                                        @Override
                                        public void onAdLoaded(final Ad ad) {
                                            try {
                                                // Wrapper inflated.
                                                FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                                // Render at HEIGHT_300.
                                                View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                                Log.e("Native Ad", "Loaded");
                                                fbContainerBinding.adContainer.removeAllViews();
                                                fbContainerBinding.adContainer.addView(adView);
                                                // Placeholder out.
                                                BannerContainer.removeAllViews();
                                                BannerContainer.addView(fbContainerBinding.getRoot());
                                            } catch (Exception e) {
                                                // Errors leave the placeholder.
                                                e.printStackTrace();
                                            }
                                        }

                                        // Clicks ignored.
                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                        }

                                        @Override
                                        public void onMediaDownloaded(Ad ad) {
                                        }
                                    };
                                    // Listener in the config.
                                    NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                                    // Starts the Facebook load from the Am callback.
                                    nativeAd.loadAd(loadAdConfig);
                                } else {
                                    // No Facebook id: product view directly.
                                    sdkProductNativeAds(mContext, BannerContainer);
                                }
                            }
                        });
                        // Listeners set before build().
                        AmNativeLoader nativeLoader = builder.build();
                        AmAdRequest adRequest = new AmAdRequest.Builder().build();
                        // Starts the Am load.
                        nativeLoader.loadAd(adRequest);
                    } else {
                        // for fb native big
                        if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                            // Am id empty: Facebook alone.
                            NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                            // Error leads to the product view.
                            com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Facebook failure.
                                    Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                    // Product view fallback.
                                    sdkProductNativeAds(mContext, BannerContainer);
                                }

                                @Override
                                public void onAdLoaded(final Ad ad) {
                                    try {
                                        // Wrapper inflated.
                                        FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                        // HEIGHT_300 render.
                                        View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                        Log.e("Native Ad", "Loaded");
                                        fbContainerBinding.adContainer.removeAllViews();
                                        fbContainerBinding.adContainer.addView(adView);
                                        // Placeholder out.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(fbContainerBinding.getRoot());
                                    } catch (Exception e) {
                                        // Errors leave the placeholder.
                                        e.printStackTrace();
                                    }
                                }

                                // Clicks ignored.
                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }

                                @Override
                                public void onMediaDownloaded(Ad ad) {
                                }
                            };
                            // Listener in the config.
                            NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                            // Only request on this path.
                            nativeAd.loadAd(loadAdConfig);
                        } else {
                            // Both ids empty: the product view replaces the placeholder now.
                            sdkProductNativeAds(mContext, BannerContainer);
                        }
                    }
                } else if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("FB")) {
                    // Priority "FB": Facebook first.
                    if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                        // for fb native big
                        NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                        // onError runs the Am step.
                        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                            // Facebook failure under FB priority.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Logged under "FBNative".
                                Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                // Am id read at failure time.
                                if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                                    // for admob native
                                    final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    binding.nativeBannerLayout.setVisibility(View.GONE);
                                    // Second-step loader.
                                    AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                                    // Second-step success.
                                    builder.setNativeAdListener(new AmNativeAdListener() {
                                        @Override
                                        public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                            // Default style.
                                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                            // Template replaces the placeholder.
                                            BannerContainer.removeAllViews();
                                            BannerContainer.addView(binding.getRoot());
                                            binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                            binding.nativeTemplate.setStyles(styles);
                                            binding.nativeTemplate.setNativeAd(nativeAd);
                                        }
                                    });
                                    // Second-step failure.
                                    builder.setAdListener(new AmAdListener() {
                                        @Override
                                        public void onAdFailedToLoad(AmLoadError adError) {
                                            // Logged under "AMNative".
                                            Log.e("AMNative", "Error-" + adError.getMessage());
                                            binding.nativeAdLayout.setVisibility(View.GONE);
                                            // Product view ends the FB-first chain.
                                            sdkProductNativeAds(mContext, BannerContainer);
                                        }
                                    });
                                    // Listeners set, loader built.
                                    AmNativeLoader nativeLoader = builder.build();
                                    AmAdRequest adRequest = new AmAdRequest.Builder().build();
                                    // Starts the Am load from the Facebook callback.
                                    nativeLoader.loadAd(adRequest);
                                } else {
                                    // No Am id: product view right after the Facebook failure.
                                    sdkProductNativeAds(mContext, BannerContainer);
                                }
                            }

                            // Facebook success on the first try.
                            @Override
                            public void onAdLoaded(final Ad ad) {
                                try {
                                    // Wrapper inflated.
                                    FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                    // Render at HEIGHT_300.
                                    View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                    Log.e("Native Ad", "Loaded");
                                    fbContainerBinding.adContainer.removeAllViews();
                                    fbContainerBinding.adContainer.addView(adView);
                                    // Placeholder out.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(fbContainerBinding.getRoot());
                                } catch (Exception e) {
                                    // Errors leave the placeholder.
                                    e.printStackTrace();
                                }
                            }

                            // Clicks ignored.
                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {
                            }
                        };
                        // Listener in the config.
                        NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                        // Starts the Facebook load.
                        nativeAd.loadAd(loadAdConfig);
                    } else {
                        // Facebook id empty: Am alone.
                        if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                            // for admob native
                            final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                            binding.nativeAdLayout.setVisibility(View.GONE);
                            binding.nativeBannerLayout.setVisibility(View.GONE);
                            // Loader from the big native id.
                            AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                            // Success handler.
                            builder.setNativeAdListener(new AmNativeAdListener() {
                                @Override
                                public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    // Template replaces the placeholder.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(binding.getRoot());
                                    binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                    binding.nativeTemplate.setStyles(styles);
                                    binding.nativeTemplate.setNativeAd(nativeAd);
                                }
                            });
                            // Failure falls back to the product view.
                            builder.setAdListener(new AmAdListener() {
                                @Override
                                public void onAdFailedToLoad(AmLoadError adError) {
                                    // Logged under "AMNative".
                                    Log.e("AMNative", "Error-" + adError.getMessage());
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    // Product view after the single Am attempt.
                                    sdkProductNativeAds(mContext, BannerContainer);
                                }
                            });
                            // Builder built.
                            AmNativeLoader nativeLoader = builder.build();
                            AmAdRequest adRequest = new AmAdRequest.Builder().build();
                            // Starts the only request.
                            nativeLoader.loadAd(adRequest);
                        } else {
                            // Neither id set: product view now.
                            sdkProductNativeAds(mContext, BannerContainer);
                        }
                    }
                } else {
                    // Unrecognized priority: product view with no network attempt.
                    sdkProductNativeAds(mContext, BannerContainer);
                }
            }
        } catch (Exception e) {
            // Synchronous exceptions printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Product-native chain with a ViewGroup to hide. Branches that start an asynchronous load end
     * in return. Branches with no usable id fall out of the if/else and reach one shared
     * sdkProductNativeAds call at the end, and imageView is hidden on the way. The outcome matches
     * the ImageView overload that follows, but the control flow differs from the other
     * product-native overload.
     */
    public static void NativeAddWithProductNative(final Context mContext, final ViewGroup BannerContainer, final ViewGroup imageView) {
        // Captured by the callbacks; it is not declared final but is assigned only once.
        AppPrefrence appPrefrence = new AppPrefrence(mContext);
        // Shared inflater.
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        try {
            // Same placeholder as the other native methods.
            final DefaultAdsBinding defaultAdsBinding = DataBindingUtil.inflate(inflater, R.layout.sdk_default_ads_container, BannerContainer, false);
            // Clears the caller's content.
            BannerContainer.removeAllViews();
            // Placeholder shown until replaced.
            BannerContainer.addView(defaultAdsBinding.getRoot());
            // Hidden before the switch check, so it stays hidden with ads off.
            imageView.setVisibility(View.GONE);
            // Ads off skips the whole block, including the shared fallback at its end.
            if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
                // Priority "AM": Am native first.
                if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("AM")) {
                    // Empty Am id falls to the Facebook check below.
                    if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                        // for admob native
                        final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                        // Large section hidden.
                        binding.nativeAdLayout.setVisibility(View.GONE);
                        binding.nativeBannerLayout.setVisibility(View.GONE);
                        // Loader from the big native id.
                        AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                        // Am success.
                        builder.setNativeAdListener(new AmNativeAdListener() {
                            @Override
                            public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                // Default style.
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                // Here imageView is hidden before the container changes.
                                imageView.setVisibility(View.GONE);
                                // Placeholder out.
                                BannerContainer.removeAllViews();
                                // Template in.
                                BannerContainer.addView(binding.getRoot());
                                binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                binding.nativeTemplate.setStyles(styles);
                                // Ad bound after styling.
                                binding.nativeTemplate.setNativeAd(nativeAd);
                            }
                        });
                        // Am failure: Facebook next, else the product view.
                        builder.setAdListener(new AmAdListener() {
                            @Override
                            public void onAdFailedToLoad(AmLoadError adError) {
                                // Logged under "AMNative".
                                Log.e("AMNative", "Error-" + adError.getMessage());
                                binding.nativeAdLayout.setVisibility(View.GONE);
                                // Facebook id read at failure time.
                                if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                                    // for fb native big
                                    NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                                    // Error leads to the product view; success renders.
                                    com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Both networks failed.
                                            Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                            // Hidden again before the fallback.
                                            imageView.setVisibility(View.GONE);
                                            // Product view ends the chain.
                                            sdkProductNativeAds(mContext, BannerContainer);
                                        }

                                        // Facebook success after the Am failure.
                                        @Override
                                        public void onAdLoaded(final Ad ad) {
                                            try {
                                                // Wrapper inflated.
                                                FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                                // HEIGHT_300 render.
                                                View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                                Log.e("Native Ad", "Loaded");
                                                fbContainerBinding.adContainer.removeAllViews();
                                                fbContainerBinding.adContainer.addView(adView);
                                                // Placeholder out.
                                                BannerContainer.removeAllViews();
                                                BannerContainer.addView(fbContainerBinding.getRoot());
                                                // Hidden after the swap on this path.
                                                imageView.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                // Errors leave the placeholder.
                                                e.printStackTrace();
                                            }
                                        }

                                        // Clicks ignored.
                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                        }

                                        @Override
                                        public void onMediaDownloaded(Ad ad) {
                                        }
                                    };
                                    // Listener in the config.
                                    NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                                    // Starts the Facebook load from the Am callback.
                                    nativeAd.loadAd(loadAdConfig);
                                } else {
                                    // No Facebook id: hide imageView and show the product view.
                                    imageView.setVisibility(View.GONE);
                                    sdkProductNativeAds(mContext, BannerContainer);
                                }
                            }
                        });
                        // Listeners set before build().
                        AmNativeLoader nativeLoader = builder.build();
                        AmAdRequest adRequest = new AmAdRequest.Builder().build();
                        // Starts the Am load.
                        nativeLoader.loadAd(adRequest);
                        // Returns here so the shared sdkProductNativeAds call below is skipped;
                        // without it the product view would appear at once and then be replaced
                        // when the Am result arrives.
                        return;
                    } else {
                        // for fb native big
                        if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                            // Am id empty: Facebook alone under AM priority.
                            NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                            // Error leads to the product view; success renders.
                            com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Facebook failure.
                                    Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                    // Hidden before the fallback.
                                    imageView.setVisibility(View.GONE);
                                    // Product view fallback.
                                    sdkProductNativeAds(mContext, BannerContainer);
                                }

                                @Override
                                public void onAdLoaded(final Ad ad) {
                                    try {
                                        // Wrapper inflated.
                                        FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                        // Render at HEIGHT_300.
                                        View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                        Log.e("Native Ad", "Loaded");
                                        fbContainerBinding.adContainer.removeAllViews();
                                        fbContainerBinding.adContainer.addView(adView);
                                        // Placeholder out.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(fbContainerBinding.getRoot());
                                        // Hidden after the swap.
                                        imageView.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        // Errors leave the placeholder.
                                        e.printStackTrace();
                                    }
                                }

                                // Clicks ignored.
                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }

                                @Override
                                public void onMediaDownloaded(Ad ad) {
                                }
                            };
                            // Listener in the config.
                            NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                            // Starts the Facebook load.
                            nativeAd.loadAd(loadAdConfig);
                            // Returns so the shared fallback does not overwrite the pending load's
                            // result.
                            return;
                        } else {
                            // Neither id set under AM priority: no load starts, and control falls
                            // through to the shared fallback after the if/else.
                            imageView.setVisibility(View.GONE);
                        }
                    }
                } else if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("FB")) {
                    // Priority "FB": Facebook first.
                    if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                        // for fb native big
                        NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                        // onError runs the Am step.
                        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                            // Facebook failure under FB priority.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Logged under "FBNative".
                                Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                // Am id read at failure time.
                                if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                                    // for admob native
                                    final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    binding.nativeBannerLayout.setVisibility(View.GONE);
                                    // Second-step loader.
                                    AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                                    // Second-step success.
                                    builder.setNativeAdListener(new AmNativeAdListener() {
                                        @Override
                                        public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                            // Default style.
                                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                            // Hidden before the swap.
                                            imageView.setVisibility(View.GONE);
                                            // Placeholder out.
                                            BannerContainer.removeAllViews();
                                            BannerContainer.addView(binding.getRoot());
                                            binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                            binding.nativeTemplate.setStyles(styles);
                                            binding.nativeTemplate.setNativeAd(nativeAd);
                                        }
                                    });
                                    // Second-step failure.
                                    builder.setAdListener(new AmAdListener() {
                                        @Override
                                        public void onAdFailedToLoad(AmLoadError adError) {
                                            // Logged under "AMNative".
                                            Log.e("AMNative", "Error-" + adError.getMessage());
                                            binding.nativeAdLayout.setVisibility(View.GONE);
                                            // Hidden before the fallback.
                                            imageView.setVisibility(View.GONE);
                                            // Product view ends the FB-first chain.
                                            sdkProductNativeAds(mContext, BannerContainer);
                                        }
                                    });
                                    // Builder built.
                                    AmNativeLoader nativeLoader = builder.build();
                                    AmAdRequest adRequest = new AmAdRequest.Builder().build();
                                    // Starts the Am load from the Facebook callback.
                                    nativeLoader.loadAd(adRequest);
                                } else {
                                    // No Am id: hide and fall back.
                                    imageView.setVisibility(View.GONE);
                                    sdkProductNativeAds(mContext, BannerContainer);
                                }
                            }

                            // Facebook success on the first try.
                            @Override
                            public void onAdLoaded(final Ad ad) {
                                try {
                                    // Wrapper inflated.
                                    FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                    // HEIGHT_300 render.
                                    View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                    Log.e("Native Ad", "Loaded");
                                    fbContainerBinding.adContainer.removeAllViews();
                                    fbContainerBinding.adContainer.addView(adView);
                                    // Placeholder out.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(fbContainerBinding.getRoot());
                                    // Hidden after the swap.
                                    imageView.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    // Errors leave the placeholder.
                                    e.printStackTrace();
                                }
                            }

                            // Clicks ignored.
                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {
                            }
                        };
                        // Listener in the config.
                        NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                        // Starts the Facebook load.
                        nativeAd.loadAd(loadAdConfig);
                        // Returns so the shared fallback is skipped while the load is pending.
                        return;
                    } else {
                        // Facebook id empty: Am alone under FB priority.
                        if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                            // for admob native
                            final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                            binding.nativeAdLayout.setVisibility(View.GONE);
                            binding.nativeBannerLayout.setVisibility(View.GONE);
                            // Loader from the big native id.
                            AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                            // Success handler.
                            builder.setNativeAdListener(new AmNativeAdListener() {
                                @Override
                                public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    // Hidden before the swap.
                                    imageView.setVisibility(View.GONE);
                                    // Placeholder out.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(binding.getRoot());
                                    binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                    binding.nativeTemplate.setStyles(styles);
                                    binding.nativeTemplate.setNativeAd(nativeAd);
                                }
                            });
                            // Failure falls back.
                            builder.setAdListener(new AmAdListener() {
                                @Override
                                public void onAdFailedToLoad(AmLoadError adError) {
                                    // Logged under "AMNative".
                                    Log.e("AMNative", "Error-" + adError.getMessage());
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    // Hidden before the fallback.
                                    imageView.setVisibility(View.GONE);
                                    // Product view after the single Am attempt.
                                    sdkProductNativeAds(mContext, BannerContainer);
                                }
                            });
                            // Builder built.
                            AmNativeLoader nativeLoader = builder.build();
                            AmAdRequest adRequest = new AmAdRequest.Builder().build();
                            // Starts the only request.
                            nativeLoader.loadAd(adRequest);
                            // Returns to skip the shared fallback below.
                            return;
                        } else {
                            // Neither id set under FB priority: falls through to the shared
                            // fallback.
                            imageView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Unrecognized priority: hide, then the shared fallback.
                    imageView.setVisibility(View.GONE);
                }
                // Reached only with ads on and no load started; fills the container with the
                // SdkAds product native view synchronously.
                sdkProductNativeAds(mContext, BannerContainer);
            }
        } catch (Exception e) {
            // Synchronous exceptions printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Same structure as the ViewGroup overload above: returns after each started load and ends in
     * one shared sdkProductNativeAds call. Only the declared type of imageView differs, and since
     * no sdk* helper receives it here, no overload choice depends on that type.
     */
    public static void NativeAddWithProductNative(final Context mContext, final ViewGroup BannerContainer, final ImageView imageView) {
        // Captured by the callbacks.
        AppPrefrence appPrefrence = new AppPrefrence(mContext);
        // Shared inflater.
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        try {
            // Placeholder layout.
            final DefaultAdsBinding defaultAdsBinding = DataBindingUtil.inflate(inflater, R.layout.sdk_default_ads_container, BannerContainer, false);
            // Clears the caller's content.
            BannerContainer.removeAllViews();
            // Placeholder shown.
            BannerContainer.addView(defaultAdsBinding.getRoot());
            // Hidden before the switch is checked.
            imageView.setVisibility(View.GONE);
            // Ads off skips everything, including the shared fallback.
            if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
                // Priority "AM".
                if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("AM")) {
                    // Empty Am id falls to the Facebook check.
                    if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                        // for admob native
                        final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                        // Large section hidden.
                        binding.nativeAdLayout.setVisibility(View.GONE);
                        binding.nativeBannerLayout.setVisibility(View.GONE);
                        // Loader from the big native id.
                        AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                        // Am success.
                        builder.setNativeAdListener(new AmNativeAdListener() {
                            @Override
                            public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                // Default style.
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                // Hidden before the swap.
                                imageView.setVisibility(View.GONE);
                                // Placeholder out.
                                BannerContainer.removeAllViews();
                                // Template in.
                                BannerContainer.addView(binding.getRoot());
                                binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                binding.nativeTemplate.setStyles(styles);
                                // Ad bound after styling.
                                binding.nativeTemplate.setNativeAd(nativeAd);
                            }
                        });
                        // Am failure continues the chain.
                        builder.setAdListener(new AmAdListener() {
                            @Override
                            public void onAdFailedToLoad(AmLoadError adError) {
                                // Logged under "AMNative".
                                Log.e("AMNative", "Error-" + adError.getMessage());
                                binding.nativeAdLayout.setVisibility(View.GONE);
                                // Facebook id read at failure time.
                                if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                                    // for fb native big
                                    NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                                    // Error leads to the product view.
                                    com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Both networks failed.
                                            Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                            // Hidden before the fallback.
                                            imageView.setVisibility(View.GONE);
                                            // Product view ends the chain.
                                            sdkProductNativeAds(mContext, BannerContainer);
                                        }

                                        // Facebook success after Am failure.
                                        @Override
                                        public void onAdLoaded(final Ad ad) {
                                            try {
                                                // Wrapper inflated.
                                                FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                                // HEIGHT_300 render.
                                                View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                                Log.e("Native Ad", "Loaded");
                                                fbContainerBinding.adContainer.removeAllViews();
                                                fbContainerBinding.adContainer.addView(adView);
                                                // Placeholder out.
                                                BannerContainer.removeAllViews();
                                                BannerContainer.addView(fbContainerBinding.getRoot());
                                                // Hidden after the swap.
                                                imageView.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                // Errors leave the placeholder.
                                                e.printStackTrace();
                                            }
                                        }

                                        // Clicks ignored.
                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                        }

                                        @Override
                                        public void onMediaDownloaded(Ad ad) {
                                        }
                                    };
                                    // Listener in the config.
                                    NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                                    // Starts the Facebook load from the Am callback.
                                    nativeAd.loadAd(loadAdConfig);
                                } else {
                                    // No Facebook id: hide and fall back.
                                    imageView.setVisibility(View.GONE);
                                    sdkProductNativeAds(mContext, BannerContainer);
                                }
                            }
                        });
                        // Listeners set before build().
                        AmNativeLoader nativeLoader = builder.build();
                        AmAdRequest adRequest = new AmAdRequest.Builder().build();
                        // Starts the Am load.
                        nativeLoader.loadAd(adRequest);
                        // Skips the shared fallback while the load is pending.
                        return;
                    } else {
                        // for fb native big
                        if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                            // Am id empty: Facebook alone.
                            NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                            // Error leads to the product view.
                            com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Facebook failure.
                                    Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                    // Hidden before the fallback.
                                    imageView.setVisibility(View.GONE);
                                    // Product view fallback.
                                    sdkProductNativeAds(mContext, BannerContainer);
                                }

                                @Override
                                public void onAdLoaded(final Ad ad) {
                                    try {
                                        // Wrapper inflated.
                                        FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                        // HEIGHT_300 render.
                                        View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                        Log.e("Native Ad", "Loaded");
                                        fbContainerBinding.adContainer.removeAllViews();
                                        fbContainerBinding.adContainer.addView(adView);
                                        // Placeholder out.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(fbContainerBinding.getRoot());
                                        // Hidden after the swap.
                                        imageView.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        // Errors leave the placeholder.
                                        e.printStackTrace();
                                    }
                                }

                                // Clicks ignored.
                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }

                                @Override
                                public void onMediaDownloaded(Ad ad) {
                                }
                            };
                            // Listener in the config.
                            NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                            // Starts the Facebook load.
                            nativeAd.loadAd(loadAdConfig);
                            // Skips the shared fallback.
                            return;
                        } else {
                            // Neither id set under AM priority: falls through to the shared
                            // fallback.
                            imageView.setVisibility(View.GONE);
                        }
                    }
                } else if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("FB")) {
                    // Priority "FB": Facebook first.
                    if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals("")) {
                        // for fb native big
                        NativeAd nativeAd = new NativeAd(mContext, appPrefrence.getFB_NATIVE_BIG_HOME());
                        // onError runs the Am step.
                        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                            // Facebook failure under FB priority.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Logged under "FBNative".
                                Log.e("FBNative", "Error=" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                // Am id read at failure time.
                                if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                                    // for admob native
                                    final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    binding.nativeBannerLayout.setVisibility(View.GONE);
                                    // Second-step loader.
                                    AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                                    // Second-step success.
                                    builder.setNativeAdListener(new AmNativeAdListener() {
                                        @Override
                                        public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                            // Default style.
                                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                            // Hidden before the swap.
                                            imageView.setVisibility(View.GONE);
                                            // Placeholder out.
                                            BannerContainer.removeAllViews();
                                            BannerContainer.addView(binding.getRoot());
                                            binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                            binding.nativeTemplate.setStyles(styles);
                                            binding.nativeTemplate.setNativeAd(nativeAd);
                                        }
                                    });
                                    // Second-step failure.
                                    builder.setAdListener(new AmAdListener() {
                                        @Override
                                        public void onAdFailedToLoad(AmLoadError adError) {
                                            // Logged under "AMNative".
                                            Log.e("AMNative", "Error-" + adError.getMessage());
                                            binding.nativeAdLayout.setVisibility(View.GONE);
                                            // Hidden before the fallback.
                                            imageView.setVisibility(View.GONE);
                                            // Product view ends the FB-first chain.
                                            sdkProductNativeAds(mContext, BannerContainer);
                                        }
                                    });
                                    // Builder built.
                                    AmNativeLoader nativeLoader = builder.build();
                                    AmAdRequest adRequest = new AmAdRequest.Builder().build();
                                    // Starts the Am load from the Facebook callback.
                                    nativeLoader.loadAd(adRequest);
                                } else {
                                    // No Am id: hide and fall back.
                                    imageView.setVisibility(View.GONE);
                                    sdkProductNativeAds(mContext, BannerContainer);
                                }
                            }

                            // Facebook success on the first try.
                            @Override
                            public void onAdLoaded(final Ad ad) {
                                try {
                                    // Wrapper inflated.
                                    FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                    // HEIGHT_300 render.
                                    View adView = NativeAdView.render(mContext, nativeAd, NativeAdView.Type.HEIGHT_300);
                                    Log.e("Native Ad", "Loaded");
                                    fbContainerBinding.adContainer.removeAllViews();
                                    fbContainerBinding.adContainer.addView(adView);
                                    // Placeholder out.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(fbContainerBinding.getRoot());
                                    // Hidden after the swap.
                                    imageView.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    // Errors leave the placeholder.
                                    e.printStackTrace();
                                }
                            }

                            // Clicks ignored.
                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {
                            }
                        };
                        // Listener in the config.
                        NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                        // Starts the Facebook load.
                        nativeAd.loadAd(loadAdConfig);
                        // Skips the shared fallback.
                        return;
                    } else {
                        // Facebook id empty: Am alone.
                        if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                            // for admob native
                            final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                            binding.nativeAdLayout.setVisibility(View.GONE);
                            binding.nativeBannerLayout.setVisibility(View.GONE);
                            // Loader from the big native id.
                            AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                            // Success handler.
                            builder.setNativeAdListener(new AmNativeAdListener() {
                                @Override
                                public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    // Hidden before the swap.
                                    imageView.setVisibility(View.GONE);
                                    // Placeholder out.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(binding.getRoot());
                                    binding.nativeAdLayout.setVisibility(View.VISIBLE);
                                    binding.nativeTemplate.setStyles(styles);
                                    binding.nativeTemplate.setNativeAd(nativeAd);
                                }
                            });
                            // Failure falls back.
                            builder.setAdListener(new AmAdListener() {
                                @Override
                                public void onAdFailedToLoad(AmLoadError adError) {
                                    // Logged under "AMNative".
                                    Log.e("AMNative", "Error-" + adError.getMessage());
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    // Hidden before the fallback.
                                    imageView.setVisibility(View.GONE);
                                    // Product view after the single Am attempt.
                                    sdkProductNativeAds(mContext, BannerContainer);
                                }
                            });
                            // Builder built.
                            AmNativeLoader nativeLoader = builder.build();
                            AmAdRequest adRequest = new AmAdRequest.Builder().build();
                            // Starts the only request.
                            nativeLoader.loadAd(adRequest);
                            // Skips the shared fallback.
                            return;
                        } else {
                            // Neither id set: falls through to the shared fallback.
                            imageView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Unrecognized priority: hide, then the shared fallback.
                    imageView.setVisibility(View.GONE);
                }
                // Runs only when ads are on and no load was started; places the product view
                // synchronously.
                sdkProductNativeAds(mContext, BannerContainer);
            }
        } catch (Exception e) {
            // Synchronous exceptions printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Places a compact native ad in BannerContainer. Unlike NativeAdd, it inflates no placeholder,
     * so the container keeps its content until something loads or a fallback runs, and stays
     * untouched with ads off. The Am loader uses the big native unit id but shows its ad in the
     * binding's nativeBannerTemplate. The Facebook side uses a NativeBannerAd with its own unit
     * id, rendered at HEIGHT_120, and sdkNativeBanner is the final fallback.
     */
    public static void NativeBannerAds(final Context mContext, final ViewGroup BannerContainer) {
        // Created outside the try and captured by the callbacks.
        AppPrefrence appPrefrence = new AppPrefrence(mContext);
        // Inflater for the template and wrapper layouts inflated later.
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        try {
            // Ads off: nothing is inflated or added.
            if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
                // Priority "AM": the Am loader first.
                if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("AM")) {
                    // This branch checks the big native id, the same getter NativeAdd uses, not a
                    // separate native banner id.
                    if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                        // for admob native
                        final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                        // The large section stays hidden throughout this method.
                        binding.nativeAdLayout.setVisibility(View.GONE);
                        // Banner section hidden until success.
                        binding.nativeBannerLayout.setVisibility(View.GONE);
                        // Loader built from the big native id.
                        AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                        // Am success: the template joins the container and its banner section is
                        // shown.
                        builder.setNativeAdListener(new AmNativeAdListener() {
                            @Override
                            public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                // Default style.
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                // Replaces whatever the caller had in the container.
                                BannerContainer.removeAllViews();
                                BannerContainer.addView(binding.getRoot());
                                // Reveals the banner-sized section only.
                                binding.nativeBannerLayout.setVisibility(View.VISIBLE);
                                binding.nativeBannerTemplate.setStyles(styles);
                                // The ad is bound to the banner template, not the large one.
                                binding.nativeBannerTemplate.setNativeAd(nativeAd);
                            }
                        });
                        // Am failure: try a Facebook NativeBannerAd, else the SdkAds native banner
                        // view.
                        builder.setAdListener(new AmAdListener() {
                            @Override
                            public void onAdFailedToLoad(AmLoadError adError) {
                                // Hidden before logging; the template is not attached on this
                                // path.
                                binding.nativeBannerLayout.setVisibility(View.GONE);
                                // Logged under "AMNativeBanner".
                                Log.e("AMNativeBanner", "Error-" + adError.getMessage());
                                // Uses the Facebook native banner id, which is distinct from the
                                // big native id used by NativeAdd.
                                if (!appPrefrence.getFB_Native_Banner_HOME().equals("")) {
                                    // for fb native banner
                                    NativeBannerAd nativeAd = new NativeBannerAd(mContext, appPrefrence.getFB_Native_Banner_HOME());
                                    // The listener type is the shared NativeAdListener, so the
                                    // callback set matches the big native listeners.
                                    com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Logged under "FBNativeBanner".
                                            Log.e("FBNativeBanner", "Error-" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                            // Both networks failed: the SdkAds native banner view
                                            // replaces the container content.
                                            sdkNativeBanner(mContext, BannerContainer);
                                        }

                                        // Facebook native banner success after the Am failure.
                                        @Override
                                        public void onAdLoaded(final Ad ad) {
                                            try {
                                                // Wrapper layout shared with the big native path.
                                                FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                                // NativeBannerAdView.render draws the captured ad
                                                // with the library's HEIGHT_120 template, a shorter
                                                // layout than the HEIGHT_300 used for big natives.
                                                View adView = NativeBannerAdView.render(mContext, nativeAd, NativeBannerAdView.Type.HEIGHT_120);
                                                Log.e("Native Ad", "Loaded");
                                                fbContainerBinding.adContainer.removeAllViews();
                                                fbContainerBinding.adContainer.addView(adView);
                                                // Replaces the caller's content; no placeholder was
                                                // involved.
                                                BannerContainer.removeAllViews();
                                                BannerContainer.addView(fbContainerBinding.getRoot());
                                            } catch (Exception e) {
                                                // Errors leave the container as the caller left it.
                                                e.printStackTrace();
                                            }
                                        }

                                        // Clicks ignored.
                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                        }

                                        @Override
                                        public void onMediaDownloaded(Ad ad) {
                                        }
                                    };
                                    // NativeBannerAd has its own load config type, built the same
                                    // way.
                                    NativeBannerAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                                    // Starts the Facebook load from the Am callback.
                                    nativeAd.loadAd(loadAdConfig);
                                } else {
                                    // No Facebook native banner id: SdkAds native banner directly.
                                    sdkNativeBanner(mContext, BannerContainer);
                                }
                            }
                        });
                        // Listeners set before build().
                        AmNativeLoader nativeLoader = builder.build();
                        AmAdRequest adRequest = new AmAdRequest.Builder().build();
                        // Starts the Am load; the container is unchanged until a callback acts.
                        nativeLoader.loadAd(adRequest);
                    } else {
                        // for fb native banner
                        if (!appPrefrence.getFB_Native_Banner_HOME().equals("")) {
                            // Am id empty: the Facebook native banner alone under AM priority.
                            NativeBannerAd nativeAd = new NativeBannerAd(mContext, appPrefrence.getFB_Native_Banner_HOME());
                            // Error leads to sdkNativeBanner; success renders.
                            com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Facebook failure on the Facebook-only path.
                                    Log.e("FBNativeBanner", "Error-" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                    // SdkAds native banner fallback.
                                    sdkNativeBanner(mContext, BannerContainer);
                                }

                                @Override
                                public void onAdLoaded(final Ad ad) {
                                    try {
                                        // Wrapper inflated.
                                        FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                        // HEIGHT_120 render.
                                        View adView = NativeBannerAdView.render(mContext, nativeAd, NativeBannerAdView.Type.HEIGHT_120);
                                        Log.e("Native Ad", "Loaded");
                                        fbContainerBinding.adContainer.removeAllViews();
                                        fbContainerBinding.adContainer.addView(adView);
                                        // Replaces the container content.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(fbContainerBinding.getRoot());
                                    } catch (Exception e) {
                                        // Errors leave the container unchanged.
                                        e.printStackTrace();
                                    }
                                }

                                // Clicks ignored.
                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }

                                @Override
                                public void onMediaDownloaded(Ad ad) {
                                }
                            };
                            // Listener in the config.
                            NativeBannerAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                            // Only request on this path.
                            nativeAd.loadAd(loadAdConfig);
                        } else {
                            // Both ids empty: the SdkAds native banner is placed immediately.
                            sdkNativeBanner(mContext, BannerContainer);
                        }
                    }
                } else if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("FB")) {
                    // Priority "FB": Facebook native banner first.
                    if (!appPrefrence.getFB_Native_Banner_HOME().equals("")) {
                        // for fb native banner
                        NativeBannerAd nativeAd = new NativeBannerAd(mContext, appPrefrence.getFB_Native_Banner_HOME());
                        // onError runs the Am step with the big native id.
                        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                            // Facebook failure under FB priority.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Logged under "FBNativeBanner".
                                Log.e("FBNativeBanner", "Error-" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                // The Am big native id is read at failure time.
                                if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                                    // for admob native
                                    final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    binding.nativeBannerLayout.setVisibility(View.GONE);
                                    // Second-step loader.
                                    AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                                    // Second-step success shows the banner section.
                                    builder.setNativeAdListener(new AmNativeAdListener() {
                                        @Override
                                        public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                            // Default style.
                                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                            // Replaces the container content.
                                            BannerContainer.removeAllViews();
                                            BannerContainer.addView(binding.getRoot());
                                            // Banner section made visible.
                                            binding.nativeBannerLayout.setVisibility(View.VISIBLE);
                                            binding.nativeBannerTemplate.setStyles(styles);
                                            binding.nativeBannerTemplate.setNativeAd(nativeAd);
                                        }
                                    });
                                    // Second-step failure.
                                    builder.setAdListener(new AmAdListener() {
                                        @Override
                                        public void onAdFailedToLoad(AmLoadError adError) {
                                            // Banner section hidden.
                                            binding.nativeBannerLayout.setVisibility(View.GONE);
                                            // Logged under "AMNativeBanner".
                                            Log.e("AMNativeBanner", "Error-" + adError.getMessage());
                                            // SdkAds native banner ends the FB-first chain.
                                            sdkNativeBanner(mContext, BannerContainer);
                                        }
                                    });
                                    // Builder built.
                                    AmNativeLoader nativeLoader = builder.build();
                                    AmAdRequest adRequest = new AmAdRequest.Builder().build();
                                    // Starts the Am load from the Facebook callback.
                                    nativeLoader.loadAd(adRequest);
                                } else {
                                    // No Am id: SdkAds native banner right after the Facebook
                                    // failure.
                                    sdkNativeBanner(mContext, BannerContainer);
                                }
                            }

                            // Facebook success on the first try.
                            @Override
                            public void onAdLoaded(final Ad ad) {
                                try {
                                    // Wrapper inflated.
                                    FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                    // HEIGHT_120 render.
                                    View adView = NativeBannerAdView.render(mContext, nativeAd, NativeBannerAdView.Type.HEIGHT_120);
                                    Log.e("Native Ad", "Loaded");
                                    fbContainerBinding.adContainer.removeAllViews();
                                    fbContainerBinding.adContainer.addView(adView);
                                    // Replaces the container content.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(fbContainerBinding.getRoot());
                                } catch (Exception e) {
                                    // Errors leave the container unchanged.
                                    e.printStackTrace();
                                }
                            }

                            // Clicks ignored.
                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {
                            }
                        };
                        // Listener in the config.
                        NativeBannerAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                        // Starts the Facebook load.
                        nativeAd.loadAd(loadAdConfig);
                    } else {
                        // Facebook id empty: Am alone.
                        if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                            // for admob native
                            final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                            binding.nativeAdLayout.setVisibility(View.GONE);
                            binding.nativeBannerLayout.setVisibility(View.GONE);
                            // Loader from the big native id.
                            AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                            // Success handler.
                            builder.setNativeAdListener(new AmNativeAdListener() {
                                @Override
                                public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    // Replaces the container content.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(binding.getRoot());
                                    // Banner section shown.
                                    binding.nativeBannerLayout.setVisibility(View.VISIBLE);
                                    binding.nativeBannerTemplate.setStyles(styles);
                                    binding.nativeBannerTemplate.setNativeAd(nativeAd);
                                }
                            });
                            // Failure falls back.
                            builder.setAdListener(new AmAdListener() {
                                @Override
                                public void onAdFailedToLoad(AmLoadError adError) {
                                    // Banner section hidden.
                                    binding.nativeBannerLayout.setVisibility(View.GONE);
                                    // Logged under "AMNativeBanner".
                                    Log.e("AMNativeBanner", "Error-" + adError.getMessage());
                                    // SdkAds native banner after the single Am attempt.
                                    sdkNativeBanner(mContext, BannerContainer);
                                }
                            });
                            // Builder built.
                            AmNativeLoader nativeLoader = builder.build();
                            AmAdRequest adRequest = new AmAdRequest.Builder().build();
                            // Starts the only request.
                            nativeLoader.loadAd(adRequest);
                        } else {
                            // Neither id set: SdkAds native banner now.
                            sdkNativeBanner(mContext, BannerContainer);
                        }
                    }
                } else {
                    // Unrecognized priority: SdkAds native banner without any network attempt.
                    sdkNativeBanner(mContext, BannerContainer);
                }
            }
        } catch (Exception e) {
            // Synchronous exceptions printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Native-banner chain plus a ViewGroup to hide. Unlike the NativeAdd overloads, imageView is
     * not hidden at the start; it is hidden only when an ad is shown or a fallback runs. With ads
     * off, or while loads are pending, it keeps the visibility the caller gave it. Fallbacks use
     * the ViewGroup overload of sdkNativeBanner.
     */
    public static void NativeBannerAds(final Context mContext, final ViewGroup BannerContainer, final ViewGroup imageView) {
        // Captured by the callbacks.
        AppPrefrence appPrefrence = new AppPrefrence(mContext);
        // Inflater for later layouts.
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        try {
            // Ads off: neither the container nor imageView is touched.
            if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
                // Priority "AM".
                if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("AM")) {
                    // The big native id gates the Am step, as in the other native banner
                    // overloads.
                    if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                        // for admob native
                        final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                        // Large section hidden.
                        binding.nativeAdLayout.setVisibility(View.GONE);
                        binding.nativeBannerLayout.setVisibility(View.GONE);
                        // Loader from the big native id.
                        AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                        // Am success.
                        builder.setNativeAdListener(new AmNativeAdListener() {
                            @Override
                            public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                // Default style.
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                // Replaces the container content.
                                BannerContainer.removeAllViews();
                                BannerContainer.addView(binding.getRoot());
                                // Hidden after the template is attached.
                                imageView.setVisibility(View.GONE);
                                // Banner section shown.
                                binding.nativeBannerLayout.setVisibility(View.VISIBLE);
                                binding.nativeBannerTemplate.setStyles(styles);
                                // Ad bound to the banner template.
                                binding.nativeBannerTemplate.setNativeAd(nativeAd);
                            }
                        });
                        // Am failure continues the chain.
                        builder.setAdListener(new AmAdListener() {
                            @Override
                            public void onAdFailedToLoad(AmLoadError adError) {
                                // Banner section hidden.
                                binding.nativeBannerLayout.setVisibility(View.GONE);
                                // Logged under "AMNativeBanner".
                                Log.e("AMNativeBanner", "Error-" + adError.getMessage());
                                // Facebook native banner id read at failure time.
                                if (!appPrefrence.getFB_Native_Banner_HOME().equals("")) {
                                    // for fb native banner
                                    NativeBannerAd nativeAd = new NativeBannerAd(mContext, appPrefrence.getFB_Native_Banner_HOME());
                                    // Error leads to the fallback.
                                    com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Both networks failed.
                                            Log.e("FBNativeBanner", "Error-" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                            // This fallback hides imageView, then adds the SdkAds
                                            // native banner.
                                            sdkNativeBanner(mContext, BannerContainer, imageView);
                                        }

                                        // Facebook success after Am failure.
                                        @Override
                                        public void onAdLoaded(final Ad ad) {
                                            try {
                                                // Wrapper inflated.
                                                FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                                // HEIGHT_120 render.
                                                View adView = NativeBannerAdView.render(mContext, nativeAd, NativeBannerAdView.Type.HEIGHT_120);
                                                Log.e("Native Ad", "Loaded");
                                                fbContainerBinding.adContainer.removeAllViews();
                                                fbContainerBinding.adContainer.addView(adView);
                                                // Replaces the container content.
                                                BannerContainer.removeAllViews();
                                                BannerContainer.addView(fbContainerBinding.getRoot());
                                                // Hidden after the swap.
                                                imageView.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                // Errors leave imageView visible if it was.
                                                e.printStackTrace();
                                            }
                                        }

                                        // Clicks ignored.
                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                        }

                                        @Override
                                        public void onMediaDownloaded(Ad ad) {
                                        }
                                    };
                                    // Listener in the config.
                                    NativeBannerAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                                    // Starts the Facebook load from the Am callback.
                                    nativeAd.loadAd(loadAdConfig);
                                } else {
                                    // No Facebook id: fallback directly.
                                    sdkNativeBanner(mContext, BannerContainer, imageView);
                                }
                            }
                        });
                        // Builder built.
                        AmNativeLoader nativeLoader = builder.build();
                        AmAdRequest adRequest = new AmAdRequest.Builder().build();
                        // Starts the Am load.
                        nativeLoader.loadAd(adRequest);
                    } else {
                        // for fb native banner
                        if (!appPrefrence.getFB_Native_Banner_HOME().equals("")) {
                            // Am id empty: Facebook alone.
                            NativeBannerAd nativeAd = new NativeBannerAd(mContext, appPrefrence.getFB_Native_Banner_HOME());
                            // Error leads to the fallback.
                            com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Facebook failure.
                                    Log.e("FBNativeBanner", "Error-" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                    // ViewGroup fallback.
                                    sdkNativeBanner(mContext, BannerContainer, imageView);
                                }

                                @Override
                                public void onAdLoaded(final Ad ad) {
                                    try {
                                        // Wrapper inflated.
                                        FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                        // HEIGHT_120 render.
                                        View adView = NativeBannerAdView.render(mContext, nativeAd, NativeBannerAdView.Type.HEIGHT_120);
                                        Log.e("Native Ad", "Loaded");
                                        fbContainerBinding.adContainer.removeAllViews();
                                        fbContainerBinding.adContainer.addView(adView);
                                        // Replaces the container content.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(fbContainerBinding.getRoot());
                                        // Hidden after the swap.
                                        imageView.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        // Errors leave the container unchanged.
                                        e.printStackTrace();
                                    }
                                }

                                // Clicks ignored.
                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }

                                @Override
                                public void onMediaDownloaded(Ad ad) {
                                }
                            };
                            // Listener in the config.
                            NativeBannerAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                            // Only request on this path.
                            nativeAd.loadAd(loadAdConfig);
                        } else {
                            // Both ids empty: immediate fallback.
                            sdkNativeBanner(mContext, BannerContainer, imageView);
                        }
                    }
                } else if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("FB")) {
                    // Priority "FB": Facebook native banner first.
                    if (!appPrefrence.getFB_Native_Banner_HOME().equals("")) {
                        // for fb native banner
                        NativeBannerAd nativeAd = new NativeBannerAd(mContext, appPrefrence.getFB_Native_Banner_HOME());
                        // onError runs the Am step.
                        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                            // Facebook failure under FB priority.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Logged under "FBNativeBanner".
                                Log.e("FBNativeBanner", "Error-" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                // Am id read at failure time.
                                if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                                    // for admob native
                                    final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    binding.nativeBannerLayout.setVisibility(View.GONE);
                                    // Second-step loader.
                                    AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                                    // Second-step success.
                                    builder.setNativeAdListener(new AmNativeAdListener() {
                                        @Override
                                        public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                            // Default style.
                                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                            // Replaces the container content.
                                            BannerContainer.removeAllViews();
                                            BannerContainer.addView(binding.getRoot());
                                            // Hidden after attaching.
                                            imageView.setVisibility(View.GONE);
                                            binding.nativeBannerLayout.setVisibility(View.VISIBLE);
                                            binding.nativeBannerTemplate.setStyles(styles);
                                            binding.nativeBannerTemplate.setNativeAd(nativeAd);
                                        }
                                    });
                                    // Second-step failure.
                                    builder.setAdListener(new AmAdListener() {
                                        @Override
                                        public void onAdFailedToLoad(AmLoadError adError) {
                                            // Banner section hidden.
                                            binding.nativeBannerLayout.setVisibility(View.GONE);
                                            // Logged under "AMNativeBanner".
                                            Log.e("AMNativeBanner", "Error-" + adError.getMessage());
                                            // Final fallback of the FB-first chain.
                                            sdkNativeBanner(mContext, BannerContainer, imageView);
                                        }
                                    });
                                    // Builder built.
                                    AmNativeLoader nativeLoader = builder.build();
                                    AmAdRequest adRequest = new AmAdRequest.Builder().build();
                                    // Starts the Am load from the Facebook callback.
                                    nativeLoader.loadAd(adRequest);
                                } else {
                                    // No Am id: fallback right away.
                                    sdkNativeBanner(mContext, BannerContainer, imageView);
                                }
                            }

                            // Facebook success on the first try.
                            @Override
                            public void onAdLoaded(final Ad ad) {
                                try {
                                    // Wrapper inflated.
                                    FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                    // HEIGHT_120 render.
                                    View adView = NativeBannerAdView.render(mContext, nativeAd, NativeBannerAdView.Type.HEIGHT_120);
                                    Log.e("Native Ad", "Loaded");
                                    fbContainerBinding.adContainer.removeAllViews();
                                    fbContainerBinding.adContainer.addView(adView);
                                    // Replaces the container content.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(fbContainerBinding.getRoot());
                                    // Hidden after the swap.
                                    imageView.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    // Errors leave the container unchanged.
                                    e.printStackTrace();
                                }
                            }

                            // Clicks ignored.
                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {
                            }
                        };
                        // Listener in the config.
                        NativeBannerAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                        // Starts the Facebook load.
                        nativeAd.loadAd(loadAdConfig);
                    } else {
                        // Facebook id empty: Am alone.
                        if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                            // for admob native
                            final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                            binding.nativeAdLayout.setVisibility(View.GONE);
                            binding.nativeBannerLayout.setVisibility(View.GONE);
                            // Loader from the big native id.
                            AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                            // Success handler.
                            builder.setNativeAdListener(new AmNativeAdListener() {
                                @Override
                                public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    // Replaces the container content.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(binding.getRoot());
                                    // Hidden after attaching.
                                    imageView.setVisibility(View.GONE);
                                    binding.nativeBannerLayout.setVisibility(View.VISIBLE);
                                    binding.nativeBannerTemplate.setStyles(styles);
                                    binding.nativeBannerTemplate.setNativeAd(nativeAd);
                                }
                            });
                            // Failure falls back.
                            builder.setAdListener(new AmAdListener() {
                                @Override
                                public void onAdFailedToLoad(AmLoadError adError) {
                                    // Banner section hidden.
                                    binding.nativeBannerLayout.setVisibility(View.GONE);
                                    // Logged under "AMNativeBanner".
                                    Log.e("AMNativeBanner", "Error-" + adError.getMessage());
                                    // Fallback after the single Am attempt.
                                    sdkNativeBanner(mContext, BannerContainer, imageView);
                                }
                            });
                            // Builder built.
                            AmNativeLoader nativeLoader = builder.build();
                            AmAdRequest adRequest = new AmAdRequest.Builder().build();
                            // Starts the only request.
                            nativeLoader.loadAd(adRequest);
                        } else {
                            // Neither id set: immediate fallback.
                            sdkNativeBanner(mContext, BannerContainer, imageView);
                        }
                    }
                } else {
                    // Unrecognized priority: immediate fallback, which hides imageView.
                    sdkNativeBanner(mContext, BannerContainer, imageView);
                }
            }
        } catch (Exception e) {
            // Synchronous exceptions printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the ViewGroup overload above, including leaving imageView alone until an ad or
     * fallback appears. Only the declared type of imageView differs, which selects the ImageView
     * overload of sdkNativeBanner for every fallback.
     */
    public static void NativeBannerAds(final Context mContext, final ViewGroup BannerContainer, final ImageView imageView) {
        // Captured by the callbacks.
        AppPrefrence appPrefrence = new AppPrefrence(mContext);
        // Inflater for later layouts.
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        try {
            // Ads off: nothing is touched.
            if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
                // Priority "AM".
                if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("AM")) {
                    // The big native id gates the Am step.
                    if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                        // for admob native
                        final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                        // Large section hidden.
                        binding.nativeAdLayout.setVisibility(View.GONE);
                        binding.nativeBannerLayout.setVisibility(View.GONE);
                        // Loader from the big native id.
                        AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                        // Am success.
                        builder.setNativeAdListener(new AmNativeAdListener() {
                            @Override
                            public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                // Default style.
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                // Replaces the container content.
                                BannerContainer.removeAllViews();
                                BannerContainer.addView(binding.getRoot());
                                // Hidden after attaching.
                                imageView.setVisibility(View.GONE);
                                binding.nativeBannerLayout.setVisibility(View.VISIBLE);
                                binding.nativeBannerTemplate.setStyles(styles);
                                // Ad bound to the banner template.
                                binding.nativeBannerTemplate.setNativeAd(nativeAd);
                            }
                        });
                        // Am failure continues the chain.
                        builder.setAdListener(new AmAdListener() {
                            @Override
                            public void onAdFailedToLoad(AmLoadError adError) {
                                // Banner section hidden.
                                binding.nativeBannerLayout.setVisibility(View.GONE);
                                // Logged under "AMNativeBanner".
                                Log.e("AMNativeBanner", "Error-" + adError.getMessage());
                                // Facebook native banner id read at failure time.
                                if (!appPrefrence.getFB_Native_Banner_HOME().equals("")) {
                                    // for fb native banner
                                    NativeBannerAd nativeAd = new NativeBannerAd(mContext, appPrefrence.getFB_Native_Banner_HOME());
                                    // Error leads to the fallback.
                                    com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // Both networks failed.
                                            Log.e("FBNativeBanner", "Error-" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                            // ImageView fallback.
                                            sdkNativeBanner(mContext, BannerContainer, imageView);
                                        }

                                        // Facebook success after Am failure.
                                        @Override
                                        public void onAdLoaded(final Ad ad) {
                                            try {
                                                // Wrapper inflated.
                                                FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                                // HEIGHT_120 render.
                                                View adView = NativeBannerAdView.render(mContext, nativeAd, NativeBannerAdView.Type.HEIGHT_120);
                                                Log.e("Native Ad", "Loaded");
                                                fbContainerBinding.adContainer.removeAllViews();
                                                fbContainerBinding.adContainer.addView(adView);
                                                // Replaces the container content.
                                                BannerContainer.removeAllViews();
                                                BannerContainer.addView(fbContainerBinding.getRoot());
                                                // Hidden after the swap.
                                                imageView.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                // Errors leave the container unchanged.
                                                e.printStackTrace();
                                            }
                                        }

                                        // Clicks ignored.
                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                        }

                                        @Override
                                        public void onMediaDownloaded(Ad ad) {
                                        }
                                    };
                                    // Listener in the config.
                                    NativeBannerAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                                    // Starts the Facebook load from the Am callback.
                                    nativeAd.loadAd(loadAdConfig);
                                } else {
                                    // No Facebook id: fallback directly.
                                    sdkNativeBanner(mContext, BannerContainer, imageView);
                                }
                            }
                        });
                        // Builder built.
                        AmNativeLoader nativeLoader = builder.build();
                        AmAdRequest adRequest = new AmAdRequest.Builder().build();
                        // Starts the Am load.
                        nativeLoader.loadAd(adRequest);
                    } else {
                        // for fb native banner
                        if (!appPrefrence.getFB_Native_Banner_HOME().equals("")) {
                            // Am id empty: Facebook alone.
                            NativeBannerAd nativeAd = new NativeBannerAd(mContext, appPrefrence.getFB_Native_Banner_HOME());
                            // Error leads to the fallback.
                            com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Facebook failure.
                                    Log.e("FBNativeBanner", "Error-" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                    // ImageView fallback.
                                    sdkNativeBanner(mContext, BannerContainer, imageView);
                                }

                                @Override
                                public void onAdLoaded(final Ad ad) {
                                    try {
                                        // Wrapper inflated.
                                        FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                        // HEIGHT_120 render.
                                        View adView = NativeBannerAdView.render(mContext, nativeAd, NativeBannerAdView.Type.HEIGHT_120);
                                        Log.e("Native Ad", "Loaded");
                                        fbContainerBinding.adContainer.removeAllViews();
                                        fbContainerBinding.adContainer.addView(adView);
                                        // Replaces the container content.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(fbContainerBinding.getRoot());
                                        // Hidden after the swap.
                                        imageView.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        // Errors leave the container unchanged.
                                        e.printStackTrace();
                                    }
                                }

                                // Clicks ignored.
                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                }

                                @Override
                                public void onMediaDownloaded(Ad ad) {
                                }
                            };
                            // Listener in the config.
                            NativeBannerAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                            // Only request on this path.
                            nativeAd.loadAd(loadAdConfig);
                        } else {
                            // Both ids empty: immediate fallback.
                            sdkNativeBanner(mContext, BannerContainer, imageView);
                        }
                    }
                } else if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("FB")) {
                    // Priority "FB": Facebook native banner first.
                    if (!appPrefrence.getFB_Native_Banner_HOME().equals("")) {
                        // for fb native banner
                        NativeBannerAd nativeAd = new NativeBannerAd(mContext, appPrefrence.getFB_Native_Banner_HOME());
                        // onError runs the Am step.
                        com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
                            // Facebook failure under FB priority.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Logged under "FBNativeBanner".
                                Log.e("FBNativeBanner", "Error-" + adError.getErrorCode() + "-" + adError.getErrorMessage());
                                // Am id read at failure time.
                                if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                                    // for admob native
                                    final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                                    binding.nativeAdLayout.setVisibility(View.GONE);
                                    binding.nativeBannerLayout.setVisibility(View.GONE);
                                    // Second-step loader.
                                    AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                                    // Second-step success.
                                    builder.setNativeAdListener(new AmNativeAdListener() {
                                        @Override
                                        public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                            // Default style.
                                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                            // Replaces the container content.
                                            BannerContainer.removeAllViews();
                                            BannerContainer.addView(binding.getRoot());
                                            // Hidden after attaching.
                                            imageView.setVisibility(View.GONE);
                                            binding.nativeBannerLayout.setVisibility(View.VISIBLE);
                                            binding.nativeBannerTemplate.setStyles(styles);
                                            binding.nativeBannerTemplate.setNativeAd(nativeAd);
                                        }
                                    });
                                    // Second-step failure.
                                    builder.setAdListener(new AmAdListener() {
                                        @Override
                                        public void onAdFailedToLoad(AmLoadError adError) {
                                            // Banner section hidden.
                                            binding.nativeBannerLayout.setVisibility(View.GONE);
                                            // Logged under "AMNativeBanner".
                                            Log.e("AMNativeBanner", "Error-" + adError.getMessage());
                                            // Final fallback of the FB-first chain.
                                            sdkNativeBanner(mContext, BannerContainer, imageView);
                                        }
                                    });
                                    // Builder built.
                                    AmNativeLoader nativeLoader = builder.build();
                                    AmAdRequest adRequest = new AmAdRequest.Builder().build();
                                    // Starts the Am load from the Facebook callback.
                                    nativeLoader.loadAd(adRequest);
                                } else {
                                    // No Am id: fallback right away.
                                    sdkNativeBanner(mContext, BannerContainer, imageView);
                                }
                            }

                            // Facebook success on the first try.
                            @Override
                            public void onAdLoaded(final Ad ad) {
                                try {
                                    // Wrapper inflated.
                                    FbContainerBinding fbContainerBinding = DataBindingUtil.inflate(inflater, R.layout.ads_fb_container, BannerContainer, false);
                                    // HEIGHT_120 render.
                                    View adView = NativeBannerAdView.render(mContext, nativeAd, NativeBannerAdView.Type.HEIGHT_120);
                                    Log.e("Native Ad", "Loaded");
                                    fbContainerBinding.adContainer.removeAllViews();
                                    fbContainerBinding.adContainer.addView(adView);
                                    // Replaces the container content.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(fbContainerBinding.getRoot());
                                    // Hidden after the swap.
                                    imageView.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    // Errors leave the container unchanged.
                                    e.printStackTrace();
                                }
                            }

                            // Clicks ignored.
                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public void onMediaDownloaded(Ad ad) {
                            }
                        };
                        // Listener in the config.
                        NativeBannerAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                        // Starts the Facebook load.
                        nativeAd.loadAd(loadAdConfig);
                    } else {
                        // Facebook id empty: Am alone.
                        if (!appPrefrence.getAM_NATIVE_BIG_HOME().equals("")) {
                            // for admob native
                            final AmNativeBinding binding = DataBindingUtil.inflate(inflater, R.layout.ads_am_activity_native_ads_temp, BannerContainer, false);
                            binding.nativeAdLayout.setVisibility(View.GONE);
                            binding.nativeBannerLayout.setVisibility(View.GONE);
                            // Loader from the big native id.
                            AmNativeLoader.Builder builder = new AmNativeLoader.Builder(mContext, appPrefrence.getAM_NATIVE_BIG_HOME());
                            // Success handler.
                            builder.setNativeAdListener(new AmNativeAdListener() {
                                @Override
                                public void onNativeAdLoaded(AmNativeAd nativeAd) {
                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                    // Replaces the container content.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(binding.getRoot());
                                    // Hidden after attaching.
                                    imageView.setVisibility(View.GONE);
                                    binding.nativeBannerLayout.setVisibility(View.VISIBLE);
                                    binding.nativeBannerTemplate.setStyles(styles);
                                    binding.nativeBannerTemplate.setNativeAd(nativeAd);
                                }
                            });
                            // Failure falls back.
                            builder.setAdListener(new AmAdListener() {
                                @Override
                                public void onAdFailedToLoad(AmLoadError adError) {
                                    // Banner section hidden.
                                    binding.nativeBannerLayout.setVisibility(View.GONE);
                                    // Logged under "AMNativeBanner".
                                    Log.e("AMNativeBanner", "Error-" + adError.getMessage());
                                    // Fallback after the single Am attempt.
                                    sdkNativeBanner(mContext, BannerContainer, imageView);
                                }
                            });
                            // Builder built.
                            AmNativeLoader nativeLoader = builder.build();
                            AmAdRequest adRequest = new AmAdRequest.Builder().build();
                            // Starts the only request.
                            nativeLoader.loadAd(adRequest);
                        } else {
                            // Neither id set: immediate fallback.
                            sdkNativeBanner(mContext, BannerContainer, imageView);
                        }
                    }
                } else {
                    // Unrecognized priority: immediate fallback.
                    sdkNativeBanner(mContext, BannerContainer, imageView);
                }
            }
        } catch (Exception e) {
            // Synchronous exceptions printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Skips both networks and, with ads on, puts the SdkAds banner straight into the container.
     * There is no try, so exceptions reach the caller, and with ads off the container is left
     * alone.
     */
    public static void OnlySdkBanner(Context mContext, ViewGroup BannerContainer) {
        AppPrefrence appPrefrence = new AppPrefrence(mContext);
        // The same case-insensitive "on" check as the networked methods.
        if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
            // Clears the container so the SdkAds banner becomes its only child.
            BannerContainer.removeAllViews();
            BannerContainer.addView(new SdkAds().getBannerView(mContext));
        }
    }

    /**
     * Shows the default placeholder, then, with ads on, replaces it with SdkAds.getImageNativeView
     * called with position. This is the same view the int overload of NativeAdd uses as its
     * fallback. With ads off the placeholder stays.
     */
    public static void OnlySdkNative(Context mContext, ViewGroup BannerContainer, int position) {
        try {
            // The placeholder is inflated before the switch is read, so it appears even when ads
            // are off.
            final DefaultAdsBinding defaultAdsBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.sdk_default_ads_container, BannerContainer, false);
            BannerContainer.removeAllViews();
            // Placeholder shown.
            BannerContainer.addView(defaultAdsBinding.getRoot());

            // Read after the placeholder is in place, inside the try.
            AppPrefrence appPrefrence = new AppPrefrence(mContext);
            if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
                // The placeholder is cleared and replaced synchronously, so with ads on it is
                // never seen for long.
                BannerContainer.removeAllViews();
                // position is passed through unchanged.
                BannerContainer.addView(new SdkAds().getImageNativeView(mContext, position));
            }
        } catch (Exception e) {
            // Exceptions, including a failed inflate, are printed; the container may then be empty
            // or show the placeholder.
            e.printStackTrace();
        }
    }

    /**
     * Like OnlySdkNative, but its placeholder comes from the sdk_default_ads_container1 layout
     * through DefaultBannerBinding, and with ads on it is replaced by the SdkAds native banner
     * view.
     */
    public static void OnlySdkNativeBanner(Context mContext, ViewGroup BannerContainer) {
        try {
            // A separate placeholder layout from the one the native methods use.
            final DefaultBannerBinding defaultBannerBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.sdk_default_ads_container1, BannerContainer, false);
            BannerContainer.removeAllViews();
            // Placeholder shown until the check below.
            BannerContainer.addView(defaultBannerBinding.getRoot());

            AppPrefrence appPrefrence = new AppPrefrence(mContext);
            // Ads off leaves this placeholder in the container.
            if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
                // Cleared before the SdkAds view is added.
                BannerContainer.removeAllViews();
                BannerContainer.addView(new SdkAds().getNativeBannerView(mContext));
            }
        } catch (Exception e) {
            // Errors are printed; the container keeps whatever state it reached.
            e.printStackTrace();
        }
    }

    /**
     * Placeholder first, then, with ads on, the SdkAds product native view; no network is tried.
     */
    public static void OnlySdkProductNativeAds(Context mContext, ViewGroup BannerContainer) {
        try {
            // Same placeholder layout as the networked native methods.
            final DefaultAdsBinding defaultAdsBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.sdk_default_ads_container, BannerContainer, false);
            BannerContainer.removeAllViews();
            // Placeholder shown.
            BannerContainer.addView(defaultAdsBinding.getRoot());

            AppPrefrence appPrefrence = new AppPrefrence(mContext);
            // Ads off: the placeholder stays.
            if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
                // Replaced synchronously.
                BannerContainer.removeAllViews();
                BannerContainer.addView(new SdkAds().getProductNativeView(mContext));
            }
        } catch (Exception e) {
            // Errors printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * With ads on, asks a new SdkAds instance to show a dialog, passing sdkConDialog through
     * unchanged. Nothing happens with ads off, and with no try here any exception reaches the
     * caller.
     */
    public static void SdkDialogAds(Context mContext, int sdkConDialog) {
        AppPrefrence appPrefrence = new AppPrefrence(mContext);
        // Same on/off gate as the other methods; the priority setting plays no part here.
        if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")) {
            new SdkAds().showDialog(mContext, sdkConDialog);
        }
    }

    /**
     * Returns an adaptive banner size as wide as the screen in dp. mContext must be an Activity,
     * or the cast throws ClassCastException. Example: widthPixels 1080 at density 2.625 gives 1080
     * / 2.625 = 411.43, truncated to 411.
     */
    public static AmAdSize getAdSize(Context mContext) {
        // Reads the display that the Activity's window manager reports as its default.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills outMetrics with the display's width, height and density.
        display.getMetrics(outMetrics);

        // Physical pixels, held as float so the division below is not integer division.
        float widthPixels = outMetrics.widthPixels;
        // Pixels per dp; for example 2.0 means one dp is two pixels.
        float density = outMetrics.density;

        // The cast truncates toward zero, so a fractional width is rounded down. For example, 720
        // px at density 1.5 is exactly 480, while 1440 px at 3.5 gives 411.43 and becomes 411.
        int adWidth = (int) (widthPixels / density);

        // The computed dp width goes to AmAdSize.getAdaptiveBannerSize together with the Context.
        return AmAdSize.getAdaptiveBannerSize(mContext, adWidth);
    }

    /**
     * Final banner fallback: clears the container and adds a new SdkAds banner view. It does not
     * check the on/off switch itself; BannerAds calls it only from inside its ads-on branch.
     */
    private static void sdkBanner(Context mContext, ViewGroup BannerContainer) {
        // Clearing first keeps the container to one child, discarding any earlier ad or caller
        // content.
        BannerContainer.removeAllViews();
        BannerContainer.addView(new SdkAds().getBannerView(mContext));
    }

    /**
     * Fallback for the two-argument NativeAdd: replaces the container content, placeholder
     * included, with a new SdkAds native view.
     */
    private static void sdkNative(final Context mContext, final ViewGroup BannerContainer) {
        // Removes the placeholder or any earlier content.
        BannerContainer.removeAllViews();
        BannerContainer.addView(new SdkAds().getNativeView(mContext));
    }

    /**
     * Fallback for the int overload of NativeAdd: the image value goes unchanged to
     * getImageNativeView, the same call OnlySdkNative makes with its position.
     */
    private static void sdkNative(final Context mContext, final ViewGroup BannerContainer, final int image) {
        // Clears the placeholder before adding the image native view.
        BannerContainer.removeAllViews();
        BannerContainer.addView(new SdkAds().getImageNativeView(mContext, image));
    }

    /**
     * Fallback for the ViewGroup overload of NativeAdd: hides imageView, then shows the plain
     * SdkAds native view rather than the image variant.
     */
    private static void sdkNative(final Context mContext, final ViewGroup BannerContainer, final ViewGroup imageView) {
        // Hidden before the container changes.
        imageView.setVisibility(View.GONE);
        // Placeholder removed.
        BannerContainer.removeAllViews();
        BannerContainer.addView(new SdkAds().getNativeView(mContext));
    }

    /**
     * Same as the ViewGroup fallback above, for an ImageView argument; chosen by overload
     * resolution from the ImageView NativeAdd.
     */
    private static void sdkNative(final Context mContext, final ViewGroup BannerContainer, final ImageView imageView) {
        // Hidden before the container changes.
        imageView.setVisibility(View.GONE);
        // Placeholder removed.
        BannerContainer.removeAllViews();
        BannerContainer.addView(new SdkAds().getNativeView(mContext));
    }

    /**
     * Final fallback of the two-argument NativeBannerAds: replaces the container content with a
     * new SdkAds native banner view.
     */
    private static void sdkNativeBanner(Context mContext, ViewGroup BannerContainer) {
        // Clears the caller's content; NativeBannerAds added no placeholder.
        BannerContainer.removeAllViews();
        BannerContainer.addView(new SdkAds().getNativeBannerView(mContext));
    }

    /**
     * Fallback for the ViewGroup overload of NativeBannerAds; this is the first point on its
     * failure path where imageView gets hidden.
     */
    private static void sdkNativeBanner(Context mContext, ViewGroup BannerContainer, ViewGroup imageView) {
        // Hidden before the container changes.
        imageView.setVisibility(View.GONE);
        // Clears the container.
        BannerContainer.removeAllViews();
        BannerContainer.addView(new SdkAds().getNativeBannerView(mContext));
    }

    /**
     * ImageView counterpart of the helper above, selected by the argument type.
     */
    private static void sdkNativeBanner(Context mContext, ViewGroup BannerContainer, ImageView imageView) {
        // Hidden before the container changes.
        imageView.setVisibility(View.GONE);
        // Clears the container.
        BannerContainer.removeAllViews();
        BannerContainer.addView(new SdkAds().getNativeBannerView(mContext));
    }

    /**
     * Final fallback of the NativeAddWithProductNative overloads: replaces the placeholder with a
     * new SdkAds product native view. The overloads that take an image view hide it themselves
     * before calling this.
     */
    private static void sdkProductNativeAds(Context mContext, ViewGroup BannerContainer) {
        // Removes the placeholder or any earlier ad.
        BannerContainer.removeAllViews();
        BannerContainer.addView(new SdkAds().getProductNativeView(mContext));
    }
}
