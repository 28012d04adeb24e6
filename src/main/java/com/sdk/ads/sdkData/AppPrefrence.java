/*
 * Wraps the private "sdk_ads_prefs" SharedPreferences file with one getter and setter pair for
 * each config key. Each pair goes through the shared get and set helpers, and the key is spelled
 * exactly as in the method name. Reads are synchronous, while writes use apply. Every instance
 * opens the same file, so a value written through one instance is seen by all of them.
 */
package com.sdk.ads.sdkData;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad settings the config server sends, kept in SharedPreferences. Every getter returns "" when
 * the value was never set, because the ad code compares the values without a null check.
 */
public class AppPrefrence {
    private final SharedPreferences prefs;

    public AppPrefrence(Context context) {
        // Renaming the file would start from an empty store, and every getter would then return
        // "".
        prefs = context.getSharedPreferences("sdk_ads_prefs", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        String value = prefs.getString(key, "");
        // getString gives "" for a missing key, and the extra null check keeps that empty-string
        // rule even if getString returns null.
        return value == null ? "" : value;
    }

    private void set(String key, String value) {
        // apply returns before the disk write ends and reports no failure, but a read right after
        // it sees the new value from memory.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * The interstitial code compares this with "on" while ignoring case, so any other value,
     * including "", turns those ads off.
     */
    public String getAds_On_Off() { return get("Ads_On_Off"); }
    public void setAds_On_Off(String value) { set("Ads_On_Off", value); }

    public String getCF() { return get("CF"); }
    public void setCF(String value) { set("CF", value); }

    public String getCURL() { return get("CURL"); }
    public void setCURL(String value) { set("CURL", value); }

    public String getAM_FB_Priority() { return get("AM_FB_Priority"); }
    public void setAM_FB_Priority(String value) { set("AM_FB_Priority", value); }

    public String getAM_AppID() { return get("AM_AppID"); }
    public void setAM_AppID(String value) { set("AM_AppID", value); }

    public String getAM_INTERTITIAL() { return get("AM_INTERTITIAL"); }
    public void setAM_INTERTITIAL(String value) { set("AM_INTERTITIAL", value); }

    /**
     * An empty AM_BETA makes AllPriorityBetaAds skip loading entirely.
     */
    public String getAM_BETA() { return get("AM_BETA"); }
    public void setAM_BETA(String value) { set("AM_BETA", value); }

    public String getAM_NATIVE_BIG_HOME() { return get("AM_NATIVE_BIG_HOME"); }
    public void setAM_NATIVE_BIG_HOME(String value) { set("AM_NATIVE_BIG_HOME", value); }

    public String getAM_RECT_BIG_HOME() { return get("AM_RECT_BIG_HOME"); }
    public void setAM_RECT_BIG_HOME(String value) { set("AM_RECT_BIG_HOME", value); }

    public String getAM_Adaptive_Banner() { return get("AM_Adaptive_Banner"); }
    public void setAM_Adaptive_Banner(String value) { set("AM_Adaptive_Banner", value); }

    public String getFB_AppID() { return get("FB_AppID"); }
    public void setFB_AppID(String value) { set("FB_AppID", value); }

    public String getFB_INTERTITIAL() { return get("FB_INTERTITIAL"); }
    public void setFB_INTERTITIAL(String value) { set("FB_INTERTITIAL", value); }

    /**
     * This is the placement id that NativeInterstitialAds loads its native ad from.
     */
    public String getFB_NATIVE_BIG_HOME() { return get("FB_NATIVE_BIG_HOME"); }
    public void setFB_NATIVE_BIG_HOME(String value) { set("FB_NATIVE_BIG_HOME", value); }

    public String getFB_Native_Banner_HOME() { return get("FB_Native_Banner_HOME"); }
    public void setFB_Native_Banner_HOME(String value) { set("FB_Native_Banner_HOME", value); }

    public String getFB_RECT_BIG_HOME() { return get("FB_RECT_BIG_HOME"); }
    public void setFB_RECT_BIG_HOME(String value) { set("FB_RECT_BIG_HOME", value); }

    public String getFB_BANNER_HOME() { return get("FB_BANNER_HOME"); }
    public void setFB_BANNER_HOME(String value) { set("FB_BANNER_HOME", value); }
}
