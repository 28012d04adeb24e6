/*
 * Keeps the caller announcer's settings in the private "caller_announcer" file, with a static
 * table of typed defaults that get consults whenever a key is unset. put chooses the editor method
 * by the value's runtime class, so a value read back keeps the type it was written with. getValue,
 * setValue and putBoolean forward to get and put.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The caller announcer's settings in one SharedPreferences file. get returns the stored value or
 * the key's typed default, so callers can unbox without null checks ("number of caller" aside).
 */
public class PrefsHelper {
    /**
     * Each key maps to a Boolean, Integer, Float or String default; a key missing from this table
     * makes get return null when nothing is stored.
     */
    public static final Map<String, Object> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("caller_name_speaker", false);
        DEFAULTS.put("speak_caller_name", true);
        DEFAULTS.put("speak_caller_namein_slient_key", false);
        DEFAULTS.put("speak_caller_name_while_waiting", false);
        DEFAULTS.put("lower_ringtone_volume", false);
        DEFAULTS.put("stop_speaking_on_Key_press", false);
        DEFAULTS.put("read_sms_content", false);
        DEFAULTS.put("flashlight_key", false);
        // The repeat count and both delays are Integers, and speed and pitch are Floats, so
        // callers must cast to those exact wrappers; casting 2 to Float would throw.
        DEFAULTS.put("repeat_Caller_name", 3);
        DEFAULTS.put("call_initial_time_delay", 2);
        DEFAULTS.put("sms_initial_time_delay", 2);
        DEFAULTS.put("audio_speed", 1.0f);
        DEFAULTS.put("audio_pitch", 1.0f);
        DEFAULTS.put("before_Caller_name", "Call from");
        DEFAULTS.put("after_Caller_name", "");
        DEFAULTS.put("before_sender_name", "");
        DEFAULTS.put("after_sender_name", "");
    }

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("caller_announcer", Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key) {
        // Reading through getAll instead of a typed getter lets one method return whatever type
        // was stored. For example, an unset repeat_Caller_name comes back as Integer 3.
        Object value = prefs(context).getAll().get(key);
        return value != null ? value : DEFAULTS.get(key);
    }

    /** Stores the value by its runtime type; null removes the key. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type falls through to a string. For example, a Double 1.5 is stored as
            // "1.5" and later read back as a String, not a number.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static Object getValue(Context context, String key) {
        return get(context, key);
    }

    public static void setValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }
}
