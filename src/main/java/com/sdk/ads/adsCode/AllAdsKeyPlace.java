/*
 * Static entry points that gate interstitial ads on a stored on/off preference. Each method reads
 * getAds_On_Off from AppPrefrence and, when it equals "on" ignoring case, delegates to
 * AllInterstitialAdsPriority, AllPriorityBetaAds or InterstitialBackAds. Otherwise it either does
 * the plain navigation or finishing directly, or does nothing. The public static fields are
 * shared, mutable process-wide state.
 */
package com.sdk.ads.adsCode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.ads.sdkData.AppPrefrence;

import java.util.Arrays;
import java.util.List;

import unnamed.InterstitialBackAds;

public class AllAdsKeyPlace {
    public static String Strcheckad = "";
    public static List<String> TestDeviceID = Arrays.asList("TEST_DEVICE_ID_PLACEHOLDER");
    public static String TestDeviceFB = "TEST_DEVICE_FB_PLACEHOLDER";
    public static int NativeAddLoaded = 0;
    public static String CF = "";
    public static String CURL = "";
    /**
     * When ads are on, the return keeps this method from starting the activity a second time after
     * delegating.
     */
    public static void ChangeActivityWithAds(Activity context, Class cls, String strcls) {

        if(new AppPrefrence(context).getAds_On_Off().equalsIgnoreCase("on")) {
            AllInterstitialAdsPriority.ChangeActivityWithAds(context, cls, strcls);
            return;
        }

        context.startActivity(new Intent(context, cls));

        // Only the spellings "true", "True" and "TRUE" finish the current activity, so "tRue"
        // leaves it open.
        if (strcls.equals("true") || strcls.equals("True") || strcls.equals("TRUE")) {
            context.finish();
        }
    }

    public static void CloseActivityWithAds(Activity context, String strcls) {
        if(new AppPrefrence(context).getAds_On_Off().equalsIgnoreCase("on")) {
            AllInterstitialAdsPriority.CloseActivityWithAds(context, strcls);
            return;
        }

        if (strcls.equals("true") ||
            strcls.equals("True") ||
            strcls.equals("TRUE")) {
            context.finish();
        }
    }

    public static void LoadInterstitialAds(Context context) {
        // The same "Fail" value is passed to both loaders. The priority loader runs first, then
        // the beta loader.
        String openorload = "Fail";
        if(new AppPrefrence(context).getAds_On_Off().equalsIgnoreCase("on")) {
            AllInterstitialAdsPriority.LoadInterstitialAd(context, openorload);
            AllPriorityBetaAds.LoadInterstitialAd(context, openorload);
        }
    }

    public static void ShowBetaInterstitialAds(Activity context) {

        // With ads off, nothing is shown and nothing else happens.
        if(new AppPrefrence(context).getAds_On_Off().equalsIgnoreCase("on"))
            AllPriorityBetaAds.ShowAdsOnCreate(context);
    }

    public static void ShowInterstitialAdsOnBack(Activity context) {

        // With ads off, the activity is finished directly. With ads on, InterstitialBackAds
        // handles the back step instead.
        if(new AppPrefrence(context).getAds_On_Off().equalsIgnoreCase("on"))
            new InterstitialBackAds().showAd(context);
        else
            context.finish();
    }

    /**
     * Takes a plain Context rather than an Activity, unlike the other show methods.
     */
    public static void ShowInterstitialAdsOnCreate(Context context) {
        if(new AppPrefrence(context).getAds_On_Off().equalsIgnoreCase("on"))
            AllInterstitialAdsPriority.ShowAdsOnCreate(context);
    }

    public static void ShowInterstitialBetaAds(Activity context, Class cls, String strcls) {
        // Mirrors ChangeActivityWithAds but routes through the beta priority chain when ads are
        // on.
        if(new AppPrefrence(context).getAds_On_Off().equalsIgnoreCase("on"))
            AllPriorityBetaAds.ChangeActivityWithAds(context, cls, strcls);
        else {
            context.startActivity(new Intent(context, cls));

            if (strcls.equals("true") || strcls.equals("True") || strcls.equals("TRUE")) {
                context.finish();
            }
        }
    }
}
