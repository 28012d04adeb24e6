package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nornevo.myphotophone.R;

import java.io.File;
import java.util.ArrayList;
import unnamed.CandidateListener;
import unnamed.GestureListener;
import unnamed.AppSettings;
import unnamed.KeyboardLayouts;
import unnamed.KeypadKeyboard;
import unnamed.PopupHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtils;
import unnamed.SuggestionAdapter;

/**
 * Input method service that draws the keypad, receives its key and gesture callbacks, and swaps
 * layouts for language, shift and caps. forceUpper and suggestionContainer are static, so every
 * instance shares them.
 */
@SuppressLint("NewApi")
public class SimpleKeypadIME extends InputMethodService 
implements KeyboardView.OnKeyboardActionListener, GestureListener{
    
    public static boolean forceUpper;
    public RelativeLayout contentsLayout;
    
    public static FrameLayout suggestionContainer;
    public RelativeLayout listContainer;
    public MyKeypadKeyboardView keyboardView;
    public KeypadKeyboard currentKeyboard;
    public RelativeLayout mainLayout;
    public LinearLayout backgroundLayout;
    public Drawable backDrawable;
    public RelativeLayout clipboardPanel;
    public ImageButton imageButton;
    public int extraHeight = 6;
    public ArrayList<ImageButton> buttonList = new ArrayList<>();

    /**
     * In each of these triples, entry 0 differs per variant (gap, right, left) and entries 1 and 2
     * are shared. They are indexed by AppSettings.layoutIndex, so for languages 2 to 4 that index
     * must be 0, 1 or 2, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public int[] capsGapLayouts = {R.xml.caps_eng_gap_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2};
    public int[] capsRightLayouts = {R.xml.caps_eng_right_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2};
    public int[] capsLeftLayouts = {R.xml.caps_eng_left_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2};
    public int[] capsOnGapLayouts = {R.xml.capson_eng_gap_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2};
    public int[] capsOnRightLayouts = {R.xml.capson_eng_right_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2};
    public int[] capsOnLeftLayouts = {R.xml.capson_eng_left_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2};
    public boolean autoShift = false;
    public boolean isPopupShown;
    public Dialog dialog = null;
    public GridView gridView = null;
    public AudioManager audioManager;

    public int keyboardHeightPx=0;
    public View inputView;
    /**
     * A negative value makes vibrateOrSelect use view haptic feedback instead of vibrating.
     */
    public long lastKeyTime = -1L;
    public boolean capsLocked=false;
    public boolean emojiMode=false;
    public PopupHelper pendingTask;
    public CandidateListener candidateListener;
    
    public boolean hadSnapshot = false;
    public String currentSuggestion="";
    /**
     * Empty means no word is waiting for commitComposingWord.
     */
    public String composingText = "";
    public boolean composing = false;

    public SharedPreferences.Editor editor;
    /**
     * Lowercase counterparts of the caps triples above, used by applyLowerKeyboard and
     * loadKeyboardLayout with the same 0 to 2 index range.
     */
    public int[] engGapLayouts = {R.xml.eng_gap_default_querty,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2};
    public int[] engRightLayouts = {R.xml.eng_right_default_querty,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2};
    public int[] engLeftLayouts = {R.xml.eng_left_default_querty,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2};
    public SuggestionAdapter suggestionAdapter;
    public ListView suggestionList;
    public LinearLayout gridContainer2;
    public RelativeLayout gridContainer;
    public boolean capitalizeNext;
    public boolean handlingKey = false;
    public String currentWord2 = "";
    public boolean isCandidateShown;
    public boolean isSuggesting;
    public LinearLayout addWordLayout;
    public HorizontalListView suggestionList2;
    public LinearLayout mainPanel;

    /**
     * Plays the click sound that matches the pressed key, if key sounds are enabled.
     */
    public final void playKeySound(int keyCode) {
        if (AppSettings.soundEnabled) {
            // Delete, Done and space (32) each get their own sound effect. Every other code plays
            // the standard key press.
            int effect = keyCode != Keyboard.KEYCODE_DELETE
                    ? keyCode != Keyboard.KEYCODE_DONE
                    ? keyCode != 32 ? AudioManager.FX_KEYPRESS_STANDARD : AudioManager.FX_KEYPRESS_SPACEBAR
                    : AudioManager.FX_KEYPRESS_RETURN
                    : AudioManager.FX_KEYPRESS_DELETE;
            audioManager.playSoundEffect(effect, AppSettings.soundVolume);
        }
    }

    /**
     * Builds the candidate-word list displayed in the suggestion overlay.
     */
    public void showWordList(){
        suggestionContainer.setVisibility(View.VISIBLE);
        isCandidateShown = true;
        // Opening the list resets the keyboard to the lowercase layout for the current language.
        loadKeyboardLayout();
        keyboardView.setKeyboard(currentKeyboard);
        suggestionList = (ListView) inputView.findViewById(R.id.list_view);
        // The adapter gets its own copy of AppSettings.wordList, so list changes made through the
        // adapter stay out of the shared list.
        suggestionAdapter = new SuggestionAdapter(
                getApplicationContext(),
                new ArrayList<>(AppSettings.wordList)
        );
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setTextFilterEnabled(true);
    }

    /**
     * Shows or hides the layout-switch button depending on the active keyboard layout.
     */
    public void updateLayoutButton() {
        int layoutType = AppSettings.layoutIndex;
        // GONE stays in effect for the layouts in the list below.
        int visibility = View.GONE;
        View button;
        // Layouts in this list hide the layout-2 button
        if (layoutType != 3 && layoutType != 13 && layoutType != 17 && layoutType != 21 && layoutType != 22
                && layoutType != 23 && layoutType != 27 && layoutType != 32 && layoutType != 37
                && layoutType != 41 && layoutType != 42 && layoutType != 43 && layoutType != 44 && layoutType != 45) {
            // The button is already visible, so there is nothing to change.
            if (inputView.findViewById(R.id.setKeyboardLay2Btn).getVisibility() != View.GONE) {
                return;
            }
            button = inputView.findViewById(R.id.setKeyboardLay2Btn);
            visibility = View.VISIBLE;
        } else {
            button = inputView.findViewById(R.id.setKeyboardLay2Btn);
        }
        button.setVisibility(visibility);
    }

    /**
     * Initialises the horizontal suggestion strip and its divider.
     */
    public final void initSuggestionBar(){
        this.addWordLayout = (LinearLayout)inputView.findViewById(R.id.hintword);
        this.suggestionList2 = (HorizontalListView)inputView.findViewById(R.id.horizontalListView1);
        this.suggestionList2.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.divider);
        // The divider drawable is applied only on newer API levels. The width of 2 is set either
        // way.
        if(AppSettings.isNewerApi)
            this.suggestionList2.setDivider(drawable);
        this.suggestionList2.setDividerWidth(2);
        this.suggestionList2.setOnItemClickListener(this.wordClickListener);
    }

    /**
     * Parses the numeric tag of every key button; the result is not used.
     */
    public void updateButtonTags(int keyboard, int language) {
        for (ImageButton button : buttonList) {
            // Every tag must be a String holding an integer, or the cast or the parse throws.
            Integer.parseInt((String) button.getTag());
        }
    }

    /**
     * Dismisses overlays and restores the main keyboard view, including the current background image.
     */
    public void showMainKeyboard() {
        updateLayoutButton();
        setupLanguageList(this.inputView);
        if (clipboardPanel.getVisibility() == View.VISIBLE) clipboardPanel.setVisibility(View.GONE);

        // Only background mode 0 swaps the keys for the background panel. Other modes stop after
        // the steps above.
        if (AppSettings.backgroundMode == 0) {
            backgroundLayout.setVisibility(View.VISIBLE);
            // The panel takes the current keyboard height plus extraHeight, so it covers the
            // hidden keyboard. Example: 300 + 6 gives 306.
            backgroundLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                keyboardView.getHeight() + extraHeight
            ));
            backgroundLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));

            // Hide the keyboard
            keyboardView.setVisibility(View.GONE);
            gridContainer.removeView(gridView);
            gridContainer2.setVisibility(View.GONE);

            forceUpper = false;
            // currentSuggestion is reused here to hold the selected theme name, and "" means none
            // is selected.
            currentSuggestion = PrefUtils.getString(this, PrefKeys.themePrefs, PrefKeys.themeKey, "");
            String str = PrefUtils.getString(this, PrefKeys.categoryPrefs, PrefKeys.categoryKey, "");

            // If a background was selected
            if (!currentSuggestion.equalsIgnoreCase("")) {
                // Example: category "nature" and theme "forest" give themesPath +
                // "nature/forest/keyboard_image.png".
                File file = new File(PrefKeys.themesPath + str + "/" + currentSuggestion + "/keyboard_image.png");
                // If the image file is missing, the previous background stays.
                if (file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    Drawable backgroundDrawable = new BitmapDrawable(bitmap);
                    backgroundLayout.setBackgroundDrawable(backgroundDrawable);
                }
            }
        }
    }

    /**
     * Updates the current dictionary word based on the latest input event.
     * Populates {@link #currentWord2} from the input connection and starts the matching lookup task.
     */
    public final void updateCurrentWord(int primaryCode, InputConnection inputConnection) {
        currentWord2 = "";
        // Integer.MAX_VALUE asks for all text before the cursor. The editor may return null, and
        // then currentWord2 stays "" and no view or task is touched.
        CharSequence extractedText = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        if (extractedText != null) {
            String text = extractedText.toString();
            // Codes 10, 46 and 44 are newline, period and comma in ASCII. They end the word, so
            // the strip switches back to the main panel, no lookup starts and currentWord2 stays
            // empty.
            if (primaryCode == 10 || primaryCode == 46 || primaryCode == 44) {
                AppSettings.textChanged = true;
                if (AppSettings.suggestionsEnabled) {
                    addWordLayout.setVisibility(View.GONE);
                    mainPanel.setVisibility(View.VISIBLE);
                }
            } else {
                switch (primaryCode) {
                    // For a space, the text is trimmed first so the word just finished is taken,
                    // not the empty tail after the space. Example: "Good morning " becomes "good
                    // morning", giving "morning". Only this branch lowercases.
                    case 32:
                        handlingKey = true;
                        if (AppSettings.suggestionsEnabled) {
                            addWordLayout.setVisibility(View.VISIBLE);
                            mainPanel.setVisibility(View.GONE);
                        }
                        if (AppSettings.suggestionsEnabled) {
                            String text6 = text.trim().toLowerCase();
                            if (text6.contains(" ")) {
                                int index = text6.lastIndexOf(" ");
                                currentWord2 = text6.substring(index + 1, text6.length());
                            } else {
                                currentWord2 = text6;
                            }
                            currentWord2 = currentWord2.trim();
                            // executeOnExecutor puts the task on the shared pool instead of the
                            // serial queue that execute() uses on newer API levels.
                            if (AppSettings.isNewerApi) new PredictTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else new PredictTask().execute();
                        }
                        break;
                    default:
                        AppSettings.textChanged = true;
                        if (text.contains(" ")) {
                            int index2 = text.lastIndexOf(" ");
                            currentWord2 = text.substring(index2 + 1, text.length());
                        } else {
                            currentWord2 = text;
                        }
                        currentWord2 = currentWord2.trim();
                        if (AppSettings.suggestionsEnabled) {
                            addWordLayout.setVisibility(View.VISIBLE);
                            mainPanel.setVisibility(View.GONE);
                        }
                        // No LoadWordsTask starts while isSuggesting is set, or when the word is
                        // empty, as it is right after a space.
                        if (!isSuggesting && currentWord2.length() >= 1) {
                            AsyncTask<Void, Void, Void> loadWordsTask = new LoadWordsTask();
                            if (AppSettings.isNewerApi)
                                loadWordsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else loadWordsTask.execute();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Hides the suggestion list and returns to the key panel view.
     */
    public void hideWordList() {
        // A non-null adapter means showWordList has run, so suggestionList is set.
        if (suggestionAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE) {
            listContainer.setVisibility(View.VISIBLE);
            suggestionList.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the popup if it is showing and remembers whether it was.
     */
    public void dismissPopupIfShown() {
        // pendingTask must be set before this is called. isPopupShown records whether this call
        // dismissed a popup.
        if (pendingTask.isShowing()) {
            isPopupShown = true;
            pendingTask.dismiss();
        } else {
            isPopupShown = false;
        }
    }

    /**
     * Gives haptic feedback on the keyboard view, or vibrates for {@link #lastKeyTime} when it is set.
     */
    public void vibrateOrSelect() {
        long duration = this.lastKeyTime;
        // The default -1 selects view haptic feedback. Any value of 0 or more goes to
        // candidateListener as the vibrate duration. Nothing happens if the object needed is null.
        if (duration < 0) {
            KeyboardView keyboardView = this.keyboardView;
            if (keyboardView != null) {
                keyboardView.performHapticFeedback(3, 2);
            }
        } else {
            CandidateListener candidateListener = this.candidateListener;
            if (candidateListener != null) {
                candidateListener.vibrate(duration);
            }
        }
    }

    /**
     * Commits the currently-displayed composing word to the input field.
     */
    @Override
    public void commitComposingWord(float f) {
        // An empty composingText means nothing is pending, and the field is not touched.
        if (!this.composingText.equals("")) {
            try {
                InputConnection currentInputConnection = getCurrentInputConnection();
                ExtractedText extractedText = currentInputConnection.
                        getExtractedText(new ExtractedTextRequest(), 0);
                CharSequence selectedText = "";
                // When the field has no space, selectedText stays "" and only composingText is
                // committed.
                if (extractedText.text.toString().contains(" ")) {
                    selectedText = getCurrentInputConnection().
                            getTextBeforeCursor(Integer.MAX_VALUE, 0);
                }
                // This deletes as many characters before the cursor as the whole field holds,
                // which clears everything when the cursor is at the end. The kept prefix is
                // committed again below.
                getCurrentInputConnection().
                        deleteSurroundingText(extractedText.text.toString().length(), 0);
                String text = this.composingText;
                // Unless hadSnapshot is set, everything up to the last space before the cursor is
                // kept and the composing word replaces the rest. Example: "see you tom" with
                // composingText "tomorrow" commits "see you tomorrow".
                if (!this.hadSnapshot && selectedText.toString().contains(" ")) {
                    int index = selectedText.toString().lastIndexOf(" ");
                    text = selectedText.toString().substring(0, index) + " " + this.composingText;
                }
                getCurrentInputConnection().commitText(text, 0);
                // State is reset only after the commit succeeds. Any exception leaves
                // composingText, hadSnapshot and composing unchanged.
                this.hadSnapshot = false;
                this.composingText = "";
                this.composing = false;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onIgnoredGesture(float value, float fillPadding, float fillStart) {
    }

    /**
     * Switches the keyboard to its caps-on variant and clears the icons of the special keys.
     */
    public void applyCapsKeyboard() {
        forceUpper = false;
        // When capitalizeNext is set, the layout comes from KeyboardLayouts by languageIndex.
        // Otherwise the per-language array is indexed by layoutIndex. A languageIndex outside 0 to
        // 4 leaves currentKeyboard as it was, and the icon pass below still runs on it.
        if (this.capitalizeNext) {
            this.currentKeyboard = new KeypadKeyboard(this, KeyboardLayouts.capsOnLayouts[AppSettings.languageIndex], this.keyboardHeightPx, 0);
            keyboardView.setKeyboard(this.currentKeyboard);
        } else {
            switch (AppSettings.languageIndex) {
                case 0:
                    this.currentKeyboard = new KeypadKeyboard(this, this.capsOnLanguageLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
                    keyboardView.setKeyboard(this.currentKeyboard);
                    break;
                case 1:
                    this.currentKeyboard = new KeypadKeyboard(this, this.shiftedKeyboardLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
                    keyboardView.setKeyboard(this.currentKeyboard);
                    break;
                case 2:
                    this.currentKeyboard = new KeypadKeyboard(this, this.capsOnGapLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
                    keyboardView.setKeyboard(this.currentKeyboard);
                    break;
                case 3:
                    this.currentKeyboard = new KeypadKeyboard(this, this.capsOnRightLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
                    keyboardView.setKeyboard(this.currentKeyboard);
                    break;
                case 4:
                    this.currentKeyboard = new KeypadKeyboard(this, this.capsOnLeftLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
                    keyboardView.setKeyboard(this.currentKeyboard);
                    break;
            }
        }
        // Icons are removed from keys whose first code is -978903, -2264, -1, 32, -5 or -4. Keys
        // with -6003, -6002, -2831 or -2830, and all other keys, keep theirs. Every key must have
        // at least one code.
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            int code = Integer.parseInt(String.valueOf(key.codes[0]));
            if (code != -978903 && code != -2264 && code != -1 && code != 32) {
                if (code == -6003 || code == -6002 || code == -2831 || code == -2830) {
                    key.label = key.label;
                    continue;
                }
                if (code != -5 && code != -4) {
                    continue;
                }
            }
            key.icon = null;
        }
        // The keys were changed in place, so the view must redraw them all.
        keyboardView.invalidateAllKeys();
    }

    /**
     * Switches the keyboard to lowercase (non-caps) variant.
     */
    public void applyLowerKeyboard() {
        // The selection rule is the same as in applyCapsKeyboard, but with lowercase layouts.
        // forceUpper is not reset here.
        if (this.capitalizeNext) {
            this.currentKeyboard = new KeypadKeyboard(this, KeyboardLayouts.lowercaseLayouts[AppSettings.languageIndex], this.keyboardHeightPx, 0);
            keyboardView.setKeyboard(this.currentKeyboard);
        } else {
            switch (AppSettings.languageIndex) {
                case 0:
                    this.currentKeyboard = new KeypadKeyboard(this, this.lowercaseLanguageLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
                    keyboardView.setKeyboard(this.currentKeyboard);
                    break;
                case 1:
                    this.currentKeyboard = new KeypadKeyboard(this, this.threeKeyLanguageLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
                    keyboardView.setKeyboard(this.currentKeyboard);
                    break;
                case 2:
                    this.currentKeyboard = new KeypadKeyboard(this, this.engGapLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
                    keyboardView.setKeyboard(this.currentKeyboard);
                    break;
                case 3:
                    this.currentKeyboard = new KeypadKeyboard(this, this.engRightLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
                    keyboardView.setKeyboard(this.currentKeyboard);
                    break;
                case 4:
                    this.currentKeyboard = new KeypadKeyboard(this, this.engLeftLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
                    keyboardView.setKeyboard(this.currentKeyboard);
                    break;
            }
        }
        clearKeyIcons(false);
        keyboardView.invalidateAllKeys();
    }

    /**
     * Loads the shifted (uppercase) keyboard variant and updates key icons.
     */
    public final void applyShiftKeyboard() {
        if (this.capitalizeNext) {
            this.currentKeyboard = new KeypadKeyboard(this, KeyboardLayouts.capsLayouts[AppSettings.languageIndex], this.keyboardHeightPx, 0);
            keyboardView.setKeyboard(this.currentKeyboard);
        } else {
            switch (AppSettings.languageIndex) {
                case 0:
                    this.currentKeyboard = new KeypadKeyboard(this, this.capsLanguageLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
                    keyboardView.setKeyboard(this.currentKeyboard);
                    break;
                case 1:
                    this.currentKeyboard = new KeypadKeyboard(this, this.capsKeyboardLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
                    keyboardView.setKeyboard(this.currentKeyboard);
                    break;
                case 2:
                    this.currentKeyboard = new KeypadKeyboard(this, this.capsGapLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
                    keyboardView.setKeyboard(this.currentKeyboard);
                    break;
                case 3:
                    this.currentKeyboard = new KeypadKeyboard(this, this.capsRightLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
                    keyboardView.setKeyboard(this.currentKeyboard);
                    break;
                case 4:
                    this.currentKeyboard = new KeypadKeyboard(this, this.capsLeftLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
                    keyboardView.setKeyboard(this.currentKeyboard);
                    break;
            }
        }
        // The icon rule is the same as in applyCapsKeyboard.
        for (Keyboard.Key key : this.currentKeyboard.getKeys()) {
            int code = Integer.parseInt(String.valueOf(key.codes[0]));
            if (code != -978903 && code != -2264 && code != -1 && code != 32) {
                if (code == -6003 || code == -6002 || code == -2831 || code == -2830) {
                    key.label = key.label;
                    continue;
                }
                if (code != -5 && code != -4) {
                    continue;
                }
            }
            key.icon = null;
        }
        keyboardView.invalidateAllKeys();
    }

    /**
     * Builds the lowercase keyboard for the current language variant without showing it.
     */
    public void loadKeyboardLayout() {
        int language = AppSettings.languageIndex;
        // This only builds currentKeyboard, so callers such as showWordList must pass it to
        // setKeyboard. A languageIndex outside 0 to 4 keeps the previous keyboard.
        if (language == 0)
            this.currentKeyboard = new KeypadKeyboard(this, this.lowercaseLanguageLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
        else if (language == 1)
            this.currentKeyboard = new KeypadKeyboard(this, this.threeKeyLanguageLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
        else if (language == 2)
            this.currentKeyboard = new KeypadKeyboard(this, this.engGapLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
        else if (language == 3)
            this.currentKeyboard = new KeypadKeyboard(this, this.engRightLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
        else if (language == 4)
            this.currentKeyboard = new KeypadKeyboard(this, this.engLeftLayouts[AppSettings.layoutIndex], this.keyboardHeightPx, 0);
    }

    /**
     * Switches back to the first keyboard language variant and stores the choice.
     */
    public void resetToFirstLanguage() {
        this.emojiMode = false;
        this.capsLocked = false;
        this.backgroundLayout.setVisibility(View.GONE);
        this.keyboardView.setVisibility(View.VISIBLE);
        this.gridContainer.removeView(this.gridView);
        this.gridContainer2.setVisibility(View.GONE);
        AppSettings.languageIndex = 0;
        // capsLocked was cleared just above, so only autoCapitalize decides whether shift is sent.
        // languageIndex is already updated, so the onKey(-1) call sees the new value.
        if (!this.capsLocked && AppSettings.autoCapitalize) {
            this.autoShift = false;
            forceUpper = false;
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
        }
        // The stored flag equals the new languageIndex. commit() writes synchronously and needs
        // editor to be set.
        this.editor.putInt("flg_lang_change", 0);
        this.editor.commit();
        this.keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Switches to the second keyboard language variant.
     */
    public void switchToSecondLanguage() {
        this.emojiMode = false;
        this.capsLocked = false;
        // This is sent before languageIndex changes, so onKey(-2830) sees the previous language.
        // resetToFirstLanguage does not send it.
        onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
        this.backgroundLayout.setVisibility(View.GONE);
        this.keyboardView.setVisibility(View.VISIBLE);
        this.gridContainer.removeView(this.gridView);
        this.gridContainer2.setVisibility(View.GONE);
        AppSettings.languageIndex = 1;
        if (!this.capsLocked && AppSettings.autoCapitalize) {
            this.autoShift = false;
            forceUpper = false;
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
        }
        this.editor.putInt("flg_lang_change", 1);
        this.editor.commit();
        this.keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Switches to the third keyboard language variant.
     */
    public void switchToThirdLanguage() {
        this.emojiMode = false;
        this.capsLocked = false;
        // As in switchToSecondLanguage, onKey(-2830) runs while the previous languageIndex is
        // still set.
        onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
        this.backgroundLayout.setVisibility(View.GONE);
        this.keyboardView.setVisibility(View.VISIBLE);
        this.gridContainer.removeView(this.gridView);
        this.gridContainer2.setVisibility(View.GONE);
        AppSettings.languageIndex = 2;
        if (!this.capsLocked && AppSettings.autoCapitalize) {
            this.autoShift = false;
            forceUpper = false;
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
        }
        this.editor.putInt("flg_lang_change", 2);
        this.editor.commit();
        this.keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Switches to the fourth keyboard language variant.
     */
    public void switchToFourthLanguage() {
        this.emojiMode = false;
        this.capsLocked = false;
        // As in switchToSecondLanguage, onKey(-2830) runs while the previous languageIndex is
        // still set.
        onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
        this.backgroundLayout.setVisibility(View.GONE);
        this.keyboardView.setVisibility(View.VISIBLE);
        this.gridContainer.removeView(this.gridView);
        this.gridContainer2.setVisibility(View.GONE);
        AppSettings.languageIndex = 3;
        if (!this.capsLocked && AppSettings.autoCapitalize) {
            this.autoShift = false;
            forceUpper = false;
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
        }
        this.editor.putInt("flg_lang_change", 3);
        this.editor.commit();
        this.keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Switches to the fifth keyboard language variant.
     */
    public void switchToFifthLanguage() {
        this.emojiMode = false;
        this.capsLocked = false;
        // As in switchToSecondLanguage, onKey(-2830) runs while the previous languageIndex is
        // still set.
        onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
        this.backgroundLayout.setVisibility(View.GONE);
        this.keyboardView.setVisibility(View.VISIBLE);
        this.gridContainer.removeView(this.gridView);
        this.gridContainer2.setVisibility(View.GONE);
        AppSettings.languageIndex = 4;
        if (!this.capsLocked && AppSettings.autoCapitalize) {
            this.autoShift = false;
            forceUpper = false;
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
        }
        this.editor.putInt("flg_lang_change", 4);
        this.editor.commit();
        this.keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }
}
