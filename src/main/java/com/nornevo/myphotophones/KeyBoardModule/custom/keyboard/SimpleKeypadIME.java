package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.nornevo.myphotophone.R;
import java.util.ArrayList;
import java.util.Map;
import unnamed.AppSettings;
import unnamed.BigramDictionary;
import unnamed.CandidateListener;
import unnamed.GestureListener;
import unnamed.KeyboardHelper;
import unnamed.KeypadKeyboard;
import unnamed.PopupHelper;
import unnamed.ReplacementTable;
import unnamed.SuggestionAdapter;

/**
 * Lint's NewApi warnings are suppressed for the whole class, so calls such as executeOnExecutor
 * below get no minimum-API check.
 */
@SuppressLint("NewApi")
public class SimpleKeypadIME  extends InputMethodService implements KeyboardView.OnKeyboardActionListener, GestureListener {
 public  boolean fullscreenMode;
 public  int cursorPos;
 public  int extraHeight = 6;
 public  boolean ignoreTouch = false;
 public  static boolean committing;
 public  String currentWord = "";
 public  String lastWord = "";
 public  String beforeCursorText;
 public  View inputView;
 public  View candidatesView;
 public  LinearLayout suggestionList;
 public  ArrayList<String> suggestionWords = null;
 public  BigramDictionary dictionaryLoader;
 public  boolean dismissed = false;
 public  SharedPreferences prefs;
 public  SharedPreferences.Editor prefsEditor;
 public  LinearLayout addWordLayout;
 public  HorizontalListView suggestionList2;
 public  SuggestionAdapter suggestionAdapter;
 public  boolean isSuggesting;
 public  KeypadKeyboard currentKeyboard;
 public  MyKeypadKeyboardView keyboardView;
 public  boolean capsMode;
 public  boolean capitalizeNext = true;
 public  boolean wordPending = false;
 public  int keyboardOffset;
 public  RelativeLayout contentsLayout;
 public  LinearLayout backgroundLayout;
 public  ImageButton closeButton;
 public  static FrameLayout popupContainer;
 public  ImageButton emojiButton;
 public  ImageButton searchButton;
 public  RelativeLayout gridContainer;
 public  LinearLayout gridContainer2;
 public  GridView gridView = null;
 public  boolean wordCommitted = false;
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
 public  boolean isMenuShowing;
 public  boolean isEndMenu;
 public  boolean isEmojiMode = false;
 public  boolean isTimeNow;
 public  AudioManager audioManager;
 public  static InputMethodService serviceInstance;
 public  boolean isCandidateShown;
 public  static boolean forceUpper;
 public  static boolean isKeyboardEnabled = true;
 public  boolean emojiMode = false;
 /**
  * ARGB color ints: -16777216 is 0xFF000000, opaque black, and -1 is opaque white.
  */
 public  static int[] themeColors = {-16777216, -1, -574587, -16777216};
 /**
  * Kept in the same order and length as shiftedKeyboardLayouts (47 entries each, German in two
  * consecutive slots), so one index picks the same language in both; add or remove entries at the
  * same position in both arrays.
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
 public  int[] shiftedKeyboardLayouts = {R.xml.capson_eng_default_querty3key0, R.xml.capson_eng_default_querty3key1, R.xml.capson_eng_default_querty3key2, R.xml.capson_arabic_default_querty3key7, R.xml.capson_bulgarian_default_querty3key4, R.xml.capson_catalan_default_querty3key12, R.xml.capson_croatian_default_querty3key17, R.xml.capson_czech_default_querty3key41,
         R.xml.capson_danish_default_querty3key13, R.xml.capson_dutch_default_querty3key23, R.xml.capson_dutch1_default_querty3key43, R.xml.capson_french_default_querty3key16, R.xml.capson_finnish_default_querty3key29, R.xml.capson_german_default_querty3key14, R.xml.capson_german_default_querty3key14,
         R.xml.capson_greek_default_querty3key3, R.xml.capson_hebrew_default_querty3key9, R.xml.capson_hindi_default_querty3key8, R.xml.capson_hun_default_querty3key21, R.xml.capson_indonesian_default_querty3key18, R.xml.capson_italian_default_querty3key19, R.xml.capson_japanese_default_querty3key39,
         R.xml.capson_korean_default_querty3key11, R.xml.capson_korean1_default_querty3key45, R.xml.capson_lithu_default_querty3key20, R.xml.capson_malay_default_querty3key22, R.xml.capson_norwe_default_querty3key24, R.xml.capson_persian_default_querty3key34, R.xml.capson_polish_default_querty3key25, R.xml.capson_portug_default_querty3key26, R.xml.capson_roman_default_querty3key27, R.xml.capson_russian_default_querty3key5,
         R.xml.capson_serbian_default_querty3key33, R.xml.capson_spanish_default_querty3key15, R.xml.capson_slovak_default_querty3key28, R.xml.capson_swedish_default_querty3key30, R.xml.capson_tagalog_default_querty3key31, R.xml.capson_thai_default_querty3key35, R.xml.capson_turkish_default_querty3key37, R.xml.capson_turkishfkey_default_querty3key42, R.xml.capson_ukrai_default_querty3key32,
         R.xml.capson_urdu_default_querty3key6, R.xml.capson_viet_default_querty3key40, R.xml.capson_chai1_default_querty3key36, R.xml.capson_chai2_default_querty3key38, R.xml.capson_chai3_default_querty3key44,
         R.xml.capson_myanmar_shifted_querty
 };
 public  int[] artPressDrawables = {R.drawable.artpressxml20, R.drawable.artpressxml10, R.drawable.artpressxml10, R.drawable.artpressxml20};
 public  boolean keysLoaded;
 public  ArrayList<ImageButton> buttonList = new ArrayList();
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
 public  Drawable backgroundDrawable2;
 public  Drawable menuDrawable;
 public  Drawable closeDrawable;
 public  Drawable emojiDrawable;
 /**
  * Alternates on each click: when emojiMode is false it opens the menu popup and sets emojiMode,
  * otherwise it restores the keyboard and clears emojiMode.
  */
 public View.OnClickListener closeListener = new View.OnClickListener() {
     public void onClick(View v) {
         SimpleKeypadIME.this.isEmojiMode = false;
         SimpleKeypadIME.committing = false;
         AppSettings.resetFlag = true;
         // 8 is View.GONE and 0 is View.VISIBLE. popupContainer is static and must be set before
         // the first click.
         SimpleKeypadIME.popupContainer.setVisibility(8);
         if (SimpleKeypadIME.this.mainLayout.getVisibility() == 0) {
             SimpleKeypadIME.this.mainLayout.setVisibility(8);
         }
         // Children are removed even when the layout was already hidden.
         SimpleKeypadIME.this.mainLayout.removeAllViews();

         if (!SimpleKeypadIME.this.emojiMode) {
             SimpleKeypadIME.this.isMenuShowing = true;
             SimpleKeypadIME.isKeyboardEnabled = true;
             SimpleKeypadIME.this.showMenuPopup();
             SimpleKeypadIME.this.emojiMode = true;
         } else {
             // keyboardRefresh is cleared at the end of every click, so the layout is reloaded at
             // most once per time the flag is set.
             if (AppSettings.keyboardRefresh) {
                 SimpleKeypadIME.this.loadKeyboardLayout();
                 SimpleKeypadIME.this.keyboardView.setKeyboard(SimpleKeypadIME.this.currentKeyboard);
                 SimpleKeypadIME.this.keyboardView.setAnimation(AnimationUtils.loadAnimation(SimpleKeypadIME.this.getApplicationContext(), R.anim.fadein));
             }

             SimpleKeypadIME.this.emojiMode = false;
             Animation anim = AnimationUtils.loadAnimation(SimpleKeypadIME.this.getApplicationContext(), R.anim.fadeout_popup);
             anim.setAnimationListener(new Animation.AnimationListener() {
                 // The grid is emptied only after the fade-out ends, so its contents stay visible
                 // while the animation runs.
                 public void onAnimationEnd(Animation animation) {
                     SimpleKeypadIME.this.gridContainer.setVisibility(8);
                     SimpleKeypadIME.this.gridContainer.removeAllViews();
                     SimpleKeypadIME.this.backgroundLayout.setVisibility(8);
                 }

                 public void onAnimationRepeat(Animation animation) {
                 }

                 public void onAnimationStart(Animation animation) {
                 }
             });
             SimpleKeypadIME.this.gridContainer.startAnimation(anim);
             SimpleKeypadIME.this.clearKeyIcons(false);
             // isMenuShowing is set by the other branch and never cleared here, so once the menu
             // has been shown this fade-in is skipped.
             if (!SimpleKeypadIME.this.isMenuShowing) {
                 SimpleKeypadIME.this.keyboardView.setAnimation(AnimationUtils.loadAnimation(SimpleKeypadIME.this.getApplicationContext(), R.anim.fadein));
             }

             SimpleKeypadIME.this.keyboardView.setVisibility(View.VISIBLE);
             SimpleKeypadIME.this.listContainer.removeView(SimpleKeypadIME.this.gridView);
             SimpleKeypadIME.this.gridContainer2.setVisibility(8);
         }

         // Cleared on both branches.
         AppSettings.keyboardRefresh = false;
     }
 };

 /**
  * Handles a tap on a suggestion: either replaces the typed word with the picked one, or adds the
  * typed word to AppSettings.userWords.
  */
 public AdapterView.OnItemClickListener suggestionClickListener = new AdapterView.OnItemClickListener() {
     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         // These flags are reset before the empty-word check, so a tap with no current word still
         // ends suggesting.
         SimpleKeypadIME.this.isSuggesting = false;
         SimpleKeypadIME.this.capitalizeNext = AppSettings.autoCapitalize;
         SimpleKeypadIME.this.wordPending = false;
         String word = (String) parent.getItemAtPosition(position);
         if (SimpleKeypadIME.this.currentWord.equals("")) {
             return;
         }
         // Saved before currentWord is overwritten below.
         SimpleKeypadIME.this.lastWord = SimpleKeypadIME.this.currentWord;

         // A picked suggestion replaces the word being typed, unless the list only offers to add it
         if (!word.equals("Touch to add") && !SimpleKeypadIME.this.suggestionWords.contains("Touch to add")) {
             SimpleKeypadIME.this.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString().trim();
             boolean alreadyCommitted = SimpleKeypadIME.this.wordCommitted;
             // Integer.MAX_VALUE asks for all text before the cursor.
             CharSequence before = SimpleKeypadIME.this.getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
             SimpleKeypadIME.this.beforeCursorText = String.valueOf(before);
             // The first pick deletes the typed word; once wordCommitted is set, later picks only
             // append.
             if (!alreadyCommitted) {
                 String text = SimpleKeypadIME.this.beforeCursorText.trim();
                 String replacement;
                 if (text.contains(" ")) {
                     // Deletes from the last space to the end of the trimmed text, plus one
                     // character after the cursor. For example, "hello wor" gives lastIndexOf(" ")
                     // = 5, so " wor" (4 chars) is removed and " world" is committed.
                     SimpleKeypadIME.this.getCurrentInputConnection().deleteSurroundingText(text.substring(text.lastIndexOf(" "), text.length()).length(), 1);
                     replacement = " " + word;
                 } else {
                     // First word of the text: capitalize it
                     SimpleKeypadIME.this.getCurrentInputConnection().deleteSurroundingText(text.length(), 1);
                     // word must be non-empty, or substring(0, 1) throws. The first word gets a
                     // trailing space, while later words get a leading space instead.
                     replacement = word.substring(0, 1).toUpperCase() + word.substring(1, word.length()) + " ";
                 }
                 SimpleKeypadIME.this.getCurrentInputConnection().commitText(replacement, 1);
                 SimpleKeypadIME.this.wordCommitted = true;
             } else {
                 // Appends with a leading space only if the text before the cursor already holds
                 // more than one word.
                 String replacement = SimpleKeypadIME.this.beforeCursorText.trim().contains(" ") ? " " + word : word;
                 SimpleKeypadIME.this.getCurrentInputConnection().commitText(replacement, 1);
             }
             SimpleKeypadIME.this.currentWord = "";
             // Words found in the replacement table are remembered by their mapped value
             if (ReplacementTable.keys.contains(word.trim())) {
                 // keys and values are parallel lists; lastIndexOf means the last entry wins when
                 // a key appears twice.
                 int index = ReplacementTable.keys.lastIndexOf(word.trim());
                 word = ReplacementTable.values.get(index);
             }
             // From here currentWord holds the chosen or mapped word, not the typed text.
             SimpleKeypadIME.this.currentWord = word.trim();
             if (AppSettings.useThreadPool) {
                 // THREAD_POOL_EXECUTOR lets tasks run in parallel; plain execute() runs them one
                 // at a time on the serial executor.
                 new SpaceWordTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                 return;
             }
             new SpaceWordTask().execute(new Void[0]);
             return;
         }

         // Add the typed word to the user's word list
         if (!AppSettings.userWords.contains(SimpleKeypadIME.this.currentWord.toLowerCase())) {
             AppSettings.userWords.add(SimpleKeypadIME.this.currentWord.toLowerCase());
         }
         // Duration 1 is Toast.LENGTH_LONG.
         Toast.makeText(SimpleKeypadIME.this.getApplicationContext(), "Word Added Successfully", 1).show();
         SimpleKeypadIME.this.currentWord = "";
         SimpleKeypadIME.this.addWordLayout.setVisibility(8);
         SimpleKeypadIME.this.suggestionList.setVisibility(0);
     }
 };

 public boolean capsButtonLock;
 public boolean capsKeyAbove;
 /**
  * Three layouts each; leftCapsLayouts is indexed alongside engRightLayouts.
  */
 public  int[] leftCapsLayouts = new int[]{R.xml.capson_eng_left_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
 public  int[] engRightLayouts = new int[]{R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
}
