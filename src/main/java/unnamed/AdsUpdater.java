package unnamed;

import android.app.Activity;

import com.nornevo.myphotophone.R;
import com.sdk.ads.sdkmodels.AdsData;

/**
 * Keeps the house ads of the last config for SdkAds and AdsHelper to pick from.
 */
public class AdsUpdater {
    private static AdsData ads = new AdsData();
    public static String packageName = "";
    /** Where house-ad clicks and closes are reported; null until a config arrived. */
    public static String trackUrl;

    public AdsUpdater(Activity activity, AdsData ads, String packageName, int version) {
        AdsUpdater.ads = ads == null ? new AdsData() : ads;
        AdsUpdater.packageName = packageName;
        AdsUpdater.trackUrl = activity.getString(R.string.sdk_track_url);
    }

    public static AdsData getAds() {
        return ads;
    }
}
