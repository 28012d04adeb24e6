/*
 * Holds two process-wide hotlink lists that screens share, plus a connectivity check.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sdk.ads.sdkData.AllHotlink;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotlinks the splash fetched, shared by the screens that show them.
 */
public class HotlinkUtils {

    public static List<AllHotlink> hotlinks = new ArrayList<>();
    public static List<AllHotlink> allHotlinks = new ArrayList<>();

    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * ConnectivityManager counts as offline.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
