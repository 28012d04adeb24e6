/*
 * Draws a keyboard whose keys are painted entirely by hand from nine-patch backgrounds, which come
 * from an installed theme folder when one is set and otherwise from bundled drawables. It also
 * draws corner hint symbols, case-adjusted labels and a trail that follows the finger. On each
 * draw, onDraw rereads the theme preferences, paints every key and records the position of each
 * text key in hitXs/hitYs. onTouchEvent walks the keys with the same filters, so slot i in those
 * arrays is the same key in both methods; that shared order must be kept. Touches append the
 * labels of keys under the finger to inputBuffer and add Path segments to trailPaths, and
 * ACTION_UP publishes the collected word through AppSettings. The key preview is a single
 * PopupWindow and TextView held statically on AppSettings: updatePreviewPopup configures them and
 * showPopupAtKey positions them.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nornevo.myphotophone.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.NinePatchHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtils;
import unnamed.ReplacementTable;

/**
 * Swipe state lives partly here (inputBuffer, trailPaths) and partly in the static AppSettings
 * flags swiping, swipeReady and skipNextKey, which other code reads.
 */
@SuppressLint("NewApi")
public class MyKeypadKeyboardView extends KeyboardView {

	public Context context;
	public NinePatchDrawable pressedKeyBg, unpressedKeyBg, defaultKeyBg,
			defaultPressedKeyBg, shiftOffBg, shiftOnBg, spaceBg, backBg,
			enterBg, arrow2Bg, arrow1Bg, arrow4Bg, arrow3Bg;
	public Drawable popupBackground;
	public boolean hasCustomImage = false;
	public int portraitKeyboardHeight = 408;
	public int landscapeKeyboardHeight = 320;
	public int spareX = 0, spareY = 0;
	public String themeName = "";
	public String[] hintSymbols = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "0", "@", "#", "$", "&", "*", "-", "+", "(", ")", "!", "\"",
			"'", ":", ";", "/", "?" };
	/**
	 * Starts from the global setting, but initPaints overwrites it with false for every layout
	 * except 0, 1 and 2.
	 */
	public boolean trailEnabled = AppSettings.swipeTrailEnabled;
	/**
	 * Both key lists are reassigned from getKeyboard() on every onDraw, so they are null until the
	 * first draw.
	 */
	public List<Key> keyboardKeys = null;
	public List<Key> visibleKeys = null;
	public int lastKeyWidth = 0, lastKeyHeight = 0;
	public int keyColor = Color.WHITE, textColor = Color.WHITE;
	public ArrayList<Path> trailPaths = new ArrayList<Path>();
	public Paint strokePaint;
	public Path currentPath;
	public final RectF dirtyRect = new RectF();
	public float strokeWidth;
	public float strokeScale = 1.0f; // scale applied to the trail stroke width
	public Paint textPaint = new Paint();
	public Typeface typeface = null;
	public Paint labelPaint = new Paint();
	public int spareCounter = 0, lastRowY;
	/**
	 * Stays null until the first popup is shown; after that its value is cached and reused, so it
	 * is never recomputed.
	 */
	public int[] windowLocation = null;
	public int offsetX;
	public int offsetY;
	public int screenY;
	public int popupYShift = 0;
	public float downX;
	public float downY;
	public int hitHeight = 0, hitWidth = 0;
	public String[] labelCache = null;
	public String inputBuffer = new String();
	/**
	 * Parallel arrays filled in key order by onDraw, one slot per text key; a layout with more
	 * text keys than the array length cannot be recorded.
	 */
	public int[] hitXs = null;
	public int[] hitYs = null;

	/**
	 * context and keyColor are set before initPaints because initPaints reads both, using the
	 * context for asset fonts and keyColor for paint colors.
	 */
	public MyKeypadKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		keyColor = AppSettings.keyTextColor;

		this.context = context;
		initPaints();
		initStrokePaint();

		hitXs = new int[126];
		hitYs = new int[126];

		labelCache = new String[500];

		defaultKeyBg = (NinePatchDrawable) context.getResources().getDrawable(
				R.drawable.key_unpresed20);
		defaultPressedKeyBg = (NinePatchDrawable) context.getResources()
				.getDrawable(R.drawable.key_presed20);
		shiftOffBg = (NinePatchDrawable) context.getResources().getDrawable(
				R.drawable.btn_shift_off20);
		shiftOnBg = (NinePatchDrawable) context.getResources().getDrawable(
				R.drawable.btn_shift_on20);
		spaceBg = (NinePatchDrawable) context.getResources().getDrawable(
				R.drawable.btn_space20);
		backBg = (NinePatchDrawable) context.getResources().getDrawable(
				R.drawable.btn_back20);
		enterBg = (NinePatchDrawable) context.getResources().getDrawable(
				R.drawable.btn_enter20);

		arrow2Bg = (NinePatchDrawable) context.getResources().getDrawable(
				R.drawable.arrow_2);
		arrow1Bg = (NinePatchDrawable) context.getResources().getDrawable(
				R.drawable.arrow_1);
		arrow4Bg = (NinePatchDrawable) context.getResources().getDrawable(
				R.drawable.arrow_4);
		arrow3Bg = (NinePatchDrawable) context.getResources().getDrawable(
				R.drawable.arrow_3);

		// Needs context already set, because it inflates the preview view and reads the theme
		// preferences.
		updatePreviewPopup();

		// pick the trail stroke scale from the density setting
		if (AppSettings.densityDpi < 330)
			strokeScale = 0.25f;
		else if (AppSettings.densityDpi < 490)
			strokeScale = 0.5f;
		else
			strokeScale = 1.0f;
	}

	/**
	 * Paths are stored oldest first, because onTouchEvent removes index 0 when trimming, so with
	 * the widening branch older segments come out thinner than newer ones.
	 */
	public final void drawTrail(Canvas c) {

		strokeWidth = 5f;

		for (int i = 0; i < trailPaths.size(); i++) {

			// While the trail is short, every segment shares the same width, for example 7.5 at
			// strokeScale 0.5.
			if (trailPaths.size() < 7) {
				strokePaint.setStrokeWidth(strokeScale * 15);
				c.drawPath(trailPaths.get(i), strokePaint);

			} else {

				// Draw the path with the current strokeWidth
				strokePaint.setStrokeWidth(strokeWidth);
				c.drawPath(trailPaths.get(i), strokePaint);

				// Increase the stroke width for the next path
				if (strokeWidth <= 17.0f) {
					// The width grows by strokeScale per path until it passes 17, so it levels off
					// just above 17. Example at scale 1: widths run 5, 6 … 17, then 18 for every
					// later path.
					strokeWidth = strokeWidth + 1.0f * strokeScale;
				}

			}
		}
	}

	public void refreshKeys() {
		invalidateAllKeys();
		dismissPreview();
	}

	/**
	 * Drops any half-collected swipe word and trail and clears both global swipe flags, so the
	 * next touch starts from scratch.
	 */
	public void resetState() {
		inputBuffer = "";
		trailPaths.clear();
		AppSettings.swiping = AppSettings.swipeReady = false;
		dismissPreview();
	}

	/**
	 * True as soon as the replacement table holds at least one entry.
	 */
	public boolean isWordMappingEnabled() {
		return !ReplacementTable.keys.isEmpty();
	}

	/**
	 * Redraws the keys only when the popup was actually showing, so calling this repeatedly costs
	 * nothing.
	 */
	public void dismissPreview() {
		if (AppSettings.previewPopup.isShowing()) {
			AppSettings.previewPopup.dismiss();
			invalidateAllKeys();
		}
	}

	/**
	 * Grows the rectangle just enough to contain the point. A point already inside leaves it
	 * unchanged, and because of the else-if each call widens at most one side per axis.
	 */
	public final void expandDirtyRect(float x, float y) {

		if (x < dirtyRect.left) {
			dirtyRect.left = x;
		} else if (x > dirtyRect.right) {
			dirtyRect.right = x;
		}
		if (y < dirtyRect.top) {
			dirtyRect.top = y;
		} else if (y > dirtyRect.bottom) {
			dirtyRect.bottom = y;
		}
	}

	/**
	 * Exact bucket densities match directly. An in-between value such as 420 uses the next
	 * larger bucket.
	 */
	public final String getDensityBucket(Context context) {
		// Get the density of the device
		int density = context.getResources().getDisplayMetrics().densityDpi;

		// Map the density to its resource bucket name
		switch (density) {
		case DisplayMetrics.DENSITY_HIGH:
			return "hdpi";

		case DisplayMetrics.DENSITY_LOW:
			return "ldpi";

		case DisplayMetrics.DENSITY_MEDIUM:
			return "mdpi";

		case DisplayMetrics.DENSITY_XHIGH:
			return "xhdpi";

		case DisplayMetrics.DENSITY_XXHIGH:
			return "xxhdpi";

		case DisplayMetrics.DENSITY_XXXHIGH:
			return "xxxhdpi";

		// Any density that is not an exact bucket lands here. For example, DENSITY_TV (213) is
		// below 240 and so resolves to hdpi.
		default:
			// Handle any other density values
			return nextLargerBucket(density);
		}
	}

	/**
	 * The bucket an in-between density (420, 560 dpi ...) takes its theme images from: the next
	 * larger one. The theme screens use it too.
	 */
	public static String nextLargerBucket(int density) {
		// Every check is inclusive, so an exact bucket value maps to itself; zero or negative
		// values give ldpi, and anything above 480, even past 640, gives xxxhdpi.
		if (density <= DisplayMetrics.DENSITY_LOW) return "ldpi";
		if (density <= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
		if (density <= DisplayMetrics.DENSITY_HIGH) return "hdpi";
		if (density <= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
		if (density <= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
		return "xxxhdpi";
	}

	/**
	 * Decides which keys take a hit-box slot. The listed codes return false. Every other code,
	 * including shift, delete and done, returns true, but onDraw and onTouchEvent skip those
	 * before they ask.
	 */
	public final boolean isTextKey(Key key) {

		switch (key.codes[0]) {
		case -2830:
		case -2831:
		case -5000:
		case -6002:
		case -6003:
		case -1762:
		case -1763:
		case -1764:
		case -1765:
		case 978907:
		case -97890:
		case -9789001:
		case -972550:
		case -978903:
		case -99255:
		case -97255:
		case -978901:
		case -978902:
		case -9789020:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Used together with the 33-key check to decide whether hint symbols are drawn and whether a
	 * long press sends a popup character.
	 */
	public final boolean showsHints() {
		int layout = AppSettings.layoutIndex;
		return layout == 0 || layout == 1 || layout == 2 || layout == 5
				|| layout == 6 || layout == 7 || layout == 9 || layout == 13
				|| layout == 15 || layout == 18 || layout == 19 || layout == 20
				|| layout == 22 || layout == 24 || layout == 25 || layout == 28
				|| layout == 29 || layout == 30 || layout == 34 || layout == 36
				|| layout == 41 || layout == 42 || layout == 43 || layout == 45;
	}

	/**
	 * Sets the shared text and label paints and recomputes trailEnabled, then invalidates the view
	 * so the change shows.
	 */
	public void initPaints() {

		// Font index 0 tries the bundled asset; any failure, such as a missing file, falls back to
		// the default bold face.
		if (AppSettings.fontIndex == 0) {
			try {
				AssetManager asm = context.getAssets();

				Typeface robotoTypeface = Typeface.createFromAsset(asm, "rob.ttf");

				textPaint.setTypeface(robotoTypeface);
				labelPaint.setTypeface(robotoTypeface);

			} catch (Exception e) {
				textPaint.setTypeface(Typeface.DEFAULT_BOLD);
				labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
			}
		} else {
			// Only this branch sets the typeface field, so after font index 0 it keeps whatever
			// value it had before; the preview methods read that field.
			typeface = Typeface.createFromAsset(getContext().getAssets(),
					AppSettings.fontAssets[AppSettings.fontIndex]);

			labelPaint.setTypeface(typeface);
			textPaint.setTypeface(typeface);
		}

		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(getResources().getDimension(
				R.dimen.key_small_text_size));
		textPaint.setAntiAlias(true);
		textPaint.setColor(keyColor);
		textPaint.setStrokeWidth(1);
		textPaint.setStyle(Style.FILL);

		labelPaint.setTextAlign(Align.CENTER);
		labelPaint.setColor(keyColor);
		labelPaint.setStyle(Style.FILL);
		labelPaint.setAntiAlias(true);

		// For layouts other than 0, 1 and 2, the assignment clears both global swipe flags and its
		// value, false, becomes trailEnabled.
		trailEnabled = (AppSettings.layoutIndex == 0
				|| AppSettings.layoutIndex == 1 || AppSettings.layoutIndex == 2) ? AppSettings.swipeTrailEnabled
				: (AppSettings.swipeReady = AppSettings.swiping = false);

		invalidate();
	}

	/**
	 * Alpha layouts are the ones whose labels change case with shift.
	 */
	public boolean isAlphaLayout() {
		int layout = AppSettings.layoutIndex;
		return layout == 0 || layout == 1 || layout == 2 || layout == 4
				|| layout == 5 || layout == 6 || layout == 7 || layout == 8
				|| layout == 9 || layout == 10 || layout == 11 || layout == 12
				|| layout == 14 || layout == 15 || layout == 18 || layout == 19
				|| layout == 20 || layout == 24 || layout == 25 || layout == 26
				|| layout == 28 || layout == 29 || layout == 30 || layout == 31
				|| layout == 32 || layout == 33 || layout == 34 || layout == 35
				|| layout == 36 || layout == 38 || layout == 39 || layout == 40
				|| layout == 42;
	}

	/**
	 * Small-label layouts keep the font from initPaints; the others switch labelPaint to the
	 * default bold face in onDraw.
	 */
	public final boolean usesSmallLabels() {
		int layout = AppSettings.layoutIndex;
		return layout == 0 || layout == 1 || layout == 2 || layout == 5
				|| layout == 6 || layout == 7 || layout == 8 || layout == 9
				|| layout == 10 || layout == 11 || layout == 12 || layout == 18
				|| layout == 19 || layout == 20 || layout == 24 || layout == 25
				|| layout == 26 || layout == 28 || layout == 29 || layout == 30
				|| layout == 33 || layout == 34 || layout == 35 || layout == 36
				|| layout == 42;
	}

	/**
	 * Paints the theme image or the base keyboard, then a background per key, special-key
	 * overlays, hints and labels, fills the hit arrays and finally draws the trail.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void onDraw(Canvas canvas) {

		int orientation = this.getResources().getConfiguration().orientation;

		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();

		// The base keyboard is drawn first, and everything below paints over it.
		super.onDraw(canvas);

		// The preferences are reread on every draw, so a theme or height change takes effect on
		// the next invalidate without rebuilding the view.
		themeName = PrefUtils.getString(context,
				PrefKeys.themeNamePrefs,
				PrefKeys.themeNameKey,
				"");

		String theme_installation_type = PrefUtils.getString(context,
				PrefKeys.themeNumberPrefs,
				PrefKeys.themeNumberKey,
				"");

		portraitKeyboardHeight = PrefUtils.getInt(context, PrefKeys.heightPrefsName, PrefKeys.heightKey, displayMetrics.heightPixels);

		landscapeKeyboardHeight = PrefUtils.getInt(context, PrefKeys.landHeightPrefsName, PrefKeys.landHeightKey, displayMetrics.heightPixels);


		// An empty theme name means no theme is installed, and the bundled key drawables are used.
		if (!themeName.equalsIgnoreCase("")) {
			File file = new File(PrefKeys.themesPath
					+ theme_installation_type + "/" + themeName
					+ "/keyboard_image.png");

			if (file.exists()) {

				hasCustomImage = true;

				Bitmap myBitmap = BitmapFactory.decodeFile(file
						.getAbsolutePath());

				// A value of 2 is Configuration.ORIENTATION_LANDSCAPE. Landscape scales the image
				// to the stored landscape height, and portrait scales it to the keyboard's own
				// height.
				if (orientation == 2) {

					Bitmap resizedBitmap = Bitmap.createScaledBitmap(myBitmap,
							displayMetrics.widthPixels, landscapeKeyboardHeight, false);

					Rect src = new Rect(0, 0, displayMetrics.widthPixels,
							landscapeKeyboardHeight);

					RectF dest = new RectF(0, 0, displayMetrics.widthPixels,
							landscapeKeyboardHeight);

					// Fills with black first, so any transparent part of the theme image shows
					// black rather than what the base draw painted.
					canvas.drawColor(getResources().getColor(android.R.color.black));

					canvas.drawBitmap(resizedBitmap, src, dest, null);

				} else {

					Bitmap resizedBitmap = Bitmap.createScaledBitmap(myBitmap,
							displayMetrics.widthPixels, this.getKeyboard()
									.getHeight(), false);

					Rect src = new Rect(0, 0, displayMetrics.widthPixels,
							this.getKeyboard().getHeight());

					RectF dest = new RectF(0, 0, displayMetrics.widthPixels,
							this.getKeyboard().getHeight());

					canvas.drawColor(getResources().getColor(android.R.color.black));

					canvas.drawBitmap(resizedBitmap, src, dest, null);

				}

				// Key images are looked up in the density-bucket subfolder of the theme, such as
				// .../xxhdpi/key_presed.9.png.
				file = new File(PrefKeys.themesPath
						+ theme_installation_type + "/" + themeName + "/"
						+ getDensityBucket(context) + "/key_presed.9.png");
				if (file.exists()) {
					try {
						InputStream an_patch = new FileInputStream(file);
						Bitmap patchy = BitmapFactory.decodeStream(an_patch);

						// Turns the decoded bitmap into a stretchable drawable; the stream is
						// closed only after decoding is done.
						NinePatchDrawable drawable = NinePatchHelper
								.createNinePatch(getContext().getResources(),
										patchy);

						an_patch.close();

						pressedKeyBg = drawable;
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// When a theme image is missing, both key backgrounds fall back to the bundled
					// drawables.
					unpressedKeyBg = (NinePatchDrawable) context.getResources()
							.getDrawable(R.drawable.key_presed20);
					pressedKeyBg = (NinePatchDrawable) context.getResources()
							.getDrawable(R.drawable.key_unpresed20);
				}

				file = new File(PrefKeys.themesPath
						+ theme_installation_type + "/" + themeName + "/"
						+ getDensityBucket(context) + "/key_unpresed.9.png");
				if (file.exists()) {
					try {
						InputStream an_patch = new FileInputStream(file);
						Bitmap patchy = BitmapFactory.decodeStream(an_patch);
						NinePatchDrawable drawable = NinePatchHelper
								.createNinePatch(getContext().getResources(),
										patchy);

						an_patch.close();

						unpressedKeyBg = drawable;
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					unpressedKeyBg = (NinePatchDrawable) context.getResources()
							.getDrawable(R.drawable.key_presed20);
					pressedKeyBg = (NinePatchDrawable) context.getResources()
							.getDrawable(R.drawable.key_unpresed20);
				}

			} else {

				// A theme name without its keyboard image records a stored previous-theme value
				// and uses the bundled keys.
				hasCustomImage = false;

				PrefUtils.putString(context,
						PrefKeys.previousThemeFile,
						PrefKeys.previousThemeKey,
						"Clouds");


				unpressedKeyBg = (NinePatchDrawable) context.getResources()
						.getDrawable(R.drawable.key_presed20);
				pressedKeyBg = (NinePatchDrawable) context.getResources()
						.getDrawable(R.drawable.key_unpresed20);
			}

		} else {

			unpressedKeyBg = (NinePatchDrawable) context.getResources()
					.getDrawable(R.drawable.key_presed20);
			pressedKeyBg = (NinePatchDrawable) context.getResources()
					.getDrawable(R.drawable.key_unpresed20);

		}

		// The keys come from the current keyboard on every draw, so a keyboard switch is picked up
		// here.
		visibleKeys = null;
		visibleKeys = getKeyboard().getKeys();
		keyboardKeys = getKeyboard().getKeys();

		int hintIndex = 0;

		int hitCounter = 0;

		// hintIndex advances once for each key that reaches the hint step, while hitCounter
		// advances only for text keys.
		for (Key key : visibleKeys) {

			if (hasCustomImage) {

				pressedKeyBg
						.setBounds(key.x, key.y, key.x + key.width, key.y
								+ key.height);

				unpressedKeyBg
						.setBounds(key.x, key.y, key.x + key.width, key.y
								+ key.height);

				pressedKeyBg
						.setAlpha(AppSettings.keyAlpha);

				unpressedKeyBg
						.setAlpha(AppSettings.keyAlpha);

				// One drawable object is re-bounded for each key before it draws, so the bounds
				// are valid only for the key currently being painted.
				if (!key.pressed) {
					unpressedKeyBg.draw(canvas);
				}else {
					pressedKeyBg.draw(canvas);
				}

			} else {

				pressedKeyBg.setBounds(key.x, key.y, key.x + key.width, key.y
						+ key.height);

				unpressedKeyBg.setBounds(key.x, key.y, key.x + key.width,
						key.y + key.height);

				pressedKeyBg.setAlpha(AppSettings.keyAlpha);
				unpressedKeyBg.setAlpha(AppSettings.keyAlpha);

				if (!key.pressed) {
					unpressedKeyBg.draw(canvas);
				}else {
					pressedKeyBg.draw(canvas);
				}

			}

			// Special keys only get their own background, no label
			switch (key.codes[0]) {

				// Each case paints its own overlay and then continues, which skips the label, the
				// hint and the hit-slot recording for that key; onTouchEvent skips the same codes.
				case -978903:

					shiftOnBg.setBounds(key.x, key.y, key.x + key.width,
							key.y + key.height);

					shiftOnBg.draw(canvas);

					continue;
				case -2264:
				case Keyboard.KEYCODE_DELETE:

					backBg.setBounds(key.x, key.y, key.x + key.width, key.y
							+ key.height);

					backBg.draw(canvas);

					continue;
				case Keyboard.KEYCODE_DONE:

					enterBg.setBounds(key.x, key.y, key.x + key.width, key.y
							+ key.height);

					enterBg.draw(canvas);

					// lastRowY records the top of the row that holds done, space or an arrow key.
					lastRowY = key.y;

					continue;
				case Keyboard.KEYCODE_SHIFT:

					// The shift image follows the IME's forced-upper state, not
					// AppSettings.shiftActive.
					if (SimpleKeypadIME.forceUpper) {
						shiftOnBg.setBounds(key.x, key.y, key.x + key.width,
								key.y + key.height);
						shiftOnBg.draw(canvas);
					} else {
						shiftOffBg.setBounds(key.x, key.y, key.x + key.width,
								key.y + key.height);
						shiftOffBg.draw(canvas);
					}

					continue;
				case 32:

					spaceBg.setBounds(key.x, key.y, key.x + key.width, key.y
							+ key.height);

					spaceBg.draw(canvas);

					lastRowY = key.y;

					continue;
				case -2255:

					arrow1Bg.setBounds(key.x, key.y, key.x + key.width, key.y
							+ key.height);

					arrow1Bg.draw(canvas);

					lastRowY = key.y;

					continue;
				case -2253:

					arrow2Bg.setBounds(key.x, key.y, key.x + key.width, key.y
							+ key.height);

					arrow2Bg.draw(canvas);

					lastRowY = key.y;

					continue;
				case -2258:

					arrow3Bg.setBounds(key.x, key.y, key.x + key.width, key.y
							+ key.height);

					arrow3Bg.draw(canvas);

					lastRowY = key.y;

					continue;
				case -2251:

					arrow4Bg.setBounds(key.x, key.y, key.x + key.width, key.y
							+ key.height);

					arrow4Bg.draw(canvas);

					lastRowY = key.y;

					continue;
			}

			// Records the size of the last key that took a label; it is not read again in this
			// method.
			lastKeyWidth = key.width;

			lastKeyHeight = key.height;

			// Hints appear only on a 33-key layout. Example: the first labelled key gets "1", the
			// eleventh gets "@", and once the index reaches 26 no more hints are drawn.
			if (visibleKeys.size() == 33) {

				if (showsHints()) {

					if (hintIndex < hintSymbols.length) {

						canvas.drawText(
								hintSymbols[hintIndex],
								key.x
										+ key.width
										- (int) getResources().getDimension(
										R.dimen.key_small_text_x),
								key.y
										+ (int) getResources().getDimension(
										R.dimen.key_small_text_y),
								textPaint);
					}
				}
			}

			// This counter advances even when no hint is drawn, so a hint always matches the key's
			// position in the key list.
			hintIndex++;

			// The size depends on the label text: "?123" and "sym" have their own dimensions, and
			// every other label uses key_text_size.
			if (key.label != null) {

				String _label = key.label.toString();

				if (usesSmallLabels()) {

					if (key.label.toString().equals("?123"))
						labelPaint.setTextSize((int) getResources()
								.getDimension(
										R.dimen.key123_text_size));
					else if (key.label.toString().equals("sym"))
						labelPaint.setTextSize((int) getResources()
								.getDimension(
										R.dimen.keysym_text_size));
					else
						labelPaint.setTextSize((int) getResources()
								.getDimension(
										R.dimen.key_text_size));

					// Uppercase only when shift is on and the layout is an alpha layout;
					// forceLowerCase below overrides even that.
					_label = (AppSettings.shiftActive && isAlphaLayout())
							? key.label.toString().toUpperCase() : key.label
							.toString().toLowerCase();

					if (AppSettings.forceLowerCase)
						_label = key.label.toString().toLowerCase();

				} else {

					if (key.label.toString().equals("?123"))
						labelPaint.setTextSize((int) getResources()
								.getDimension(
										R.dimen.key123_text_size));
					else if (key.label.toString().equals("sym"))
						labelPaint.setTextSize((int) getResources()
								.getDimension(
										R.dimen.keysym_text_size));
					else
						labelPaint.setTextSize((int) getResources()
								.getDimension(
										R.dimen.key_text_size));

					// This typeface stays on the shared labelPaint for later draws until
					// initPaints sets it again.
					labelPaint.setTypeface(Typeface.DEFAULT_BOLD);

					_label = (AppSettings.shiftActive && isAlphaLayout())
							? key.label.toString().toUpperCase() : key.label
							.toString().toLowerCase();

					if (AppSettings.forceLowerCase)
						_label = key.label.toString().toLowerCase();
				}

				// The paint is centre-aligned, so the x value is the key's horizontal middle, and
				// the baseline sits at its vertical middle plus a margin.
				canvas.drawText(
						_label,
						key.x
								+ (key.width / 2),
						key.y
								+ (key.height / 2)
								+ (int) getResources().getDimension(
								R.dimen.text_top_margin), labelPaint);
			}

			// Stores the top-left corner of each text key; the width and height keep only the last
			// key's values, so all hit boxes are tested at that one size.
			if (isTextKey(key)) {
				hitXs[hitCounter] = key.x;
				hitYs[hitCounter] = key.y;
				hitHeight = key.height;
				hitWidth = key.width;

				hitCounter = hitCounter + 1;
			}
		}

		// The trail is drawn only on 33-key layouts with the trail enabled; in every other case
		// any pending swipe is cancelled.
		if (trailEnabled && visibleKeys.size() == 33) {
			drawTrail(canvas);
		} else {
			AppSettings.swipeReady = false;
		}
	}

	/**
	 * Sends a key's popup character or its code on a long press, then alternates the return value
	 * through skipNextKey.
	 */
	@Override
	public boolean onLongPress(Key key) {
		dismissPreview();

		// A buffer of two or more characters means a swipe is in progress, so the long press adds
		// to the word instead of typing.
		AppSettings.swiping = inputBuffer.length() < 2 ? false : true;

		// Special keys send nothing on a long press
		switch (key.codes[0]) {
			case -978903:
			case -2264:
			case Keyboard.KEYCODE_SHIFT:
			case 32:
			case -6003:
			case -6002:
			case -2831:
			case -2830:
			case Keyboard.KEYCODE_DELETE:
			case Keyboard.KEYCODE_DONE:
				break;
			default:
				// On a 33-key layout, a key's first popup character is used only when hints are
				// shown, and nothing is sent otherwise. Every other layout sends the key's primary
				// code.
				switch (keyboardKeys.size()) {
					case 33:
						if (showsHints()) {
							try {
								// A key with no popup characters throws here, and the empty catch
								// ignores it, so nothing is sent.
								if (AppSettings.swiping) {
									inputBuffer += key.popupCharacters.charAt(0);
								} else {
									char hintChar = key.popupCharacters.charAt(0);

									dismissPreview();

									if (AppSettings.previewEnabled) {
										showCharPreview(key, hintChar);
									}
									// The character is passed as its int code value, the same form
									// a normal key press uses.
									getOnKeyboardActionListener().onKey(hintChar, null);
								}
							} catch (Exception e) {
							}
						}
						break;
					default:
						getOnKeyboardActionListener().onKey(key.codes[0], null);
				}
		}

		// The flag alternates between calls: the first long press returns false and sets it, the
		// next returns true and clears it.
		if (AppSettings.skipNextKey) {
			AppSettings.skipNextKey = false;
			return true;
		}

		AppSettings.skipNextKey = true;

		return false;
	}

	/**
	 * The hit test runs on every event, down included, before the action is handled, and the base
	 * class always gets the event at the end so normal key handling still happens.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final float eventX = event.getX();
		final float eventY = event.getY();
		float touchX = event.getX();
		float touchY = event.getY();

		try {
			int keyHitCounter = 0;

			// Before the first draw visibleKeys is null; the outer catch then skips the rest of
			// the handling and only the base class sees the event.
			for (Key key : visibleKeys) {

				switch (key.codes[0]) {
					// This list must match the overlay cases and isTextKey in onDraw, or
					// keyHitCounter would read another key's slot.
					case -978903:
					case -2264:
					case -2255:
					case -2253:
					case -2258:
					case -2251:
					case Keyboard.KEYCODE_SHIFT:
					case 32:
					case -6003:
					case -6002:
					case -2831:
					case -2830:
					case Keyboard.KEYCODE_DELETE:
					case Keyboard.KEYCODE_DONE:
						continue;
				}

				try {
					if (isTextKey(key)) {
						if (touchX >= hitXs[keyHitCounter]
								&& touchX <= hitXs[keyHitCounter] + hitWidth) {
							if (touchY >= hitYs[keyHitCounter]
									&& touchY <= hitYs[keyHitCounter]
									+ hitHeight) {
								// A label is appended only when it differs from the end of the
								// buffer, so staying on a key does not repeat it. Example: a
								// finger sliding over h, e, l, l, o gives "helo", because a
								// doubled letter collapses into one.
								if (inputBuffer == null || inputBuffer.contains("null") || inputBuffer.length() <= 0)
									inputBuffer += key.label;
								else if (!inputBuffer.endsWith(key.label.toString())) {
									inputBuffer += key.label;
									dismissPreview();
								}
							}
						}
						// This counter advances for every text key, hit or not, so it stays in
						// step with onDraw's hitCounter.
						keyHitCounter = keyHitCounter + 1;
					}
				} catch (Exception e) {
				}
			}

			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// The down point becomes the start of the first trail segment.
					downX = eventX;
					downY = eventY;

					break;
				case MotionEvent.ACTION_UP:
					try {
						AppSettings.swiping = false;

						// Only a buffer of two or more characters counts as a swipe word; a single
						// tap leaves swipeWord unchanged.
						if (inputBuffer.length() > 1) {
							AppSettings.swipeReady = trailEnabled;

							AppSettings.swipeWord = inputBuffer;
						}

						inputBuffer = "";

						invalidate();

						try {
							currentPath.reset();
							trailPaths.clear();
						} catch (Exception e) {
						}

						// Only a 33-key layout with the trail enabled reaches the fall-through,
						// and the move code there sets AppSettings.swiping back to true.
						if (visibleKeys.size() != 33
								|| !trailEnabled) {
							AppSettings.swipeReady = false;
							break;
						}
					} catch (Exception e) {
						AppSettings.swipeReady = false;

						try {
							currentPath.reset();
							trailPaths.clear();
						} catch (Exception ef) {
						}

						invalidate();

						break;
					}
					// falls through: a finished trail swipe extends the path like a move
				case MotionEvent.ACTION_MOVE:
					try {
						AppSettings.swiping = true;

						// Trims the oldest segment once there are more than 25, so the list holds
						// at most 26 after the add below.
						if (trailPaths.size() > 25)
							trailPaths.remove(0);

						// Resets the dirty rectangle to the box between the last point and this
						// one; the historical points below then widen it.
						updateSelectionRect(eventX, eventY);
						currentPath = new Path();
						currentPath.moveTo(downX, downY);

						int totalEvents = event.getHistorySize();

						// Includes the intermediate points batched into this event, so fast
						// strokes still follow the finger's actual path.
						for (int i = 0; i < totalEvents; i++) {
							final float historicalX = event.getHistoricalX(i);
							final float historicalY = event.getHistoricalY(i);

							expandDirtyRect(historicalX, historicalY);

							currentPath.lineTo(historicalX, historicalY);
						}

						// Moving the start point here makes the next segment begin where this one
						// ends, so the trail stays unbroken.
						downX = eventX;
						downY = eventY;

						currentPath.lineTo(eventX, eventY);
						trailPaths.add(currentPath);
					} catch (Exception e) {
					}

					invalidate();

					break;
			}
		} catch (Exception e) {
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Shift does nothing and delete only closes the preview. Every key in the list has the given
	 * primary code, and each one of them gets a preview.
	 */
	public void showPreviewForCode(int code) {
		switch (code) {
			case Keyboard.KEYCODE_SHIFT:
				return;
			case Keyboard.KEYCODE_DELETE:
				try {
					dismissPreview();
				} catch (Exception e) {
				}
				return;
			case -978903:
			case Keyboard.KEYCODE_DONE:
			case 32:
			case -2830:
			case -2831:
			case -6002:
			case -6003:
			case -1762:
			case -1763:
			case -1764:
			case -1765:
			case -97890:
			case -9789001:
			case -972550:
			case -978901:
			case -978902:
			case -9789020:
			case -99255:
			case -97255:
			case -2250:
			case -2251:
			case -2252:
			case -2264:
			case -2253:
			case -2254:
			case -2255:
			case -2256:
			case -2257:
			case -2258:
			case -2259:
			case -2260:
			case -2261:
			case -2262:
			case -2263:
				return;
		}

		for (Key key : visibleKeys) {

			if (key.codes[0] == code)
				showLabelPreview(key, code);
		}
	}

	/**
	 * Unlike expandDirtyRect, this replaces the rectangle outright with the box spanned by the
	 * last point and the given point.
	 */
	public final void updateSelectionRect(float x, float y) {

		dirtyRect.left = Math.min(downX, x);
		dirtyRect.right = Math.max(downX, x);
		dirtyRect.top = Math.min(downY, y);
		dirtyRect.bottom = Math.max(downY, y);

	}

	/**
	 * The pressedKeyBg parameter shadows the field of the same name, so it is stored in
	 * defaultPressedKeyBg and not in the field onDraw paints with.
	 */
	public void setKeyDrawables(
			NinePatchDrawable keyBg,
			NinePatchDrawable pressedKeyBg,
			int previewLayout,
			NinePatchDrawable spaceKeyBg,
			NinePatchDrawable shiftoffKeyBg,
			NinePatchDrawable shiftonKeyBg,
			NinePatchDrawable deleteKeyBg,
			NinePatchDrawable enterKeyBg,
			Drawable previewBg,
			NinePatchDrawable arrow2KeyBg,
			NinePatchDrawable arrow1KeyBg,
			NinePatchDrawable arrow4KeyBg,
			NinePatchDrawable arrow3KeyBg) {

		this.defaultKeyBg = keyBg;
		this.defaultPressedKeyBg = pressedKeyBg;

		backBg = deleteKeyBg;
		enterBg = enterKeyBg;

		shiftOffBg = shiftoffKeyBg;
		shiftOnBg = shiftonKeyBg;

		spaceBg = spaceKeyBg;

		arrow2Bg = arrow2KeyBg;
		arrow1Bg = arrow1KeyBg;
		arrow4Bg = arrow4KeyBg;
		arrow3Bg = arrow3KeyBg;

		this.keyColor = AppSettings.keyTextColor;
		textColor = AppSettings.previewTextColor;

		this.popupBackground = previewBg;

		labelPaint.setColor(AppSettings.keyTextColor);
		textPaint.setColor(AppSettings.keyTextColor);

		// SRC_IN keeps each drawable's shape and alpha but replaces its colours with keyColor. If
		// any tint throws, the catch also skips every tint after it.
		try {

			shiftOnBg.setColorFilter(new PorterDuffColorFilter(keyColor,
					PorterDuff.Mode.SRC_IN));
			shiftOffBg.setColorFilter(new PorterDuffColorFilter(
					keyColor,
					PorterDuff.Mode.SRC_IN));
			spaceBg.setColorFilter(new PorterDuffColorFilter(keyColor,
					PorterDuff.Mode.SRC_IN));
			enterBg.setColorFilter(new PorterDuffColorFilter(keyColor,
					PorterDuff.Mode.SRC_IN));
			backBg.setColorFilter(new PorterDuffColorFilter(keyColor,
					PorterDuff.Mode.SRC_IN));

			arrow2Bg.setColorFilter(new PorterDuffColorFilter(
					keyColor,
					PorterDuff.Mode.SRC_IN));
			arrow1Bg.setColorFilter(new PorterDuffColorFilter(
					keyColor,
					PorterDuff.Mode.SRC_IN));
			arrow4Bg.setColorFilter(new PorterDuffColorFilter(
					keyColor,
					PorterDuff.Mode.SRC_IN));
			arrow3Bg.setColorFilter(new PorterDuffColorFilter(
					keyColor,
					PorterDuff.Mode.SRC_IN));

		} catch (Exception e) {
		}

		// The popup is rebuilt so that the new popupBackground and textColor are applied to the
		// preview.
		updatePreviewPopup();
		invalidate();
	}

	/**
	 * The popup and its TextView are created only when the static fields are null, so they are
	 * shared and reused; later calls only restyle them.
	 */
	@SuppressLint("NewApi")
	public final void updatePreviewPopup() {

		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (AppSettings.previewPopup == null)
			AppSettings.previewPopup = new PopupWindow(context);

		if (AppSettings.previewText == null)
			AppSettings.previewText = (TextView) inflate.inflate(
					R.layout.key_preview10, null,
					false);

		AppSettings.previewText.setTextColor(textColor);

		themeName = PrefUtils.getString(context,
				PrefKeys.themeNamePrefs,
				PrefKeys.themeNameKey,
				"");

		String theme_installation_type = PrefUtils.getString(context,
				PrefKeys.themeNumberPrefs,
				PrefKeys.themeNumberKey,
				"");

		if (!themeName.equalsIgnoreCase("")) {

			File file = new File(PrefKeys.themesPath
					+ theme_installation_type + "/" + themeName + "/"
					+ getDensityBucket(context) + "/popup_bg.9.png");

			// The theme's popup image is wrapped as a plain BitmapDrawable, so it scales as a
			// single image and is not stretched like a nine-patch.
			if (file.exists()) {
				Bitmap myBitmap = BitmapFactory.decodeFile(file
						.getAbsolutePath());

				Drawable d = new BitmapDrawable(myBitmap);

				AppSettings.previewText.setBackground(d);

			} else {
				// setBackground exists only from Jelly Bean on, so older releases use the older
				// setter.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					AppSettings.previewText.setBackgroundDrawable(popupBackground);
				} else
					AppSettings.previewText.setBackground(popupBackground);
			}

		} else {
			// No theme installed: the preview reuses a bundled key drawable as its background.
			AppSettings.previewText.setBackground(getResources().getDrawable(
					R.drawable.key_presed20));
		}

		AppSettings.previewText.setPadding(0, 13, 0, 0);

		AppSettings.previewPopup.setContentView(AppSettings.previewText);
		AppSettings.previewPopup.setBackgroundDrawable(null);
		// The popup takes no touch events.
		AppSettings.previewPopup.setTouchable(false);

		AppSettings.previewPopup.setAnimationStyle(R.style.PreviewPopupAnimation);
	}

	public final void initStrokePaint() {

		strokePaint = new Paint();

	}

	/**
	 * Places the shared preview centred above the key, and shifts it sideways and down when it
	 * would start above the screen.
	 */
	@SuppressLint("WrongConstant")
	public final void showPopupAtKey(TextView popupView, Key key, int yshift,
			int xshift) {

		if (key == null)
			return;

		// A measure spec of zero is UNSPECIFIED, so the text view reports its natural size.
		popupView.measure(MeasureSpec.makeMeasureSpec(0, 0),
				MeasureSpec.makeMeasureSpec(0, 0));

		int popupWidth = 0;

		// Example: a key 100 wide, a natural width of 80, no padding and xshift 15 give max(80,
		// 100) + 15 = 115.
		popupWidth = Math
				.max(popupView.getMeasuredWidth(), key.width
						+ popupView.getPaddingLeft()
						+ popupView.getPaddingRight())
				+ xshift;

		int popupHeight = key.height + yshift;

		// Centres the popup over the key. Example: key.x 0, width 100 and popupWidth 115 give x =
		// 0 − 7 = −7 (integer division); the top sits popupHeight above the key, plus popupYShift.
		int popupPreviewX = key.x - (popupWidth - key.width) / 2;
		int popupPreviewY = key.y - popupHeight + popupYShift;

		// The window and screen positions are measured once, and offsetX/offsetY are folded in
		// then; later changes to those offsets do not apply.
		if (windowLocation == null) {
			windowLocation = new int[2];
			getLocationInWindow(windowLocation);
			windowLocation[0] += offsetX;
			windowLocation[1] += offsetY;

			int[] location = new int[2];
			getLocationOnScreen(location);

			screenY = location[1];
		}

		popupPreviewX += windowLocation[0];
		popupPreviewY += windowLocation[1];

		// If the popup would start above the screen, it moves 2.5 key widths toward the middle and
		// drops by its own height, so it sits over the key.
		if (screenY + popupPreviewY < 0) {
			if (key.x + key.width <= getWidth() / 2)
				popupPreviewX += (int) (key.width * 2.5);
			else
				popupPreviewX -= (int) (key.width * 2.5);

			popupPreviewY += popupHeight;
		}

		// An open popup is moved and resized in place, while a closed one is sized and shown. The
		// two paths apply slightly different y offsets, −20 and −18.
		if (AppSettings.previewPopup.isShowing()) {

			AppSettings.previewPopup.update(popupPreviewX - 5,
					popupPreviewY - 20, popupWidth, popupHeight);
		} else {

			AppSettings.previewPopup.setWidth(popupWidth);

			AppSettings.previewPopup.setHeight(popupHeight);
			AppSettings.previewPopup.showAtLocation(this, Gravity.NO_GRAVITY,
					popupPreviewX, popupPreviewY - 18);
		}
	}

	/**
	 * Shows one character, such as a long-press popup character, in the shared preview.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public final void showCharPreview(Key key, char label) {
		AppSettings.previewText.setText(new StringBuilder(label + "").toString());

		// Small-label layouts use the typeface field from initPaints, and every other layout uses
		// the default bold face.
		switch (AppSettings.layoutIndex) {
				case 0:
				case 1:
				case 2:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 18:
				case 19:
				case 20:
				case 24:
				case 25:
				case 26:
				case 28:
				case 29:
				case 30:
				case 33:
				case 34:
				case 35:
				case 36:
				case 42:
					AppSettings.previewText.setTypeface(typeface);
					break;
				default:
					AppSettings.previewText.setTypeface(Typeface.DEFAULT_BOLD);
					break;
			}

		    Configuration rConfig = this.getResources().getConfiguration();

		    // Landscape adds 40 instead of 30 to the popup height.
		    if (rConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		    	showPopupAtKey(AppSettings.previewText, key, 30, 15);
		    else
		        showPopupAtKey(AppSettings.previewText, key, 40, 15);

	}

	/**
	 * Shows a key's own label in the preview and uses a smaller width allowance than
	 * showCharPreview.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public final void showLabelPreview(Key key, int label) {

		// The label is shown as written when shift is on or the layout is not alpha; otherwise it
		// is lowercased, matching the case of the drawn labels.
		AppSettings.previewText.setText((AppSettings.shiftActive || !isAlphaLayout()) ? key.label.toString()
				: key.label.toString().toLowerCase());

		switch (AppSettings.layoutIndex) {
				case 0:
				case 1:
				case 2:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 18:
				case 19:
				case 20:
				case 24:
				case 25:
				case 26:
				case 28:
				case 29:
				case 30:
				case 33:
				case 34:
				case 35:
				case 36:
				case 42:

					AppSettings.previewText.setTypeface(typeface);
					break;

				default:

					AppSettings.previewText.setTypeface(Typeface.DEFAULT_BOLD);
					break;
			}

		    Configuration rConfig = this.getResources().getConfiguration();

	        if (rConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		        showPopupAtKey(AppSettings.previewText, key, 30, 10);
		    else
		        showPopupAtKey(AppSettings.previewText, key, 40, 10);

	}

}
