/*
 * Wraps the private caller_settings preferences, where many getter and setter names map onto a few
 * keys. For example, setRingMode, setVibration and setVibrateEnabled all write the one ring_mode
 * flag. Flash calls go instead to PrefsHelper's flashlight_key. Writes to this class's own
 * preferences use apply, so they return before reaching disk.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Caller-screen and dialer settings. Screens use several names for one value; each name below
 * reads or writes the one key of that value, so what a screen sets is what the call screen reads.
 */
public class BackgroundStore {
    /**
     * SOURCE holds the one background string and THEME_URLS holds JSON; every other constant names
     * a boolean flag.
     */
    private static final String SOURCE = "caller_source";
    private static final String DEFAULT_BACKGROUND = "default_background";
    private static final String RANDOM = "random_video";
    private static final String RING_MODE = "ring_mode";
    private static final String AUTO_START = "auto_start_shown";
    private static final String THEME_URLS = "theme_urls";
    private static final String SWITCH = "dialer_switch";
    private static final String V_SWITCH = "dialer_vswitch";
    private static final String SHORTCUT = "shortcut_created";

    private final Context context;
    private final SharedPreferences preferences;

    public BackgroundStore(Context context) {
        // The application context is kept, so the store does not hold on to the activity that
        // created it.
        this.context = context.getApplicationContext();
        preferences = context.getApplicationContext().getSharedPreferences("caller_settings", Context.MODE_PRIVATE);
    }

    private boolean get(String key) {
        // Every flag reads false until it is first written.
        return preferences.getBoolean(key, false);
    }

    private void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void putSource(String value) {
        preferences.edit().putString(SOURCE, value).apply();
    }

    /** The caller background: a file path, an image URL or a drawable id as digits; null when unset. */
    public String getSource() { return preferences.getString(SOURCE, null); }
    public String getBackground() { return getSource(); }
    /**
     * All four setters write the same key, so the screen that sets it last decides the background.
     */
    public void setBackground(String value) { putSource(value); }
    public void setCallerFile(String value) { putSource(value); }
    public void setCaller(String value) { putSource(value); }
    public void setImagePath(String value) { putSource(value); }

    public boolean isDefaultBackground() { return get(DEFAULT_BACKGROUND); }
    public void setDefaultBackground(boolean value) { put(DEFAULT_BACKGROUND, value); }
    /**
     * isDefaultCallerEnabled and isCallerSet read the same default_background flag as
     * isDefaultBackground. clearCaller stores its argument into that flag as given.
     */
    public boolean isDefaultCallerEnabled() { return get(DEFAULT_BACKGROUND); }
    public void setDefaultCallerEnabled(boolean value) { put(DEFAULT_BACKGROUND, value); }
    public boolean isCallerSet() { return get(DEFAULT_BACKGROUND); }
    public void clearCaller(boolean value) { put(DEFAULT_BACKGROUND, value); }

    /** Random mode: the call screen plays a random video from Downloads/My_Video. */
    public boolean usesVideoFolder() { return get(RANDOM); }
    public boolean isRandomEnabled() { return get(RANDOM); }
    public void setRandomEnabled(boolean value) { put(RANDOM, value); }

    /** The flash is the call screen's "flashlight_key" (PrefsHelper), whichever screen sets it. */
    private boolean flash() { return (Boolean) PrefsHelper.get(context, "flashlight_key"); }
    private void flash(boolean value) { PrefsHelper.putBoolean(context, "flashlight_key", value); }

    public boolean isFlashEnabled() { return flash(); }
    public void setFlashEnabled(boolean value) { flash(value); }
    public boolean isFlashOn() { return flash(); }
    public void setFlash(boolean value) { flash(value); }
    public boolean isFlashlightEnabled() { return flash(); }
    public void setFlashlightEnabled(boolean value) { flash(value); }

    public boolean isRingEnabled() { return get(RING_MODE); }
    public boolean isRingMode() { return get(RING_MODE); }
    public void setRingMode(boolean value) { put(RING_MODE, value); }
    public boolean isRingIconEnabled() { return get(RING_MODE); }
    public boolean isRingModeEnabled() { return get(RING_MODE); }
    public void setRingModeEnabled(boolean value) { put(RING_MODE, value); }
    /**
     * Vibration has no key of its own: these read ring_mode, so turning vibration on also turns
     * ring mode on, and the reverse.
     */
    public boolean isVibrationEnabled() { return get(RING_MODE); }
    public boolean isVibrationOn() { return get(RING_MODE); }
    public void setVibration(boolean value) { put(RING_MODE, value); }
    public boolean isVibrateEnabled() { return get(RING_MODE); }
    public void setVibrateEnabled(boolean value) { put(RING_MODE, value); }

    public boolean isAutoStartShown() { return get(AUTO_START); }
    public void setAutoStartShown(boolean value) { put(AUTO_START, value); }

    /** Keeps the JSON list of theme URLs from the last server answer. */
    public void save(String json) { preferences.edit().putString(THEME_URLS, json).apply(); }

    public boolean isSwitchOn() { return get(SWITCH); }
    public void setSwitchOn(boolean value) { put(SWITCH, value); }
    public boolean isVSwitchOn() { return get(V_SWITCH); }
    public void setVSwitchOn(boolean value) { put(V_SWITCH, value); }
    public boolean isShortcutCreated() { return get(SHORTCUT); }
    public void setShortcutCreated(boolean value) { put(SHORTCUT, value); }
    /**
     * setShortcutEnabled and setShortcutCreated write the same shortcut_created flag.
     */
    public void setShortcutEnabled(boolean value) { put(SHORTCUT, value); }
}
