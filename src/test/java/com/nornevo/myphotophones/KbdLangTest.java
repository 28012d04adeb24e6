/*
 * Checks the keypad's languages, layouts, emoji panel, templates, voice input, swipe typing and
 * look. ImeTest is used as a helper object, so its start, open, type and idle drive a fresh
 * keyboard here too. start also resets the font index and stores a dictionaryNames preference of
 * five newline-separated name.number entries. Menu buttons are reached by clicking the theme
 * button until the wanted one appears. Adapter rows are picked by how their text begins.
 */
package com.nornevo.myphotophones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.MyKeypadKeyboardView;
import unnamed.AppSettings;
import unnamed.KeyboardLayouts;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KbdLangTest {
	/**
	 * Not run as a test class here: open sets its ime and field, which the tests below read.
	 */
	ImeTest h = new ImeTest();
	SharedPreferences prefs;

	@Before
	public void start() throws Exception {
		h.start();
		AppSettings.fontIndex = 0;
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.prefsName, 0);
		// commit writes the preferences at once, so the list is in place before a keyboard opens.
		prefs.edit().putString("dictionaryNames", "English.0\nRussian.31\nArabic.3\nHindi.17\nGeorgian.13").commit();
	}

	void menu(int id) {
		while (h.ime.inputView.findViewById(id) == null) h.ime.inputView.findViewById(R.id.btnTheme).performClick();
		h.ime.inputView.findViewById(id).performClick();
		// Idles after the click so work the button posts to the main looper is done before the
		// caller goes on.
		h.idle();
	}

	/** Taps the row of the adapter whose text starts with the given text. */
	void row(AdapterView<?> list, String text) {
		ListAdapter a = (ListAdapter) list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i).toString().startsWith(text)) {
				// Clicks the view the adapter builds for that row, so that view's own click
				// handling makes the choice.
				a.getView(i, null, list).performClick();
				h.idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	void language(String name) {
		menu(R.id.btnLanguage);
		row((AdapterView<?>) h.ime.inputView.findViewById(R.id.keyboardlang), name);
	}

	AdapterView<?> layoutPicker() {
		menu(R.id.btnLayout);
		// The layout list is reached by position, as the first child of the first child of the
		// clipboard panel.
		return (AdapterView<?>) ((ViewGroup) h.ime.clipboardPanel.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void otherLanguagesFromTheKeyboardsListTypeTheirLettersUncasedOnesFromTheBasePage() {
		h.open(0, 0);
		language("Russian");
		h.type("п р и в е т space");
		language("Arabic");
		h.type("م ر ح ب ا space");
		language("Hindi");
		h.type("न म स ् त े");
		// Languages are switched from the keyboards list between words, so all three scripts must
		// end up in one field; after reopening on a new field, the Hindi letter must still type.
		assertEquals("Привет مرحبا नमस्ते", h.field.getText().toString());
		h.open(0, 0);
		h.type("न");
		assertEquals("न", h.field.getText().toString());
	}

	@Test
	public void eachLayoutVariantTypesAndGeorgianHasNoMultiTap() {
		h.open(0, 0);
		// Layout rows are picked by their leading number, 1 to 5, and each is given the label it
		// has for s; one tap on the pqrs key gives p, so the text is spsss.
		String[] keys = {"s", "pqrs", "s", "s", "s"};
		for (int i = 0; i < 5; i++) {
			row(layoutPicker(), String.valueOf(i + 1));
			h.type(keys[i]);
		}
		assertEquals("spsss", h.field.getText().toString().toLowerCase());
		language("Georgian");
		// With Georgian chosen, the layout picker offers only one row, and its letter types
		// directly.
		assertEquals(1, layoutPicker().getAdapter().getCount());
		h.type("ა");
		assertEquals("spsssა", h.field.getText().toString().toLowerCase());
	}

	@Test
	public void emojiPanelCommitsAnEmoji() {
		h.open(0, 0);
		h.ime.inputView.findViewById(R.id.btn_emoji).performClick();
		h.idle();
		h.ime.gridView.getAdapter().getView(3, null, h.ime.gridView).performClick();
		// The fourth emoji cell must commit exactly the fourth pictographIcons entry, which ties
		// grid position to that array.
		assertEquals(KeyboardLayouts.pictographIcons[3], h.field.getText().toString());
	}

	@Test
	public void savedTemplateIsInsertedAndTypingFollowsIt() {
		// Templates are read from a string set in the same preferences; after s e is typed, row
		// picks the suggestion that starts with see.
		prefs.edit().putStringSet("templates", new HashSet<>(Arrays.asList("see you soon", "thanks"))).commit();
		h.open(0, 0);
		menu(R.id.btnTemplate);
		h.type("s e");
		row(h.ime.suggestionList, "see");
		h.type("space o k");
		assertEquals("see you soon ok", h.field.getText().toString());
	}

	@Test
	public void voiceInputCommitsTheRecognisedText() {
		ComponentName rec = new ComponentName("rec.example", "rec.example.Recogniser");
		// Registers a recognition service so the package manager reports one for SpeechRecognizer
		// to use; the component names are arbitrary.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(rec);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addIntentFilterForService(rec, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
		h.open(0, 0);
		menu(R.id.btnSpeak);
		Bundle b = new Bundle();
		b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("good morning")));
		((ShadowSpeechRecognizer) org.robolectric.shadow.api.Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer())).triggerOnResults(b);
		h.idle();
		assertEquals("good morning", h.field.getText().toString());
	}

	@Test
	public void swipeAcrossLettersCommitsAWord() {
		// Turns swipe typing on before open so the new keyboard reads it.
		prefs.edit().putBoolean("swipeEnable", true).commit();
		h.open(0, 0);
		MyKeypadKeyboardView v = h.ime.keyboardView;
		ReflectionHelpers.callInstanceMethod(v, "onAttachedToWindow");
		// The attach call and a draw onto a one-pixel canvas prepare the view before any touch
		// events arrive.
		v.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		String[] labels = {"t", "h", "e", "e"};
		for (int i = 0; i < 4; i++) {
			for (Keyboard.Key k : h.ime.currentKeyboard.getKeys()) {
				if (labels[i].equals(String.valueOf(k.label))) {
					// Each event hits a key's centre, 500 ms apart: down on t, moves over h and e,
					// up on e; the result is trimmed so trailing spaces don't count.
					v.onTouchEvent(MotionEvent.obtain(0, i * 500, actions[i], k.x + k.width / 2, k.y + k.height / 2, 0));
				}
			}
		}
		h.idle();
		assertEquals("the", h.field.getText().toString().trim());
	}

	String font() {
		Typeface t = h.ime.keyboardView.labelPaint.getTypeface();
		// Reads the family name Robolectric records for the typeface, compared below with font
		// asset names.
		return ((ShadowTypeface) org.robolectric.shadow.api.Shadow.extract(t)).getFontDescription().getFamilyName();
	}

	int background() {
		Drawable d = h.ime.contentsLayout.getBackground();
		// Returns the top-left pixel of a bitmap background, or 0 for any other drawable, so a
		// solid-colour photo is easy to detect.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
	}

	@Test
	public void photoSkinAndFontChangeTheLook() throws Exception {
		h.open(0, 0);
		// The default look must not already be the green used below, or the later check would
		// prove nothing.
		assertFalse(background() == 0xff00ff00);
		Drawable key0 = h.ime.keyboardView.defaultKeyBg;
		assertEquals("rob.ttf", font());
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff00ff00);
		// Writes an 8 by 8 solid green PNG as keyboard_image.png in the files directory, which the
		// keyboard opened after the preference changes below must show as its background.
		try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "keyboard_image.png"))) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// open reads these values, so only the keyboard built by the second open shows the new
		// font and red text.
		prefs.edit().putInt("tmpPos", 1).putInt("fontIndex", 2).putInt("textColorCode", 0xffff0000).commit();
		h.open(0, 0);
		assertEquals(0xff00ff00, background());
		assertTrue(h.ime.keyboardView.getVisibility() == View.VISIBLE);
		// Compared by constant state because each open builds new drawable objects.
		assertNotSame(key0.getConstantState(), h.ime.keyboardView.defaultKeyBg.getConstantState());
		assertEquals(AppSettings.fontAssets[2], font());
		assertEquals(0xffff0000, h.ime.keyboardView.labelPaint.getColor());
	}
}
