package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id this install sends with ad events: made once at random and kept in SharedPreferences.
 */
public class DeviceInfo {
    private final SharedPreferences prefs;

    public DeviceInfo(Context context) {
        prefs = context.getSharedPreferences("sdk_ads_device", Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
