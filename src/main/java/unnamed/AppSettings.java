/*
 * Process-wide static state for the keyboard: init and loadSettings fill the fields from the
 * keypad_prefs file, the keyboard view and input method read and write the shared flags directly,
 * and the theme helpers copy background images into the app's files directory. Every field is a
 * plain static with no synchronization, so values last only while the process lives and hold the
 * declared defaults until init runs. The writes back to the file are saveSettings, saveThemeIndex
 * and the tertiary theme step. parseWords and findWords search the word lists loaded elsewhere
 * into wordList and userWords.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nornevo.myphotophone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The keyboard's settings, loaded from the prefs file prefsName, plus the word lists and the state
 * the keyboard view and the input method share. One name per value.
 */
public class AppSettings {
	/**
	 * Every getSharedPreferences call in this class uses this name, so init, loadSettings and the
	 * save methods all share one file.
	 */
	public static final String prefsName = "keypad_prefs";

	// Layout variant (0 standard, 1 multi-tap, 2 gap, 3 right, 4 left): prefs "flg_lang_change".
	public static int languageIndex;
	// Language: the slot in the 47-entry layout arrays, prefs "CurrLang".
	public static int layoutIndex;
	public static boolean autoCapitalize = true;
	public static boolean predictionEnabled = true;
	public static boolean soundEnabled;
	public static float soundVolume = 0.5f;
	public static boolean vibrationEnabled;
	public static boolean previewEnabled;
	public static boolean swipeTrailEnabled;
	/**
	 * Defaults to 255, the same value init falls back to when KeyTrans has never been written.
	 */
	public static int keyAlpha = 255;
	public static int topBgAlpha = 255;
	public static boolean tintIcons;
	public static int iconTintColor = -1;
	/**
	 * -16777216 is 0xFF000000 as an ARGB int, opaque black; the -1 used by the colour fields here
	 * is 0xFFFFFFFF, opaque white.
	 */
	public static int keyboardBgColor = -16777216;
	public static boolean portraitColorBg;
	public static boolean landscapeColorBg;
	public static int keyTextColor = -1;
	public static int previewTextColor = -1;
	public static int fontIndex;
	/**
	 * Indexed by fontIndex; there are 33 paths, so init clamps a stored index to 32, the last
	 * entry.
	 */
	public static String[] fontAssets = {"rob.ttf", "fonts/Serif-Regular.ttf", "fonts/Serif-Bold.ttf", "fonts/Serif-Italic.ttf",
			"fonts/Serif-Bolditalic.ttf", "fonts/Closeup Font.ttf", "fonts/Panefresco Font.ttf", "fonts/Aardvark Cafe Font.ttf",
			"fonts/Ultra Font.ttf", "fonts/Typewritter Font.ttf", "fonts/AYearWithoutRain Font.ttf", "fonts/AA TypeWritter Font.ttf",
			"fonts/Abricos Font.ttf", "fonts/Texgy Recursor Font.ttf", "fonts/King Richard Font.ttf", "fonts/Alienoid Flux Font.ttf",
			"fonts/Leander Font.ttf", "fonts/Maiden Orange Font.ttf", "fonts/Marketing Script Font.ttf", "fonts/Becker Font.ttf",
			"fonts/Podkova Font.ttf", "fonts/Renault Font.ttf", "fonts/X-Files Font.ttf", "fonts/Monitorica-Rg Font.ttf",
			"fonts/Johanna Italic Font.ttf", "fonts/London Font.ttf", "fonts/Sofia Font.ttf", "fonts/Slot Font.ttf",
			"fonts/ShortStack Font.ttf", "fonts/Rousseau Font.ttf", "fonts/Twilight Font.ttf", "fonts/Kenny Font.ttf",
			"fonts/Redressed Font.ttf"};
	/**
	 * -1 means no height has been stored; init keeps it when keyboardHeight or keyboardHeightLand
	 * is missing.
	 */
	public static int portraitKeyboardHeight = -1;
	public static int landscapeKeyboardHeight = -1;
	public static boolean onlineThemeSelected;
	public static String onlineThemeDir;
	public static int onlineThemeNumber;
	public static int folderNumber;
	public static int backgroundMode;
	public static boolean searchLaunchDisabled, googleSearchEnabled, searchBackEnabled, showAddWordLayout;
	public static boolean isNewerApi = Build.VERSION.SDK_INT >= 11;
	public static int densityDpi;
	public static String dataPath;
	public static String dictionaryFileName;
	public static int selectedLang;

	/**
	 * parseWords searches this list and userWords; findWords searches only this one.
	 */
	public static ArrayList<String> wordList = new ArrayList<String>();
	public static List<String> userWords = new ArrayList<String>();
	public static ArrayList<String> templates = new ArrayList<String>();
	public static String typedTemplateText = "";
	public static LanguageAdapter languageAdapter;

	// State shared by the view and the input method.
	public static boolean searchActive;
	public static boolean shiftActive;
	public static boolean skipNextKey;
	public static boolean swipeReady;
	public static boolean swiping;
	/**
	 * Starts as an empty string, not null.
	 */
	public static String swipeWord = "";
	public static boolean forceLowerCase;
	public static boolean keyboardRefresh;
	public static int lastKeyCode, previousKeyCode;
	public static PopupWindow previewPopup;
	public static TextView previewText;
	public static InputMethodService service;
	public static boolean keyPressed, textChanged, isNewInput, isPopupOpen, resetFlag;
	public static int emojiCategory, themePosition, landscapeDefaultHeight;

	// The keyboard's screens (hub, settings, languages, boot, reminder).
	public static int inputNotificationId = 101, photoNotificationId = 102;
	public static int heightProgress, landHeightProgress, suggestionTextSize, soundProgress, swipeColor;
	public static int screenWidth, screenHeight;
	public static String folderPath;
	public static boolean isDictionaryLoaded, isEmojiSupported, bootInProgress, allSelected, notificationSet;
	public static ArrayList<String> dictionaryNames = new ArrayList<String>();
	// Reminder: on "fiveMinNoti" at nextAlarmTime; else daily from baseTime + reminderDelayMillis at reminderHour:Minute:Second.
	public static boolean fiveMinEnabled, sevenDayEnabled;
	/**
	 * The delay default is 7 × 86,400,000 ms, seven days.
	 */
	public static long nextAlarmTime, baseTime, reminderDelayMillis = 7 * 86400000L;
	/**
	 * The default reminder time is 10:00:00, since minute and second start at 0.
	 */
	public static int reminderHour = 10, reminderMinute, reminderSecond;
	public static boolean strictMode;
	public static String keyboardDir;

	/** init plus what the screens show and the boot step reads. */
	public static void loadSettings(Context context) {
		// init runs first, so the keyboard values are loaded before the screen-only values that
		// follow.
		init(context);
		SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		heightProgress = p.getInt("progressDefault", 1);
		landHeightProgress = p.getInt("progressDefaultLand", 2);
		suggestionTextSize = p.getInt("suggetiontextsize", 14);
		soundProgress = p.getInt("progress", 50);
		swipeColor = p.getInt("swipeColorCode", -1);
		isEmojiSupported = p.getBoolean("emojisupport", true);
		fiveMinEnabled = p.getBoolean("fiveMinNoti", false);
		nextAlarmTime = p.getLong("tomorrowMili", 0);
		baseTime = p.getLong("CurrentMiliSeconds", 0);
		// No flag is stored for the seven-day reminder; it counts as on whenever a base time above
		// 0 was saved, so the default 0 means off.
		sevenDayEnabled = baseTime > 0;
	}

	/** Writes the bundled background of the theme as files/keyboard_image.png (kept when there is none). */
	public static void saveDefaultKeyboardImage(Context context, int themeIndex) {
		// Goes through the primary offline theme step, so the index wraps modulo 4: themeIndex 5
		// gives 5 % 4 + 1 = 2 and copies background/keyboard_bg20.webp.
		applyOfflineThemePrimary(context, themeIndex);
	}

	/** Stores the enabled languages ("<name>.<layout slot>") and the chosen one. */
	public static void saveSettings(Context context) {
		// Joins the names with newlines, the separator init splits on. An empty list is stored as
		// "", which init reads back as an empty list. commit writes synchronously, unlike apply.
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
				.putString("dictionaryNames", android.text.TextUtils.join("\n", dictionaryNames)).putInt("SelectLang", selectedLang).commit();
	}

	/**
	 * Loads the keyboard settings from the prefs file. It also sets PrefKeys.themesPath and builds
	 * a new languageAdapter over a freshly read dictionaryNames list.
	 */
	public static void init(Context context) {
		SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		languageIndex = p.getInt("flg_lang_change", 0);
		layoutIndex = p.getInt("CurrLang", 0);
		autoCapitalize = p.getBoolean("capsEnable", true);
		predictionEnabled = p.getBoolean("suggestionEnable", true);
		soundEnabled = p.getBoolean("soundEnable", false);
		soundVolume = p.getFloat("soundLevel", 0.5f);
		vibrationEnabled = p.getBoolean("vibEnable", false);
		previewEnabled = p.getBoolean("prevEnable", false);
		swipeTrailEnabled = p.getBoolean("swipeEnable", true);
		keyAlpha = p.getInt("KeyTrans", 255);
		topBgAlpha = p.getInt("transparentTopbg", 255);
		keyboardBgColor = p.getInt("defaultBgColor", -16777216);
		portraitColorBg = p.getBoolean("ispotraitbgcolorchange", false);
		landscapeColorBg = p.getBoolean("islandscapebgcolorchange", false);
		keyTextColor = p.getInt("textColorCode", -1);
		// A missing key falls back to the current fontIndex. Math.min clamps to the last font, so
		// a stored 40 becomes 32.
		fontIndex = Math.min(p.getInt("fontIndex", fontIndex), fontAssets.length - 1);
		previewTextColor = p.getInt("hintColorCode", -1);
		portraitKeyboardHeight = p.getInt("keyboardHeight", -1);
		landscapeKeyboardHeight = p.getInt("keyboardHeightLand", -1);
		onlineThemeDir = p.getString("onlineSelectedThemePackageName", null);
		onlineThemeNumber = p.getInt("onlineSelectedThemeNo", 0);
		dictionaryFileName = p.getString("SelectLangName", "English");
		selectedLang = p.getInt("SelectLang", 0);
		// The stored value is a set, so the copied list follows the set's iteration order, not the
		// order the templates were added.
		templates = new ArrayList<String>(p.getStringSet("templates", new HashSet<String>()));
		densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		dataPath = context.getFilesDir().getAbsolutePath();
		PrefKeys.themesPath = dataPath + "/themes/";
		String names = p.getString("dictionaryNames", "");
		// Reverses saveSettings' join. The isEmpty check matters because "".split("\n") yields one
		// empty name rather than an empty array.
		dictionaryNames = new ArrayList<String>(names.isEmpty() ? new ArrayList<String>() : java.util.Arrays.asList(names.split("\n")));
		// Each init replaces the adapter with one over the list just read.
		languageAdapter = new LanguageAdapter(context, dictionaryNames);
	}

	// The theme-rotation broadcast's state and its apply steps (rewrite the photo files with the bundled theme's background).
	public static int offlineThemeNo, onlineThemeCount;
	public static boolean secondaryDisabled, tertiaryDisabled;

	public static void applyOfflineThemePrimary(Context context, int pos) {
		// pos % 4 + 1 picks one of four bundled backgrounds: pos 0 gives
		// background/keyboard_bg10.webp and pos 6 gives keyboard_bg30.webp.
		copyThemeImage(context, "background/keyboard_bg" + (pos % 4 + 1) + "0.webp", "keyboard_image.png");
	}

	public static void applyOfflineThemeSecondary(Context context, int pos) {
		// Uses the same background choice as the primary step but writes the landscape file.
		copyThemeImage(context, "background/keyboard_bg" + (pos % 4 + 1) + "0.webp", "keyboard_image_land.png");
	}

	public static void applyOfflineThemeTertiary(Context context, int pos) {
		// Writes no image. It resets the isPhotoSet and isLandScapePhotoSet flags and commits
		// synchronously.
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean("isPhotoSet", false).putBoolean("isLandScapePhotoSet", false).commit();
	}

	public static void applyOnlineThemePrimary(Context context) {
		// The source is onlineThemeDir/theme<n>/keyboard_image.png. copyThemeImage reads it as a
		// file when the directory is absolute and as an asset otherwise. A failed open is
		// swallowed there and leaves the target untouched.
		copyThemeImage(context, onlineThemeDir + "/theme" + onlineThemeNumber + "/keyboard_image.png", "keyboard_image.png");
	}

	public static void applyOnlineThemeSecondary(Context context) {
		copyThemeImage(context, onlineThemeDir + "/theme" + onlineThemeNumber + "/keyboard_image.png", "keyboard_image_land.png");
	}

	public static void applyOnlineThemeTertiary(Context context) {
		// Produces the same flag reset as the offline tertiary step.
		applyOfflineThemeTertiary(context, 0);
	}

	/** Copies an asset (or, for a path starting with "/", a file) to files/name. */
	public static void copyThemeImage(Context context, String from, String name) {
		// The input opens before the output, so a source that cannot be opened throws before the
		// target is touched, and the old file stays. Once the FileOutputStream opens, the target
		// is truncated and rewritten.
		try (java.io.InputStream in = from.startsWith("/") ? new java.io.FileInputStream(from) : context.getAssets().open(from);
				java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(context.getFilesDir(), name))) {
			byte[] buf = new byte[8192];
			// read returns -1 at end of stream; the > 0 test also ends the loop if a read returns
			// 0.
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		} catch (java.io.IOException e) {
		}
	}

	// The theme screens: photo flags, custom key skin, static theme, colour-code flag.
	public static boolean portraitPhotoSet, landscapePhotoSet, usingCustomKeyBg, staticTheme, colorCodeChange;

	/** Rewrites the portrait photo (files/keyboard_image.png) with the bundled theme's background. */
	public static void clearPortraitImage(Context context, int theme) {
		// The primary step applies % 4 again, so clearPortraitImage(c, 5) and
		// saveDefaultKeyboardImage(c, 1) both copy keyboard_bg20.webp to the same file.
		saveDefaultKeyboardImage(context, theme % 4);
	}

	public static void clearLandscapeImage(Context context, int theme) {
		applyOfflineThemeSecondary(context, theme);
	}

	public static void clearKeyboardImages(Context context, int theme) {
		// Portrait is written first, then landscape. Each copy catches its own IOException, so a
		// failure in one does not stop the other.
		clearPortraitImage(context, theme);
		clearLandscapeImage(context, theme);
	}

	/** The largest power of two that keeps the decoded image at least w x h. */
	public static int calculateInSampleSize(android.graphics.BitmapFactory.Options options, int w, int h) {
		// Example: a 4000×3000 image for a 1000×700 target first doubles to 2 (2000×1500), then to
		// 4 (1000×750). At 8 the width would be 500, below 1000, so 4 is returned. The result is 1
		// when the image is less than twice the target in either side.
		int size = 1;
		while (options.outWidth / (size * 2) >= w && options.outHeight / (size * 2) >= h) size *= 2;
		return size;
	}

	/** The file behind a file: or media content: uri. */
	public static String getPathFromUri(Context context, android.net.Uri uri) {
		// A file uri's path is returned directly. Any other scheme is looked up in the content
		// resolver's _data column.
		if ("file".equals(uri.getScheme())) return uri.getPath();
		try (android.database.Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
			// Takes _data from the first row of the query result.
			c.moveToFirst();
			return c.getString(0);
		}
	}

	/** Copies the uri's content to a cache file and returns its path. */
	public static String getPathFromUriFallback(Context context, android.net.Uri uri) throws java.io.IOException {
		// The cache file always has the same name, so each call overwrites the previously picked
		// image.
		java.io.File file = new java.io.File(context.getCacheDir(), "picked_image");
		try (java.io.InputStream in = context.getContentResolver().openInputStream(uri); java.io.OutputStream out = new java.io.FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		}
		// The path is returned only after both streams have closed, so the copy is complete on
		// disk.
		return file.getPath();
	}

	public static void setService(InputMethodService ime) {
		service = ime;
	}

	public static void saveThemeIndex(Context context, int index) {
		// commit blocks until the value is written; init does not read theme_no.
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt("theme_no", index).commit();
	}

	/** Whether the language has upper and lower case: the languages of the view's isAlphaLayout. */
	public static boolean usesShiftState() {
		// Returns false for the fourteen layout slots listed below. Every other value counts as
		// having case, including an index outside the layout arrays.
		switch (layoutIndex) {
			case 3: case 13: case 16: case 17: case 21: case 22: case 23: case 27: case 37: case 41:
			case 43: case 44: case 45: case 46:
				return false;
			default:
				return true;
		}
	}

	public static int dpToPx(Context context, float dp) {
		// Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, which gives 8.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Words of the list that start with the prefix, each once, shortest first. */
	public static ArrayList<String> parseWords(String prefix) {
		ArrayList<String> words = new ArrayList<String>();
		// Matching ignores case, and the first spelling seen wins. wordList is scanned before
		// userWords, so a user word that differs from a dictionary word only in case is left out.
		String p = prefix.toLowerCase();
		Set<String> seen = new HashSet<String>();
		for (List<String> list : new List[]{wordList, userWords}) {
			for (String w : list) {
				if (w.toLowerCase().startsWith(p) && seen.add(w.toLowerCase())) {
					words.add(w);
				}
			}
		}
		// Shorter words come first, then String order within one length: prefix "ca" gives cab,
		// cat, cart. compareTo is case-sensitive, so uppercase spellings sort before lowercase
		// ones of the same length.
		Collections.sort(words, (a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
		return words;
	}

	/** Words that start with the first swiped letter and end with the last one. */
	public static ArrayList<String> findWords(String last, String first) {
		// The arguments come last letter first, then first letter. Unlike parseWords, results are
		// lower-cased, not deduplicated and taken from wordList alone. A one-letter word matches
		// when it equals both letters.
		ArrayList<String> words = new ArrayList<String>();
		for (String w : wordList) {
			String l = w.toLowerCase();
			if (l.startsWith(first.toLowerCase()) && l.endsWith(last.toLowerCase())) {
				words.add(l);
			}
		}
		return words;
	}

	/** Whether privateImeOptions holds pkg + "." + key (or key alone when pkg is null). */
	public static boolean hasPrivateImeOption(String pkg, String key, EditorInfo info) {
		if (info == null || info.privateImeOptions == null) {
			return false;
		}
		// With pkg "com.x" and key "noMic" the wanted option is "com.x.noMic". Options are split
		// on commas and trimmed, so "a, com.x.noMic" matches.
		String wanted = pkg == null ? key : pkg + "." + key;
		for (String option : info.privateImeOptions.split(",")) {
			if (option.trim().equals(wanted)) {
				return true;
			}
		}
		return false;
	}

	public static ListAdapter createAdapter(Context context, ArrayList<String> words, int themeIndex, int widthPx) {
		// The adapter shows the words as given, each in the kbd_suggestion_item layout.
		return new ArrayAdapter<String>(context, R.layout.kbd_suggestion_item, words);
	}
}
