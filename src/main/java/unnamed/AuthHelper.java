/*
 * Stores strings in the private "auth" preferences file under the caller's key name, joining the
 * given parts with semicolons. Each save replaces any earlier value under that key name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the values the splash hands over from the native library, each under its key name.
 */
public class AuthHelper {

    private static void save(Context context, String keyName, String value) {
        SharedPreferences prefs = context.getSharedPreferences("auth", Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk later, so the call
        // returns before the write finishes.
        prefs.edit().putString(keyName, value).apply();
    }

    public static void saveFirstAuth(String keyArray, String keyName, String value, Context context, int inc, int dec) {
        // Example: keyArray "k", value "v", inc 2 and dec 1 store "k;v;2;1".
        save(context, keyName, keyArray + ";" + value + ";" + inc + ";" + dec);
    }

    public static void saveSecondAuth(String userArray, String keyName, String value, Context context, int inc, int dec) {
        save(context, keyName, userArray + ";" + value + ";" + inc + ";" + dec);
    }

    public static void saveThirdAuth(String keyArray, String keyName, Context context, int inc, int dec) {
        // This variant has no value part, so the same inputs store "k;2;1".
        save(context, keyName, keyArray + ";" + inc + ";" + dec);
    }

    public static void saveFourthAuth(String userArray, String keyName, String value, Context context) {
        // This variant has only two parts: "k;v".
        save(context, keyName, userArray + ";" + value);
    }
}
