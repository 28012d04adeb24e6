/*
 * Picks, loads and shows one full-screen ad at a time from several sources, in an order set by a
 * stored preference, then runs caller code once the ad closes. LoadInterstitialAd starts a load
 * cycle: it tries the first source whose key is non-empty, and each load-failure callback moves on
 * to the next untried source. ShowInterstitialAd later shows whichever source has an ad ready,
 * falling back to the theme ad. Every close path reloads through LoadInterstitialAd and then
 * notifies the stored listener, so the next ad is requested as the current one goes away. All
 * state is static and shared, so calls from every screen act on the same flags, ads and listener.
 */
package com.sdk.ads.adsCode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.nornevo.myphotophone.R;
import com.sdk.ads.sdkData.AppPrefrence;

import unnamed.AdMobInterstitial;
import unnamed.AdMobLoadCallback;
import unnamed.AmAdRequest;
import unnamed.AmLoadError;
import unnamed.AdShowError;
import unnamed.AdMobSdk;
import unnamed.FullScreenCallback;
import unnamed.InitializationStatus;
import unnamed.RequestConfiguration;
import unnamed.ThemeAdListener;
import unnamed.ThemeAdLoader;

public class AllInterstitialAdsPriority {

    /**
     * Last context passed to a load or show call; loaders and close callbacks use it after the
     * call returns.
     */
    private static Context mContext;
    /**
     * Built anew on each LoadInterstitialAd call; the load methods and their callbacks read keys
     * and priority from it, so it must be set before they run.
     */
    private static AppPrefrence appPrefrence;
    private static AdMobInterstitial AMInterstitial;
    private static InterstitialAd ANInterstitialAd;

    /**
     * Finish value of the current show call; "Fail" stops close callbacks from both reloading and
     * notifying the listener.
     */
    private static String FinishTag = "";
    /**
     * FBCreateRequestFlag is true while a load cycle is still waiting on a source, which makes the
     * Show/Change/Close helpers skip the ad. FBCreateLoadedFlag is true from the start of a load
     * cycle until ShowInterstitialAd uses it, and blocks a second cycle meanwhile.
     */
    public static boolean FBCreateRequestFlag = false,FBCreateLoadedFlag = false;


    /**
     * Starts a load cycle only when ads are switched on and no cycle is already pending. Finish is
     * stored and passed on when the loaded ad is later closed.
     */
    public static void LoadInterstitialAd(Context context, String Finish) {
        try {


            mContext = context;
            appPrefrence = new AppPrefrence(mContext);
            AllAdsKeyPlace.Strcheckad = "StrClosed";




            if (appPrefrence.getAds_On_Off().equalsIgnoreCase("on")){
                // SDK setup runs on every call, before the priority check, so test-device settings
                // are in place before any request.
                AdMobSdk.initialize(context, (InitializationStatus initializationStatus) -> {
                });
                AdMobSdk.setRequestConfiguration(
                        new RequestConfiguration.Builder().setTestDeviceIds(
                                AllAdsKeyPlace.TestDeviceID).build());
                FacebookSdk.setApplicationId(appPrefrence.getFB_AppID());
                FacebookSdk.sdkInitialize(context);
                // The context must be an Activity; otherwise the cast throws, and the catch below
                // skips all loading.
                AppEventsLogger.activateApp(((Activity) context).getApplication());
                AdSettings.addTestDevice(AllAdsKeyPlace.TestDeviceFB);


                if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("FB"))
                {
                    // A cycle is already pending or ready, so a second one is not started;
                    // ShowInterstitialAd clears this flag.
                    if (FBCreateLoadedFlag)
                        return;

                    Log.e("Ads", "FB Req");
                    FinishTag = Finish;
                    FBCreateLoadedFlag = true;
                    FBCreateRequestFlag = true;

                    // With "FB" priority the order is FB interstitial, FB native, AdMob, then
                    // none. For example, an empty FB interstitial key with a non-empty native key
                    // goes straight to the native loader.
                    if (!appPrefrence.getFB_INTERTITIAL().equals(""))
                    {
                        loadFBInterstitialAd();
                    }
                    else if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals(""))
                    {
                        LoadNativeInterstitialAd();
                    }
                    else if (!appPrefrence.getAM_INTERTITIAL().equals("")){
                        displayAdMobInAd();
                    }
                    else
                    {
                        LoadSDKInterstitialAd();
                    }
                } else if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("AM"))
                {
                    // Same guard as the "FB" branch; only the order of sources differs: AdMob
                    // first, then FB interstitial, FB native, none.
                    if (FBCreateLoadedFlag)
                        return;

                    Log.e("Ads", "FB Req");
                    FinishTag = Finish;
                    FBCreateLoadedFlag = true;
                    FBCreateRequestFlag = true;

                    if (!appPrefrence.getAM_INTERTITIAL().equals("")){
                        displayAdMobInAd();
                    }
                    else if (!appPrefrence.getFB_INTERTITIAL().equals(""))
                    {
                        loadFBInterstitialAd();
                    }
                    else if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals(""))
                    {
                        LoadNativeInterstitialAd();
                    }
                    else
                    {
                        LoadSDKInterstitialAd();
                    }
                }
                else
                {
                    // For any other priority value the load flags are left unset, so
                    // ShowInterstitialAd goes straight to the theme ad.
                    LoadSDKInterstitialAd();

                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }









    /***************************************************Facebook Ads*******************************************************/
    private static void loadFBInterstitialAd() {


        // Only one FB interstitial is kept; the previous one is destroyed before being replaced.
        if (ANInterstitialAd != null) {
            ANInterstitialAd.destroy();
        }
        ANInterstitialAd = new InterstitialAd(mContext, appPrefrence.getFB_INTERTITIAL());

        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads before notifying, so the next cycle is already requested when caller
                // code such as finish() runs.
                if (!FinishTag.equals("Fail")) {
                    AllInterstitialAdsPriority.LoadInterstitialAd(mContext, FinishTag);
                    adsListener1.onAdsClose();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // With "AM" priority AdMob was already tried before FB, so only the native and
                // none steps remain. With "FB" priority AdMob is still untried and comes after
                // native.
                if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("AM")) {
                    if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals(""))
                    {
                        LoadNativeInterstitialAd();
                    }
                    else
                    {
                        LoadSDKInterstitialAd();

                    }
                } else {
                    if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals(""))
                    {
                        LoadNativeInterstitialAd();
                    } else if (!appPrefrence.getAM_INTERTITIAL().equals(""))
                    {
                        displayAdMobInAd();
                    } else
                    {
                        LoadSDKInterstitialAd();

                    }
                }

            }

            // Clears only the request flag; FBCreateLoadedFlag stays set so ShowInterstitialAd
            // will look for this ad.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                FBCreateRequestFlag = false;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        ANInterstitialAd.loadAd(ANInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

    }



    private static void LoadNativeInterstitialAd() {
        try {
            // The dialog is built here but not shown; ShowNativeInterstitialAd builds and shows a
            // separate one when AllAdsKeyPlace.NativeAddLoaded is 1.
            final NativeInterstitialAds interstitialAds = new NativeInterstitialAds(mContext, R.style.interstitial_full_screen_theme);
            interstitialAds.setCanceledOnTouchOutside(false);
            interstitialAds.setAnimationEnable(true);
            interstitialAds.setOnAdsListener(new NativeInterstitialAds.OnAdsListener() {

                @Override
                public void onAddErrorListener() {
                    // With "FB" priority AdMob comes after native, so it is tried next. With "AM"
                    // priority it was tried first, so the cycle ends.
                    if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("FB")) {
                        if (!appPrefrence.getAM_INTERTITIAL().equals(""))
                            displayAdMobInAd();
                        else
                            LoadSDKInterstitialAd();
                    } else {
                        LoadSDKInterstitialAd();

                    }

                }

                @Override
                public void onAddLoadedListener() {
                    FBCreateRequestFlag = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Fallback ad shown when no source has an ad ready. Both "no data" and close resume the flow
     * the same way, so the caller's listener is notified either way.
     */
    private static void OurThemeAd(Context context) {
        ThemeAdLoader themeAdLoader = new ThemeAdLoader(context, new ThemeAdListener() {
            @Override
            public void onNoDataFound() {
                if (!FinishTag.equals("Fail")) {
                    AllInterstitialAdsPriority.LoadInterstitialAd(context, FinishTag);
                    adsListener1.onAdsClose();
                }
            }

            @Override
            public void onAdsClose() {
                if (!FinishTag.equals("Fail")) {
                    AllInterstitialAdsPriority.LoadInterstitialAd(context, FinishTag);
                    adsListener1.onAdsClose();
                }
            }
        });
        themeAdLoader.loadAndShow(context);
    }




    //    **************************************************************Show Interstitial Ad***********************************************************************//

    public static void ShowAdsOnCreate(Context context)
    {
        // While a load is still pending, no ad is shown. Finish is "false" and the listener is
        // empty, so closing only triggers a reload.
        if (!FBCreateRequestFlag)
        {
            AllInterstitialAdsPriority.ShowInterstitialAd(context, "false", new onInterstitialAdsClose() {
                @Override
                public void onAdsClose() {
                }
            });
        }
    }


    /**
     * Finishes the activity after the ad closes, or at once if a load is pending. Only "true",
     * "True" and "TRUE" count; other casings such as "tRUE" do not finish.
     */
    public static void CloseActivityWithAds(Activity CurrentActivity, String Finish) {
        if (!FBCreateRequestFlag) {
            AllInterstitialAdsPriority.ShowInterstitialAd(CurrentActivity, Finish, new onInterstitialAdsClose() {
                @Override
                public void onAdsClose() {
                    // Ads is close and your implementation code
                    if (Finish.equals("true") || Finish.equals("True") || Finish.equals("TRUE")) {
                        CurrentActivity.finish();
                    }
                }
            });
        } else {
            if (Finish.equals("true") || Finish.equals("True") || Finish.equals("TRUE")) {
                CurrentActivity.finish();
            }
        }
    }



    /**
     * Starts TargetActivity after the ad closes, or straight away when a load is still pending,
     * then finishes the current activity under the same three-spelling rule.
     */
    public static void ChangeActivityWithAds(Activity CurrentActivity, final Class TargetActivity, String Finish) {

        if (!FBCreateRequestFlag) {
            AllInterstitialAdsPriority.ShowInterstitialAd(CurrentActivity, Finish, new onInterstitialAdsClose() {
                @Override
                public void onAdsClose() {

                    Intent intent = new Intent(CurrentActivity, TargetActivity);
                    CurrentActivity.startActivity(intent);
                    if (Finish.equals("true") || Finish.equals("True") || Finish.equals("TRUE")) {
                        CurrentActivity.finish();
                    }

                }
            });
        } else {
            Intent intent = new Intent(CurrentActivity, TargetActivity);
            CurrentActivity.startActivity(intent);
            if (Finish.equals("true") || Finish.equals("True") || Finish.equals("TRUE")) {
                CurrentActivity.finish();
            }
        }
    }



    /**
     * Caller's close callback, replaced on each ShowInterstitialAd call; every ad close path calls
     * it.
     */
    private static onInterstitialAdsClose adsListener1;

    /**
     * Shows the first ready ad in this order: FB interstitial, native, AdMob, theme ad. It clears
     * FBCreateLoadedFlag so that the reload made on close can start a new cycle.
     */
    public static void ShowInterstitialAd(Context context, String Finish, final onInterstitialAdsClose adsListener) {
        mContext = context;

        if (FBCreateLoadedFlag) {

            // Marks an ad as open; LoadInterstitialAd resets this to "StrClosed".
            AllAdsKeyPlace.Strcheckad = "StrOpen";

            try {
                adsListener1 = adsListener;

                if (ANInterstitialAd != null && ANInterstitialAd.isAdLoaded()) {
                    try {
                        FinishTag = Finish;

                        ANInterstitialAd.show();

                        FBCreateLoadedFlag = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (AllAdsKeyPlace.NativeAddLoaded == 1) {


                    FinishTag = Finish;
                    FBCreateLoadedFlag = false;

                    ShowNativeInterstitialAd();


                } else if (AMInterstitial != null) {
                    FinishTag = Finish;

                    // The AdMob reference is cleared after show so the same object is not shown
                    // again; its callback set in AMCallBack still fires on dismiss.
                    AMInterstitial.show((Activity) mContext);
                    AMInterstitial = null;

                    FBCreateLoadedFlag = false;

                } else {
                    FBCreateLoadedFlag = false;

                    FinishTag = Finish;
                    OurThemeAd(mContext);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // No load cycle is pending, for example after a non-AM/FB priority or ads switched
            // off, so only the theme ad can be shown.
            AllAdsKeyPlace.Strcheckad = "StrClosed";


            adsListener1 = adsListener;
            FinishTag = Finish;
            OurThemeAd(mContext);

        }
    }





    /**
     * Last step of each fallback chain: it only clears the request flag. FBCreateLoadedFlag stays
     * set, so a later show with nothing loaded falls through to the theme ad.
     */
    private static void LoadSDKInterstitialAd() {
        try {

            FBCreateRequestFlag = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void ShowNativeInterstitialAd() {
        try {
            final NativeInterstitialAds interstitialAds = new NativeInterstitialAds(mContext, R.style.interstitial_full_screen_theme);
            interstitialAds.setCanceledOnTouchOutside(false);
            interstitialAds.setAnimationEnable(true);

            interstitialAds.setOnAdsListener(new NativeInterstitialAds.OnAdsListener() {
                @Override
                public void onAddErrorListener() {
                    // Both outcomes only clear the request flag; whether this dialog shows content
                    // is handled inside NativeInterstitialAds.
                    FBCreateRequestFlag = false;
                }

                @Override
                public void onAddLoadedListener() {
                    FBCreateRequestFlag = false;
                }
            });

            interstitialAds.setOnCloseListener(new NativeInterstitialAds.OnCloseListener() {
                @Override
                public void onAdsCloseClick() {
                    interstitialAds.dismiss();
                    // Reset to 0 so the next ShowInterstitialAd does not pick the native ad again
                    // before a new one loads.
                    AllAdsKeyPlace.NativeAddLoaded = 0;
                    if (NativeInterstitialAds.nativeAd.isAdLoaded()) {
                        NativeInterstitialAds.nativeAd.destroy();
                    }
                    if (!FinishTag.equals("Fail")) {
                        AllInterstitialAdsPriority.LoadInterstitialAd(mContext, FinishTag);
                        adsListener1.onAdsClose();
                    }

                }
            });

            interstitialAds.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acts on key-up only, so one back press runs the close steps once rather than
                    // on both down and up.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                        interstitialAds.dismiss();
                        AllAdsKeyPlace.NativeAddLoaded = 0;
                        if (NativeInterstitialAds.nativeAd.isAdLoaded()) {
                            NativeInterstitialAds.nativeAd.destroy();
                        }
                        if (!FinishTag.equals("Fail")) {
                            AllInterstitialAdsPriority.LoadInterstitialAd(mContext, FinishTag);
                            adsListener1.onAdsClose();
                        }

                    }
                    // Returning false leaves the key event to the dialog's default handling.
                    return false;
                }
            });
            interstitialAds.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Must run after AMInterstitial is assigned, as done in the load callback. A failed show
     * resumes the flow like a dismiss, so the caller is never left waiting.
     */
    private static void AMCallBack() {
        AMInterstitial.setFullScreenContentCallback(
                new FullScreenCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (!FinishTag.equals("Fail")) {
                            AllInterstitialAdsPriority.LoadInterstitialAd(mContext, FinishTag);
                            adsListener1.onAdsClose();
                        }

                        Log.e("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdShowError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.e("TAG", "onAdFailedToShowFullScreenContent.");

                        if (!FinishTag.equals("Fail")) {
                            AllInterstitialAdsPriority.LoadInterstitialAd(mContext, FinishTag);
                            adsListener1.onAdsClose();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.e("TAG", "The ad was shown.");
                    }
                });
    }

    private static void displayAdMobInAd() {

        AmAdRequest adRequest = new AmAdRequest.Builder().build();
        try {
            AdMobInterstitial.load(mContext,
                    appPrefrence.getAM_INTERTITIAL(),
                    adRequest,
                    new AdMobLoadCallback() {
                        @Override
                        public void onAdLoaded(AdMobInterstitial interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            AMInterstitial = interstitialAd;
                            FBCreateRequestFlag = false;
                            Log.e("TAG", "onAdLoaded.");
                            AMCallBack();
                        }

                        @Override
                        public void onAdFailedToLoad(AmLoadError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);

                            // With "AM" priority the FB sources are still untried, so they follow
                            // in order. With "FB" priority they were tried before AdMob, so the
                            // cycle ends.
                            if (appPrefrence.getAM_FB_Priority().equalsIgnoreCase("AM")) {
                                if (!appPrefrence.getFB_INTERTITIAL().equals(""))
                                    loadFBInterstitialAd();
                                else if (!appPrefrence.getFB_NATIVE_BIG_HOME().equals(""))
                                    LoadNativeInterstitialAd();
                                else
                                    LoadSDKInterstitialAd();

                            } else {
                                LoadSDKInterstitialAd();

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
