package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.nornevo.myphotophone.R;
import java.util.Map;
import unnamed.BigramDictionary;
import unnamed.AppSettings;
import unnamed.KeypadKeyboard;
import unnamed.GestureListener;
import unnamed.KeyboardHelper;
import unnamed.SuggestionAdapter;

/*
 * Keypad input method. The key-press handler routes key codes to layouts,
 * editing actions and word suggestions.
 */
@SuppressLint("NewApi")
public class SimpleKeypadIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, GestureListener
{

    /**
     * Static and shared, so the delayed shift release in onKey and any other instance see the same
     * shift state.
     */
    public static boolean forceUpper;
    public static FrameLayout suggestionContainer;
    /**
     * When set, the next typed character starts a new currentWord.
     */
    public static boolean committing;
    public static boolean isKeyboardEnabled = true;
    public boolean isSuggesting;
    public NinePatchDrawable capsKeyDrawable;
    public boolean isPopupShown;
    public KeypadKeyboard currentKeyboard;
    public BigramDictionary dictionary;
    public LinearLayout backgroundLayout;
    public ImageButton emojiButton;
    public MyKeypadKeyboardView keyboardView;
    public String lastSuggestion;
    public SuggestionAdapter suggestionListAdapter;
    public RelativeLayout listContainer;
    public ListView suggestionList;
    public Map<Keyboard.Key, View> keyViews;
    public LinearLayout mainPanel;
    public NinePatchDrawable arrow1Drawable;
    public NinePatchDrawable enterNinePatchDrawable;
    public NinePatchDrawable arrow3Drawable;
    public RelativeLayout clipboardPanel;
    public RelativeLayout gridContainer;
    public LinearLayout gridContainer2;
    public LinearLayout mLLAddWord;
    public HorizontalListView suggestionList2;
    public RelativeLayout mainLayout;
    public boolean capitalizeNext;
    public int cursorPos;
    public boolean keysLoaded;
    public NinePatchDrawable gifNinePatchDrawable;
    public boolean panelOpen;
    public boolean selectionMode = false;
    public KeyboardHelper gridAdapter = null;
    /**
     * Shifted layouts, aligned by index with the lower-case arrays. Only element 0 differs between
     * default, right and left. Elements 1 and 2 are shared.
     */
    public int[] upperCaseDefaultLayouts = {R.xml.capson_eng_gap_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
    public int[] upperCaseRightLayouts = {R.xml.capson_eng_right_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
    public int[] upperCaseLeftLayouts = {R.xml.capson_eng_left_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
    /**
     * Pairs with forceUpper. When forceUpper is true and autoShift is false, the shift is one-shot
     * and is dropped after the next capital letter. When autoShift is true, the shift stays on, as
     * in caps lock.
     */
    public boolean autoShift = false;
    public boolean isSymbolKeyboard = false;
    public boolean isEmojiMode = false;
    public GridView gridView = null;
    public boolean keyConsumed = false;
    public int keyboardHeightPx = 0;
    /**
     * layoutIndex selects from these; all three arrays hold three entries.
     */
    public int[] defaultLayouts = {R.xml.eng_gap_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2}; //for english
    public int[] rightHandLayouts = {R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    public int[] leftHandLayouts = {R.xml.eng_left_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    public boolean capsLock = false;
    public boolean emojiGridShown = false;
    public String textBeforeDelete = "";
    /**
     * Reset by every typed character in the default branch of onKey.
     */
    public boolean deleteStarted = false;
    public boolean capsToggled = false;
    public String currentWord = "";
    public boolean wordTrackingEnabled = true;
    public String lastWord = "";
    public boolean backspaceUsed = false;

    /**
     * Handles every key press. Each press first closes the emoji grid and shows the keyboard
     * again. A pending skipNextKey swallows exactly one press.
     */
    @Override
    @SuppressLint({"NewApi", "ResourceType"})
    public void onKey(int primaryCode, int[] keyCodes) {
        // The code is recorded before any branch, including a press that is skipped.
        AppSettings.lastKeyCode = primaryCode;
        keyConsumed = false;
        InputConnection inputConnection = getCurrentInputConnection();
        emojiGridShown = false;
        // Removing gridView on every press means any key returns to the keyboard. The -5000 case
        // adds the grid back when opening emoji mode.
        gridContainer.removeView(gridView);
        keyboardView.setVisibility(View.VISIBLE);
        if (gridContainer2.getVisibility() == View.VISIBLE) gridContainer2.setVisibility(View.GONE);

        if (AppSettings.skipNextKey) {
            keyboardView.invalidateAllKeys();
            // Cleared right after use, so only the single next key is dropped.
            AppSettings.skipNextKey = false;
            return;
        }
        switch (primaryCode) {
            // Keyboard.KEYCODE_DONE. What Enter does depends on the editor's action.
            case -4:
                AppSettings.keyPressed = true;
                if (mainPanel.getVisibility() == View.GONE) {
                    mLLAddWord.setVisibility(View.GONE);
                    mainPanel.setVisibility(View.VISIBLE);
                }
                // The mask keeps the action bits plus the no-enter-action flag. If that flag is
                // set, the value matches no action case and Enter falls to the default branch. For
                // example, IME_ACTION_SEARCH (3) with the flag gives 0x40000003, which sends a raw
                // Enter.
                int IME_ACTION_SEARCH_NEW = EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION;
                EditorInfo enterActnOption = this.getCurrentInputEditorInfo();
                int enterAction = enterActnOption.imeOptions & (IME_ACTION_SEARCH_NEW);
                switch (enterAction) {
                    case EditorInfo.IME_ACTION_GO:
                        // When googleSearchEnabled is set, Go opens a browser search for the whole
                        // field text instead of the editor's own Go action. Any running
                        // SearchGoogleActivity is finished first.
                        if (AppSettings.googleSearchEnabled) {
                            Activity searchActivity = SearchGoogleActivity.activeInstance;
                            if (searchActivity != null)
                                searchActivity.finish();

                            // The query is the whole field, not only the current word. Uri.encode
                            // escapes spaces and reserved characters.
                            String textbox = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                            String queryRequest = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q=" + Uri.encode(textbox);
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Starting an activity from a service context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(queryRequest));
                            startActivity(intent);
                        } else
                            inputConnection.performEditorAction(EditorInfo.IME_ACTION_GO);
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        inputConnection.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        inputConnection.performEditorAction(EditorInfo.IME_ACTION_SEND);
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        inputConnection.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        inputConnection.performEditorAction(EditorInfo.IME_ACTION_DONE);
                        break;
                    default:
                        // Only an ACTION_DOWN event is sent for Enter here.
                        inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        // After a new line, auto-capitalize arms a one-shot shift unless caps lock
                        // is on. lastWord is cleared so the next word starts fresh.
                        if (!capsLock && AppSettings.autoCapitalize) {
                            autoShift = false;
                            forceUpper = true;
                            lastWord = "";
                            AppSettings.shiftActive = true;
                            applyShiftKeyboard();
                        }
                        break;
                }
                break;
            // Keyboard.KEYCODE_DELETE. Its behaviour differs while a suggestion is being shown.
            case -5:
                mLLAddWord.setVisibility(View.GONE);
                if (mainPanel.getVisibility() == View.GONE)
                    mainPanel.setVisibility(View.VISIBLE);

                if (!isSuggesting) {
                    AppSettings.keyPressed = true;
                    try {
                        // If the extracted text is unavailable, this throws. The outer catch then
                        // sends a plain DEL key event instead.
                        CharSequence currentInputString = inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text;
                        try {
                            // On an empty field, the word and the suggestion filter are reset and
                            // nothing is deleted.
                            if (currentInputString.toString().length() >= 1) {
                                cursorPos = 0;

                                // With the cursor at the start of the field, charAt(0) throws. The
                                // inner catch logs it and execution falls through to the DEL key
                                // event below.
                                char charAtCursorPosition = inputConnection.getTextBeforeCursor(1, 0).charAt(0);
                                // textBeforeDelete is captured once per run of deletions. Any
                                // typed character resets deleteStarted in the default branch, so
                                // the next delete takes a new snapshot.
                                if (!deleteStarted) {
                                    backspaceUsed = true;
                                    textBeforeDelete = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                                    deleteStarted = true;
                                }
                                if (suggestionListAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE && currentWord.length() > 0) {
                                    suggestionList.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);

                                    // currentWord is shortened by one character to keep the
                                    // suggestion filter aligned with the text. The length > 0
                                    // guard keeps the substring end from going negative.
                                    String currentWordForInputNew = currentWord.substring(0, currentWord.length() - 1);
                                    currentWord = currentWordForInputNew;
                                    suggestionListAdapter.getFilter().filter(currentWordForInputNew);
                                }

                                if (Character.isLetter(charAtCursorPosition)) {
                                    Log.d("main", "isLetter");
                                } else if (Character.isISOControl(charAtCursorPosition)) {
                                    Log.d("main", "isIsoCHar");
                                } else if (Character.isDigit(charAtCursorPosition)) {
                                    Log.d("main", "isDigit");
                                } else if (Character.isHighSurrogate(charAtCursorPosition)) {
                                    Log.d("main", "isHigh Surrigate");
                                } else if (Character.isDefined(charAtCursorPosition)) {
                                    // A low surrogate, the second half of an emoji, reaches this
                                    // branch because it fails every earlier test and surrogates
                                    // count as defined. All the branches above only log.
                                    Log.d("main", "isDefined");

                                    // an emoji is a surrogate pair, so both chars are deleted
                                    String sourceWord = String.valueOf(inputConnection.getTextBeforeCursor(2, 0).charAt(0));
                                    // A character above U+FFFF is stored as a high surrogate
                                    // followed by a low one, so deleting two units removes it
                                    // whole. The return also skips the auto-capitalize check
                                    // below.
                                    if (Character.isHighSurrogate(sourceWord.charAt(0))) {
                                        Log.d("main", "isEmoji");
                                        inputConnection.deleteSurroundingText(2, 0);
                                        return;
                                    }

                                }
                                inputConnection.deleteSurroundingText(1, 0);

                                // This uses the same mask as Enter. Auto-capitalizing after a
                                // delete happens only when the editor has no specific action or
                                // sets the no-enter flag.
                                int inputTypePrevious = getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                                switch (inputTypePrevious) {
                                    case EditorInfo.IME_ACTION_GO: {
                                        break;
                                    }
                                    case EditorInfo.IME_ACTION_SEARCH: {
                                        break;
                                    }
                                    case EditorInfo.IME_ACTION_SEND: {
                                        break;
                                    }
                                    case EditorInfo.IME_ACTION_NEXT: {
                                        break;
                                    }
                                    case EditorInfo.IME_ACTION_DONE: {
                                        break;
                                    }
                                    default: {
                                        if (!capsLock && !isSymbolKeyboard && AppSettings.autoCapitalize) {
                                            ExtractedText inputfinal1 = inputConnection.getExtractedText(new ExtractedTextRequest(), 0);

                                            enableShiftIfEmpty(inputfinal1.text.toString(), charAtCursorPosition);
                                        }
                                        break;
                                    }
                                }
                                return;
                            }
                            currentWord = "";
                            suggestionListAdapter.getFilter().filter(currentWord);
                            return;
                        } catch (Exception ex) {
                            AppSettings.skipNextKey = false;
                            Log.d("main", "Exception deleting no char " + ex);
                        }
                    } catch (Exception ex) {
                        try {
                            sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                        } catch (Exception ey) {
                        }
                        return;
                    }

                    // Reached only after the inner catch, as a fallback delete.
                    try {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                    } catch (Exception ex) {
                    }

                } else {

                    // While a suggestion is showing, Delete removes the inserted suggestion plus
                    // one more character. For example, a five-letter suggestion deletes six
                    // characters.
                    getCurrentInputConnection().deleteSurroundingText(lastSuggestion.length() + 1, 0);
                    Log.d("tmpString", "tmpstting + " + currentWord);
                    if (suggestionListAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE && currentWord.length() > 0) {
                        suggestionList.setVisibility(View.VISIBLE);
                        listContainer.setVisibility(View.GONE);

                        // currentWord must be at least as long as lastSuggestion here, or
                        // substring throws.
                        currentWord = currentWord.substring(0, currentWord.length() - lastSuggestion.length());
                        suggestionListAdapter.getFilter().filter(currentWord);
                    }

                    if (inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString().length() == 0 && currentWord.length() > 0) {
                        if (suggestionListAdapter != null) {
                            currentWord = "";
                            suggestionListAdapter.getFilter().filter(currentWord);
                        }
                    }

                    // An empty adapter clears the horizontal suggestion strip.
                    suggestionList2.setAdapter(new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1));

                }
                break;
            // Rebuilds the letter keyboard for AppSettings.layoutMode, indexed by
            // AppSettings.layoutIndex. Modes 2 to 4 use three-element arrays, so the index must be
            // 0 to 2. Any other mode keeps the previous currentKeyboard.
            case -2831:
            case -2830:
                AppSettings.keyPressed = true;
                isSymbolKeyboard = false;
                if (AppSettings.layoutMode == 0) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (lowercaseLanguageLayouts[AppSettings.layoutIndex]), keyboardHeightPx, 0);
                } else if (AppSettings.layoutMode == 1) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (threeKeyLanguageLayouts[AppSettings.layoutIndex]), keyboardHeightPx, 0);
                } else if (AppSettings.layoutMode == 2) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, defaultLayouts[AppSettings.layoutIndex], keyboardHeightPx, 0);
                } else if (AppSettings.layoutMode == 3) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, rightHandLayouts[AppSettings.layoutIndex], keyboardHeightPx, 0);
                } else if (AppSettings.layoutMode == 4) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, leftHandLayouts[AppSettings.layoutIndex], keyboardHeightPx, 0);
                }
                keyboardView.setKeyboard(currentKeyboard);
                clearKeyIcons(false);
                keyboardView.invalidateAllKeys();
                try {
                    if (capsLock) {

                        applyCapsKeyboard();
                        autoShift = true;
                        SimpleKeypadIME.forceUpper = true;
                    }

                    String sourceWord = String.valueOf(getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0));
                    // After an uppercase letter, forceUpper is cleared first so that the recursive
                    // shift press toggles it back on.
                    if (Character.isLetter(sourceWord.charAt(0)) == true && Character.isUpperCase(sourceWord.charAt(0)) && !capsLock && AppSettings.autoCapitalize) {

                        autoShift = false;
                        SimpleKeypadIME.forceUpper = false;
                        this.onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

                    }

                } catch (Exception ex) {
                    // Reached when nothing is before the cursor, because charAt(0) throws. The
                    // letter keyboard then starts shifted unless caps lock is on.
                    if (!capsLock) {
                        SimpleKeypadIME.forceUpper = true;
                        autoShift = false;
                        applyShiftKeyboard();

                    }
                }

                break;
            // With autoCapitalize, shift toggles a one-shot shift and always clears caps lock.
            // Without it, shift toggles caps lock through capsToggled.
            case Keyboard.KEYCODE_SHIFT:
                AppSettings.keyPressed = true;
                if (AppSettings.autoCapitalize) {
                    capsLock = false;
                    SimpleKeypadIME.forceUpper = !SimpleKeypadIME.forceUpper;
                    if (SimpleKeypadIME.forceUpper) {
                        applyShiftKeyboard();
                        autoShift = false;
                    } else {
                        applyLowerKeyboard();
                        autoShift = true;
                    }

                    keyboardView.invalidateAllKeys();

                    // When usesShiftState holds, the view's shifted flag and shiftActive also
                    // mirror forceUpper.
                    if (AppSettings.usesShiftState()) {
                        if (SimpleKeypadIME.forceUpper) {
                            autoShift = false;
                            AppSettings.shiftActive = true;
                        } else {
                            AppSettings.shiftActive = false;
                            autoShift = true;
                        }

                        this.keyboardView.setShifted(SimpleKeypadIME.forceUpper);
                        this.keyboardView.invalidate();
                    }
                } else {

                    if (capsToggled) {
                        capsToggled = false;
                        applyLowerKeyboard();

                        if (AppSettings.usesShiftState()) {
                            AppSettings.shiftActive = false;
                            keyboardView.setShifted(false);
                        }
                        SimpleKeypadIME.forceUpper = false;
                        autoShift = true;
                        capsLock = false;
                        this.keyboardView.invalidate();
                        keyboardView.invalidateAllKeys();
                    } else {
                        capsToggled = true;
                        applyCapsKeyboard();
                        if (AppSettings.usesShiftState()) {
                            AppSettings.shiftActive = true;
                            keyboardView.setShifted(true);
                        }
                        SimpleKeypadIME.forceUpper = true;
                        autoShift = true;

                        capsLock = true;

                        this.keyboardView.invalidate();
                    }

                }

                break;
            // This turns caps lock on directly and leaves capsToggled unchanged. A later shift
            // press in the non-auto mode therefore still sees capsToggled as it was before.
            case -978903:
                AppSettings.keyPressed = true;
                applyCapsKeyboard();
                SimpleKeypadIME.forceUpper = true;
                autoShift = true;
                capsLock = true;
                break;
            // Symbol and number pages clear forceUpper, so shift is off on them. Mode 1 has no
            // layout here, so currentKeyboard stays as it was.
            case -6003:
                isSymbolKeyboard = true;
                AppSettings.keyPressed = true;
                if (AppSettings.layoutMode == 0) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (
                            R.xml.numeric_querty), keyboardHeightPx, 1);
                } else if (AppSettings.layoutMode == 2) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (
                            R.xml.layout3_numeric_querty), keyboardHeightPx, 1);
                } else if (AppSettings.layoutMode == 3) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (
                            R.xml.right_numeric_querty), keyboardHeightPx, 1);
                } else if (AppSettings.layoutMode == 4) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (
                            R.xml.left_numeric_querty), keyboardHeightPx, 1);
                }
                keyboardView.setKeyboard(currentKeyboard);
                clearKeyIcons(false);
                keyboardView.invalidateAllKeys();
                SimpleKeypadIME.forceUpper = false;
                break;
            case -6002:
                AppSettings.keyPressed = true;
                isSymbolKeyboard = true;
                currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, R.xml.num_querty, keyboardHeightPx, 1);
                keyboardView.setKeyboard(currentKeyboard);
                clearKeyIcons(false);
                keyboardView.invalidateAllKeys();
                SimpleKeypadIME.forceUpper = false;
                break;
            case -1763:
                isSymbolKeyboard = true;
                AppSettings.keyPressed = true;
                if (AppSettings.layoutMode == 0) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (
                            R.xml.numeric_shift_querty), keyboardHeightPx, 1);
                } else if (AppSettings.layoutMode == 2) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (
                            R.xml.layout3_numeric_shift_querty), keyboardHeightPx, 1);
                } else if (AppSettings.layoutMode == 3) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (
                            R.xml.right_numeric_shift_querty), keyboardHeightPx, 1);
                } else if (AppSettings.layoutMode == 4) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (
                            R.xml.left_numeric_shift_querty), keyboardHeightPx, 1);
                }
                keyboardView.setKeyboard(currentKeyboard);
                clearKeyIcons(false);
                keyboardView.invalidateAllKeys();
                SimpleKeypadIME.forceUpper = false;
                break;
            case -1762:
                AppSettings.keyPressed = true;
                isSymbolKeyboard = true;
                currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, R.xml.sym_querty, keyboardHeightPx, 1);
                keyboardView.setKeyboard(currentKeyboard);
                clearKeyIcons(false);
                keyboardView.invalidateAllKeys();
                SimpleKeypadIME.forceUpper = false;
                break;
            // Unlike the numeric pages, these symbol pages leave forceUpper unchanged.
            case -9789020:
            case -9789001:
                AppSettings.keyPressed = true;
                isSymbolKeyboard = true;
                currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, R.xml.sym_querty2, keyboardHeightPx, 1);
                keyboardView.setKeyboard(currentKeyboard);
                clearKeyIcons(false);
                keyboardView.invalidateAllKeys();
                break;
            case -972550:
            case -97255:
                AppSettings.keyPressed = true;
                isSymbolKeyboard = true;
                currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, R.xml.sym_querty3, keyboardHeightPx, 1);
                keyboardView.setKeyboard(currentKeyboard);
                clearKeyIcons(false);
                keyboardView.invalidateAllKeys();
                break;
            case -99255:
            case -978901:
                AppSettings.keyPressed = true;
                isSymbolKeyboard = true;
                currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, R.xml.sym_querty, keyboardHeightPx, 1);
                keyboardView.setKeyboard(currentKeyboard);
                clearKeyIcons(false);
                keyboardView.invalidateAllKeys();
                break;
            case -97890:
            case -978902:
                AppSettings.keyPressed = true;
                isSymbolKeyboard = true;
                currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, R.xml.sym_querty1, keyboardHeightPx, 1);
                keyboardView.setKeyboard(currentKeyboard);
                clearKeyIcons(false);
                keyboardView.invalidateAllKeys();
                break;
            // Appends the suffix in the case matching the shift state. If a one-shot shift is
            // pending, it is released first. The branch is already chosen at that point, so ".COM"
            // is still committed in upper case.
            case -5242:
                if (forceUpper) {
                    if (!autoShift) {
                        autoShift = true;
                        if (AppSettings.autoCapitalize) {
                            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                        }
                    }
                    inputConnection.commitText(".COM", 1);
                } else {
                    inputConnection.commitText(".com", 1);
                }
                break;
            // Toggles the emoji grid: the first press shows it and the second returns to the
            // keyboard. The top of onKey has already restored the keyboard view, so closing only
            // clears flags.
            case -5000:
                isKeyboardEnabled = true;
                committing = false;
                if (!isEmojiMode) {
                    // show the emoji grid in place of the keyboard
                    isEmojiMode = true;
                    emojiGridShown = true;
                    AppSettings.keyPressed = true;
                    if (mainPanel.getVisibility() == View.GONE) {
                        mLLAddWord.setVisibility(View.GONE);
                        mainPanel.setVisibility(View.VISIBLE);
                    }
                    if (backgroundLayout.getVisibility() == View.VISIBLE) {
                        backgroundLayout.setVisibility(View.GONE);
                    }
                    if (clipboardPanel.getVisibility() == View.VISIBLE) {
                        clipboardPanel.setVisibility(View.GONE);
                    }
                    if (mainLayout.getVisibility() == View.VISIBLE) {
                        mainLayout.removeAllViews();
                        mainLayout.setVisibility(View.GONE);
                    }
                    gridContainer2.setVisibility(View.VISIBLE);
                    AppSettings.emojiCategory = 0;
                    showPictographGrid();
                    keyboardView.setVisibility(View.GONE);
                    gridContainer.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
                    gridContainer.addView(gridView);
                    break;
                }
                if (mainLayout.getVisibility() == View.VISIBLE) {
                    mainLayout.removeAllViews();
                    mainLayout.setVisibility(View.GONE);
                }
                isEmojiMode = false;
                emojiGridShown = false;
                keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                // A layout change deferred while the grid was open is applied on closing.
                if (AppSettings.keyboardReloadPending) {
                    AppSettings.keyboardReloadPending = false;
                    loadKeyboardLayout();
                    keyboardView.setKeyboard(currentKeyboard);
                }
                break;
            case 66:
                // this code is swallowed without committing anything
                break;
            // Selection mode and the shift and sym meta states are cleared before the delete, so
            // it is not sent as a shifted key.
            case -2264:
                try {
                    if (mainPanel.getVisibility() == View.GONE) {
                        mLLAddWord.setVisibility(View.GONE);
                        mainPanel.setVisibility(View.VISIBLE);
                    }
                    selectionMode = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                } catch (Exception ex) {
                }
                break;
            // Moves the cursor right, or in selection mode extends the selection to the end of the
            // text.
            case -2259:
                try {
                    keyViews.clear();
                    if (selectionMode) {
                        selectionMode = true;
                        InputConnection selectionConnection = getCurrentInputConnection();
                        ExtractedText extractedText = selectionConnection.getExtractedText(new ExtractedTextRequest(), 1);
                        selectionConnection.setSelection(extractedText.selectionStart, extractedText.text.length());
                        break;
                    }
                    if (getCurrentInputConnection() != null) {
                        // At most 1024 characters are fetched, but only the first two are
                        // examined.
                        CharSequence textAfterCursor = getCurrentInputConnection().getTextAfterCursor(1024, 0);
                        if (!TextUtils.isEmpty(textAfterCursor)) {
                            if (1 < textAfterCursor.length()) {
                                // The new position is absolute. With 10 characters before the
                                // cursor and "abc" after it, newPosition is 2, so the cursor goes
                                // to 12. If the second character after the cursor is a line break,
                                // the step is 1.
                                int newPosition = 1;
                                char nextChar = textAfterCursor.charAt(1);
                                if (nextChar != '\n' && nextChar != '\r') {
                                    newPosition = 2;
                                }
                                if (newPosition > textAfterCursor.length()) {
                                    newPosition = textAfterCursor.length();
                                }
                                CharSequence textBeforeCursor = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                if (!TextUtils.isEmpty(textBeforeCursor)) {
                                    newPosition += textBeforeCursor.length();
                                }
                                getCurrentInputConnection().setSelection(newPosition, newPosition);
                                break;
                            }
                            textAfterCursor.length();
                            try {
                                TextUtils.isEmpty(getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0));
                                getCurrentInputConnection().setSelection(1, 1);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                break;
            // Outside selection mode the cursor jumps to the start. In selection mode, the text
            // from the start to the cursor is selected, with the anchor at the cursor.
            case -2257:
                try {
                    if (!selectionMode) {
                        getCurrentInputConnection().setSelection(0, 0);
                    } else {
                        selectionMode = true;
                        CharSequence p = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                        String pText = p.toString();
                        int lengthBeforeCursor = pText.length();

                        if (lengthBeforeCursor > 0) {
                            getCurrentInputConnection().setSelection(lengthBeforeCursor,
                                    0);
                        }
                    }


                    keyViews.clear();
                } catch (Exception ex) {
                }
                break;

            // Sends a right arrow only when the text before the cursor is shorter than the whole
            // field, meaning the cursor is not at the end.
            case -2255:
                try {
                    CharSequence p = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 1);
                    String pText = p.toString();
                    int lengthBeforeCursor = pText.length();

                    ExtractedTextRequest pInput = new ExtractedTextRequest();
                    ExtractedText lengthAfterCursor = inputConnection.getExtractedText(pInput, 0);
                    String pText3 = lengthAfterCursor.text.toString();
                    int lastCursor = pText3.length();

                    if (lengthBeforeCursor != lastCursor) {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                    }
                } catch (Exception ex) {
                }
                break;
            case -2251:
                try {
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
                } catch (Exception ex) {
                }
                break;

            case -2258:
                try {
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
                } catch (Exception ex) {
                }
                break;

            // Sends a left arrow only when there is text before the cursor.
            case -2253:
                try {

                    CharSequence p = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 1);
                    String pText = p.toString();
                    int lengthBeforeCursor = pText.length();

                    if (lengthBeforeCursor > 0) {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                    }
                } catch (Exception ex) {
                }
                break;

            // Copy, cut and paste end selection mode and clear the meta states first, so the shift
            // held by selection mode does not linger.
            case -2260:
                try {
                    selectionMode = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    this.getCurrentInputConnection().performContextMenuAction(android.R.id.copy);
                } catch (Exception ex) {
                }
                break;

            case -2261:
                try {
                    selectionMode = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    this.getCurrentInputConnection().performContextMenuAction(android.R.id.cut);
                } catch (Exception ex) {
                }
                break;

            case -2262:
                try {
                    selectionMode = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    this.getCurrentInputConnection().performContextMenuAction(android.R.id.paste);
                } catch (Exception ex) {
                }
                break;

            case -2263:
                try {
                    selectionMode = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);

                    InputConnection selectionConnection = getCurrentInputConnection();
                    ExtractedTextRequest pInput3 = new ExtractedTextRequest();
                    ExtractedText lengthAfterCursor = selectionConnection.getExtractedText(pInput3, 0);
                    selectionConnection.setSelection(lengthAfterCursor.selectionStart + 5, 0);

                    keyViews.clear();
                } catch (Exception ex) {
                }
                break;

            // Selecting all and then committing an empty string replaces the whole field with
            // nothing.
            case -2252:
                try {
                    selectionMode = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    inputConnection.performContextMenuAction(android.R.id.selectAll);
                    inputConnection.commitText("", 1);
                } catch (Exception ex) {
                }
                break;
            // Selects the whole field, from 0 to the text length.
            case -2250:
                try {


                    ExtractedTextRequest pInput = new ExtractedTextRequest();
                    ExtractedText eText = inputConnection.getExtractedText(pInput, 1);
                    int startIndex = 0;
                    int endIndex = eText.text.length();
                    inputConnection.setSelection(startIndex, endIndex);

                } catch (Exception ex) {
                }
                break;
            // Closes the clipboard and main panels and rebuilds the layout. The pending reload
            // flag is cleared because the layout was just reloaded.
            case -2256:
                try {

                    selectionMode = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);

                    clipboardPanel.setVisibility(View.GONE);
                    clipboardPanel.removeAllViews();
                    mainLayout.setVisibility(View.GONE);
                    mainLayout.removeAllViews();

                    backgroundLayout.setVisibility(View.GONE);
                    keyboardView.setVisibility(View.VISIBLE);
                    this.loadKeyboardLayout();
                    keyboardView.setKeyboard(currentKeyboard);
                    keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    AppSettings.keyboardReloadPending = false;
                    panelOpen = false;


                } catch (Exception ex) {
                }
                break;

            // Selection mode holds a shift key down (ACTION_DOWN only), so cursor moves extend the
            // selection. Turning it off clears the meta states.
            case -2254:
                try {
                    boolean wasSelecting = selectionMode;
                    if (!wasSelecting) {
                        selectionMode = true;
                        getCurrentInputConnection().sendKeyEvent(
                                new KeyEvent(KeyEvent.ACTION_DOWN,
                                        KeyEvent.KEYCODE_SHIFT_LEFT));
                        Toast.makeText(getApplicationContext(), "on", Toast.LENGTH_LONG).show();

                    } else if (wasSelecting) {
                        selectionMode = false;
                        keyViews.clear();
                        this.getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                        Toast.makeText(getApplicationContext(), "off", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                }
                break;

            // Printable characters. After a committed suggestion, the word is restarted.
            default:
                if (committing) {
                    currentWord = "";
                    committing = false;
                }
                // The cast keeps only the low 16 bits of primaryCode.
                char code = (char) primaryCode;

                // When suppressInput stays set, nothing is committed, but the shift and word state
                // below still update.
                if (capitalizeNext)
                    AppSettings.suppressInput = false;
                if (keysLoaded)
                    AppSettings.suppressInput = false;
                deleteStarted = false;
                // With shift on, letters are committed in upper case, and currentWord receives the
                // uppercase character.
                if (Character.isLetter(code) && SimpleKeypadIME.forceUpper) {
                    code = Character.toUpperCase(code);

                    if (!AppSettings.suppressInput) {
                        inputConnection.commitText(String.valueOf(code), 1);
                        // The one-shot shift is released only once. autoShift is set before
                        // posting, so a second letter typed before the runnable runs does not
                        // queue another release.
                        if (!this.autoShift) {
                            int lSDelay = 0;
                            // In layoutMode 1 without caps lock, the release waits 800 ms.
                            // Otherwise the delay is 0, so it runs on the next pass of the message
                            // loop.
                            if (AppSettings.layoutMode == 1 && !capsLock) {
                                lSDelay = 800;
                            }
                            this.autoShift = true;
                            // drop the one-shot shift after the capital letter
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // autoCapitalize is read when the runnable fires, not when it
                                    // is posted. Without usesShiftState, the release is a
                                    // synthetic shift press, which toggles forceUpper off.
                                    if (!AppSettings.autoCapitalize)
                                        return;
                                    if (AppSettings.usesShiftState()) {

                                        applyLowerKeyboard();
                                        forceUpper = false;
                                        AppSettings.shiftActive = false;
                                        keyboardView.setShifted(false);
                                        keyboardView.invalidate();
                                    } else
                                        onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

                                }
                            }, lSDelay);
                        }
                    }
                    if (AppSettings.predictionEnabled && wordTrackingEnabled)
                        updateCurrentWord(primaryCode, inputConnection);

                    if (suggestionListAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE && !AppSettings.suppressInput) {

                        Log.d("word", "default key: " + currentWord + " code: " + code);

                        // In this branch, currentWord changes only while the suggestion container
                        // is visible. The lower-case branch clears it otherwise.
                        currentWord = currentWord + code;
                        suggestionListAdapter.getFilter().filter(currentWord);
                    }
                } else {
                    if (!AppSettings.suppressInput) {
                        inputConnection.commitText(String.valueOf(code), 1);

                        if (suggestionListAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE) {


                            currentWord = currentWord + code;
                            suggestionListAdapter.getFilter().filter(currentWord);
                        } else
                            currentWord = "";
                    }

                    // 46 is '.'. After a period, auto-capitalize arms a one-shot shift for the
                    // next sentence.
                    if (primaryCode == 46 && AppSettings.autoCapitalize && wordTrackingEnabled) {
                        forceUpper = true;
                        AppSettings.shiftActive = true;
                        autoShift = false;
                        applyShiftKeyboard();


                    }
                    if (AppSettings.predictionEnabled && wordTrackingEnabled)
                        updateCurrentWord(primaryCode, inputConnection);

                    // 97 to 122 are 'a' to 'z'. Typing a lower-case ASCII letter marks that no
                    // shift release is pending.
                    if (primaryCode >= 97 && primaryCode <= 122) {

                        autoShift = true;
                    }
                }
                break;
        }


    }

}
