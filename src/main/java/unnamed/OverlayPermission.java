package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class OverlayPermission {
    /** Whether the app may draw over other apps (always below API 23). */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }
}
