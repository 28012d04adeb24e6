package unnamed;

import android.content.SharedPreferences;

/**
 * Static holder of the "MyPref" preferences the caller-screen home opens, and their editor.
 */
public class AppPrefs {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    public static String resultImageUri;
    public static String backgroundImage;
    public static String cameraImageUri;
}
