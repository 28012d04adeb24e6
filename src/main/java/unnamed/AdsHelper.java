package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sdk.ads.ads.RedirectTestActivity;
import com.sdk.ads.sdkmodels.RedirectUrlDatum;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * What a house ad does when used: find where its ad group leads, report the click or close to
 * the ad server, and open the store page or the landing page.
 */
public class AdsHelper {
    public static boolean skipEnabled = false;

    /** The ad group's redirect from the config; an empty one when the config has none. */
    public static RedirectUrlDatum getRedirect(Context context, String adGId) {
        for (RedirectUrlDatum datum : AdsUpdater.getAds().getRedirectUrlData()) {
            if (datum.getAdGId() != null && datum.getAdGId().equals(adGId)) return datum;
        }
        return new RedirectUrlDatum();
    }

    /** Posts the event to the ad server's tracking address off the main thread; failures are dropped. */
    public static void trackEvent(String afmid, String deviceId, String formName, String redirectUrl, String actionType, String actionValue) {
        final String trackUrl = AdsUpdater.trackUrl;
        if (trackUrl == null) return;
        final String body = form("AFMID", afmid) + "&" + form("DeviceId", deviceId) + "&" + form("FormName", formName)
                + "&" + form("RedirectUrl", redirectUrl) + "&" + form("ActionType", actionType) + "&" + form("ActionValue", actionValue);
        Thread thread = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(trackUrl).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static String form(String name, String value) {
        try {
            return name + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return name + "=";
        }
    }

    /** The store page of the app, or its web page when no store app is there. */
    public static void openApp(Context context, String packageName) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** The in-app landing page with the URL and title. */
    public static void openUrl(String url, String title, Context context) {
        start(context, new Intent(context, RedirectTestActivity.class).putExtra("URL", url).putExtra("Title", title));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
