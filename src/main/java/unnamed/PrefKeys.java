package unnamed;

/** Preference file and key names, and the folder downloaded themes are unpacked into. */
public class PrefKeys {
	public static final String themeNamePrefs = "theme_name_prefs";
	public static final String themeNameKey = "theme_name";
	public static final String themeNumberPrefs = "theme_number_prefs";
	public static final String themeNumberKey = "theme_number";
	public static final String heightPrefsName = "keyboard_height_prefs";
	public static final String heightKey = "keyboard_height";
	public static final String landHeightPrefsName = "keyboard_height_land_prefs";
	public static final String landHeightKey = "keyboard_height_land";
	public static final String previousThemeFile = "previous_theme_prefs";
	public static final String previousThemeKey = "previous_theme";
	public static String themesPath = "/sdcard/KeyboardThemes/";
}
