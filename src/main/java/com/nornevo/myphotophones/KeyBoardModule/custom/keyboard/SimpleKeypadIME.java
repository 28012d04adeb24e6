/*
 * Runs an Android soft keyboard as an InputMethodService that receives key events from a
 * MyKeypadKeyboardView. onCreateInputView inflates the layout, sizes the keyboard, loads theme
 * drawables from the tmpPos preference and shows the lowercase KeypadKeyboard. onStartInputView
 * may rebuild that view, then sets the keyboard, shift and correction flags for the field's input
 * type. onKey handles every key: it commits characters, deletes, sends Enter, toggles shift and
 * caps, swaps letter, numeric, symbol and editor layouts, moves the cursor and selection, and
 * opens the emoji grid; onRelease runs swipe prediction. Typed text goes through updateCurrentWord
 * into PredictTask or LoadWordsTask, which fill the horizontal suggestion strip, and a tap on the
 * strip writes back through suggestionClickListener. AppSettings.languageIndex picks a layout
 * array and AppSettings.layoutIndex indexes it, and much state is shared through static fields
 * here and in AppSettings.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.nornevo.myphotophones.KeyBoardModule.online.ListThemeActivity;
import com.nornevo.myphotophone.R;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import unnamed.AppSettings;
import unnamed.PopupHelper;
import unnamed.BigramDictionary;
import unnamed.CandidateListener;
import unnamed.KeypadKeyboard;
import unnamed.DialogManager;
import unnamed.DictionaryLoadTask;
import unnamed.GestureListener;
import unnamed.KeyboardHelper;
import unnamed.KeyboardLayouts;
import unnamed.LanguageAdapter;
import unnamed.LayoutAdapter;
import unnamed.PrefKeys;
import unnamed.PrefUtils;
import unnamed.PrefixSuggestTask;
import unnamed.RepeatListener;
import unnamed.ReplacementTable;
import unnamed.ResourceManager;
import unnamed.SuggestionAdapter;
import unnamed.WordPredictor;

@SuppressLint("NewApi")
public class SimpleKeypadIME  extends InputMethodService implements KeyboardView.OnKeyboardActionListener, GestureListener {
 /**
  * Set from isFullscreenMode() in onStartInputView, and there only for text fields that carry
  * TYPE_TEXT_FLAG_AUTO_COMPLETE; other fields leave the previous value in place.
  */
 public  boolean fullscreenMode;
 /**
  * Reset to 0 when the input view is created and again before each single-character delete in
  * onKey.
  */
 public  int cursorPos;
 /**
  * Pixel padding added to the height of the emoji and sticker grids. The initial 6 stands until
  * updateKeyboardHeight replaces it with 3 dp converted through AppSettings.dpToPx.
  */
 public  int extraHeight = 6;
 public  boolean ignoreTouch = false;
 /**
  * Static so that the static commitTemplate can reset it. The add-template button sets it to true;
  * the next character key in onKey then empties currentWord and clears the flag before committing,
  * so the template filter starts from a fresh word.
  */
 public  static boolean committing;
 /**
  * Text fed to the template list filter. The default key path appends each typed character while
  * suggestionContainer is visible, delete trims it, and suggestionClickListener replaces it with
  * the picked word.
  */
 public  String currentWord = "";
 /**
  * Holds the word that was current before a suggestion pick; a plain Enter clears it when it
  * shifts the keyboard for a new line.
  */
 public  String lastWord = "";
 /**
  * Copy of all text before the cursor, taken when a suggestion is picked and used to decide
  * whether the pick needs a leading space.
  */
 public  String beforeCursorText;
 public  View inputView;
 public  View candidatesView;
	public ListView suggestionList;
 /**
  * Replaced with a new BigramDictionary on every onStartInputView and handed to PrefixSuggestTask.
  * PredictTask reads next words and pair counts from it, so it must be assigned before a space or
  * a suggestion pick starts a prediction.
  */
 public  BigramDictionary dictionaryLoader;
 public  boolean dismissed = false;
 public  SharedPreferences prefs;
 public  SharedPreferences.Editor prefsEditor;
 public  LinearLayout addWordLayout;
 /**
  * Horizontal suggestion strip. Its adapter is replaced rather than updated: PredictTask,
  * LoadWordsTask and the swipe task in onRelease each install a one-blank-entry adapter while they
  * work and a full adapter when done.
  */
 public  HorizontalListView suggestionList2;
 public  SuggestionAdapter suggestionAdapter;
 /**
  * True after a swipe prediction has committed a word in onRelease. While it is set, delete
  * removes the whole committed suggestion and updateCurrentWord starts no LoadWordsTask; the
  * onRelease task clears it after the next key release that is not a swipe, and a suggestion pick
  * clears it too.
  */
 public  boolean isSuggesting;
 /**
  * The keyboard model currently on screen. Every layout change replaces it, and clearKeyIcons,
  * applyCapsKeyboard, applyShiftKeyboard and the icon loop in onCreateInputView walk its keys, so
  * it has to be non-null before any of them runs.
  */
 public  KeypadKeyboard currentKeyboard;
 public  MyKeypadKeyboardView keyboardView;
 /**
  * Read by resetKeyboard: with AppSettings.languageIndex already at 0 and this flag set,
  * capitalizeNext is turned on.
  */
 public  boolean capsMode;
 /**
  * Switches the layout source. When set, applyCapsKeyboard, applyLowerKeyboard and
  * applyShiftKeyboard take layouts from the KeyboardLayouts tables by AppSettings.languageIndex
  * instead of from the arrays here by AppSettings.layoutIndex. onStartInputView sets it for email
  * fields in mode 0, onRelease skips swipe prediction while it is set, and the default key path
  * clears AppSettings.swipeReady.
  */
 public  boolean capitalizeNext;
 public  boolean wordPending = false;
 /**
  * Height in pixels, 40 dp after updateKeyboardHeight, that the grid builders subtract from the
  * keyboard view's height before adding extraHeight.
  */
 public  int keyboardOffset;
 public  RelativeLayout contentsLayout;
 public  LinearLayout backgroundLayout;
 public  ImageButton emojiButton;
 public  ImageButton searchButton;
 /**
  * Container for the current gridView. onKey detaches gridView from it at the start of every key
  * press, which is why the -5000 key has to add the grid back after building it.
  */
 public  RelativeLayout gridContainer;
 /**
  * Header strip shown together with the emoji grid; onKey hides it on every key press and the
  * -5000 key shows it again.
  */
 public  LinearLayout gridContainer2;
 public  GridView gridView = null;
 public  boolean wordCommitted = false;
 /**
  * Emptied by several cursor and selection keys in onKey.
  */
 public  Map<Keyboard.Key, View> keyViews;
 public  Map<String, Integer> layoutMap;
 public  CandidateListener candidateListener;
 public  RelativeLayout clipboardPanel;
 public  RelativeLayout listContainer;
 public  ListView listView;
 public  ListView candidateList;
 public  ListView optionsList;
 public  PopupHelper popupHelper;
 public  KeyboardHelper keyboardHelper = null;
 /**
  * Tracks whether the keyboard menu occupies clipboardPanel: showMenuPopup sets it, and most menu
  * buttons, the close and search buttons and the emoji button clear it. closeListener reads it to
  * decide whether the keyboard fades back in.
  */
 public  boolean isMenuShowing;
 public  boolean isEndMenu;
 public  boolean isEmojiMode = false;
 public  boolean isTimeNow;
 public  AudioManager audioManager;
 /**
  * Static handle to the running service, written by the constructor; commitTemplate goes through
  * it because a static method has no instance of its own.
  */
 public  static InputMethodService serviceInstance;
 public  boolean isCandidateShown;
 /**
  * Static shift state: when true, the default key path upper-cases letters. The shift key toggles
  * it, so callers that want a shifted keyboard set it to false first and then send onKey(-1), as
  * setupLanguageList and the language switches do.
  */
 public  static boolean forceUpper;
 /**
  * Static gate for key previews: onPress draws a preview only while it is true. The template menu
  * button clears it, and closeListener, commitTemplate, the search button and the -5000 key set it
  * again.
  */
 public  static boolean isKeyboardEnabled = true;
 /**
  * Toggle for the menu button handled by closeListener: false means the next click opens the menu,
  * true means it closes the overlays and returns to the keyboard. The language switches and
  * resetKeyboard reset it to false.
  */
 public  boolean emojiMode = false;
 /**
  * Colour per theme slot, indexed by the tmpPos preference to set backgroundColor, which
  * keyboardView.setKeyDrawables receives.
  */
 public  static int[] themeColors = {-16777216, -1, -574587, -16777216};
 /**
  * Shifted layouts for AppSettings.languageIndex 1, picked by AppSettings.layoutIndex in
  * applyShiftKeyboard when capitalizeNext is false; the index has to stay below this array's
  * length.
  */
 public  int[] capsKeyboardLayouts = {
         R.xml.caps_eng_default_querty3key0,
         R.xml.caps_eng_default_querty3key1, R.xml.caps_eng_default_querty3key2,
         R.xml.caps_arabic_default_querty3key7, R.xml.caps_bulgarian_default_querty3key4,
         R.xml.caps_catalan_default_querty3key12, R.xml.caps_croatian_default_querty3key17,
         R.xml.caps_czech_default_querty3key41,
         R.xml.caps_danish_default_querty3key13, R.xml.caps_dutch_default_querty3key23,
         R.xml.caps_dutch1_default_querty3key43, R.xml.caps_french_default_querty3key16,
         R.xml.caps_finnish_default_querty3key29,
         R.xml.caps_german_default_querty3key14, R.xml.caps_german_default_querty3key14,
         R.xml.caps_greek_default_querty3key3,
         R.xml.caps_hebrew_default_querty3key9, R.xml.caps_hindi_default_querty3key8,
         R.xml.caps_hun_default_querty3key21,
         R.xml.caps_indonesian_default_querty3key18, R.xml.caps_italian_default_querty3key19,
         R.xml.caps_japanese_default_querty3key39,
         R.xml.caps_korean_default_querty3key11, R.xml.caps_korean1_default_querty3key45,
         R.xml.caps_lithu_default_querty3key20,
         R.xml.caps_malay_default_querty3key22, R.xml.caps_norwe_default_querty3key24,
         R.xml.caps_persian_default_querty3key34,
         R.xml.caps_polish_default_querty3key25, R.xml.caps_portug_default_querty3key26,
         R.xml.caps_roman_default_querty3key27,
         R.xml.caps_russian_default_querty3key5, R.xml.caps_serbian_default_querty3key33,
         R.xml.caps_spanish_default_querty3key15,
         R.xml.caps_slovak_default_querty3key28, R.xml.caps_swedish_default_querty3key30,
         R.xml.caps_tagalog_default_querty3key31,
         R.xml.caps_thai_default_querty3key35, R.xml.caps_turkish_default_querty3key37,
         R.xml.caps_turkishfkey_default_querty3key42,
         R.xml.caps_ukrai_default_querty3key32, R.xml.caps_urdu_default_querty3key6,
         R.xml.caps_viet_default_querty3key40,
         R.xml.caps_chai1_default_querty3key36, R.xml.caps_chai2_default_querty3key38,
         R.xml.caps_chai3_default_querty3key44, R.xml.cap_myanmar_shifted_querty};
 /**
  * Caps-on layouts for AppSettings.languageIndex 1, picked by AppSettings.layoutIndex in
  * applyCapsKeyboard when capitalizeNext is false.
  */
 public  int[] shiftedKeyboardLayouts = {R.xml.capson_eng_default_querty3key0, R.xml.capson_eng_default_querty3key1, R.xml.capson_eng_default_querty3key2, R.xml.capson_arabic_default_querty3key7, R.xml.capson_bulgarian_default_querty3key4, R.xml.capson_catalan_default_querty3key12, R.xml.capson_croatian_default_querty3key17, R.xml.capson_czech_default_querty3key41,
         R.xml.capson_danish_default_querty3key13, R.xml.capson_dutch_default_querty3key23, R.xml.capson_dutch1_default_querty3key43, R.xml.capson_french_default_querty3key16, R.xml.capson_finnish_default_querty3key29, R.xml.capson_german_default_querty3key14, R.xml.capson_german_default_querty3key14,
         R.xml.capson_greek_default_querty3key3, R.xml.capson_hebrew_default_querty3key9, R.xml.capson_hindi_default_querty3key8, R.xml.capson_hun_default_querty3key21, R.xml.capson_indonesian_default_querty3key18, R.xml.capson_italian_default_querty3key19, R.xml.capson_japanese_default_querty3key39,
         R.xml.capson_korean_default_querty3key11, R.xml.capson_korean1_default_querty3key45, R.xml.capson_lithu_default_querty3key20, R.xml.capson_malay_default_querty3key22, R.xml.capson_norwe_default_querty3key24, R.xml.capson_persian_default_querty3key34, R.xml.capson_polish_default_querty3key25, R.xml.capson_portug_default_querty3key26, R.xml.capson_roman_default_querty3key27, R.xml.capson_russian_default_querty3key5,
         R.xml.capson_serbian_default_querty3key33, R.xml.capson_spanish_default_querty3key15, R.xml.capson_slovak_default_querty3key28, R.xml.capson_swedish_default_querty3key30, R.xml.capson_tagalog_default_querty3key31, R.xml.capson_thai_default_querty3key35, R.xml.capson_turkish_default_querty3key37, R.xml.capson_turkishfkey_default_querty3key42, R.xml.capson_ukrai_default_querty3key32,
         R.xml.capson_urdu_default_querty3key6, R.xml.capson_viet_default_querty3key40, R.xml.capson_chai1_default_querty3key36, R.xml.capson_chai2_default_querty3key38, R.xml.capson_chai3_default_querty3key44,
         R.xml.capson_myanmar_shifted_querty
 };
 /**
  * One of the four-entry arrays indexed by the tmpPos preference in onCreateInputView; its entry
  * becomes backgroundDrawable. A tmpPos outside 0 to 3 would overflow every such array.
  */
 public  int[] artPressDrawables = {R.drawable.artpressxml20, R.drawable.artpressxml10, R.drawable.artpressxml10, R.drawable.artpressxml20};
 public  boolean keysLoaded;
 /**
  * Filled in setupInputViews with the five emoji category tab buttons; updateButtonTags walks it.
  */
 public  ArrayList<ImageButton> buttonList = new ArrayList();
 /**
  * The nine-patch fields below are loaded in the static-theme branch of onCreateInputView from
  * tmpPos-indexed arrays and passed to keyboardView.setKeyDrawables; the casts there require each
  * of those resources to decode as a NinePatchDrawable.
  */
 public  NinePatchDrawable keyUnpressedDrawable;
 public  NinePatchDrawable keyHighlightDrawable;
 public  NinePatchDrawable capsKeyDrawable;
 public  NinePatchDrawable backNinePatchDrawable;
 public  NinePatchDrawable artNinePatchDrawable;
 public  NinePatchDrawable gifNinePatchDrawable;
 public  NinePatchDrawable enterNinePatchDrawable;
 public  NinePatchDrawable arrow1Drawable;
 public  NinePatchDrawable arrow2Drawable;
 public  NinePatchDrawable arrow3Drawable;
 public  NinePatchDrawable arrow4Drawable;
 public  RelativeLayout mainLayout;
 public  Drawable keyBgDrawableA;
 public  Drawable keyBgDrawableB;
 public  Drawable highlightDrawable;
 public  Drawable keyDrawable;
 public  Drawable enterDrawable;
 public  Drawable artDrawable;
 public  Drawable backDrawable;
 public  Drawable gifDrawable;
 public  Drawable searchDrawable;
 public  Drawable backgroundDrawable;
 public  Drawable topBackgroundDrawable;
 public  Drawable menuDrawable;
 public  Drawable closeDrawable;
 public  Drawable emojiDrawable;
 /**
  * Handler for the menu button. Each click flips between opening the menu and closing overlays
  * back to the keyboard, with emojiMode as the toggle; both paths first reset the emoji and
  * template state and hide suggestionContainer and mainLayout.
  */
 public View.OnClickListener closeListener = new View.OnClickListener() {
     public void onClick(View v) {
         SimpleKeypadIME.this.isEmojiMode = false;
         SimpleKeypadIME.committing = false;
         AppSettings.resetFlag = true;
         // suggestionContainer is static and must be set before the first click.
         SimpleKeypadIME.suggestionContainer.setVisibility(View.GONE);
         if (SimpleKeypadIME.this.mainLayout.getVisibility() == View.VISIBLE) {
             SimpleKeypadIME.this.mainLayout.setVisibility(View.GONE);
         }
         // Emptied on both paths so no earlier overlay content in mainLayout survives a toggle.
         SimpleKeypadIME.this.mainLayout.removeAllViews();

         // First click: the menu is shown in clipboardPanel and emojiMode is flipped so the next
         // click takes the closing branch.
         if (!SimpleKeypadIME.this.emojiMode) {
             SimpleKeypadIME.this.isMenuShowing = true;
             SimpleKeypadIME.isKeyboardEnabled = true;
             SimpleKeypadIME.this.showMenuPopup();
             SimpleKeypadIME.this.emojiMode = true;
         } else {
             // keyboardRefresh is set by the menu's edit button after it swaps in the editor
             // keyboard, so closing rebuilds the letter layout for the current mode and layout
             // index in its place.
             if (AppSettings.keyboardRefresh) {
                 SimpleKeypadIME.this.loadKeyboardLayout();
                 SimpleKeypadIME.this.keyboardView.setKeyboard(SimpleKeypadIME.this.currentKeyboard);
                 SimpleKeypadIME.this.keyboardView.setAnimation(AnimationUtils.loadAnimation(SimpleKeypadIME.this.getApplicationContext(), R.anim.fadein));
             }

             SimpleKeypadIME.this.emojiMode = false;
             // The grid is hidden and emptied in onAnimationEnd, after the fade-out has played;
             // hiding it at once would cut the animation off.
             Animation anim = AnimationUtils.loadAnimation(SimpleKeypadIME.this.getApplicationContext(), R.anim.fadeout_popup);
             anim.setAnimationListener(new Animation.AnimationListener() {
                 public void onAnimationEnd(Animation animation) {
                     SimpleKeypadIME.this.gridContainer.setVisibility(View.GONE);
                     SimpleKeypadIME.this.gridContainer.removeAllViews();
                     SimpleKeypadIME.this.backgroundLayout.setVisibility(View.GONE);
                 }

                 public void onAnimationRepeat(Animation animation) {
                 }

                 public void onAnimationStart(Animation animation) {
                 }
             });
             SimpleKeypadIME.this.gridContainer.startAnimation(anim);
             // clearKeyIcons walks currentKeyboard, so running it after any rebuild above strips
             // the special-key icons from the rebuilt keyboard.
             SimpleKeypadIME.this.clearKeyIcons(false);
             // The fade-in plays only when the menu was not showing; closing straight from the
             // menu just makes the keyboard reappear.
             if (!SimpleKeypadIME.this.isMenuShowing) {
                 SimpleKeypadIME.this.keyboardView.setAnimation(AnimationUtils.loadAnimation(SimpleKeypadIME.this.getApplicationContext(), R.anim.fadein));
             }

             SimpleKeypadIME.this.keyboardView.setVisibility(View.VISIBLE);
             // gridView is removed from listContainer here as well as from gridContainer
             // elsewhere; ViewGroup.removeView does nothing for a view that is not its child.
             SimpleKeypadIME.this.listContainer.removeView(SimpleKeypadIME.this.gridView);
             SimpleKeypadIME.this.gridContainer2.setVisibility(View.GONE);
         }

         // Cleared on both paths so a later -5000 key does not rebuild the keyboard again.
         AppSettings.keyboardRefresh = false;
     }
 };

 /**
  * Handles a tap on the horizontal suggestion strip. A normal pick writes the word into the field
  * and starts PredictTask for the next word; a tap while the strip offers "Touch to add" stores
  * currentWord2 in the user word list instead.
  */
 public AdapterView.OnItemClickListener suggestionClickListener = new AdapterView.OnItemClickListener() {
     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         SimpleKeypadIME.this.isSuggesting = false;
         // After a pick, capitalizeNext follows the auto-capitalize setting, which changes which
         // tables the apply*Keyboard methods read.
         SimpleKeypadIME.this.capitalizeNext = AppSettings.autoCapitalize;
         SimpleKeypadIME.this.wordPending = false;
         String word = (String) parent.getItemAtPosition(position);
         // With no current word there is nothing to replace or add; the flags above have already
         // been reset.
         if (SimpleKeypadIME.this.currentWord2.equals("")) {
             return;
         }
         SimpleKeypadIME.this.lastWord = SimpleKeypadIME.this.currentWord;

         // A picked suggestion replaces the word being typed, unless the list only offers to add it
         if (!word.equals("Touch to add") && !SimpleKeypadIME.this.suggestions2.contains("Touch to add")) {
             SimpleKeypadIME.this.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString().trim();
             // wordCommitted is false while a word is still being typed and true after a space or
             // an earlier pick, as set by updateCurrentWord and below, so it chooses between
             // replacing the partial word and appending after it.
             boolean alreadyCommitted = SimpleKeypadIME.this.wordCommitted;
             CharSequence before = SimpleKeypadIME.this.getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
             SimpleKeypadIME.this.beforeCursorText = String.valueOf(before);
             // Replace path: the partial word before the cursor is deleted before the pick is
             // committed.
             if (!alreadyCommitted) {
                 String text = SimpleKeypadIME.this.beforeCursorText.trim();
                 String replacement;
                 if (text.contains(" ")) {
                     // Deletes from the last space to the end of the trimmed text. For example,
                     // "hello wor" gives lastIndexOf(" ") = 5, so " wor" (4 chars) is removed and
                     // " world" is committed.
                     SimpleKeypadIME.this.getCurrentInputConnection().deleteSurroundingText(text.substring(text.lastIndexOf(" "), text.length()).length(), 0);
                     replacement = " " + word;
                 } else {
                     // First word of the text: capitalize it
                     SimpleKeypadIME.this.getCurrentInputConnection().deleteSurroundingText(text.length(), 0);
                     // For example, "hello" becomes "H" + "ello" + " " = "Hello ". The whole
                     // trimmed text was deleted just above, so a first word keeps no earlier
                     // characters.
                     replacement = word.substring(0, 1).toUpperCase() + word.substring(1, word.length()) + " ";
                 }
                 // commitText with 1 leaves the cursor after the inserted text.
                 SimpleKeypadIME.this.getCurrentInputConnection().commitText(replacement, 1);
                 // Set so that a second pick from the same strip appends rather than deleting
                 // again.
                 SimpleKeypadIME.this.wordCommitted = true;
             } else {
                 // Appends with a leading space only if the text before the cursor already holds
                 // more than one word and does not end with a space.
                 String replacement = SimpleKeypadIME.this.beforeCursorText.trim().contains(" ") && !SimpleKeypadIME.this.beforeCursorText.endsWith(" ") ? " " + word : word;
                 SimpleKeypadIME.this.getCurrentInputConnection().commitText(replacement, 1);
             }
             // currentWord is cleared before it is set from the pick, so the template filter and
             // the next prediction both start from the chosen word.
             SimpleKeypadIME.this.currentWord = "";
             // Words found in the replacement table are remembered by their mapped value
             if (ReplacementTable.keys.contains(word.trim())) {
                 // lastIndexOf picks the last matching key, so with duplicate keys the later
                 // mapping wins.
                 int index = ReplacementTable.keys.lastIndexOf(word.trim());
                 word = ReplacementTable.values.get(index);
             }
             SimpleKeypadIME.this.currentWord = word.trim();
             // currentWord2 is copied by PredictTask.onPreExecute, so it must be set before the
             // task is created below.
             SimpleKeypadIME.this.currentWord2 = SimpleKeypadIME.this.currentWord;
             if (AppSettings.isNewerApi) {
                 // THREAD_POOL_EXECUTOR lets the prediction run alongside other tasks; plain
                 // execute() uses AsyncTask's default executor.
                 new PredictTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                 return;
             }
             new PredictTask().execute(new Void[0]);
             return;
         }

         // Add the typed word to the user's word list
         if (!AppSettings.userWords.contains(SimpleKeypadIME.this.currentWord2.toLowerCase())) {
             AppSettings.userWords.add(SimpleKeypadIME.this.currentWord2.toLowerCase());
         }
         // After adding, currentWord is cleared and the add-word row is swapped back for the
         // suggestion list.
         Toast.makeText(SimpleKeypadIME.this.getApplicationContext(), "Word Added Successfully", Toast.LENGTH_LONG).show();
         SimpleKeypadIME.this.currentWord = "";
         SimpleKeypadIME.this.addWordLayout.setVisibility(View.GONE);
         SimpleKeypadIME.this.suggestionList.setVisibility(View.VISIBLE);
     }
 };

 public boolean capsButtonLock;
 public boolean capsKeyAbove;
 /**
  * Three layouts each.
  */
 public  int[] engRightLayouts = new int[]{R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};

    // ====== Layouts (ENG + others) ======

    public int capsOnGapLayouts[] = {
            R.xml.capson_eng_gap_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2,

    };
    /**
     * Shifted layouts for AppSettings.languageIndex 3, used by applyShiftKeyboard. Like the other
     * mode 2 to 4 arrays it holds three entries, so AppSettings.layoutIndex has to be 0 to 2 in
     * that mode.
     */
    public int capsRightLayouts[] = {
            R.xml.caps_eng_right_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,
    };
    /**
     * Shifted layouts for AppSettings.languageIndex 4, used by applyShiftKeyboard.
     */
    public int capsLeftLayouts[] = {
            R.xml.caps_eng_left_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,
    };
    /**
     * Caps-on layouts for AppSettings.languageIndex 4, used by applyCapsKeyboard.
     */
    public int capsOnLeftLayouts[] = {
            R.xml.capson_eng_left_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2,

    };
    /**
     * Caps-on layouts for AppSettings.languageIndex 3, used by applyCapsKeyboard.
     */
    public int capsOnRightLayouts[] = {
            R.xml.capson_eng_right_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2,
    };
    /**
     * Shifted layouts for AppSettings.languageIndex 2, used by applyShiftKeyboard.
     */
    public int capsGapLayouts[] = {
            R.xml.caps_eng_gap_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,

    };
    /**
     * Caps-on layouts for AppSettings.languageIndex 0, read by applyCapsKeyboard. This array,
     * capsLanguageLayouts and lowercaseLanguageLayouts are all read with the same
     * AppSettings.layoutIndex, so a position has to name the same language in each for shift and
     * caps to stay within one language.
     */
    public int capsOnLanguageLayouts[] = {
            R.xml.capson_eng_default_querty0,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2,

            R.xml.capson_arabic_default_querty7,
            R.xml.capson_bulgarian_default_querty4,
            R.xml.capson_catalan_default_querty12,

            R.xml.capson_croatian_default_querty17,
            R.xml.capson_czech_default_querty41,

            R.xml.capson_danish_default_querty13,
            R.xml.capson_dutch_default_querty23,
            R.xml.capson_dutch1_default_querty43,

            R.xml.capson_french_default_querty16,
            R.xml.capson_finnish_default_querty29,

            R.xml.capson_georgian_default_querty10,
            R.xml.capson_german_default_querty14,
            R.xml.capson_greek_default_querty3,

            R.xml.capson_hebrew_default_querty9,
            R.xml.capson_hindi_default_querty8,
            R.xml.capson_hun_default_querty21,

            R.xml.capson_indonesian_default_querty18,
            R.xml.capson_italian_default_querty19,

            R.xml.capson_japanese_default_querty39,
            R.xml.capson_korean_default_querty11,
            R.xml.capson_korean1_default_querty45,
            R.xml.capson_lithu_default_querty20,

            R.xml.capson_malay_default_querty22,
            R.xml.capson_norwe_default_querty24,

            R.xml.capson_persian_default_querty34,
            R.xml.capson_polish_default_querty25,
            R.xml.capson_portug_default_querty26,
            R.xml.capson_roman_default_querty27,

            R.xml.capson_russian_default_querty5,
            R.xml.capson_serbian_default_querty33,
            R.xml.capson_spanish_default_querty15,
            R.xml.capson_slovak_default_querty28,

            R.xml.capson_swedish_default_querty30,
            R.xml.capson_tagalog_default_querty31,

            R.xml.capson_thai_default_querty35,
            R.xml.capson_turkish_default_querty37,
            R.xml.capson_turkishfkey_default_querty42,

            R.xml.capson_ukrai_default_querty32,
            R.xml.capson_urdu_default_querty6,

            R.xml.capson_viet_default_querty40,
            R.xml.capson_chai1_default_querty36,
            R.xml.capson_chai2_default_querty38,
            R.xml.capson_chai3_default_querty44,
            R.xml.capson_myanmar_shifted_querty,
    };

    /**
     * Shifted layouts for AppSettings.languageIndex 0, read by applyShiftKeyboard with
     * AppSettings.layoutIndex.
     */
    public int capsLanguageLayouts[] = {
            R.xml.caps_eng_default_querty0,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,

            R.xml.caps_arabic_default_querty7,
            R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12,

            R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41,

            R.xml.caps_danish_default_querty13,
            R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43,

            R.xml.caps_french_default_querty16,
            R.xml.caps_finnish_default_querty29,

            R.xml.caps_georgian_default_querty10,
            R.xml.caps_german_default_querty14,
            R.xml.caps_greek_default_querty3,

            R.xml.caps_hebrew_default_querty9,
            R.xml.caps_hindi_default_querty8,
            R.xml.caps_hun_default_querty21,

            R.xml.caps_indonesian_default_querty18,
            R.xml.caps_italian_default_querty19,

            R.xml.caps_japanese_default_querty39,
            R.xml.caps_korean_default_querty11,
            R.xml.caps_korean1_default_querty45,
            R.xml.caps_lithu_default_querty20,

            R.xml.caps_malay_default_querty22,
            R.xml.caps_norwe_default_querty24,

            R.xml.caps_persian_default_querty34,
            R.xml.caps_polish_default_querty25,
            R.xml.caps_portug_default_querty26,
            R.xml.caps_roman_default_querty27,

            R.xml.caps_russian_default_querty5,
            R.xml.caps_serbian_default_querty33,
            R.xml.caps_spanish_default_querty15,
            R.xml.caps_slovak_default_querty28,

            R.xml.caps_swedish_default_querty30,
            R.xml.caps_tagalog_default_querty31,

            R.xml.caps_thai_default_querty35,
            R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42,

            R.xml.caps_ukrai_default_querty32,
            R.xml.caps_urdu_default_querty6,

            R.xml.caps_viet_default_querty40,
            R.xml.caps_chai1_default_querty36,
            R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44,
            R.xml.cap_myanmar_shifted_querty,
    };

    /**
     * Lowercase layouts for AppSettings.languageIndex 1, read by loadKeyboardLayout,
     * applyLowerKeyboard and the -2830 key.
     */
    public int threeKeyLanguageLayouts[] = {
            R.xml.eng_default_querty3key0,
            R.xml.eng_default_querty3key1,
            R.xml.eng_default_querty3key2,

            R.xml.arabic_default_querty3key7,
            R.xml.bulgarian_default_querty3key4,
            R.xml.catalan_default_querty3key12,

            R.xml.croatian_default_querty3key17,
            R.xml.czech_default_querty3key41,

            R.xml.danish_default_querty3key13,
            R.xml.dutch_default_querty3key23,
            R.xml.dutch1_default_querty3key43,

            R.xml.french_default_querty3key16,
            R.xml.finnish_default_querty3key29,

            R.xml.german_default_querty3key14,
            R.xml.german_default_querty3key14,
            R.xml.greek_default_querty3key3,

            R.xml.hebrew_default_querty3key9,
            R.xml.hindi_default_querty3key8,
            R.xml.hun_default_querty3key21,

            R.xml.indonesian_default_querty3key18,
            R.xml.italian_default_querty3key19,

            R.xml.japanese_default_querty3key39,
            R.xml.korean_default_querty3key11,
            R.xml.korean1_default_querty3key45,

            R.xml.lithu_default_querty3key20,
            R.xml.malay_default_querty3key22,

            R.xml.norwe_default_querty3key24,
            R.xml.persian_default_querty3key34,

            R.xml.polish_default_querty3key25,
            R.xml.portug_default_querty3key26,
            R.xml.roman_default_querty3key27,

            R.xml.russian_default_querty3key5,
            R.xml.serbian_default_querty3key33,
            R.xml.spanish_default_querty3key15,
            R.xml.slovak_default_querty3key28,

            R.xml.swedish_default_querty3key30,
            R.xml.tagalog_default_querty3key31,

            R.xml.thai_default_querty3key35,
            R.xml.turkish_default_querty3key37,
            R.xml.turkishfkey_default_querty3key42,

            R.xml.ukrai_default_querty3key32,
            R.xml.urdu_default_querty3key6,

            R.xml.viet_default_querty3key40,
            R.xml.chai1_default_querty3key36,
            R.xml.chai2_default_querty3key38,
            R.xml.chai3_default_querty3key44,
            R.xml.myanmar_default_querty,
    };

    /**
     * Lowercase layouts for AppSettings.languageIndex 0, read by loadKeyboardLayout,
     * applyLowerKeyboard and the -2830 key.
     */
    public int lowercaseLanguageLayouts[] = {
            R.xml.eng_default_querty0,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2,

            R.xml.arabic_default_querty7,
            R.xml.bulgarian_default_querty4,
            R.xml.catalan_default_querty12,

            R.xml.croatian_default_querty17,
            R.xml.czech_default_querty41,

            R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23,
            R.xml.dutch1_default_querty43,

            R.xml.french_default_querty16,
            R.xml.finnish_default_querty29,

            R.xml.georgian_default_querty10,
            R.xml.german_default_querty14,
            R.xml.greek_default_querty3,

            R.xml.hebrew_default_querty9,
            R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21,

            R.xml.indonesian_default_querty18,
            R.xml.italian_default_querty19,

            R.xml.japanese_default_querty39,
            R.xml.korean_default_querty11,
            R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20,

            R.xml.malay_default_querty22,
            R.xml.norwe_default_querty24,

            R.xml.persian_default_querty34,
            R.xml.polish_default_querty25,
            R.xml.portug_default_querty26,
            R.xml.roman_default_querty27,

            R.xml.russian_default_querty5,
            R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15,
            R.xml.slovak_default_querty28,

            R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31,

            R.xml.thai_default_querty35,
            R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42,

            R.xml.ukrai_default_querty32,
            R.xml.urdu_default_querty6,

            R.xml.viet_default_querty40,
            R.xml.chai1_default_querty36,
            R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44,
            R.xml.myanmar_default_querty,
    };

    // ====== Drawable resource ID arrays ======

    public int backButtonDrawables[] = {
            R.drawable.btn_back20,
            R.drawable.btn_back10,
            R.drawable.btn_back10,
            R.drawable.btn_back20,
    };

    /**
     * Four theme variants indexed by the tmpPos preference; the chosen one is loaded both as
     * enterDrawable and, cast to a nine-patch, as enterNinePatchDrawable.
     */
    public int enterButtonDrawables[] = {
            R.drawable.btn_enter20,
            R.drawable.btn_enter10,
            R.drawable.btn_enter10,
            R.drawable.btn_enter20,
    };

    /**
     * Emoji button background per theme slot; the loaded drawable is tinted when
     * AppSettings.tintIcons is on.
     */
    public int emojiIds[] = {
            R.drawable.emojipressxml20,
            R.drawable.emojipressxml10,
            R.drawable.emojipressxml30,
            R.drawable.emojipressxml20,
    };

    /**
     * Close button background per theme slot, also tinted under AppSettings.tintIcons.
     */
    public int closeIds[] = {
            R.drawable.closepressxml20,
            R.drawable.closepressxml10,
            R.drawable.closepressxml30,
            R.drawable.closepressxml20,
    };

    /**
     * Unpressed key background per theme slot; AppSettings.keyAlpha is applied to the loaded
     * drawable before it reaches the key view.
     */
    public int keyUnpressedDrawables[] = {
            R.drawable.key_unpresed10,
            R.drawable.key_unpresed20,
            R.drawable.key_unpresed30,
            R.drawable.key_unpresed40,
    };

    /**
     * Pressed key background per theme slot, also given AppSettings.keyAlpha.
     */
    public int keyPressedDrawables[] = {
            R.drawable.key_presed10,
            R.drawable.key_presed20,
            R.drawable.key_presed30,
            R.drawable.key_presed40,
    };

    // ====== Word categorization helper ======

    // Orders strings by length, then alphabetically.
    public class LengthComparator implements Comparator<String> {

        /**
         * Used by LoadWordsTask to order suggestions. "to" sorts before "tea" on length alone;
         * equal lengths fall back to String.compareTo, which compares UTF-16 values, so "Cat"
         * sorts before "bat".
         */
        @Override
        public int compare(String lhs, String rhs) {
            if (lhs.length() > rhs.length()) {
                return 1;
            } else if (lhs.length() < rhs.length()) {
                return -1;
            } else {
                return lhs.compareTo(rhs);
            }
        }

    }

    // ====== State flags ======

    public boolean autoShift = false;

    // ====== Dialog and grid ======

    public Dialog dialog = null;

    // ====== Word list ======

    public ArrayList<String> wordList = null;
	/**
	 * Static overlay that hosts the template list. closeListener, commitTemplate and the search
	 * and emoji buttons hide it, and the default key path feeds the template filter only while it
	 * is visible.
	 */
	public static FrameLayout suggestionContainer;
	/**
	 * Typing swaps this row with addWordLayout: prediction shows the add-word row and hides this
	 * one, while Enter, delete and the emoji key bring this one back.
	 */
	public LinearLayout mainPanel;
	public boolean isCandidateShown2 = false;
	/**
	 * Adapter of the current emoji grid, replaced by each grid builder.
	 */
	public KeyboardHelper gridAdapter = null;

	public int[] gifIds = {R.drawable.gifpressxml20, R.drawable.gifpressxml10, R.drawable.gifpressxml10,
			R.drawable.gifpressxml20};

	public GridView emojiGrid = null;

	/**
	 * Names for the grid cells, rebuilt by each grid builder as a prefix letter plus a 1-based
	 * number, e.g. "s1" to "s206" for the sticker grid.
	 */
	public ArrayList<String> gridItems = new ArrayList<>();

	/**
	 * Set when a space reaches updateCurrentWord.
	 */
	public boolean handlingKey = false;
	/**
	 * Pixel height handed to every KeypadKeyboard built here. It stays 0 until
	 * updateKeyboardHeight runs, which onCreateInputView does before building the first keyboard.
	 */
	public int keyboardHeightPx = 0;
	/**
	 * Lowercase layouts for AppSettings.languageIndex 2; three entries indexed by
	 * AppSettings.layoutIndex.
	 */
	public int[] engGapLayouts = {R.xml.eng_gap_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};

	/**
	 * Lowercase layouts for AppSettings.languageIndex 4; three entries indexed by
	 * AppSettings.layoutIndex.
	 */
	public int[] engLeftLayouts = {R.xml.eng_left_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};

	public ArrayList<Integer> pressedCodes = new ArrayList<>();

	public StringBuilder composingBuffer = new StringBuilder();
	/**
	 * Vibration length for vibrateOrSelect: the default -1 selects haptic feedback on the key
	 * view, while 0 or more is passed to candidateListener.vibrate.
	 */
	public long lastKeyTime = -1;
	public int[] menuIds = { R.drawable.menupressxml20, R.drawable.menupressxml10,
			R.drawable.menupressxml30, R.drawable.menupressxml20 };

	/**
	 * Cleared by every language switch and by resetKeyboard; setupLanguageList keeps the keyboard
	 * upper case while it is set. The shift handling in onKey uses the separate capsLock field.
	 */
	public boolean capsLocked = false;
	/**
	 * Key preview background per theme slot, loaded as highlightDrawable.
	 */
	public int[] previewBackgrounds = { R.drawable.preview_bg10, R.drawable.preview_bg20,
			R.drawable.preview_bg30, R.drawable.preview_bg40 };

	public int[] themePressedIcons = { R.drawable.emoji_presedtheme0, R.drawable.flower_presed0, R.drawable.bell_presed0,
			R.drawable.car_presed0, R.drawable.sign_presed0 };
	/**
	 * Suggestion list shared by the strip and the click listener. LoadWordsTask and the swipe task
	 * in onRelease assign it on a background thread and PredictTask assigns it in onPostExecute;
	 * it starts null, so code that reads it before any task has run has to allow for that.
	 */
	public ArrayList<String> suggestions2 = null;
	public int[] searchPressDrawables = {R.drawable.searchpressxml20, R.drawable.searchpressxml10, R.drawable.searchpressxml30, R.drawable.searchpressxml20};
	/**
	 * Theme slot copied from tmpPos and passed to every AppSettings.createAdapter call for the
	 * strip.
	 */
	public int currentThemeIndex = 0;
	public int[] themeUnpressedIcons = { R.drawable.emoji_unpresedtheme0, R.drawable.flower_unpresed0,
			R.drawable.bell_unpresed0, R.drawable.car_unpresed0, R.drawable.sign_unpresed0 };

	/**
	 * Word held for commitComposingWord; it is emptied when the keyboard is closed or destroyed
	 * and on every key-up event.
	 */
	public String composingText = "";
	public boolean composing = false;
	/**
	 * Shift-off drawables per theme slot; the entry is loaded twice, as keyDrawable and as the
	 * nine-patch capsKeyDrawable.
	 */
	public int[] shiftOffDrawables = { R.drawable.btn_shift_off20, R.drawable.btn_shift_off10,
			R.drawable.btn_shift_off10, R.drawable.btn_shift_off20 };
	/**
	 * Shift-on drawables per theme slot, loaded as artDrawable and artNinePatchDrawable.
	 */
	public int[] shiftOnDrawables = { R.drawable.btn_shift_on20, R.drawable.btn_shift_on10, R.drawable.btn_shift_on10,
			R.drawable.btn_shift_on20 };
	public int shiftState = 0;
	public boolean shiftPending = false;
	public int currentPage = 0;
	/**
	 * Small space key per theme slot, loaded as keyBgDrawableA.
	 */
	public int[] smallSpaceDrawables = { R.drawable.btn_small_space20, R.drawable.btn_small_space10,
			R.drawable.btn_small_space10, R.drawable.btn_small_space20 };
	/**
	 * Space key per theme slot, loaded as keyBgDrawableB and as gifNinePatchDrawable, which
	 * setKeyDrawables receives in its space position.
	 */
	public int[] spaceDrawables = { R.drawable.btn_space20, R.drawable.btn_space10, R.drawable.btn_space10,
			R.drawable.btn_space20 };
	/**
	 * Replaced from themeColors by the tmpPos preference in the static-theme branch of
	 * onCreateInputView.
	 */
	public int backgroundColor = 0xFF000000;
	/**
	 * Cleared in onStartInputView for password, email, URI, filter, no-suggestion and
	 * auto-complete text fields and for number fields, and set again by updateKeyboardHeight. The
	 * empty-field shift press in onStartInputView happens only while it is true.
	 */
	public boolean autoCorrectEnabled = true;

	/**
	 * Top bar background per theme slot, used when the selected theme has no top_bg.png.
	 */
	public int[] topBackgrounds = { R.drawable.top_bg10, R.drawable.top_bg20, R.drawable.top_bg30, R.drawable.top_bg40 };

	public ArrayList<String> recentItems = new ArrayList<>();

	/**
	 * The word predictions work from. updateCurrentWord sets it to the last space-separated word
	 * before the cursor and the click listener to the picked word; PredictTask copies it in
	 * onPreExecute, while LoadWordsTask reads it live in both doInBackground and onPostExecute.
	 */
	public String currentWord2 = "";

	public ArrayList<String> suggestions = new ArrayList<>();
	/**
	 * When false, commitComposingWord keeps the text before the last space and puts the composing
	 * word after it; each commit resets it to false.
	 */
	public boolean hadSnapshot = false;
	/**
	 * Holds the selected theme name read from preferences, used to build the theme image paths.
	 */
	public String currentSuggestion = "";

	/**
	 * Static access to the running service goes through this field, so the most recently
	 * constructed instance is the one commitTemplate writes into.
	 */
	public SimpleKeypadIME() {
		serviceInstance = this;
	}

	/** Replaces the typed template query with the chosen template text. */
	public static void commitTemplate(String selectedText) {
		committing = false;
        isKeyboardEnabled = true;
		// Deletes as many characters before the cursor as AppSettings.typedTemplateText holds,
		// e.g. a typed query "addr" removes 4, then clears the query so a repeated call deletes
		// nothing. serviceInstance needs an active input connection and suggestionContainer must
		// already be assigned.
		serviceInstance.getCurrentInputConnection().deleteSurroundingText(AppSettings.typedTemplateText.length(), 0);
        AppSettings.typedTemplateText = "";
        serviceInstance.getCurrentInputConnection().commitText(selectedText, 1);
        suggestionContainer.setVisibility(View.GONE);
	}

	/**
	 * Fixed language tag passed to voiceInput.startListening by the menu's speak button.
	 */
	public String getLanguageTag() {
		return "en-US";
	}

	/**
	 * Rebuilds the sticker grid as a new eight-column GridView with a KeyboardHelper built from
	 * the names, KeyboardLayouts.stickerIcons and the value 4, and adds it to gridContainer; the
	 * symbol tab calls it.
	 */
	public void showStickerGrid() {
		gridItems = null;
		gridItems = new ArrayList<>();
		gridContainer.removeView(gridView);
        // 206 names, "s1" to "s206".
        for (int i = 1; i <= 206; i++) {
			gridItems.add("s" + i);
		}
        gridView = null;
        gridView = new GridView(this);
        gridView.setNumColumns(8);
        // The height is the keyboard height less keyboardOffset plus extraHeight, so 600 - 80 + 6
        // gives a 526 px grid.
        gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - keyboardOffset + extraHeight));
        gridAdapter = new KeyboardHelper(getApplicationContext(), gridItems, KeyboardLayouts.stickerIcons, 4);
        gridView.setAdapter(gridAdapter);
        gridContainer.addView(gridView);
        gridView.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Same construction as showStickerGrid with 98 names "c1" to "c98",
	 * KeyboardLayouts.characterIcons and the value 3; the car tab calls it.
	 */
	public void showCharacterGrid() {
		gridItems = null;
		gridItems = new ArrayList<>();
		gridContainer.removeView(gridView);

		for (int i = 1; i <= 98; i++) {
			gridItems.add("c" + i);
		}

        gridView = null;
        gridView = new GridView(this);
        gridView.setNumColumns(8);

        gridView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - keyboardOffset + extraHeight));

        gridAdapter = new KeyboardHelper(getApplicationContext(), gridItems,
                KeyboardLayouts.characterIcons, 3);
        gridView.setAdapter(gridAdapter);
        gridContainer.addView(gridView);
        gridView.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Maps tab indices 0 to 4 to the five language switches, each after a fade-out is set on
	 * clipboardPanel. Any other index returns before removeAllViews, leaving the panel content in
	 * place.
	 */
	public void selectTab(int tabIndex) {
		switch (tabIndex) {

		case 0:
			clipboardPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
			resetToFirstLanguage();
			break;
		case 1:
			clipboardPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
			switchToSecondLanguage();
			break;
		case 2:
			clipboardPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
			switchToThirdLanguage();
			break;
		case 3:
			clipboardPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
			switchToFourthLanguage();
			break;
		case 4:
			clipboardPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout));
			switchToFifthLanguage();
			break;
		default:
			return;
		}
		clipboardPanel.removeAllViews();
	}

	@SuppressLint({ "WrongConstant" })
	public final void setupInputViews(View rootView) {
		listContainer = (RelativeLayout) this.inputView.findViewById(R.id.templateLayout);
		((ImageButton) this.inputView.findViewById(R.id.addTemplate)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Add-template button: when the main menu row is hidden it first empties the strip
				// and brings the row back.
				if (mainPanel.getVisibility() == View.GONE) {
					addWordLayout.setVisibility(View.GONE);
					suggestions2 = null;
					suggestions2 = new ArrayList<>();
					suggestionList2
							.setAdapter(AppSettings.createAdapter(getApplicationContext(), suggestions2,
									currentThemeIndex, suggestionList2.getWidth()));
					mainPanel.setVisibility(View.VISIBLE);
				}
				// One leading space is dropped, e.g. " hello" is stored as "hello".
				if (currentWord.startsWith(" ")) {
					currentWord = currentWord.substring(1, currentWord.length());
				}
				prefsEditor = prefs.edit();
				// The templates are written as a fresh HashSet copy under the key "templates";
				// commit() writes synchronously before it returns.
				Set<String> others = new HashSet<>();
				AppSettings.templates.add(currentWord);
				currentWord = "";
				// Set so that the next character key starts a new template word.
				committing = true;
				suggestionContainer.setVisibility(View.GONE);
				suggestionList.setVisibility(View.VISIBLE);
				others.addAll(AppSettings.templates);
				prefsEditor.putStringSet("templates", others);
				prefsEditor.commit();
				suggestionAdapter = new SuggestionAdapter(getApplicationContext(), AppSettings.templates);
				suggestionList.setAdapter(suggestionAdapter);
				suggestionList.setTextFilterEnabled(true);
				// A single space is committed after the template is stored.
				getCurrentInputConnection().commitText(" ", 1);
				Toast.makeText(getApplicationContext(), "Successfully Template Added", Toast.LENGTH_LONG).show();
			}
		});
		// initSuggestionBar assigns addWordLayout and suggestionList2, which the add-template
		// handler above and much of the key handling use.
		initSuggestionBar();
		clipboardPanel = (RelativeLayout) this.inputView.findViewById(R.id.customMenulay);
		mainLayout = (RelativeLayout) this.inputView.findViewById(R.id.customText_option_pad);
		// Close button: hides the input method, calls keyboardView.closing() so open popups close,
		// and releases ResourceManager when it is active.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isMenuShowing = false;
				SimpleKeypadIME.this.requestHideSelf(0);
				keyboardView.closing();
				if (ResourceManager.isActive()) {
					ResourceManager.release();
				}
				composingText = "";
			}
		});
		((ImageButton) this.inputView.findViewById(R.id.setKeyboardLay1Btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetToFirstLanguage();
			}
		});
		((ImageButton) this.inputView.findViewById(R.id.setKeyboardLay2Btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switchToSecondLanguage();
			}
		});
		// Rebuilt on each call so it holds only the five tab buttons of the current view, in the
		// order people, flower, bell, car, symbol.
		buttonList = null;
		buttonList = new ArrayList<>();
		buttonList.add((ImageButton) rootView.findViewById(R.id.emojis_tab_1_people));
		buttonList.add((ImageButton) rootView.findViewById(R.id.emojis_tab_1_flower));
		buttonList.add((ImageButton) rootView.findViewById(R.id.emojis_tab_1_bell));
		buttonList.add((ImageButton) rootView.findViewById(R.id.emojis_tab_1_car));
		buttonList.add((ImageButton) rootView.findViewById(R.id.emojis_tab_1_symbol));
		// candidateListener provides the timed vibration used by vibrateOrSelect.
		candidateListener = CandidateListener.getInstance(this);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		this.mainPanel = (LinearLayout) this.inputView.findViewById(R.id.mainMenuLay);
		// The search button starts SearchGoogleActivity unless AppSettings.searchLaunchDisabled is
		// set. A service has no activity task, so FLAG_ACTIVITY_NEW_TASK is needed, and CLEAR_TASK
		// with it clears the task the activity would join.
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint({ "WrongConstant" })
			public void onClick(View view) {
				suggestionContainer.setVisibility(View.GONE);
				isKeyboardEnabled = true;
				isMenuShowing = false;
				if (!AppSettings.searchLaunchDisabled) {
					Intent intent = new Intent(getApplicationContext(), SearchGoogleActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("fontflg", true);
					startActivity(intent);
				}
			}
		});
		// This static container is shared, and commitTemplate and the template handler hide it, so it
		// has to be assigned before either of them runs.
		suggestionContainer = (FrameLayout) this.inputView.findViewById(R.id.fl_template);
	}

	/**
	 * Builds the pictograph grid with 189 names "p1" to "p189", KeyboardLayouts.pictographIcons
	 * and the value 0. Unlike the other grid builders it does not add the grid to gridContainer;
	 * the -5000 key and the people tab add it after the call.
	 */
	public void showPictographGrid() {
		gridItems = null;
		gridItems = new ArrayList<>();
		for (int i = 1; i <= 189; i++) {
			gridItems.add("p" + i);
		}
		gridContainer.removeView(gridView);
		gridView = null;
		gridView = new GridView(this);
		gridView.setNumColumns(8);
		gridView.setGravity(Gravity.CENTER);
		gridView.setLayoutParams(
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight() - keyboardOffset + extraHeight));
		gridAdapter = new KeyboardHelper(getApplicationContext(), gridItems, KeyboardLayouts.pictographIcons, 0);
		gridView.setAdapter(gridAdapter);
		gridView.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Portrait uses AppSettings.portraitKeyboardHeight or, when that is -1, a third of the display
	 * height, e.g. 1920 / 3 = 640; landscape uses AppSettings.landscapeKeyboardHeight or half the
	 * display height, e.g. 1080 / 2 = 540, also stored in AppSettings.landscapeDefaultHeight.
	 * keyboardOffset and extraHeight are set in pixels and autoCorrectEnabled is turned back on.
	 */
	public final void updateKeyboardHeight() {
		Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			int portraitHeight = AppSettings.portraitKeyboardHeight;
			if (portraitHeight == -1) {
				portraitHeight = dm.heightPixels / 3;
			}
			keyboardHeightPx = portraitHeight;
		} else {
			int landscapeHeight = AppSettings.landscapeKeyboardHeight;
			if (landscapeHeight == -1) {
				keyboardHeightPx = dm.heightPixels / 2;
				AppSettings.landscapeDefaultHeight = keyboardHeightPx;
			} else {
				keyboardHeightPx = landscapeHeight;
			}
		}
		keyboardOffset = AppSettings.dpToPx(getApplicationContext(), 40);
		autoCorrectEnabled = true;
		extraHeight = AppSettings.dpToPx(getApplicationContext(), 3.0f);
	}

	/**
	 * Binds the language list and sets the starting shift state. With capsLocked it keeps upper
	 * case; otherwise an upper-case letter before the cursor toggles shift through onKey(-1), and
	 * an empty field, where charAt(0) on the empty text throws, lands in the catch and loads the
	 * shifted keyboard.
	 */
	public final void setupLanguageList(View v) {
		isCandidateShown2 = false;
		ListView listView = (ListView) v.findViewById(R.id.keyboardlang);
		candidateList = listView;
		LanguageAdapter languageAdapter = AppSettings.languageAdapter;
		if (languageAdapter != null) {
			listView.setAdapter(languageAdapter);
		}
		try {
			if (capsLocked) {
				forceUpper = true;
				autoShift = true;
				return;
			}
			// An upper-case letter right before the cursor triggers a shift key press
			char c = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
			if (Character.isLetter(c) && Character.isUpperCase(c) && AppSettings.autoCapitalize) {
				autoShift = false;
				forceUpper = false;
				// forceUpper was just set to false, so the shift key in onKey flips it to true and
				// loads the shifted layout; that path needs AppSettings.autoCapitalize, which the
				// condition already requires.
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		} catch (Exception e) {
			if (capsLocked) {
				return;
			}
			forceUpper = true;
			autoShift = false;
			applyShiftKeyboard();
		}
	}

	/**
	 * Derives the dictionary name by cutting AppSettings.dictionaryFileName at the first "(" or,
	 * failing that, the first ".": "english(2).dic" gives "english" and "en.us.dic" gives "en". It
	 * looks for dataPath/dictionaries/name.txt, starts a DictionaryLoadTask only when that file
	 * exists, and drops any exception, such as one from a null file name.
	 */
	public final void loadDictionary() {
		try {
			String bigName = AppSettings.dictionaryFileName;
			if (bigName.contains("(")) {
				bigName = bigName.substring(0, bigName.indexOf("(", 0));
			} else if (bigName.indexOf(".", 0) >= 0) {
				bigName = bigName.substring(0, bigName.indexOf(".", 0));
			}
			File mBigramFile = new File(AppSettings.dataPath + "/dictionaries/" + bigName + ".txt");
			Log.d("main", "file exist? " + mBigramFile.exists() + "  FilePAth: " + mBigramFile.getAbsolutePath());
			if (mBigramFile.exists()) {
				new DictionaryLoadTask(getApplicationContext()).execute(new File[]{mBigramFile});
			}
		} catch (Exception e2) {
		}
	}
    public ImageButton imageButton;
    public boolean isPopupShown;
    public PopupHelper voiceInput;


    /**
     * Plays the click sound that matches the pressed key, if key sounds are enabled.
     */
    public final void playKeySound(int keyCode) {
        if (AppSettings.soundEnabled) {
            // Delete maps to FX_KEYPRESS_DELETE, done to FX_KEYPRESS_RETURN, the space code 32 to
            // FX_KEYPRESS_SPACEBAR and every other code to FX_KEYPRESS_STANDARD, played at
            // AppSettings.soundVolume. onPress already checks soundEnabled; the check here also
            // covers direct callers.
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
        // A fresh letter keyboard for the current mode replaces whatever was showing, such as the
        // editor keyboard, under the template list.
        loadKeyboardLayout();
        keyboardView.setKeyboard(currentKeyboard);
        // Looked up again on each call so the adapter below lands on the list inside the current
        // inputView.
        suggestionList = (ListView) inputView.findViewById(R.id.list_view);
        // The adapter gets its own copy of AppSettings.templates, so list changes made through the
        // adapter stay out of the shared list.
        suggestionAdapter = new SuggestionAdapter(
                getApplicationContext(),
                new ArrayList<>(AppSettings.templates)
        );
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setTextFilterEnabled(true);
    }

    /**
     * Shows or hides the layout-switch button depending on the active keyboard layout.
     */
    public void updateLayoutButton() {
        int layoutType = AppSettings.layoutIndex;
        int visibility = View.GONE;
        View button;
        // Layouts in this list hide the layout-2 button
        if (layoutType != 3 && layoutType != 13 && layoutType != 17 && layoutType != 21 && layoutType != 22
                && layoutType != 23 && layoutType != 27 && layoutType != 32 && layoutType != 37
                && layoutType != 41 && layoutType != 42 && layoutType != 43 && layoutType != 44 && layoutType != 45) {
            // Example: layoutIndex 5 is not listed, so a hidden button becomes visible and a
            // visible one is left alone; layoutIndex 13 is listed, so the button is hidden.
            // showLayoutPicker uses the same index list to decide how many choices to offer.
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
        // addWordLayout and suggestionList2 are assigned here; the divider drawable is set only on
        // newer API levels, while the 2-pixel divider width and the tap handler apply everywhere.
        this.addWordLayout = (LinearLayout)inputView.findViewById(R.id.hintword);
        this.suggestionList2 = (HorizontalListView)inputView.findViewById(R.id.horizontalListView1);
        this.suggestionList2.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.divider);
        if(AppSettings.isNewerApi)
            this.suggestionList2.setDivider(drawable);
        this.suggestionList2.setDividerWidth(2);
        this.suggestionList2.setOnItemClickListener(this.suggestionClickListener);
    }

    /**
     * Parses the numeric tag of every key button; the result is not used.
     */
    public void updateButtonTags(int keyboard, int language) {
        for (ImageButton button : buttonList) {
            // Each tab tag has to be a numeric String; a missing or non-numeric tag throws
            // NumberFormatException out of the tab's click handler.
            Integer.parseInt((String) button.getTag());
        }
    }

    /**
     * Dismisses overlays and restores the main keyboard view, including the current background image.
     */
    public void showMainKeyboard() {
        // Reached from the menu's language button. The layout button and language list are
        // refreshed first; the rest applies only when AppSettings.backgroundMode is 0, where
        // backgroundLayout takes the keyboard's place at the keyboard view's height plus
        // extraHeight.
        updateLayoutButton();
        setupLanguageList(this.inputView);
        if (clipboardPanel.getVisibility() == View.VISIBLE) clipboardPanel.setVisibility(View.GONE);

        if (AppSettings.backgroundMode == 0) {
            backgroundLayout.setVisibility(View.VISIBLE);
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
            currentSuggestion = PrefUtils.getString(this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "");
            String str = PrefUtils.getString(this, PrefKeys.themeNumberPrefs, PrefKeys.themeNumberKey, "");

            // If a background was selected
            if (!currentSuggestion.equalsIgnoreCase("")) {
                // Path example: theme number "3" and name "blue" give themesPath +
                // "3/blue/keyboard_image.png". Without that file, backgroundLayout keeps its
                // earlier background.
                File file = new File(PrefKeys.themesPath + str + "/" + currentSuggestion + "/keyboard_image.png");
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
        // All text before the cursor is read, so the last word is found even after several words.
        CharSequence extractedText = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
        if (extractedText != null) {
            String text = extractedText.toString();
            // Codes 10, 46 and 44 are newline, '.' and ','. They end the word: currentWord2 stays
            // empty and no prediction or lookup starts.
            if (primaryCode == 10 || primaryCode == 46 || primaryCode == 44) {
                AppSettings.textChanged = true;
                if (AppSettings.predictionEnabled) {
                    addWordLayout.setVisibility(View.GONE);
                    mainPanel.setVisibility(View.VISIBLE);
                }
            } else {
                switch (primaryCode) {
                    case 32:
                        handlingKey = true;
                        // The word is complete: a pick from the predictions is appended.
                        wordCommitted = true;
                        if (AppSettings.predictionEnabled) {
                            addWordLayout.setVisibility(View.VISIBLE);
                            mainPanel.setVisibility(View.GONE);
                        }
                        if (AppSettings.predictionEnabled) {
                            String lowerText = text.trim().toLowerCase();
                            if (lowerText.contains(" ")) {
                                int index = lowerText.lastIndexOf(" ");
                                currentWord2 = lowerText.substring(index + 1, lowerText.length());
                            } else {
                                currentWord2 = lowerText;
                            }
                            currentWord2 = currentWord2.trim();
                            if (AppSettings.isNewerApi) new PredictTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else new PredictTask().execute();
                        }
                        break;
                    default:
                        AppSettings.textChanged = true;
                        if (text.contains(" ")) {
                            int lastSpace = text.lastIndexOf(" ");
                            currentWord2 = text.substring(lastSpace + 1, text.length());
                        } else {
                            currentWord2 = text;
                        }
                        currentWord2 = currentWord2.trim();
                        if (AppSettings.predictionEnabled) {
                            addWordLayout.setVisibility(View.VISIBLE);
                            mainPanel.setVisibility(View.GONE);
                        }
                        // No LoadWordsTask starts while isSuggesting is set, or when the word is
                        // empty, as it is right after a space.
                        // A new word is being typed: the next pick replaces it.
                        wordCommitted = false;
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
        // Acts only while the template overlay is visible and its adapter exists; it shows
        // listContainer and hides the template list.
        if (suggestionAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE) {
            listContainer.setVisibility(View.VISIBLE);
            suggestionList.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the popup if it is showing and remembers whether it was.
     */
    public void dismissPopupIfShown() {
        // voiceInput must be set before this is called. isPopupShown records whether this call
        // dismissed a popup.
        if (voiceInput.isRecognitionAvailable()) {
            isPopupShown = true;
            voiceInput.dismiss();
        } else {
            isPopupShown = false;
        }
    }

    /**
     * Gives haptic feedback on the keyboard view, or vibrates for {@link #lastKeyTime} when it is set.
     */
    public void vibrateOrSelect() {
        // A negative lastKeyTime, -1 by default, gives a haptic tap on the key view with fixed
        // constant and flag values; otherwise the value is passed on as the vibration length.
        long duration = this.lastKeyTime;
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
        // Example: field text "hello wor", cursor at the end and composingText "world": as many
        // characters as the whole field holds, 9, are deleted before the cursor and "hello" + " "
        // + "world" is committed. Without a space in the field only the composing word is
        // committed. commitText with 0 places the cursor before the inserted text. Any exception
        // leaves the composing state unchanged.
        if (!this.composingText.equals("")) {
            try {
                InputConnection currentInputConnection = getCurrentInputConnection();
                ExtractedText extractedText = currentInputConnection.
                        getExtractedText(new ExtractedTextRequest(), 0);
                CharSequence selectedText = "";
                if (extractedText.text.toString().contains(" ")) {
                    selectedText = getCurrentInputConnection().
                            getTextBeforeCursor(Integer.MAX_VALUE, 0);
                }
                getCurrentInputConnection().
                        deleteSurroundingText(extractedText.text.toString().length(), 0);
                String text = this.composingText;
                if (!this.hadSnapshot && selectedText.toString().contains(" ")) {
                    int index = selectedText.toString().lastIndexOf(" ");
                    text = selectedText.toString().substring(0, index) + " " + this.composingText;
                }
                getCurrentInputConnection().commitText(text, 0);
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
        // With capitalizeNext set, the layout comes from KeyboardLayouts.capsOnLayouts by mode;
        // otherwise the mode picks one of the arrays here and AppSettings.layoutIndex picks the
        // layout. A mode outside 0 to 4 keeps the current keyboard.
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
        // Each code round-trips through a String back to the same int. Codes -978903, -2264, -1,
        // 32, -5 and -4 lose their icon; -6003, -6002, -2831 and -2830 keep their label unchanged;
        // all other keys keep both. This is the same key set clearKeyIcons uses.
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
        keyboardView.invalidateAllKeys();
    }

    /**
     * Switches the keyboard to lowercase (non-caps) variant.
     */
    public void applyLowerKeyboard() {
        // Same selection as applyCapsKeyboard, from KeyboardLayouts.lowercaseLayouts or the
        // lowercase arrays; clearKeyIcons then strips the same special-key icons.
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
        // Same selection again for the shifted layouts, from KeyboardLayouts.capsLayouts or the
        // shifted arrays.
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
        // Same icon rule as in applyCapsKeyboard.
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
        // Callers show the result themselves with keyboardView.setKeyboard; a mode outside 0 to 4
        // leaves currentKeyboard as it was.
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
        // capsLocked is cleared first, so the shift press below depends only on
        // AppSettings.autoCapitalize.
        this.capsLocked = false;
        this.backgroundLayout.setVisibility(View.GONE);
        this.keyboardView.setVisibility(View.VISIBLE);
        this.gridContainer.removeView(this.gridView);
        this.gridContainer2.setVisibility(View.GONE);
        // Unlike the other language switches, no -2830 key is sent, so without
        // AppSettings.autoCapitalize this method stores the new mode but builds no keyboard for
        // it.
        AppSettings.languageIndex = 0;
        if (!this.capsLocked && AppSettings.autoCapitalize) {
            this.autoShift = false;
            forceUpper = false;
            // forceUpper is false here, so the shift key flips it to true and applyShiftKeyboard
            // builds the shifted layout for mode 0.
            onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 });
        }
        // The chosen mode is stored under "flg_lang_change" and committed at once.
        this.prefsEditor.putInt("flg_lang_change", 0);
        this.prefsEditor.commit();
        this.keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Switches to the second keyboard language variant.
     */
    public void switchToSecondLanguage() {
        this.emojiMode = false;
        this.capsLocked = false;
        // The -2830 key runs while AppSettings.languageIndex still holds the previous mode, so the
        // keyboard it builds belongs to that mode; the mode 1 keyboard appears through the shift
        // press below when AppSettings.autoCapitalize is on. The key also detaches the grid and
        // shows the key view.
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
        this.prefsEditor.putInt("flg_lang_change", 1);
        this.prefsEditor.commit();
        this.keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Switches to the third keyboard language variant.
     */
    public void switchToThirdLanguage() {
        this.emojiMode = false;
        this.capsLocked = false;
        // Same order as switchToSecondLanguage: the letter rebuild uses the old mode and the shift
        // press below uses mode 2.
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
        this.prefsEditor.putInt("flg_lang_change", 2);
        this.prefsEditor.commit();
        this.keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Switches to the fourth keyboard language variant.
     */
    public void switchToFourthLanguage() {
        this.emojiMode = false;
        this.capsLocked = false;
        // Same order again, with mode 3 taking effect through the shift press.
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
        this.prefsEditor.putInt("flg_lang_change", 3);
        this.prefsEditor.commit();
        this.keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Switches to the fifth keyboard language variant.
     */
    public void switchToFifthLanguage() {
        this.emojiMode = false;
        this.capsLocked = false;
        // Same order again, with mode 4 taking effect through the shift press.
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
        this.prefsEditor.putInt("flg_lang_change", 4);
        this.prefsEditor.commit();
        this.keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }
    public BigramDictionary bigramDictionary;
    public View themeView;
    public boolean supportsBackgroundApi;
    public int modeIndex = 6;

    /**
     * Restores mode 0. capitalizeNext is cleared when leaving another mode, set when already in
     * mode 0 with capsMode on, and otherwise left as it was.
     */
    public void resetKeyboard() {
        emojiMode = false;
        keyboardView.resetState();
        capsLocked = false;
        if (AppSettings.languageIndex != 0) {
            capitalizeNext = false;
        } else if (AppSettings.languageIndex == 0 && capsMode) {
            capitalizeNext = true;
        }
        backgroundLayout.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        gridContainer.removeView(gridView);
        gridContainer2.setVisibility(View.GONE);
        AppSettings.languageIndex = 0;

        if (!capsLocked) {
            if (AppSettings.autoCapitalize) {
                autoShift = false;
                forceUpper = false;
                // -1 matches Keyboard.KEYCODE_SHIFT, so shift is toggled through the normal key
                // path rather than by setting state directly. A script without case opens on its
                // base page instead.
                if (AppSettings.usesShiftState()) onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                else applyLowerKeyboard();
            }
        }
        prefsEditor.putInt("flg_lang_change", 0);
        prefsEditor.commit();
        // suggestions2 may still be null; clear() then throws, the catch swallows it and the two
        // visibility changes after it are skipped.
        try {
            suggestions2.clear();
            addWordLayout.setVisibility(View.GONE);
            mainPanel.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
        keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Replaces the keyboard with a three-column grid of layout choices in clipboardPanel: "1" to
     * "5" for layoutIndex 0, "1" and "2" for indices that updateLayoutButton treats as two-layout,
     * and "1" alone for the listed ones.
     */
    public void showLayoutPicker() {
        clipboardPanel.removeAllViews();
        keyboardView.setVisibility(View.GONE);
        LinearLayout currentStickerView = new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Margins are in pixels: 10 left and right, 15 at the bottom.
        layoutParam.setMargins(10, 0, 10, 15);
        currentStickerView.setGravity(Gravity.CENTER);
        currentStickerView.setLayoutParams(layoutParam);
        GridView gridviewTheme = new GridView(getApplicationContext());
        gridviewTheme.setNumColumns(3);
        gridviewTheme.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        gridviewTheme.setVerticalSpacing(15);

        ArrayList<String> layouts = new ArrayList<>();

        if (AppSettings.layoutIndex == 0) {
            layouts.add("1");
            layouts.add("2");
            layouts.add("3");
            layouts.add("4");
            layouts.add("5");
        } else if (AppSettings.layoutIndex != 3
                && AppSettings.layoutIndex != 13
                && AppSettings.layoutIndex != 17
                && AppSettings.layoutIndex != 21
                && AppSettings.layoutIndex != 22
                && AppSettings.layoutIndex != 23
                && AppSettings.layoutIndex != 27
                && AppSettings.layoutIndex != 32
                && AppSettings.layoutIndex != 37
                && AppSettings.layoutIndex != 41
                && AppSettings.layoutIndex != 42
                && AppSettings.layoutIndex != 43
                && AppSettings.layoutIndex != 44
                && AppSettings.layoutIndex != 45
        ) {
            layouts.add("1");
            layouts.add("2");
        } else {
            layouts.add("1");
        }
        LayoutAdapter layoutAdapter = new LayoutAdapter(getApplicationContext(), layouts);
        gridviewTheme.setAdapter(layoutAdapter);
        currentStickerView.addView(gridviewTheme);
        currentStickerView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        // The panel takes the key view's current height, which is 0 if the view has not been laid
        // out yet.
        clipboardPanel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight()));
        clipboardPanel.setBackgroundDrawable(null);
        clipboardPanel.setVisibility(View.VISIBLE);
        clipboardPanel.addView(currentStickerView);

        currentSuggestion = PrefUtils.getString(this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "");
        String s = PrefUtils.getString(this, PrefKeys.themeNumberPrefs, PrefKeys.themeNumberKey, "");
        // Background order: the theme's keyboard_image.png if it exists, otherwise
        // topBackgroundDrawable; with no theme name the null background set above stays.
        if (!currentSuggestion.equalsIgnoreCase("")) {
            File f = new File(PrefKeys.themesPath + s + "/" + currentSuggestion + "/keyboard_image.png");
            if (f.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
                BitmapDrawable bd = new BitmapDrawable(bm);
                clipboardPanel.setBackgroundDrawable(bd);

            } else if (supportsBackgroundApi) {
                clipboardPanel.setBackground(topBackgroundDrawable);
            } else {
                clipboardPanel.setBackgroundDrawable(topBackgroundDrawable);
            }
        }
    }

    /**
     * Inflates the menu into clipboardPanel and wires its eight buttons; the speak button is
     * hidden when dismissPopupIfShown reports no voice recognition. isMenuShowing is set last, and
     * most of the buttons clear it again.
     */
    public void showMenuPopup() {
        View currentStickerView = getLayoutInflater().inflate(R.layout.menu_poup_kb, null);
        View btnTheme = currentStickerView.findViewById(R.id.btnLanguage);
        btnTheme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Language button: shows the language panel through showMainKeyboard.
                SimpleKeypadIME.this.showMainKeyboard();
                isMenuShowing = false;
            }
        });
        View btnMakeTheme = currentStickerView.findViewById(R.id.btnTheme);
        btnMakeTheme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isMenuShowing = false;

                // NEW_TASK is required to start an activity from a service; CLEAR_TOP and
                // CLEAR_TASK with it start the theme list afresh, with the extra fromKbd set to
                // true.
                Intent intent = new Intent(getApplicationContext(), ListThemeActivity.class);
                intent.putExtra("fromKbd", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                clipboardPanel.removeAllViews();
            }
        });


        View btnFonts = currentStickerView.findViewById(R.id.btnFonts);
        btnFonts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isMenuShowing = false;
                // Starts FontLoadActivity the same way, with the extra fontflg set to true.
                Intent intent = new Intent(getApplicationContext(), FontLoadActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("fontflg", true);
                startActivity(intent);
            }
        });


        View btnEdit = currentStickerView.findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isMenuShowing = false;
                // The edit button clears every overlay and the menu before showing the editor
                // keyboard in the key view.
                addWordLayout.setVisibility(View.GONE);
                mainPanel.setVisibility(View.VISIBLE);
                if (backgroundLayout.getVisibility() == View.VISIBLE) {
                    backgroundLayout.setVisibility(View.GONE);
                }
                gridContainer.removeView(gridView);
                gridContainer.removeView(themeView);
                gridContainer.removeView(listView);
                gridContainer2.setVisibility(View.GONE);
                clipboardPanel.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                keyboardView.setVisibility(View.VISIBLE);
                // The editor keyboard is sized with keyboardHeightPx, which is 0 until assigned.
                // The keyboard is switched before keyboardRefresh is set.
                currentKeyboard = new KeypadKeyboard(getApplicationContext(), R.xml.editor, keyboardHeightPx, 1);
                clearKeyIcons(true);
                keyboardView.setKeyboard(currentKeyboard);
                // keyboardRefresh marks that a non-letter keyboard is showing, so closeListener
                // and the -5000 key rebuild the letter layout on their next use.
                AppSettings.keyboardRefresh = true;
                isMenuShowing = false;
            }
        });


        View btnAppLayout = currentStickerView.findViewById(R.id.btnTemplate);
        btnAppLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isMenuShowing = false;
                committing = false;
                // Previews stay off while the template list is open; closeListener,
                // commitTemplate, the search button and the -5000 key turn them back on.
                isKeyboardEnabled = false;
                gridContainer.removeView(gridView);
                gridContainer.removeView(themeView);
                gridContainer.removeView(listView);
                gridContainer2.setVisibility(View.GONE);
                clipboardPanel.setVisibility(View.GONE);
                listContainer.setVisibility(View.GONE);
                showWordList();
            }
        });


        View btnAutoSpeech = currentStickerView.findViewById(R.id.btnSpeak);
        btnAutoSpeech.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Starts recognition with the tag from getLanguageTag; any exception shows an
                    // "Error" toast.
                    voiceInput.startListening(getLanguageTag());
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        View btnAutoLayout = currentStickerView.findViewById(R.id.btnLayout);
        btnAutoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLayoutPicker();
            }
        });

        View btnSettings = currentStickerView.findViewById(R.id.btnSetting);
        btnSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isMenuShowing = false;
                Intent intent = new Intent(getApplicationContext(), KeyboardSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("backflg", true);
                startActivity(intent);
                clipboardPanel.removeAllViews();
            }
        });

        // Has to run before the check below: it sets isPopupShown from
        // voiceInput.isRecognitionAvailable() and dismisses the popup when recognition is
        // available.
        dismissPopupIfShown();

        if (!isPopupShown) {
            btnAutoSpeech.setVisibility(View.GONE);
        }
        if (mainLayout.getVisibility() == View.VISIBLE) {
            mainLayout.setVisibility(View.GONE);
        }
        mainLayout.removeAllViews();
        if (backgroundLayout.getVisibility() == View.VISIBLE) {
            backgroundLayout.setVisibility(View.GONE);
        }
        gridContainer.removeView(gridView);
        gridContainer2.setVisibility(View.GONE);
        // clipboardPanel is reused as the menu host: emptied, left-aligned and sized to the key
        // view's height before the menu is added with a fade-in.
        clipboardPanel.setVisibility(View.VISIBLE);
        clipboardPanel.removeAllViews();
        clipboardPanel.setGravity(Gravity.LEFT);
        clipboardPanel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight()));
        clipboardPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        clipboardPanel.addView(currentStickerView);
        isMenuShowing = true;
    }

    /**
     * Wires the emoji button and the category tabs. Each tab shows its own indicator view, hides
     * the other four and rebuilds gridView through one grid builder; the delete tab removes text
     * through deleteCharBeforeCursor.
     */
    public final void setupEmojiTabs() {
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputView
                        .findViewById(R.id.viewPeople).setVisibility(View.VISIBLE);
                inputView
                        .findViewById(R.id.viewFlower).setVisibility(View.GONE);
                inputView
                        .findViewById(R.id.viewSign).setVisibility(View.GONE);
                inputView
                        .findViewById(R.id.viewBell).setVisibility(View.GONE);
                inputView
                        .findViewById(R.id.viewCar).setVisibility(View.GONE);
                suggestionContainer.setVisibility(View.GONE);
                isMenuShowing = false;
                // The -5000 key toggles the emoji grid, so pressing the emoji button twice returns
                // to the keyboard.
                onKey(-5000, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
            }
        });

        inputView
                .findViewById(R.id.emojis_tab_1_delete).setOnTouchListener(
                new RepeatListener(400,
                        100,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteCharBeforeCursor();
                            }
                        }));
        inputView
                .findViewById(R.id.emojis_tab_1_flower).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputView
                                .findViewById(R.id.viewFlower).setVisibility(View.VISIBLE);
                        inputView
                                .findViewById(R.id.viewSign).setVisibility(View.GONE);
                        inputView
                                .findViewById(R.id.viewBell).setVisibility(View.GONE);
                        inputView
                                .findViewById(R.id.viewPeople).setVisibility(View.GONE);
                        inputView
                                .findViewById(R.id.viewCar).setVisibility(View.GONE);
                        // Flower tab builds the emoji grid from KeyboardLayouts.emojis.
                        showEmojiGrid();
                        updateButtonTags(Integer.parseInt((String) view.getTag()), 0);
                    }
                });

        inputView
                .findViewById(R.id.emojis_tab_1_car).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputView
                                .findViewById(R.id.viewCar).setVisibility(View.VISIBLE);
                        inputView
                                .findViewById(R.id.viewSign).setVisibility(View.GONE);
                        inputView
                                .findViewById(R.id.viewBell).setVisibility(View.GONE);
                        inputView
                                .findViewById(R.id.viewPeople).setVisibility(View.GONE);
                        inputView
                                .findViewById(R.id.viewFlower).setVisibility(View.GONE);
                        showCharacterGrid();
                        updateButtonTags(Integer.parseInt((String) view.getTag()), 0);
                    }
                });
        inputView
                .findViewById(R.id.emojis_tab_1_symbol).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputView
                                .findViewById(R.id.viewSign).setVisibility(View.VISIBLE);
                        inputView
                                .findViewById(R.id.viewBell).setVisibility(View.GONE);
                        inputView
                                .findViewById(R.id.viewPeople).setVisibility(View.GONE);
                        inputView
                                .findViewById(R.id.viewFlower).setVisibility(View.GONE);
                        inputView
                                .findViewById(R.id.viewCar).setVisibility(View.GONE);
                        showStickerGrid();
                        updateButtonTags(Integer.parseInt((String) view.getTag()), 0);
                    }
                });
        inputView
                .findViewById(R.id.emojis_tab_1_bell).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputView
                                .findViewById(R.id.viewBell).setVisibility(View.VISIBLE);
                        inputView
                                .findViewById(R.id.viewPeople).setVisibility(View.GONE);
                        inputView
                                .findViewById(R.id.viewFlower).setVisibility(View.GONE);
                        inputView
                                .findViewById(R.id.viewCar).setVisibility(View.GONE);
                        inputView
                                .findViewById(R.id.viewSign).setVisibility(View.GONE);
                        showLetterGrid();
                        updateButtonTags(Integer.parseInt((String) view.getTag()), 0);
                    }
                });

        inputView
                .findViewById(R.id.emojis_tab_1_people).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputView
                                .findViewById(R.id.viewPeople).setVisibility(View.VISIBLE);
                        inputView
                                .findViewById(R.id.viewFlower).setVisibility(View.GONE);
                        inputView
                                .findViewById(R.id.viewBell).setVisibility(View.GONE);
                        inputView
                                .findViewById(R.id.viewCar).setVisibility(View.GONE);
                        inputView
                                .findViewById(R.id.viewSign).setVisibility(View.GONE);
                        gridItems = null;
                        gridItems = new ArrayList<>();
                        gridContainer.removeView(gridView);
                        updateButtonTags(
                                Integer.parseInt((String) view.getTag()),
                                0);
                        showPictographGrid();
                        // showPictographGrid does not attach the grid, so the people tab adds it
                        // here.
                        gridContainer.addView(gridView);

                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // voiceInput has to exist before showMenuPopup calls dismissPopupIfShown; its onReady
        // callback refreshes isPopupShown the same way.
        this.voiceInput = new PopupHelper(this);
        voiceInput.setListener(new PopupHelper.Listener() {
            @Override
            public void onReady() {
                SimpleKeypadIME.this.dismissPopupIfShown();
            }
        });
    }

    // ----------------- STATE/FLAGS -----------------
    public boolean keyboardReady = false;
    public boolean backOpt;

    public NinePatchDrawable keyPressedDrawable;

    public ImageButton closeButton;

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateInputView() {
        // Resets per-view state, since this method can run again from onStartInputView and from
        // its own fallback path below.
        cursorPos = 0;
        keyboardReady = false;
        AppSettings.init(this);

        // SDK 16 is the level where View.setBackground became available; supportsBackgroundApi
        // chooses between it and the older setBackgroundDrawable throughout.
        if (Build.VERSION.SDK_INT >= 16) {
            supportsBackgroundApi = true;
        }

        // The dictionary file is loaded only while AppSettings.wordList is empty.
        if (AppSettings.wordList.size() < 1) {
            loadDictionary();
        }

        // keyboardHeightPx has to be set before loadKeyboardLayout below builds the first
        // keyboard.
        updateKeyboardHeight();
        isKeyboardEnabled = true;
        AppSettings.isPopupOpen = false;
        isMenuShowing = false;
        backOpt = false;
        capitalizeNext = false;
        keysLoaded = false;

        isEmojiMode = false;
        committing = false;
        hadSnapshot = false;
        composing = false;
        composingText = "";
        AppSettings.isNewInput = true;
        currentWord = "";
        emojiMode = false;

        dismissDialog();

        // The preferences and their editor are created once and reused by later calls.
        if (prefs == null) {
            prefs = getApplicationContext()
                    .getSharedPreferences(AppSettings.prefsName, Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }

        AppSettings.onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
        inputView = getLayoutInflater().inflate(R.layout.mykeypad10, null);

        LinearLayout topBgLayout = (LinearLayout) inputView.findViewById(R.id.llTopBg);
        ImageButton btnTheme = (ImageButton) inputView.findViewById(R.id.btnTheme);
        // The theme button uses closeListener, so it opens and closes the menu.
        btnTheme.setOnClickListener(closeListener);

        closeButton = (ImageButton) inputView.findViewById(R.id.closeImeButton);
        emojiButton  = (ImageButton) inputView.findViewById(R.id.btn_emoji);
        searchButton = (ImageButton) inputView.findViewById(R.id.btn_Search);

        // currentKeyboard must exist before the icon loop further down walks its keys.
        loadKeyboardLayout();
        Log.d("main", "onlineThemeSelected: "+AppSettings.onlineThemeSelected);

        if (!AppSettings.onlineThemeSelected) {
            int liveThemePositon = prefs.getInt("theme_no", 0);
            // folderNumber is the stored folder position plus one, e.g. position 0 gives 1.
            AppSettings.folderNumber = prefs.getInt("folderPosition", 0) + 1;
            liveThemePositon = liveThemePositon + AppSettings.folderNumber;

            if (Integer.parseInt(String.valueOf(liveThemePositon)) >= 10) {

            }

            // tmpPos indexes every four-entry theme array, so it has to be 0 to 3; it is also kept
            // as AppSettings.themePosition and currentThemeIndex.
            int tmpPos = prefs.getInt("tmpPos", 0);
            AppSettings.themePosition = tmpPos;

            currentThemeIndex = tmpPos;

            keyDrawable           = getResources().getDrawable(shiftOffDrawables[tmpPos]);
            artDrawable           = getResources().getDrawable(shiftOnDrawables[tmpPos]);
            keyBgDrawableB        = getResources().getDrawable(spaceDrawables[tmpPos]);
            keyBgDrawableA        = getResources().getDrawable(smallSpaceDrawables[tmpPos]);
            enterDrawable         = getResources().getDrawable(enterButtonDrawables[tmpPos]);
            backDrawable          = getResources().getDrawable(backButtonDrawables[tmpPos]);
            menuDrawable          = getResources().getDrawable(menuIds[tmpPos]);
            emojiDrawable         = getResources().getDrawable(emojiIds[tmpPos]);
            backgroundDrawable    = getResources().getDrawable(artPressDrawables[tmpPos]);
            gifDrawable           = getResources().getDrawable(gifIds[tmpPos]);
            searchDrawable        = getResources().getDrawable(searchPressDrawables[tmpPos]);
            closeDrawable         = getResources().getDrawable(closeIds[tmpPos]);
            topBackgroundDrawable   = getResources().getDrawable(topBackgrounds[tmpPos]);
            // The top bar drawable gets AppSettings.topBgAlpha before use.
            topBackgroundDrawable.setAlpha(AppSettings.topBgAlpha);

            currentSuggestion = PrefUtils.getString(
                    this,
                    PrefKeys.themeNamePrefs,
                    PrefKeys.themeNameKey,
                    ""
            );

            String folderName = PrefUtils.getString(
                    this,
                    PrefKeys.themeNumberPrefs,
                    PrefKeys.themeNumberKey,
                    ""
            );

            // The top bar uses the theme's top_bg.png when present, otherwise the slot's drawable;
            // with no theme name it keeps its layout background.
            if (!currentSuggestion.equalsIgnoreCase("")) {
                File topBgFile = new File(
                        PrefKeys.themesPath
                                + folderName + "/"
                                + currentSuggestion + "/top_bg.png"
                );

                if (topBgFile.exists()) {
                    Bitmap bmp = BitmapFactory.decodeFile(topBgFile.getAbsolutePath());
                    topBgLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
                } else {
                    if (supportsBackgroundApi) {
                        topBgLayout.setBackground(topBackgroundDrawable);
                    } else {
                        topBgLayout.setBackgroundDrawable(topBackgroundDrawable);
                    }
                }
            }

            // The themeColors entry for the slot; tmpPos 0 to 3 stays inside its four entries.
            backgroundColor = themeColors[tmpPos];

            // These casts throw ClassCastException unless the resources decode as nine-patch
            // images.
            keyPressedDrawable   = (NinePatchDrawable) getResources().getDrawable(keyPressedDrawables[tmpPos]);
            keyUnpressedDrawable = (NinePatchDrawable) getResources().getDrawable(keyUnpressedDrawables[tmpPos]);
            capsKeyDrawable      = (NinePatchDrawable) getResources().getDrawable(shiftOffDrawables[tmpPos]);
            artNinePatchDrawable = (NinePatchDrawable) getResources().getDrawable(shiftOnDrawables[tmpPos]);
            gifNinePatchDrawable = (NinePatchDrawable) getResources().getDrawable(spaceDrawables[tmpPos]);
            backNinePatchDrawable = (NinePatchDrawable) getResources().getDrawable(backButtonDrawables[tmpPos]);
            enterNinePatchDrawable = (NinePatchDrawable) getResources().getDrawable(enterButtonDrawables[tmpPos]);
            highlightDrawable    = getResources().getDrawable(previewBackgrounds[tmpPos]);

            // The four arrow nine-patches are the same for every theme slot.
            arrow2Drawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.arrow_2);
            arrow1Drawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.arrow_1);
            arrow4Drawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.arrow_4);
            arrow3Drawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.arrow_3);

            // SRC_IN keeps each icon's shape from its alpha and paints it in
            // AppSettings.iconTintColor.
            if (AppSettings.tintIcons) {
                closeDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.iconTintColor, PorterDuff.Mode.SRC_IN));
                menuDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.iconTintColor, PorterDuff.Mode.SRC_IN));
                searchDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.iconTintColor, PorterDuff.Mode.SRC_IN));
                emojiDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.iconTintColor, PorterDuff.Mode.SRC_IN));
                gifDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.iconTintColor, PorterDuff.Mode.SRC_IN));
            }

            if (supportsBackgroundApi) {
                btnTheme.setBackground(menuDrawable);
                emojiButton.setBackground(emojiDrawable);
                searchButton.setBackground(searchDrawable);
                closeButton.setBackground(closeDrawable);
            } else {
                btnTheme.setBackgroundDrawable(menuDrawable);
                emojiButton.setBackgroundDrawable(emojiDrawable);
                searchButton.setBackgroundDrawable(searchDrawable);
                closeButton.setBackgroundDrawable(closeDrawable);
            }

        } else {
            // Online-theme branch: file names under onlineThemeDir, the theme number and a density
            // folder are composed for the screen density.
            String onlineThemeString = AppSettings.onlineThemeDir;
            int themeNumber = AppSettings.onlineThemeNumber;

            try {
                String onlinePath = AppSettings.onlineThemeDir + "/theme" + AppSettings.onlineThemeNumber + "/";
                int density = getResources().getDisplayMetrics().densityDpi;

                switch (density) {
                    case DisplayMetrics.DENSITY_LOW:
                        new StringBuilder(String.valueOf(onlinePath)).append("mdpi/key_presed.9.png").toString();
                        new StringBuilder(String.valueOf(onlinePath)).append("mdpi/key_unpresed.9.png").toString();
                        new StringBuilder(String.valueOf(onlinePath)).append("mdpi/popup_bg.9.png").toString();
                        break;

                    case DisplayMetrics.DENSITY_MEDIUM:
                        new StringBuilder(String.valueOf(onlinePath)).append("mdpi/key_presed.9.png").toString();
                        new StringBuilder(String.valueOf(onlinePath)).append("mdpi/key_unpresed.9.png").toString();
                        new StringBuilder(String.valueOf(onlinePath)).append("mdpi/popup_bg.9.png").toString();
                        break;

                    case DisplayMetrics.DENSITY_HIGH:
                        new StringBuilder(String.valueOf(onlinePath)).append("hdpi/key_presed.9.png").toString();
                        new StringBuilder(String.valueOf(onlinePath)).append("hdpi/key_unpresed.9.png").toString();
                        new StringBuilder(String.valueOf(onlinePath)).append("hdpi/popup_bg.9.png").toString();
                        break;

                    case DisplayMetrics.DENSITY_XHIGH:
                        new StringBuilder(String.valueOf(onlinePath)).append("xhdpi/key_presed.9.png").toString();
                        new StringBuilder(String.valueOf(onlinePath)).append("xhdpi/key_unpresed.9.png").toString();
                        new StringBuilder(String.valueOf(onlinePath)).append("xhdpi/popup_bg.9.png").toString();
                        break;

                    case DisplayMetrics.DENSITY_XXHIGH:
                        new StringBuilder(String.valueOf(onlinePath)).append("xxhdpi/key_presed.9.png").toString();
                        new StringBuilder(String.valueOf(onlinePath)).append("xxhdpi/key_unpresed.9.png").toString();
                        new StringBuilder(String.valueOf(onlinePath)).append("xxhdpi/popup_bg.9.png").toString();
                        break;

                    case DisplayMetrics.DENSITY_XXXHIGH:
                        new StringBuilder(String.valueOf(onlinePath)).append("xxxhdpi/key_presed.9.png").toString();
                        new StringBuilder(String.valueOf(onlinePath)).append("xxxhdpi/key_unpresed.9.png").toString();
                        new StringBuilder(String.valueOf(onlinePath)).append("xxxhdpi/popup_bg.9.png").toString();
                        break;

                    default:
                        break;
                }

            } catch (Exception e) {
                // Fallback to static theme
                AppSettings.onlineThemeSelected = false;
                // Any exception reverts the stored theme to static slot 0 and runs
                // onCreateInputView again; with onlineThemeSelected now false that call takes the
                // static branch and fills the drawable and view fields.
                prefsEditor.putBoolean("onlineThemeSelected", false);

                AppSettings.saveThemeIndex(getApplicationContext(), 0);

                prefsEditor.putBoolean("isSelectedAll", false);
                prefsEditor.putBoolean("staticTheme", true);
                prefsEditor.putString("selectedTheme", "staticTheme/static 1.png");
                prefsEditor.putString("folderName", "staticTheme");
                prefsEditor.putInt("folderPosition", 0);
                prefsEditor.putString("packName", this.getPackageName());
                prefsEditor.putBoolean("isFirst", false);
                prefsEditor.putInt("textColorCode", -1);
                prefsEditor.putInt("tmpPos", 0);
                prefsEditor.commit();

                onCreateInputView();
            }
        }

        // keyViews starts empty for the new view, and AppSettings receives this service.
        keyViews = new HashMap<Keyboard.Key, View>();
        dismissed = false;
        AppSettings.setService(this);
        isCandidateShown2 = false;
        forceUpper = false;

        // These lookups come before setupInputViews and setupEmojiTabs, whose handlers use
        // gridContainer, keyboardView and backgroundLayout.
        gridContainer2 = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
        contentsLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
        gridContainer  = (RelativeLayout) inputView.findViewById(R.id.contents1);
        keyboardView   = (MyKeypadKeyboardView) inputView.findViewById(R.id.keyboard);
        backgroundLayout = (LinearLayout) inputView.findViewById(R.id.keyboardly);

        setupInputViews(inputView);
        setupEmojiTabs();

        gridContainer2.setBackgroundColor(Color.WHITE);

        // Portrait uses keyboard_image.png in the app's files directory unless
        // AppSettings.portraitColorBg asks for AppSettings.keyboardBgColor; landscape uses
        // keyboard_image_land.png and landscapeColorBg the same way. decodeFile returns null for a
        // missing file, and the background is then left as it was.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!AppSettings.portraitColorBg) {
                Bitmap bmp = BitmapFactory.decodeFile(
                        new StringBuilder(String.valueOf(getFilesDir().getAbsolutePath()))
                                .append("/keyboard_image.png")
                                .toString()
                );
                if (bmp != null) {
                    contentsLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
                }
            } else {
                contentsLayout.setBackgroundColor(AppSettings.keyboardBgColor);
            }
        } else {
            if (!AppSettings.landscapeColorBg) {
                Bitmap bmp = BitmapFactory.decodeFile(
                        new StringBuilder(String.valueOf(getFilesDir().getAbsolutePath()))
                                .append("/keyboard_image_land.png")
                                .toString()
                );
                if (bmp != null) {
                    contentsLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
                }
            } else {
                contentsLayout.setBackgroundColor(AppSettings.keyboardBgColor);
            }
        }

        // Removing the icons of the special keys
        for (Keyboard.Key key : this.currentKeyboard.getKeys()) {

            // Same key set as clearKeyIcons, written as a switch.
            switch (Integer.parseInt(String.valueOf(key.codes[0]))) {
                case -6003:
                case -6002:
                case -2831:
                case -2830:
                    key.label = key.label;
                    break;

                case -2264:
                case -1:
                case 32:
                case -978903:
                case -5:
                case -4:
                    key.icon = null;
                    break;

                default:
                    break;
            }
        }

        // The same AppSettings.keyAlpha applies to pressed and unpressed keys.
        keyPressedDrawable.setAlpha(AppSettings.keyAlpha);
        keyUnpressedDrawable.setAlpha(AppSettings.keyAlpha);

        keyboardView.setKeyDrawables(
                keyPressedDrawable,
                keyUnpressedDrawable,
                backgroundColor,
                gifNinePatchDrawable,   // space
                capsKeyDrawable,        // shift off
                artNinePatchDrawable,   // shift on
                backNinePatchDrawable,  // back
                enterNinePatchDrawable, // enter
                highlightDrawable,      // preview / popup bg
                arrow2Drawable,
                arrow1Drawable,
                arrow4Drawable,
                arrow3Drawable
        );

        // An empty BitmapDrawable has no bitmap and draws nothing, so the key view adds no
        // background of its own.
        keyboardView.setBackgroundDrawable(new BitmapDrawable());
        keyboardView.setKeyboard(this.currentKeyboard);
        // This service receives onKey, onPress, onRelease and the other callbacks of the key view.
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.invalidate();

        return inputView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (voiceInput != null) {
            this.voiceInput.detach(this);
        }

        // ResourceManager is released here only when loaded, while the close button checks whether
        // it is active.
        if (ResourceManager.isLoaded()) {
            ResourceManager.release();
        }
        composingText = "";
    }

    @Override
    public boolean onEvaluateInputViewShown() {

        // The background is reloaded whenever the framework asks whether to show the view, so a
        // new background image or colour setting takes effect on the next show; the decision
        // itself is left to the superclass.
        if (inputView != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (!AppSettings.portraitColorBg) {
                    Bitmap bmp = BitmapFactory.decodeFile(
                            new StringBuilder(String.valueOf(getFilesDir().getAbsolutePath())).append("/keyboard_image.png").toString()
                    );
                    if (bmp != null) {
                        contentsLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
                    }
                } else {
                    contentsLayout.setBackgroundColor(AppSettings.keyboardBgColor);
                }
            } else {
                if (!AppSettings.landscapeColorBg) {
                    Bitmap bmp = BitmapFactory.decodeFile(
                            new StringBuilder(String.valueOf(getFilesDir().getAbsolutePath())).append("/keyboard_image_land.png").toString()
                    );
                    if (bmp != null) {
                        contentsLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
                    }
                } else {
                    contentsLayout.setBackgroundColor(AppSettings.keyboardBgColor);
                }
            }
        }

        return super.onEvaluateInputViewShown();
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
    }
    public BigramDictionary dictionary;
    public String lastSuggestion;
    public boolean panelOpen;
    public boolean selectionMode = false;
    public boolean isSymbolKeyboard = false;
    public boolean keyConsumed = false;
    /**
     * capsLock is the caps state read and written by the shift handling in onKey; it is separate
     * from capsLocked, which the language switches clear.
     */
    public boolean capsLock = false;
    public boolean emojiGridShown = false;
    public String textBeforeDelete = "";
    /**
     * Marks a run of deletes: the first delete copies the text before the cursor into
     * textBeforeDelete and sets it, and any character key clears it.
     */
    public boolean deleteStarted = false;
    public boolean capsToggled = false;
    /**
     * Gates word tracking and the period auto-shift in the default key path.
     */
    public boolean wordTrackingEnabled = true;
    public boolean backspaceUsed = false;

    @Override
    @SuppressLint({"NewApi", "ResourceType"})
    public void onKey(int primaryCode, int[] keyCodes) {
        // Stored for onRelease, which pairs it with AppSettings.previousKeyCode from onPress to
        // look up swipe words.
        AppSettings.lastKeyCode = primaryCode;
        keyConsumed = false;
        InputConnection inputConnection = getCurrentInputConnection();
        emojiGridShown = false;
        // Every key press leaves the emoji grid: the grid is detached and the key view shown. The
        // -5000 key re-attaches the grid when it opens it.
        gridContainer.removeView(gridView);
        keyboardView.setVisibility(View.VISIBLE);
        if (gridContainer2.getVisibility() == View.VISIBLE) gridContainer2.setVisibility(View.GONE);

        // A pending skip swallows this key after a redraw, then clears itself.
        if (AppSettings.skipNextKey) {
            keyboardView.invalidateAllKeys();
            AppSettings.skipNextKey = false;
            return;
        }
        switch (primaryCode) {
            // -4 is Keyboard.KEYCODE_DONE, the Enter key.
            case -4:
                AppSettings.keyPressed = true;
                if (mainPanel.getVisibility() == View.GONE) {
                    addWordLayout.setVisibility(View.GONE);
                    mainPanel.setVisibility(View.VISIBLE);
                }
                // Masking with IME_FLAG_NO_ENTER_ACTION keeps that flag in the value, so a field
                // that sets it never matches an action constant and gets a plain Enter. Example:
                // imeOptions IME_ACTION_SEARCH (3) gives 3 and runs the search action, but 3 plus
                // the flag (0x40000000) gives 0x40000003 and falls to the default.
                int IME_ACTION_SEARCH_NEW = EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION;
                EditorInfo enterActnOption = this.getCurrentInputEditorInfo();
                int enterAction = enterActnOption.imeOptions & (IME_ACTION_SEARCH_NEW);
                switch (enterAction) {
                    case EditorInfo.IME_ACTION_GO:
                        // With AppSettings.googleSearchEnabled, Go closes an open
                        // SearchGoogleActivity and opens a web search for the whole field text;
                        // Uri.encode turns "a b" into "a%20b".
                        if (AppSettings.googleSearchEnabled) {
                            Activity searchActivity = SearchGoogleActivity.activeInstance;
                            if (searchActivity != null)
                                searchActivity.finish();

                            String textbox = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();
                            String queryRequest = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q=" + Uri.encode(textbox);
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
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
                        // A down and up event pair is sent for Enter here.
                        inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                        // After a plain Enter the keyboard shifts for the new line when
                        // auto-capitalize is on and caps lock is off.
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
            // -5 is Keyboard.KEYCODE_DELETE.
            case -5:
                addWordLayout.setVisibility(View.GONE);
                if (mainPanel.getVisibility() == View.GONE)
                    mainPanel.setVisibility(View.VISIBLE);

                // Normal delete. When isSuggesting is set, the else branch removes the whole
                // swiped word instead.
                if (!isSuggesting) {
                    AppSettings.keyPressed = true;
                    try {
                        // If the extracted text is missing, the exception lands in the outer
                        // catch, which sends a DEL key event instead.
                        CharSequence currentInputString = inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text;
                        try {
                            // Non-empty field. With the cursor at the start, getTextBeforeCursor
                            // returns "" and charAt throws; the inner catch logs it and the DEL
                            // key event further down does the delete.
                            if (currentInputString.toString().length() >= 1) {
                                cursorPos = 0;

                                char charAtCursorPosition = inputConnection.getTextBeforeCursor(1, 0).charAt(0);
                                if (!deleteStarted) {
                                    backspaceUsed = true;
                                    textBeforeDelete = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                                    deleteStarted = true;
                                }
                                // While the template overlay is visible, the filter word loses its
                                // last character too, e.g. "addr" becomes "add".
                                if (suggestionAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE && currentWord.length() > 0) {
                                    suggestionList.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);

                                    String currentWordForInputNew = currentWord.substring(0, currentWord.length() - 1);
                                    currentWord = currentWordForInputNew;
                                    suggestionAdapter.getFilter().filter(currentWordForInputNew);
                                }

                                // Only the isDefined branch does more than log. A low surrogate is
                                // not a letter, control, digit or high surrogate but is defined,
                                // so it reaches that branch; when the character before it is a
                                // high surrogate, the two chars of the emoji are deleted together
                                // and the method returns, skipping the word update.
                                if (Character.isLetter(charAtCursorPosition)) {
                                    Log.d("main", "isLetter");
                                } else if (Character.isISOControl(charAtCursorPosition)) {
                                    Log.d("main", "isIsoCHar");
                                } else if (Character.isDigit(charAtCursorPosition)) {
                                    Log.d("main", "isDigit");
                                } else if (Character.isHighSurrogate(charAtCursorPosition)) {
                                    Log.d("main", "isHigh Surrigate");
                                } else if (Character.isDefined(charAtCursorPosition)) {
                                    Log.d("main", "isDefined");

                                    // an emoji is a surrogate pair, so both chars are deleted
                                    String sourceWord = String.valueOf(inputConnection.getTextBeforeCursor(2, 0).charAt(0));
                                    if (Character.isHighSurrogate(sourceWord.charAt(0))) {
                                        Log.d("main", "isEmoji");
                                        inputConnection.deleteSurroundingText(2, 0);
                                        return;
                                    }

                                }
                                inputConnection.deleteSurroundingText(1, 0);
                                // The strip follows the shortened word, and empties once no word is left.
                                updateCurrentWord(primaryCode, inputConnection);
                                if (currentWord2.equals("")) suggestionList2.setAdapter(new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1));

                                // Only a field without an Enter action re-checks shift:
                                // enableShiftIfEmpty turns it on when the deletion left the field
                                // empty, e.g. after deleting the only character "a".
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
                                            ExtractedText extracted = inputConnection.getExtractedText(new ExtractedTextRequest(), 0);

                                            enableShiftIfEmpty(extracted.text.toString(), charAtCursorPosition);
                                        }
                                        break;
                                    }
                                }
                                return;
                            }
                            // Empty field: the template filter is reset. If suggestionAdapter has
                            // not been created yet, the call throws, the inner catch runs and the
                            // DEL key event below is sent.
                            currentWord = "";
                            suggestionAdapter.getFilter().filter(currentWord);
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

                    try {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                    } catch (Exception ex) {
                    }

                } else {

                    // Removes the swiped word together with the space committed before it, e.g. "
                    // hello" is 5 + 1 = 6 characters.
                    getCurrentInputConnection().deleteSurroundingText(lastSuggestion.length() + 1, 0);
                    Log.d("tmpString", "tmpstting + " + currentWord);
                    if (suggestionAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE && currentWord.length() > 0) {
                        suggestionList.setVisibility(View.VISIBLE);
                        listContainer.setVisibility(View.GONE);

                        // The filter word loses as many characters as the suggestion has.
                        currentWord = currentWord.substring(0, currentWord.length() - lastSuggestion.length());
                        suggestionAdapter.getFilter().filter(currentWord);
                    }

                    // With nothing left before the cursor, the filter word is emptied.
                    if (inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString().length() == 0 && currentWord.length() > 0) {
                        if (suggestionAdapter != null) {
                            currentWord = "";
                            suggestionAdapter.getFilter().filter(currentWord);
                        }
                    }

                    // The strip is emptied with a blank adapter; isSuggesting stays set until the
                    // next non-swipe key release.
                    suggestionList2.setAdapter(new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1));

                }
                break;
            // Rebuilds the letter keyboard for AppSettings.languageIndex, indexed by
            // AppSettings.layoutIndex. Modes 2 to 4 use three-element arrays, so the index must be
            // 0 to 2. Any other mode keeps the previous currentKeyboard.
            case -2831:
            case -2830:
                AppSettings.keyPressed = true;
                isSymbolKeyboard = false;
                if (AppSettings.languageIndex == 0) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (lowercaseLanguageLayouts[AppSettings.layoutIndex]), keyboardHeightPx, 0);
                } else if (AppSettings.languageIndex == 1) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (threeKeyLanguageLayouts[AppSettings.layoutIndex]), keyboardHeightPx, 0);
                } else if (AppSettings.languageIndex == 2) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, engGapLayouts[AppSettings.layoutIndex], keyboardHeightPx, 0);
                } else if (AppSettings.languageIndex == 3) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, engRightLayouts[AppSettings.layoutIndex], keyboardHeightPx, 0);
                } else if (AppSettings.languageIndex == 4) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, engLeftLayouts[AppSettings.layoutIndex], keyboardHeightPx, 0);
                }
                keyboardView.setKeyboard(currentKeyboard);
                clearKeyIcons(false);
                keyboardView.invalidateAllKeys();
                // After the rebuild, caps lock re-applies the caps-on layout; then an upper-case
                // letter before the cursor toggles shift. An empty field throws at charAt and,
                // without caps lock, the catch loads the shifted layout.
                try {
                    if (capsLock) {

                        applyCapsKeyboard();
                        autoShift = true;
                        SimpleKeypadIME.forceUpper = true;
                    }

                    String sourceWord = String.valueOf(getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0));
                    if (Character.isLetter(sourceWord.charAt(0)) == true && Character.isUpperCase(sourceWord.charAt(0)) && !capsLock && AppSettings.autoCapitalize) {

                        autoShift = false;
                        SimpleKeypadIME.forceUpper = false;
                        this.onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});

                    }

                } catch (Exception ex) {
                    if (!capsLock) {
                        SimpleKeypadIME.forceUpper = true;
                        autoShift = false;
                        applyShiftKeyboard();

                    }
                }

                break;
            // Keyboard.KEYCODE_SHIFT is -1, which is why other methods send onKey(-1) to press
            // shift.
            case Keyboard.KEYCODE_SHIFT:
                AppSettings.keyPressed = true;
                // With auto-capitalize, shift is a one-shot toggle: e.g. forceUpper false becomes
                // true, the shifted layout loads and autoShift is cleared so the default key path
                // drops shift after the next letter.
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

                    // Without auto-capitalize, shift alternates caps lock through capsToggled: the
                    // first press locks the caps-on layout, the second returns to lowercase.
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
            // Locks caps directly: the caps-on layout with forceUpper, autoShift and capsLock all
            // set.
            case -978903:
                AppSettings.keyPressed = true;
                applyCapsKeyboard();
                SimpleKeypadIME.forceUpper = true;
                autoShift = true;
                capsLock = true;
                break;
            // Numeric page for the current letter mode. Mode 1 has no branch here, so the current
            // keyboard is set again unchanged.
            case -6003:
                isSymbolKeyboard = true;
                AppSettings.keyPressed = true;
                if (AppSettings.languageIndex == 0) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (
                            R.xml.numeric_querty), keyboardHeightPx, 1);
                } else if (AppSettings.languageIndex == 2) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (
                            R.xml.layout3_numeric_querty), keyboardHeightPx, 1);
                } else if (AppSettings.languageIndex == 3) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (
                            R.xml.right_numeric_querty), keyboardHeightPx, 1);
                } else if (AppSettings.languageIndex == 4) {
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
                // One numeric layout for every mode.
                currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, R.xml.num_querty, keyboardHeightPx, 1);
                keyboardView.setKeyboard(currentKeyboard);
                clearKeyIcons(false);
                keyboardView.invalidateAllKeys();
                SimpleKeypadIME.forceUpper = false;
                break;
            case -1763:
                isSymbolKeyboard = true;
                AppSettings.keyPressed = true;
                if (AppSettings.languageIndex == 0) {
                    // Shifted numeric page per mode, with no branch for mode 1 as in the -6003
                    // case.
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (
                            R.xml.numeric_shift_querty), keyboardHeightPx, 1);
                } else if (AppSettings.languageIndex == 2) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (
                            R.xml.layout3_numeric_shift_querty), keyboardHeightPx, 1);
                } else if (AppSettings.languageIndex == 3) {
                    currentKeyboard = new KeypadKeyboard(SimpleKeypadIME.this, (
                            R.xml.right_numeric_shift_querty), keyboardHeightPx, 1);
                } else if (AppSettings.languageIndex == 4) {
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
            // These symbol page keys come in pairs of codes sharing one layout; unlike the numeric
            // keys above, they leave forceUpper as it is.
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
            case -5242:
                // Example: forceUpper true, autoShift false and auto-capitalize on: autoShift is
                // set, the shift key flips forceUpper to false and loads lowercase, and ".COM" is
                // still committed, so this key uses up a one-shot shift.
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
            case -5000:
                isKeyboardEnabled = true;
                committing = false;
                // The first press opens the emoji grid in place of the keyboard; the second press,
                // reaching the code after this block, only tidies up, because the start of onKey
                // has already detached the grid and shown the key view.
                if (!isEmojiMode) {
                    // show the emoji grid in place of the keyboard
                    isEmojiMode = true;
                    emojiGridShown = true;
                    AppSettings.keyPressed = true;
                    if (mainPanel.getVisibility() == View.GONE) {
                        addWordLayout.setVisibility(View.GONE);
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
                    // AppSettings.emojiCategory is reset to 0 as the pictograph grid opens.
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
                // After the editor keyboard, the letter layout is rebuilt once and the flag
                // cleared.
                if (AppSettings.keyboardRefresh) {
                    AppSettings.keyboardRefresh = false;
                    loadKeyboardLayout();
                    keyboardView.setKeyboard(currentKeyboard);
                }
                break;
            case 66:
                // this code is swallowed without committing anything
                break;
            case -2264:
                // Sends a plain DEL after clearing the shift and symbol meta states, which also
                // ends selection mode.
                try {
                    if (mainPanel.getVisibility() == View.GONE) {
                        addWordLayout.setVisibility(View.GONE);
                        mainPanel.setVisibility(View.VISIBLE);
                    }
                    selectionMode = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                } catch (Exception ex) {
                }
                break;
            case -2259:
                try {
                    keyViews.clear();
                    // In selection mode the selection runs from the current selection start to the
                    // end of the text.
                    if (selectionMode) {
                        selectionMode = true;
                        InputConnection selectionConnection = getCurrentInputConnection();
                        ExtractedText extractedText = selectionConnection.getExtractedText(new ExtractedTextRequest(), 1);
                        selectionConnection.setSelection(extractedText.selectionStart, extractedText.text.length());
                        break;
                    }
                    if (getCurrentInputConnection() != null) {
                        CharSequence textAfterCursor = getCurrentInputConnection().getTextAfterCursor(1024, 0);
                        if (!TextUtils.isEmpty(textAfterCursor)) {
                            if (1 < textAfterCursor.length()) {
                                // The new position is absolute. With 10 characters before the
                                // cursor and "abc" after it, newPosition is 1, so the cursor goes
                                // to 11. If the two characters after the cursor form a surrogate
                                // pair, the step is 2.
                                int newPosition = 1;
                                char nextChar = textAfterCursor.charAt(1);
                                if (Character.isSurrogatePair(textAfterCursor.charAt(0), nextChar)) {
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
                            // With one character after the cursor the new position is the text
                            // before it plus 1, e.g. 10 + 1 = 11, the end of the field; with
                            // nothing before it, 1.
                            try {
                                CharSequence beforeCursor = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                                int position = TextUtils.isEmpty(beforeCursor) ? 1 : beforeCursor.length() + 1;
                                getCurrentInputConnection().setSelection(position, position);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                break;
            case -2257:
                try {
                    // Outside selection mode the cursor jumps to the start of the field; in
                    // selection mode the cursor offset and 0 are passed to setSelection, spanning
                    // all text before the cursor.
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

            case -2255:
                try {
                    CharSequence p = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 1);
                    String pText = p.toString();
                    int lengthBeforeCursor = pText.length();

                    ExtractedTextRequest pInput = new ExtractedTextRequest();
                    ExtractedText extracted = inputConnection.getExtractedText(pInput, 0);
                    String pText3 = extracted.text.toString();
                    int lastCursor = pText3.length();

                    // Moves right only when the cursor is not at the end: e.g. 5 characters before
                    // the cursor in a 5-character field sends nothing.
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

            case -2253:
                try {

                    CharSequence p = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 1);
                    String pText = p.toString();
                    int lengthBeforeCursor = pText.length();

                    // Moves left only when there is text before the cursor.
                    if (lengthBeforeCursor > 0) {
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                    }
                } catch (Exception ex) {
                }
                break;

            case -2260:
                try {
                    selectionMode = false;
                    // Clearing the meta states first ends a shift-held selection started by the
                    // -2254 key before copying.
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
                    ExtractedText extracted = selectionConnection.getExtractedText(pInput3, 0);
                    // Passes selectionStart + 5 and 0 to setSelection, e.g. a cursor at 3 gives
                    // the pair (8, 0).
                    selectionConnection.setSelection(extracted.selectionStart + 5, 0);

                    keyViews.clear();
                } catch (Exception ex) {
                }
                break;

            case -2252:
                try {
                    selectionMode = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    // Select all followed by committing "" replaces the whole field with nothing.
                    inputConnection.performContextMenuAction(android.R.id.selectAll);
                    inputConnection.commitText("", 1);
                } catch (Exception ex) {
                }
                break;
            case -2250:
                try {


                    ExtractedTextRequest pInput = new ExtractedTextRequest();
                    ExtractedText eText = inputConnection.getExtractedText(pInput, 1);
                    int startIndex = 0;
                    // Selects the whole field by offsets without deleting it.
                    int endIndex = eText.text.length();
                    inputConnection.setSelection(startIndex, endIndex);

                } catch (Exception ex) {
                }
                break;
            case -2256:
                try {

                    selectionMode = false;
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);

                    // Closes the editor: the panels are emptied and hidden, the letter layout for
                    // the current mode is rebuilt, and keyboardRefresh is cleared so closeListener
                    // and the -5000 key do not rebuild it again.
                    clipboardPanel.setVisibility(View.GONE);
                    clipboardPanel.removeAllViews();
                    mainLayout.setVisibility(View.GONE);
                    mainLayout.removeAllViews();

                    backgroundLayout.setVisibility(View.GONE);
                    keyboardView.setVisibility(View.VISIBLE);
                    this.loadKeyboardLayout();
                    keyboardView.setKeyboard(currentKeyboard);
                    keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
                    AppSettings.keyboardRefresh = false;
                    panelOpen = false;


                } catch (Exception ex) {
                }
                break;

            case -2254:
                try {
                    boolean wasSelecting = selectionMode;
                    // Turning selection on sends only a SHIFT_LEFT down event, so later cursor
                    // keys act with shift held; turning it off clears the shift and symbol meta
                    // states. Each change shows an "on" or "off" toast.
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

            default:
                // The first character after a template was added starts a new filter word.
                if (committing) {
                    currentWord = "";
                    committing = false;
                }
                char code = (char) primaryCode;

                // When swipeReady stays set, nothing is committed, but the shift and word state
                // below still update.
                if (capitalizeNext)
                    AppSettings.swipeReady = false;
                // In fields where capitalizeNext or keysLoaded is set, such as email, number,
                // phone and date fields, swipeReady is cleared so keys commit directly.
                if (keysLoaded)
                    AppSettings.swipeReady = false;
                // Any character key ends a run of deletes.
                deleteStarted = false;
                if (Character.isLetter(code) && SimpleKeypadIME.forceUpper) {
                    code = Character.toUpperCase(code);

                    // Example: after a shift press (autoShift false), typing "h" commits "H", sets
                    // autoShift and posts a release with delay 0. In mode 1 without caps lock the
                    // release waits 800 ms, and letters typed meanwhile stay upper case because
                    // forceUpper is still true.
                    if (!AppSettings.swipeReady) {
                        inputConnection.commitText(String.valueOf(code), 1);
                        if (!this.autoShift) {
                            int lSDelay = 0;
                            // In languageIndex 1 without caps lock, the release waits 800 ms.
                            // Otherwise the delay is 0, so it runs on the next pass of the message
                            // loop.
                            if (AppSettings.languageIndex == 1 && !capsLock) {
                                lSDelay = 800;
                            }
                            this.autoShift = true;
                            // drop the one-shot shift after the capital letter
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AppSettings.autoCapitalize)
                                        return;
                                    // With shift-state support the lowercase layout is loaded
                                    // directly; otherwise the shift key path flips forceUpper back
                                    // to false.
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

                    // The upper-cased character joins the template filter word.
                    if (suggestionAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE && !AppSettings.swipeReady) {

                        Log.d("word", "default key: " + currentWord + " code: " + code);

                        currentWord = currentWord + code;
                        suggestionAdapter.getFilter().filter(currentWord);
                    }
                } else {
                    if (!AppSettings.swipeReady) {
                        inputConnection.commitText(String.valueOf(code), 1);

                        // Outside the template overlay the filter word is dropped.
                        if (suggestionAdapter != null && suggestionContainer.getVisibility() == View.VISIBLE) {


                            currentWord = currentWord + code;
                            suggestionAdapter.getFilter().filter(currentWord);
                        } else
                            currentWord = "";
                    }

                    // A period re-shifts the keyboard so the next sentence starts upper case.
                    if (primaryCode == 46 && AppSettings.autoCapitalize && wordTrackingEnabled) {
                        forceUpper = true;
                        AppSettings.shiftActive = true;
                        autoShift = false;
                        applyShiftKeyboard();


                    }
                    if (AppSettings.predictionEnabled && wordTrackingEnabled)
                        updateCurrentWord(primaryCode, inputConnection);

                    // Typing 'a' to 'z' (97 to 122) marks shift as released.
                    if (primaryCode >= 97 && primaryCode <= 122) {

                        autoShift = true;
                    }
                }
                break;
        }


    }

	public boolean isWord = false;

	public boolean emailKeyboardActive;
	public boolean inputViewCreated;

    /**
     * The four swipe callbacks of OnKeyboardActionListener do nothing here.
     */
    @Override
    public void swipeRight() {
    }
 
    @Override
    public void swipeLeft() {
    }
 
    @Override
    public void swipeDown() {
    }
 
    @Override
    public void swipeUp() {
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// While SearchGoogleActivity is open and AppSettings.searchBackEnabled is set, the back
		// key's up event is forwarded to that activity's onBackPressed; the down branch is empty.
		if (SearchGoogleActivity.activeInstance != null) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& event.getRepeatCount() == 0) {

				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					if (AppSettings.searchBackEnabled) {
						SearchGoogleActivity.activeInstance.onBackPressed();
					}
				}
			}
		}

		/*** closes any dialog that is still open */
		if(DialogManager.isDialogOpen()){
			DialogManager.closeDialog();
		}

		// Every key-up clears composingText, so a pending composing word does not survive a
		// hardware key.
		composingText = "";
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPress(int primaryCode) {
		// Stored for the swipe lookup in onRelease.
		AppSettings.previousKeyCode = primaryCode;
		// The built-in preview is always turned off. When previews are enabled, the view's own
		// showPreviewForCode draws them instead.
		if (AppSettings.previewEnabled && isKeyboardEnabled) {
			keyboardView.setPreviewEnabled(false);
			keyboardView.showPreviewForCode(primaryCode);
		} else {
			keyboardView.setPreviewEnabled(false);
		}
		if (AppSettings.soundEnabled) {
			playKeySound(primaryCode);
		}
		if (AppSettings.vibrationEnabled) {
			vibrateOrSelect();
		}
	}
	
	/**
	 * Turns shift on only when the field text is empty and AppSettings.usesShiftState() holds;
	 * otherwise nothing changes.
	 */
	public final void enableShiftIfEmpty(String letter,char primaryCode) {
		if (letter.length() <= 0) {
				if(AppSettings.usesShiftState()) {
				forceUpper = true;
				autoShift = false;
				AppSettings.shiftActive = true;
				keyboardView.setShifted(true);
				keyboardView.invalidate();
				}
		} 
	}

	@Override
	public void onRelease(int primaryCode) {

		if(!capitalizeNext) {

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			WordPredictor predictor;

			@Override
			protected String doInBackground(Void... params) {

				// Both codes are cast to single chars, e.g. 104 becomes "h".
				char curChar = (char) AppSettings.previousKeyCode;

				String previousKey = curChar + "";

				char keyChar = (char) AppSettings.lastKeyCode;

				String pressedKey = keyChar + "";

				if (AppSettings.swipeReady) {
					autoCorrectEnabled = true;

					// AppSettings.findWords receives the last key and the one before it; predict
					// receives the candidates, the swipe length and the swipe in lower case.
					// currentWord2 and suggestions2 are written here on the background thread.
					ArrayList<String> arr = AppSettings.findWords(pressedKey,
							previousKey);
					String[] s = arr.toArray(new String[arr.size()]);
					if (s.length > 0) {

						predictor = new WordPredictor(s);
						final String pred = predictor.predict(
								arr,
								AppSettings.swipeWord.length(),
								AppSettings.swipeWord.toString().toLowerCase()
										.toCharArray());
						currentWord2 = pred;

						suggestions2 = predictor.getCandidates();
						return pred;
					}
				} else {
					return "";
				}
				return "";
			}

			@Override
			protected void onPostExecute(java.lang.String result) {

				try {

					if (AppSettings.swipeReady) {

						addWordLayout.setVisibility(View.VISIBLE);
						suggestionList2.setVisibility(View.VISIBLE);
						mainPanel.setVisibility(View.GONE);
						// An empty field gets the word alone, any other gets it after a space,
						// e.g. "hi" becomes "hi there".
						if (result.length() > 0) {
							if (AppSettings.showAddWordLayout) {
								addWordLayout.setVisibility(View.VISIBLE);
								mainPanel.setVisibility(View.GONE);
							}
							Log.d("word", "tmpstring before" + currentWord + "suggested word: "+result);

							if (suggestionAdapter != null) {

								if (suggestionContainer.getVisibility() == View.VISIBLE) {
									 currentWord = currentWord + " "+result.trim();
									if (currentWord.length() > 0)
										suggestionAdapter.getFilter()
												.filter(currentWord);
								}

							}
							
							if((getCurrentInputConnection()
									.getTextBeforeCursor(Integer.MAX_VALUE, 0).length() == 0)) {
								getCurrentInputConnection().commitText(
										result, 1);
							}else {
								getCurrentInputConnection().commitText(
										" "+result, 1);
							}
						}
						
						// lastSuggestion and isSuggesting let the delete key remove the whole
						// committed word.
						isSuggesting = true;
						lastSuggestion = result;

						final ArrayList<String> prefixes =  predictor.getCandidates();
						for(String st:prefixes) {
							Log.d("word", "st: "+st);
						}
						
						if (predictor != null) {
							try {
								// Duplicates are dropped through a HashSet, which does not keep
								// order. Each replacement value then goes right after its key; if
								// only the lower-case form of a key is present, indexOf returns -1
								// and the value goes to position 0.
								HashSet<String> hs = new HashSet<String>();
								hs.addAll(prefixes);
								prefixes.clear();
								prefixes.addAll(hs);
								if (keyboardView.isWordMappingEnabled()) {
									// insert the mapped word right after each matching word
									for (int i = 0; i < ReplacementTable.keys
											.size(); i++) {
										String key = ReplacementTable.keys.get(i);
										if (prefixes.contains(key)
												|| prefixes.contains(key
														.toLowerCase())) {
											int index = prefixes.indexOf(key);
											if (!prefixes
													.contains(ReplacementTable.values
															.get(i))) {
												prefixes.add(
														index + 1,
														ReplacementTable.values.get(i));
											}
										}

									}
								}
							} catch (Exception e) {
							}

							suggestionList2.setAdapter(AppSettings.createAdapter(SimpleKeypadIME.this, prefixes, currentThemeIndex, suggestionList2.getWidth()));
						}

						// Each swipe is handled once.
						AppSettings.swipeReady = false;

					} else {
						isSuggesting = false;
					}
				} catch (Exception e) {
					AppSettings.swipeReady = false;
					isSuggesting = false;

				}
			}

			@Override
			protected void onPreExecute() {
				if (AppSettings.swipeReady) {
					
					// While predicting, the strip shows a blank adapter.
					addWordLayout.setVisibility(View.VISIBLE);
					suggestionList2.setVisibility(View.VISIBLE);
					suggestionList2.setAdapter(new ArrayAdapter<String>(SimpleKeypadIME.this.getApplicationContext(), android.R.layout.simple_list_item_1));
				}
				super.onPreExecute();
			};

		};

		if(AppSettings.isNewerApi) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else {
			task.execute();
		}

		}
		// Runs after every release, whether or not the task above was started.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				keyboardView.refreshKeys();
				keyboardView.invalidate();
			}
		}, 22);
	}

	@SuppressLint("NewApi")
	@Override
	public void onStartInputView(EditorInfo attribute, boolean restarting) {
		super.onStartInputView(attribute, restarting);
		// Per-field flags start cleared; the cases below set them again for email, number, phone
		// and date fields.
		capitalizeNext = false;
		emailKeyboardActive = false;
		keysLoaded = false;
		
		if (voiceInput != null) {
			// Any running voice task is cancelled when a new field starts.
			voiceInput.cancelTask();

		}

		if (DialogManager.needsRefresh(this)) {
			DialogManager.refresh(this);

		} 
		// The input view is rebuilt through onCreateInputView when the flag is false; the flag is
		// left false afterwards, so the rebuild repeats on later starts unless something else sets
		// it.
		if (!inputViewCreated) {

			setInputView(onCreateInputView());
			inputViewCreated = false;
		}
		
		int inputType = attribute.inputType;
		// Example: an email field has inputType TYPE_CLASS_TEXT (0x01) |
		// TYPE_TEXT_VARIATION_EMAIL_ADDRESS (0x20) = 0x21, giving class 0x01 and variation 0x20.
		int classs = inputType & EditorInfo.TYPE_MASK_CLASS;
		int variation = inputType & EditorInfo.TYPE_MASK_VARIATION;

		switch (classs) {
		case EditorInfo.TYPE_CLASS_TEXT:

			isPopupShown = false;
			if (variation == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
					|| variation == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				autoCorrectEnabled = false;
				isPopupShown = false;
			}

			if (variation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
				// Only mode 0 gets the email layout from KeyboardLayouts.keyboardLayouts;
				// capitalizeNext then makes the apply*Keyboard methods use the KeyboardLayouts
				// tables too and stops swipe prediction in onRelease.
				if (AppSettings.languageIndex == 0) {
					capitalizeNext = true;
					emailKeyboardActive = true;
					currentKeyboard = new KeypadKeyboard(getApplicationContext(), KeyboardLayouts.keyboardLayouts[AppSettings.layoutIndex], keyboardHeightPx,1);
					keyboardView.setKeyboard(currentKeyboard);
				}
				autoCorrectEnabled = false;
			} else if (variation == EditorInfo.TYPE_TEXT_VARIATION_URI) {

				autoCorrectEnabled = false;
				capitalizeNext = false;

			} else if (variation == EditorInfo.TYPE_TEXT_VARIATION_FILTER) {

				capitalizeNext = false;
				autoCorrectEnabled = false;
			}
			if ((attribute.inputType & EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {

				autoCorrectEnabled = false;
				capitalizeNext = false;
			}
			if ((attribute.inputType & EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {

				autoCorrectEnabled = false;
				capitalizeNext = false;
				fullscreenMode = isFullscreenMode();
				
			}
			// A private IME option "noMicrophoneKey" under this package, or "nm" with no package,
			// clears isPopupShown.
			if (AppSettings
					.hasPrivateImeOption(getApplicationContext()
							.getPackageName(), "noMicrophoneKey",
							attribute)
					|| AppSettings.hasPrivateImeOption(null, "nm",
							attribute)) {
				isPopupShown = false;
			}
			
			break;
		case EditorInfo.TYPE_CLASS_NUMBER:

			isPopupShown = false;
			currentKeyboard = new KeypadKeyboard(getApplicationContext(), com.nornevo.myphotophone.R.xml.numpass_querty, keyboardHeightPx, 0);
			keyboardView.setKeyboard(currentKeyboard);
			keysLoaded = true;
			autoCorrectEnabled = false;
			break;
		case EditorInfo.TYPE_CLASS_PHONE:

			keysLoaded = true;
			currentKeyboard = new KeypadKeyboard(getApplicationContext(), com.nornevo.myphotophone.R.xml.numpass_querty, keyboardHeightPx, 0);
			keyboardView.setKeyboard(currentKeyboard);
			capitalizeNext = false;
			isPopupShown = false;
			break;
		case EditorInfo.TYPE_CLASS_DATETIME:

			currentKeyboard = new KeypadKeyboard(getApplicationContext(), com.nornevo.myphotophone.R.xml.numpass_querty, keyboardHeightPx, 0);
			keyboardView.setKeyboard(currentKeyboard);
			keysLoaded = true;
			isPopupShown = false;
			break;
		}

		// Shift starts off for each field when the keyboard tracks shift state.
		if (AppSettings.usesShiftState()) {
			AppSettings.shiftActive = false;
		}

		int options = getCurrentInputEditorInfo().imeOptions;
		if ((options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) == EditorInfo.IME_ACTION_GO
				|| (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) == EditorInfo.IME_ACTION_NEXT
				|| (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) == EditorInfo.IME_ACTION_SEND
				|| (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) == EditorInfo.IME_ACTION_DONE
				|| (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) == EditorInfo.IME_ACTION_SEARCH) {

		} else {
			// For fields without an Enter action, an empty field makes charAt(0) throw and the
			// catch presses shift. That press needs autoCorrectEnabled, so password, email, URI
			// and the other fields cleared above start in lowercase; forceUpper is set false
			// first, so the shift key flips it to true.
			try {
				CharSequence charBeforCursor = getCurrentInputConnection()
						.getTextBeforeCursor(1, 0);
				if (charBeforCursor.charAt(0) == 32) {
				}
			} catch (Exception e) {
				// empty field: press shift so the first letter is upper case
				if (AppSettings.autoCapitalize && autoCorrectEnabled && AppSettings.usesShiftState()) {

					autoShift = false;
					forceUpper = false;
					onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
							-1, -1, -1 });
				}

			}

		}

		// A new dictionary is made for every field and handed to PrefixSuggestTask; PredictTask
		// reads it afterwards.
		dictionaryLoader = new BigramDictionary(getApplicationContext());
		if (AppSettings.isNewerApi) {
			new PrefixSuggestTask(getApplicationContext(), dictionaryLoader).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new PrefixSuggestTask(getApplicationContext(), dictionaryLoader).execute();
		}
        
       int orientation = getResources().getConfiguration().orientation;
       if(orientation==Configuration.ORIENTATION_LANDSCAPE){
    	   // This adds the no-extract flag and keeps the other imeOptions bits. It runs after the
    	   // options were read above, so it does not change that check.
    	   attribute.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
       }

	   // Keys are refreshed when the key view exists.
	   if(keyboardView!=null)
	   keyboardView.refreshKeys();
		
	}


	/**
	 * Keys that send text through onText insert nothing here.
	 */
	@Override
	public void onText(CharSequence text) {

	}

	/**
	 * @param primaryCode
	 *            index into the symbols array
	 */
	public void commitSymbolAt(int primaryCode) {
		// Reads KeyboardLayouts.stickerIcons, the array the sticker grid uses; an index outside it
		// throws ArrayIndexOutOfBoundsException.
		getCurrentInputConnection().commitText(KeyboardLayouts.stickerIcons[primaryCode], 1);
	}
	
	/**
	 * 
	 * @param primaryCode index into the digits array
	 */
	public void commitDigitAt(int primaryCode) {
		// Reads KeyboardLayouts.characterIcons, the array the character grid uses.
		getCurrentInputConnection().commitText(KeyboardLayouts.characterIcons[primaryCode], 1);
	}
	
	/**
	 * 
	 * @param primaryCode index into the letters array
	 */
	public void commitLetterAt(int primaryCode) {
		// Reads KeyboardLayouts.letters, the array the letter grid uses.
		getCurrentInputConnection().commitText(KeyboardLayouts.letters[primaryCode], 1);
	}
	
	/**
	 * 
	 * @param primaryCode index into the emojis array
	 */
	public void commitEmojiAt(int primaryCode) {
		// Reads KeyboardLayouts.emojis, the array the emoji grid uses.
		getCurrentInputConnection().commitText(KeyboardLayouts.emojis[primaryCode], 1);
	}

	/**
	 * 
	 * @param primaryCode
	 *            index into the smileys array
	 */
	public void commitSmileyAt(int primaryCode) {
		// Reads KeyboardLayouts.pictographIcons, the array the pictograph grid uses.
		getCurrentInputConnection().commitText(KeyboardLayouts.pictographIcons[primaryCode], 1);
	}

	public final void dismissDialog() {
		// Only a non-null dialog is dismissed; the field keeps its reference.
		if (dialog != null) {
			dialog.dismiss();

		}
	}

	public void clearKeyIcons(boolean clear) {
		int k = 0;
		for (Keyboard.Key key : currentKeyboard.getKeys()) {
			k = Integer.parseInt(String.valueOf(key.codes[0]));
			// Codes -978903, -2264, shift, done, space and delete lose their icon; -6003, -6002,
			// -2831 and -2830 keep their label unchanged; other keys are untouched.
			if (k == -978903
					|| k == -2264
					|| k == Keyboard.KEYCODE_SHIFT
					|| k == Keyboard.KEYCODE_DONE || k == ' '
					|| k == Keyboard.KEYCODE_DELETE) {
				key.icon = null;
			} else if (k == -6003 || k == -6002 || k == -2831
					|| k == -2830) {

				key.label = key.label;
			}
		}
	}

	/**
	 * Deletes the character before the cursor; a surrogate pair (emoji) is
	 * deleted as a whole.
	 */
	public void deleteCharBeforeCursor() {
		try {
			// Same surrogate-pair handling as the delete key; an empty field throws at charAt and
			// the catch drops it, so nothing is deleted.
			char before = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
			if (Character.isLetter(before)) {
				Log.d("main", "isLetter");
			} else if (Character.isISOControl(before)) {
				Log.d("main", "isIsoCHar");
			} else if (Character.isDigit(before)) {
				Log.d("main", "isDigit");
			} else if (Character.isHighSurrogate(before)) {
				Log.d("main", "isHigh Surrogate");
			} else if (Character.isDefined(before)) {
				Log.d("main", "isDefined");
				if (Character.isHighSurrogate(getCurrentInputConnection().getTextBeforeCursor(2, 0).charAt(0))) {
					Log.d("main", "isEmoji");
					getCurrentInputConnection().deleteSurroundingText(2, 0);
					return;
				}
			}
			getCurrentInputConnection().deleteSurroundingText(1, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * 229 names "b1" to "b229" with KeyboardLayouts.letters and the value 2; the bell tab calls
	 * it.
	 */
	public void showLetterGrid() {
		gridItems = null;
		gridItems = new ArrayList<String>();
		gridContainer.removeView(gridView);
		for (int i = 1; i <= 229; i++) {
			gridItems.add("b" + i);
		}
		gridView = null;
		gridView = new GridView(this);
		gridView.setNumColumns(8);
		gridView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight()
						- keyboardOffset + extraHeight));
		gridAdapter = new KeyboardHelper(
				getApplicationContext(), gridItems,
				KeyboardLayouts.letters, 2);
		gridView.setAdapter(gridAdapter);

		gridContainer.addView(gridView);
		gridView.setBackgroundColor(Color.WHITE);
	}
	
	/**
	 * 116 names "f1" to "f116" with KeyboardLayouts.emojis and the value 1; the flower tab calls
	 * it.
	 */
	public void showEmojiGrid() {
		gridItems = null;
		gridItems = new ArrayList<String>();
		gridContainer.removeView(gridView);

				for(int i=1;i<=116;i++){
					gridItems.add("f"+i);
				}
	
		gridView = null;
		gridView = new GridView(this);
		gridView.setNumColumns(8);
		gridView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight()
						- keyboardOffset + extraHeight));
		gridAdapter = new KeyboardHelper(
				getApplicationContext(), gridItems,
				KeyboardLayouts.emojis, 1);
		gridView.setAdapter(gridAdapter);

		gridContainer.addView(gridView);
		gridView.setBackgroundColor(Color.WHITE);
	}

	// Predicts next-word suggestions from the bigram counts of the previous word.
	public class PredictTask extends AsyncTask<Void, Void, Void>{

		/**
		 * Snapshot of currentWord2 taken in onPreExecute on the main thread, so doInBackground
		 * works on a fixed word.
		 */
		private String taskWord = "";
		private ArrayList<String> taskSuggestions;

		@Override
		public Void doInBackground(Void... params) {
			// A word with no next words leaves the strip empty rather than the previous list.
			taskSuggestions = new ArrayList<String>();
			try{
				// Worked trace: "love" becomes "love " then "love  | "; splitting on single spaces
				// gives ["love", "", "|"], so last is "" and first is "love", whose next words are
				// looked up. A multi-word pick such as "new york" gives first "york". Any "<s>" in
				// the word becomes "-s-" first.
				String current_word = "";
				if (!taskWord.equals("")){
					taskWord = taskWord.trim();
					taskWord = taskWord + " ";
					taskWord = taskWord + " | ";
					taskWord = taskWord.replaceAll("<s>", "-s-" );
					String[] words = taskWord.split(" ");
					String last = words[words.length - 2];

					if (words.length >= 3) {
						String first = words[words.length - 3];

						// A word with no recorded next words gives null and leaves the empty list.
						HashSet<String> next = dictionaryLoader.getNextWords(first);

						if (next != null) {
							ArrayList<String> nextwordsString = new ArrayList();
							ArrayList<Integer> nextwordsFreq = new ArrayList();
							nextwordsString.addAll(next);
							// iconMap holds each next word with its pair count, leaving out "-s-";
							// buildCandidates turns it into the strip list.
							Map<String, Integer> iconMap = new HashMap();
							for (String n : nextwordsString) {
								nextwordsFreq.add(dictionaryLoader.getCount(first, n));
								if(!n.equals("-s-")) {
									iconMap.put(n, dictionaryLoader.getCount(first, n));
								}
							}
							current_word = WordPredictor.predict(last, nextwordsString, nextwordsFreq);
							taskSuggestions = WordPredictor.buildCandidates(iconMap);
							boolean isWordSame = false;
							if (WordPredictor.similarity(last, current_word) > 1) {
								isWordSame = true;
							}

							if (isWordSame == true)
								current_word = "";
						}
					}

					// When first is "-s-", current_word is capitalised; an empty current_word
					// makes substring throw, and the catch keeps whatever taskSuggestions already
					// holds.
					if(words.length >= 3 && words[words.length -3].compareTo("-s-")==0)
					{
						current_word = new StringBuilder(String.valueOf(current_word.substring(0, 1).toUpperCase())).append(current_word.substring(1)).toString();
					}
				}
			}catch (Exception e){}

			return null;
		}

		@Override
		public void onPostExecute(Void result) {

			// currentWord2 is read here at its present value, not the snapshot; if it has been
			// cleared meanwhile, the add-word row is hidden.
			suggestions2 = taskSuggestions;
			if (!currentWord2.equals("") && suggestions2 != null && suggestions2.size() >= 1){
				try{
					if(keyboardView.isWordMappingEnabled()){
						// Insert each replacement right after the matching suggestion.
						for(int i=0; i<ReplacementTable.keys.size(); i++){
							String key = ReplacementTable.keys.get(i);
							// Same insertion rule as in the swipe task: the value follows its key,
							// or goes to position 0 when only the lower-case key matched.
							if(suggestions2.contains(key) || suggestions2.contains(key.toLowerCase())){
								int index = suggestions2.indexOf(key);
								if(!suggestions2.contains(ReplacementTable.values.get(i)))
									suggestions2.add(index+1, ReplacementTable.values.get(i));
							}
						}
					}
				}catch(Exception e){

				}

				suggestionList2.setAdapter(AppSettings.createAdapter(getApplicationContext(),
						suggestions2,
						currentThemeIndex,
						suggestionList2.getWidth()));
			}
			else{
				currentWord2 = "";
				addWordLayout.setVisibility(View.GONE);
				mainPanel.setVisibility(View.VISIBLE);
			}

			super.onPostExecute(result);
		}

		@Override
		public void onPreExecute() {
			taskWord = currentWord2;
			// A single blank entry clears the strip while the task runs.
			ArrayList<String> suggestions = new ArrayList<String>();
			suggestions.add("");
			suggestionList2.setAdapter(AppSettings.createAdapter(getApplicationContext(),
					suggestions,
					currentThemeIndex,
					suggestionList2.getWidth()));
			super.onPreExecute();
		}

	}
	/**
	 * Looks up completions for the word being typed. doInBackground replaces suggestions2 through
	 * AppSettings.parseWords when currentWord2 is non-empty; onPostExecute then shows a blank
	 * strip, the sorted results, or the typed word with a "Touch to add" entry when nothing
	 * matched.
	 */
	public class LoadWordsTask extends AsyncTask<Void, Void, Void>{

		@Override
		public Void doInBackground(Void... params) {
			// With an empty word, suggestions2 keeps its previous list; onPostExecute checks the
			// word first and ignores that list.
			if(!currentWord2.equals(""))
				suggestions2 = AppSettings.parseWords(currentWord2);
			return null;
		}

		@Override
		public void onPostExecute(Void result) {

			if(currentWord2.equals("")){
				ArrayList<String> suggestions = new ArrayList<String>();
				suggestions.add("");
				suggestionList2.setAdapter(AppSettings.createAdapter(getApplicationContext(),
						suggestions,
						currentThemeIndex,
						suggestionList2.getWidth()));
			}
			else if(suggestions2.size() >= 1){
				try{
					// Drop duplicates, then order by length and alphabetically.
					HashSet<String> set = new HashSet<String>();
					// Example ordering with LengthComparator: "there", "the", "then" become "the",
					// "then", "there".
					set.addAll(suggestions2);
					suggestions2.clear();
					suggestions2.addAll(set);
					if(suggestions2 != null)
						Collections.sort(suggestions2, new LengthComparator());

					if(keyboardView.isWordMappingEnabled()){
						for(int i=0; i<ReplacementTable.keys.size(); i++){
							String key = ReplacementTable.keys.get(i);
							if(suggestions2.contains(key) || suggestions2.contains(key.toLowerCase())){
								int index = suggestions2.indexOf(key);
								if(!suggestions2.contains(ReplacementTable.values.get(i)))
									suggestions2.add(index+1, ReplacementTable.values.get(i));
							}
						}
					}
				}catch(Exception e){

				}
				suggestionList2.setAdapter(AppSettings.createAdapter(getApplicationContext(),
						suggestions2,
						currentThemeIndex,
						suggestionList2.getWidth()));
			}
			else{
				if(suggestions2.size() > 0){
					super.onPostExecute(result);
					return;
				}

				suggestions2 = null;
				suggestions2 = new ArrayList<String>();
				// The second entry is the text suggestionClickListener looks for before adding
				// currentWord2 to the user words.
				suggestions2.add(currentWord2);
				suggestions2.add("Touch to add");
				suggestionList2.setAdapter(AppSettings.createAdapter(getApplicationContext(),
						suggestions2,
						currentThemeIndex,
						suggestionList2.getWidth()));
			}
			super.onPostExecute(result);
		}

		@Override
		public void onPreExecute() {
			// A single blank entry clears the strip while the lookup runs.
			ArrayList<String> suggestions = new ArrayList<String>();
			suggestions.add("");
			suggestionList2.setAdapter(AppSettings.createAdapter(getApplicationContext(),
					suggestions,
					currentThemeIndex,
					suggestionList2.getWidth()));
			super.onPreExecute();
		}

	}
}
