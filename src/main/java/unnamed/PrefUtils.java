/*
 * Static one-line helpers that open the named private SharedPreferences file on each call and read
 * or write a single string or int under a key. Reads return def when the key is absent, and writes
 * go through apply.
 */
package unnamed;

import android.content.Context;

/** Reads and writes one value in a named preferences file. */
public class PrefUtils {
	public static String getString(Context context, String file, String key, String def) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
	}

	public static int getInt(Context context, String file, String key, int def) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, def);
	}

	public static void saveInt(Context context, String file, String key, int value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}

	public static void putString(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	/**
	 * Identical to getString: returns the stored themes string, or def when the key is unset.
	 */
	public static String loadThemes(Context context, String file, String key, String def) {
		return getString(context, file, key, def);
	}
}
