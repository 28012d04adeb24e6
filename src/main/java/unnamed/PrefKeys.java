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
	// Applied marker of the theme screens, the downloaded-themes list's pref, the online themes' titles.
	public static final String POSITION_PREF_FILE = "theme_position_prefs";
	public static final String POSITION_PREF_KEY = "theme_position";
	public static final String downloadThemeKey = "download_theme_prefs";
	public static final String downloadThemeValue = "download_theme";
	public static final String[] imageNames = {"Neon", "Ember", "Aurora", "Mint", "Dusk", "Coral", "Slate", "Honey"};
}
