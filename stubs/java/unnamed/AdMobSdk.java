// Stand-in for Google Mobile Ads (MobileAds): ads never fill.
package unnamed;

import android.content.Context;

public class AdMobSdk {
    private static RequestConfiguration requestConfiguration;

    public interface OnInitializationCompleteListener {
        void onInitializationComplete(InitializationStatus status);
    }

    /** Nothing to start: completion is reported later, on the main looper. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AmLoadError.noFillLater(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
