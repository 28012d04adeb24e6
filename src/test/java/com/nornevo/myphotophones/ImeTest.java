/*
 * Drives the keypad input method service end to end. A bare Robolectric activity hosts one
 * EditText. The service is built, bound to that field's input connection and given its input view,
 * and keys are sent as press, key and release calls after being found by label on the current
 * keyboard. Assertions read the field's text or the suggestion strip's adapter. The main looper is
 * paused, so every step idles it, and start makes AsyncTasks run inline, gives the keyboard an
 * English word file and clears static settings.
 */
package com.nornevo.myphotophones;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.text.InputType;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.SimpleKeypadIME;
import unnamed.AppSettings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ImeTest {
	SimpleKeypadIME ime;
	EditText field;

	@Before
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Puts the English word list at files/dictionaries/English.txt before any keyboard starts.
		File dir = new File(app.getFilesDir(), "dictionaries");
		dir.mkdirs();
		Files.copy(app.getAssets().open("english.txt"), new File(dir, "English.txt").toPath());
		// AsyncTasks now run on the calling thread, so background work finishes before the next
		// assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// These settings are static, so they are reset here; otherwise words and popups left by an
		// earlier test would stay.
		AppSettings.wordList.clear();
		AppSettings.previewPopup = null;
		AppSettings.previewText = null;
	}

	/** Focuses a field (of the given input type and IME options, when non-zero) and starts the keyboard on it. */
	void open(int inputType, int imeOptions) {
		// Only created at first, so the field can be set as content before start, resume and
		// visible.
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).create();
		field = new EditText(c.get());
		if (inputType != 0) field.setInputType(inputType);
		if (imeOptions != 0) field.setImeOptions(imeOptions);
		c.get().setContentView(field);
		c.start().resume().visible();
		field.requestFocus();
		// Gives the view root window focus, then idles so posted focus callbacks run before the
		// input connection is made.
		field.getViewRootImpl().windowFocusChanged(true);
		idle();
		EditorInfo ei = new EditorInfo();
		// The field fills the EditorInfo with its input type and IME options, which the service
		// then gets in both startInput and onStartInputView.
		InputConnection ic = field.onCreateInputConnection(ei);
		ime = Robolectric.buildService(SimpleKeypadIME.class).create().get();
		((InputMethod) ime.onCreateInputMethodInterface()).startInput(ic, ei);
		ime.setInputView(ime.onCreateInputView());
		ime.onStartInputView(ei, false);
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void tap(String label) {
		// Uses the first key whose label equals the text and sends its first code; throws when the
		// current keyboard has no such key.
		for (Keyboard.Key k : ime.currentKeyboard.getKeys()) {
			if (k.label != null && k.label.toString().equals(label)) {
				int code = k.codes[0];
				ime.onPress(code);
				ime.onKey(code, k.codes);
				ime.onRelease(code);
				idle();
				return;
			}
		}
		throw new AssertionError("no key " + label);
	}

	void type(String keys) {
		// Keys are split on spaces, so an underscore stands for a space inside one label, as in
		// select_all.
		for (String k : keys.split(" ")) tap(k.replace("_", " "));
	}

	ListAdapter strip() {
		return ime.suggestionList2.getAdapter();
	}

	void pick(String word) {
		for (int i = 0; i < strip().getCount(); i++) {
			if (word.equals(strip().getItem(i))) {
				// Clicks the strip item equal to the word, passing its position as both position
				// and id.
				ime.suggestionList2.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("strip lacks " + word);
	}

	@Test
	public void typesText() {
		open(0, 0);
		// The doubled d is removed by del, and enter puts a newline before the final x; the
		// expected text shows the capitals the keyboard produces.
		type("h e l l o space shift w o r l d d del enter x");
		assertEquals("Hello World\nX", field.getText().toString());
	}

	@Test
	public void suggestsAndPredicts() {
		open(0, 0);
		type("h e l");
		pick("hello");
		assertEquals("Hello ", field.getText().toString());
		type("t h e");
		pick("the");
		assertEquals("Hello the", field.getText().toString());
		// After a pick, the strip's first item is a predicted next word, here program after the.
		assertEquals("program", strip().getItem(0));
		pick("program");
		assertEquals("Hello the program", field.getText().toString());
		type("space o f space");
		assertEquals("the", strip().getItem(0));
		pick("the");
		assertEquals("Hello the program of the", field.getText().toString());
	}

	@Test
	public void stripFollowsTheWordBeingTyped() {
		open(0, 0);
		type("h e l");
		pick("hello");
		// Right after a pick, the first strip item is empty; it fills again from the letters
		// typed, so them with its m deleted gives the.
		assertEquals("", strip().getItem(0));
		type("t h e m del");
		assertEquals("the", strip().getItem(0));
	}

	@Test
	public void capsLockNumbersAndSymbols() {
		open(0, 0);
		type("shift a b shift c ?123 1 =< ?123 2 sym # 1/4 \u2022 2/4 3/4 4/4 [ ABC d");
		// a and b come out capital and c lower case, then the number and symbol pages give 1, 2, #
		// and the bullet, and [ and d follow.
		assertEquals("ABc12#\u2022[d", field.getText().toString());
	}

	@Test
	public void editorPad() {
		open(0, 0);
		type("a b c");
		edit();
		type("select_all cut close x y");
		edit();
		type("home paste select_all copy right paste");
		// select_all and cut empty the field, close leaves the pad so x and y are typed, home and
		// paste put the cut text first, and copying everything then pasting after right doubles
		// the whole text.
		assertEquals("AbcxyAbcxy", field.getText().toString());
	}

	void edit() {
		// The menu button shows the menu, or closes it when it was open.
		while (ime.inputView.findViewById(R.id.btnEdit) == null) ime.inputView.findViewById(R.id.btnTheme).performClick();
		ime.inputView.findViewById(R.id.btnEdit).performClick();
	}
	@Test
	public void enterPerformsTheFieldsAction() {
		// Each pass reopens the field with one IME action; enter must hand that action to the
		// field's listener and leave the text as ok, compared in lower case so capitals don't
		// matter.
		for (int action : new int[]{EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND,
				EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE}) {
			open(InputType.TYPE_CLASS_TEXT, action);
			int[] got = {0};
			field.setOnEditorActionListener((v, a, e) -> { got[0] = a; return true; });
			type("o k enter");
			assertEquals(action, got[0]);
			assertEquals("ok", field.getText().toString().toLowerCase());
		}
	}

	@Test
	public void numberFieldGetsTheNumberPadAndDeleteTakesAWholeEmoji() {
		open(InputType.TYPE_CLASS_NUMBER, 0);
		type("4 2 del 7");
		// On a number field, 4 and 2 are typed, del removes the 2, and 7 gives 47.
		assertEquals("47", field.getText().toString());
		open(0, 0);
		type("a");
		// The smiley lies outside the Basic Multilingual Plane, so it is two chars, a surrogate
		// pair; a single del must remove both and leave only A.
		ime.getCurrentInputConnection().commitText("\uD83D\uDE00", 1);
		type("del");
		assertEquals("A", field.getText().toString());
	}
}
