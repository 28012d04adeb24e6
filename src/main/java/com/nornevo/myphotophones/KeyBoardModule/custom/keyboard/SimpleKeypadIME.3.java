package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nornevo.myphotophone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import unnamed.BigramDictionary;
import unnamed.DictionaryLoadTask;
import unnamed.KeyboardLayouts;
import unnamed.AppSettings;
import unnamed.GestureListener;
import unnamed.ResourceManager;
import unnamed.CandidateListener;
import unnamed.KeyboardHelper;
import unnamed.LanguageAdapter;
import unnamed.SuggestionAdapter;

@SuppressLint("NewApi")
public class SimpleKeypadIME extends InputMethodService
		implements KeyboardView.OnKeyboardActionListener, GestureListener {

	/**
	 * These static fields are shared by every caller, including the static commitText2, rather
	 * than held per instance.
	 */
	public static boolean committing;
	public static boolean forceUpper;
	public static FrameLayout suggestionContainer;
	public static boolean isKeyboardEnabled = true;
	public static InputMethodService serviceInstance;

	public RelativeLayout clipboardPanel;
	public LinearLayout mainPanel;
	public boolean autoShift = false;
	public boolean isCandidateShown2 = false;

	public NinePatchDrawable arrow1Drawable;
	public NinePatchDrawable arrow2Drawable;
	public NinePatchDrawable arrow4Drawable;
	public Drawable backgroundDrawable;
	public BigramDictionary dictionaryLoader;
	public ImageButton emojiButton;
	public ImageButton closeButton;
	public MyKeypadKeyboardView keyboardView;
	public boolean isMenuShowing;
	public LinearLayout addWordLayout;
	public int keyboardOffset;
	public ImageButton searchButton;
	public ListView suggestionList;
	public SuggestionAdapter suggestionAdapter;
	public View inputView;
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	public Drawable highlightDrawable;
	public KeyboardHelper gridAdapter = null;

	public AudioManager audioManager;

	public ListView candidateList;

	public int extraHeight = 6;

	public int[] artPressDrawables = {R.drawable.artpressxml20, R.drawable.artpressxml10, R.drawable.artpressxml10,
			R.drawable.artpressxml20};

	public CandidateListener candidateListener;

	public HorizontalListView suggestionList2;

	public ArrayList<ImageButton> buttonList = new ArrayList<>();
	public RelativeLayout mainLayout;
	public boolean ignoreTouch = false;
	public RelativeLayout listContainer;
	public RelativeLayout gridContainer;

	/**
	 * Each set of layout arrays has three entries in the same order: a side- or gap-specific first
	 * layout followed by the two common pages.
	 */
	public int[] capsRightLayouts = {R.xml.caps_eng_right_default_querty, R.xml.caps_eng_default_querty1,
			R.xml.caps_eng_default_querty2};

	public int[] capsOnGapLayouts = {R.xml.capson_eng_gap_default_querty, R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2};

	public int[] capsLeftLayouts = {R.xml.capson_eng_left_default_querty, R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2};

	public GridView gridView = null;
	public int[] keyUnpressedDrawables = {R.drawable.key_unpresed10, R.drawable.key_unpresed20, R.drawable.key_unpresed30,
			R.drawable.key_unpresed40};

	public int[] gifIds = {R.drawable.gifpressxml20, R.drawable.gifpressxml10, R.drawable.gifpressxml10,
			R.drawable.gifpressxml20};

	public GridView emojiGrid = null;

	public ArrayList<String> gridItems = new ArrayList<>();

	public boolean handlingKey = false;
	public int keyboardHeightPx = 0;
	public int[] engGapLayouts = {R.xml.eng_gap_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};

	public int[] engRightLayouts = {R.xml.eng_right_default_querty, R.xml.eng_default_querty1,
			R.xml.eng_default_querty2};

	public int[] engLeftLayouts = {R.xml.eng_left_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};

	public ArrayList<Integer> pressedCodes = new ArrayList<>();

	public StringBuilder composingBuffer = new StringBuilder();
	public long lastKeyTime = -1;
	public int[] menuIds = { R.drawable.menupressxml20, R.drawable.menupressxml10,
			R.drawable.menupressxml30, R.drawable.menupressxml20 };

	public boolean capsLocked = false;
	public int[] previewBackgrounds = { R.drawable.preview_bg10, R.drawable.preview_bg20,
			R.drawable.preview_bg30, R.drawable.preview_bg40 };

	public int[] themePressedIcons = { R.drawable.emoji_presedtheme0, R.drawable.flower_presed0, R.drawable.bell_presed0,
			R.drawable.car_presed0, R.drawable.sign_presed0 };
	public ArrayList<String> suggestions2 = null;
	public int[] searchPressDrawables = {R.drawable.searchpressxml20, R.drawable.searchpressxml10, R.drawable.searchpressxml30, R.drawable.searchpressxml20};
	public int currentThemeIndex = 0;
	public int[] themeUnpressedIcons = { R.drawable.emoji_unpresedtheme0, R.drawable.flower_unpresed0,
			R.drawable.bell_unpresed0, R.drawable.car_unpresed0, R.drawable.sign_unpresed0 };

	public boolean emojiMode = false;

	public String composingText = "";
	public boolean composing = false;
	public int[] shiftOffDrawables = { R.drawable.btn_shift_off20, R.drawable.btn_shift_off10,
			R.drawable.btn_shift_off10, R.drawable.btn_shift_off20 };
	public int[] shiftOnDrawables = { R.drawable.btn_shift_on20, R.drawable.btn_shift_on10, R.drawable.btn_shift_on10,
			R.drawable.btn_shift_on20 };
	public int shiftState = 0;
	public boolean shiftPending = false;
	public int currentPage = 0;
	public int[] smallSpaceDrawables = { R.drawable.btn_small_space20, R.drawable.btn_small_space10,
			R.drawable.btn_small_space10, R.drawable.btn_small_space20 };
	public int[] spaceDrawables = { R.drawable.btn_space20, R.drawable.btn_space10, R.drawable.btn_space10,
			R.drawable.btn_space20 };
	public String currentWord = "";
	public int backgroundColor = 0xFF000000;
	public boolean autoCorrectEnabled = true;

	public int[] topBackgrounds = { R.drawable.top_bg10, R.drawable.top_bg20, R.drawable.top_bg30, R.drawable.top_bg40 };

	public ArrayList<String> recentItems = new ArrayList<>();

	public String currentWord2 = "";

	public ArrayList<String> suggestions = new ArrayList<>();
	public boolean hadSnapshot = false;
	public String currentSuggestion = "";

	/**
	 * Static access to the running service goes through this field, so the most recently
	 * constructed instance is the one commitText2 writes into.
	 */
	public SimpleKeypadIME() {
		serviceInstance = this;
	}

	/** Replaces the typed template query with the chosen template text. */
	public static void commitText2(String selectedText) {
		committing = false;
        isKeyboardEnabled = true;
		// The deletion length is read from typedTemplateText, so this must run before the field is
		// cleared on the next line. A 5-character query removes exactly 5 characters before the
		// cursor, then the chosen template is committed in their place.
		serviceInstance.getCurrentInputConnection().deleteSurroundingText(AppSettings.typedTemplateText.length(), 0);
        AppSettings.typedTemplateText = "";
        serviceInstance.getCurrentInputConnection().commitText(selectedText, 0);
        suggestionContainer.setVisibility(8);
	}

	public String getLanguageTag() {
		return "en-US";
	}

	public void showStickerGrid() {
		gridItems = null;
		gridItems = new ArrayList<>();
		// The previous grid is detached before it is replaced, so the container never holds more
		// than one grid.
		gridContainer.removeView(gridView);
        // The item names run "s1" through "s206" and are matched by position against
        // KeyboardLayouts.stickerIcons.
        for (int i = 1; i <= 206; i++) {
			gridItems.add("s" + i);
		}
        gridView = null;
        gridView = new GridView(this);
        gridView.setNumColumns(8);
        // -1 is MATCH_PARENT for the width. The height is the keyboard height less keyboardOffset
        // plus extraHeight, so 600 - 80 + 6 gives a 526 px grid.
        gridView.setLayoutParams(new RelativeLayout.LayoutParams(-1, keyboardView.getHeight() - keyboardOffset + extraHeight));
        KeyboardHelper gridAdapter2 = new KeyboardHelper(getApplicationContext(), gridItems, KeyboardLayouts.stickerIcons, 4);
        gridAdapter = gridAdapter2;
        gridView.setAdapter(gridAdapter2);
        gridContainer.addView(gridView);
        gridView.setBackgroundColor(-1);
	}

	public void showCharacterGrid() {
		gridItems = null;
		gridItems = new ArrayList<>();
		gridContainer.removeView(gridView);

		// The item names run "c1" through "c98", and the adapter reads them against
		// KeyboardLayouts.characterIcons.
		for (int i = 1; i <= 98; i++) {
			gridItems.add("c" + i);
		}

        gridView = null;
        gridView = new GridView(this);
        gridView.setNumColumns(8);

        gridView.setLayoutParams(new RelativeLayout.LayoutParams(
                -1, keyboardView.getHeight() - keyboardOffset + extraHeight));

        KeyboardHelper gridAdapter2 = new KeyboardHelper(getApplicationContext(), gridItems,
                KeyboardLayouts.characterIcons, 3);
        gridAdapter = gridAdapter2;
        gridView.setAdapter(gridAdapter2);
        gridContainer.addView(gridView);
        gridView.setBackgroundColor(Color.WHITE);
	}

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
		// An unknown tab index returns here, before the panel is cleared, so the current panel
		// contents stay.
		default:
			return;
		}
		// This is reached only after one of tabs 0 to 4 has started its fade-out and switched
		// language.
		clipboardPanel.removeAllViews();
	}

	@SuppressLint({ "WrongConstant" })
	public final void setupInputViews(View rootView) {
		listContainer = (RelativeLayout) this.inputView.findViewById(R.id.templateLayout);
		((ImageButton) this.inputView.findViewById(R.id.addTemplate)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mainPanel.getVisibility() == View.GONE) {
					addWordLayout.setVisibility(View.GONE);
					suggestions2 = null;
					suggestions2 = new ArrayList<>();
					suggestionList2
							.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions2,
									currentThemeIndex, suggestionList2.getWidth()));
					mainPanel.setVisibility(View.VISIBLE);
				}
				// Only one leading space is removed before the word is stored as a template.
				if (currentWord.startsWith(" ")) {
					String str = currentWord;
					currentWord = str.substring(1, str.length());
				}
				prefsEditor = prefs.edit();
				// A fresh set is filled and stored each time, rather than the list the templates
				// are held in.
				Set<String> others = new HashSet<>();
				AppSettings.templates.add(currentWord);
				currentWord = "";
				committing = true;
				suggestionContainer.setVisibility(View.GONE);
				suggestionList.setVisibility(View.VISIBLE);
				others.addAll(AppSettings.templates);
				prefsEditor.putStringSet("templates", others);
				// commit writes synchronously, so the new template is persisted before the list is
				// rebuilt from AppSettings.templates.
				prefsEditor.commit();
				suggestionAdapter = new SuggestionAdapter(getApplicationContext(), AppSettings.templates);
				suggestionList.setAdapter(suggestionAdapter);
				suggestionList.setTextFilterEnabled(true);
				// A space is committed after saving, so the next word the user types starts
				// separately.
				getCurrentInputConnection().commitText(" ", 1);
				Toast.makeText(getApplicationContext(), "Successfully Template Added", 1).show();
			}
		});
		initSuggestionBar();
		clipboardPanel = (RelativeLayout) this.inputView.findViewById(R.id.customMenulay);
		mainLayout = (RelativeLayout) this.inputView.findViewById(R.id.customText_option_pad);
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
		buttonList = null;
		buttonList = new ArrayList<>();
		// The tab order is people, flower, bell, car, symbol. This matches the five entries of
		// themePressedIcons and themeUnpressedIcons.
		buttonList.add((ImageButton) rootView.findViewById(R.id.emojis_tab_1_people));
		buttonList.add((ImageButton) rootView.findViewById(R.id.emojis_tab_1_flower));
		buttonList.add((ImageButton) rootView.findViewById(R.id.emojis_tab_1_bell));
		buttonList.add((ImageButton) rootView.findViewById(R.id.emojis_tab_1_car));
		buttonList.add((ImageButton) rootView.findViewById(R.id.emojis_tab_1_symbol));
		candidateListener = CandidateListener.getInstance(this);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		this.mainPanel = (LinearLayout) this.inputView.findViewById(R.id.mainMenuLay);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint({ "WrongConstant" })
			public void onClick(View view) {
				suggestionContainer.setVisibility(View.GONE);
				isKeyboardEnabled = true;
				isMenuShowing = false;
				// Menu and template state are reset even when launching is disabled.
				if (!AppSettings.searchLaunchDisabled) {
					Intent intent = new Intent(getApplicationContext(), SearchGoogleActivity.class);
					// Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
					// CLEAR_TASK also drops any earlier instance's task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("fontflg", true);
					startActivity(intent);
				}
			}
		});
		// This static container is shared, and commitText2 and the template handler hide it, so it
		// has to be assigned before either of them runs.
		suggestionContainer = (FrameLayout) this.inputView.findViewById(R.id.fl_template);
	}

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
		// 17 is Gravity.CENTER.
		gridView.setGravity(17);
		gridView.setLayoutParams(
				new RelativeLayout.LayoutParams(-1, keyboardView.getHeight() - keyboardOffset + extraHeight));
		KeyboardHelper gridAdapter2 = new KeyboardHelper(getApplicationContext(), gridItems, KeyboardLayouts.pictographIcons, 0);
		gridAdapter = gridAdapter2;
		gridView.setAdapter(gridAdapter2);
		gridView.setBackgroundColor(Color.WHITE);
	}

	public final void updateKeyboardHeight() {
		Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			int val = AppSettings.portraitKeyboardHeight;
			// -1 means no height has been chosen, so the default is a third of the screen height.
			// A 1920 px tall display gives 640 px.
			if (val == -1) {
				val = dm.heightPixels / 3;
			}
			keyboardHeightPx = val;
		} else {
			int val2 = AppSettings.landscapeKeyboardHeight;
			// The landscape default is half the height, so 1080 px gives 540 px. It is recorded in
			// landscapeDefaultHeight only when this default is used.
			if (val2 == -1) {
				keyboardHeightPx = dm.heightPixels / 2;
				AppSettings.landscapeDefaultHeight = keyboardHeightPx;
			} else {
				keyboardHeightPx = val2;
			}
		}
		keyboardOffset = AppSettings.dpToPx(getApplicationContext(), 40);
		autoCorrectEnabled = true;
		extraHeight = AppSettings.convertDpToPixels(getApplicationContext(), 3.0f);
	}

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
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		} catch (Exception e) {
			if (capsLocked) {
				return;
			}
			// Caps lock keeps its own state, so the forced upper-case layout is only applied when
			// caps lock is off.
			forceUpper = true;
			autoShift = false;
			applyShiftKeyboard();
		}
	}

	public final void loadDictionary() {
		try {
			String bigName = AppSettings.dictionaryFileName;
			// A "(" suffix is stripped in preference to an extension. For example, "en.us(1)"
			// becomes "en.us" and "english.dic" becomes "english", which gives the file
			// <dataPath>/dictionaries/english.txt.
			if (bigName.contains("(")) {
				bigName = bigName.substring(0, bigName.indexOf("(", 0));
			} else if (bigName.indexOf(".", 0) >= 0) {
				bigName = bigName.substring(0, bigName.indexOf(".", 0));
			}
			File mBigramFile = new File(AppSettings.dataPath + "/dictionaries/" + bigName + ".txt");
			Log.d("main", "file exist? " + mBigramFile.exists() + "  FilePAth: " + mBigramFile.getAbsolutePath());
			// If the file is absent, no load task is started and the previous dictionary state is
			// left as it is.
			if (mBigramFile.exists()) {
				new DictionaryLoadTask(getApplicationContext()).execute(new File[]{mBigramFile});
			}
		} catch (Exception e2) {
		}
	}
}
