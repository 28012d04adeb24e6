/*
 * Writes debug messages to logcat under the "CallScreen" tag.
 */
package unnamed;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("CallScreen", message);
    }
}
