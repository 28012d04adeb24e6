package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import unnamed.BackgroundTask;
import unnamed.CustomKeyboard;
import unnamed.DialogManager;
import unnamed.GridItemAdapter;
import unnamed.KeyboardConfig;
import unnamed.KeyboardResources;
import unnamed.KeypadActionListener;
import unnamed.PrefixSuggestTask;
import unnamed.SuggestionAdapter;
import unnamed.WordDictionary;
import unnamed.WordMappings;
import unnamed.WordPredictor;

/**
 * Input method service that takes key events from the keypad view, commits text to the current
 * editor and shows word predictions in the suggestion strip.
 */
@SuppressLint("NewApi")
public class SimpleKeypadIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener, KeypadActionListener  {

	public static boolean forceUpper;

	public static FrameLayout suggestionContainer;

	public static InputMethodService serviceInstance;

	public static boolean committing;

	public static boolean isKeyboardEnabled = true;

	public NinePatchDrawable gifNinePatchDrawable;

	public Drawable highlightDrawable;

	public boolean isWord = false;
	public NinePatchDrawable arrow2Drawable;
	public NinePatchDrawable arrow3Drawable;
	public RelativeLayout mainLayout;

	public String lastSuggestion;
	public boolean isSuggesting;
	public boolean autoCorrectEnabled = true;

	public MyKeypadKeyboardView keyboardView;
	public CustomKeyboard currentKeyboard;

	public BackgroundTask pendingTask;
	public LinearLayout addWordLayout;

	public GridItemAdapter gridAdapter = null;

	public RelativeLayout gridContainer;
	public LinearLayout mainPanel;

	/**
	 * Three XML keyboard layouts kept in this order.
	 */
	public int[] keyboardLayoutIds = {
			com.nornevo.myphotophone.R.xml.capson_eng_left_default_querty,
			com.nornevo.myphotophone.R.xml.capson_eng_default_querty1,
			com.nornevo.myphotophone.R.xml.capson_eng_default_querty2
	};
	public HorizontalListView suggestionList2;
	public boolean isPopupShown;
	public ListView candidateList;
	public boolean autoShift = false;
	public int extraHeight = 6;
	public Dialog dialog = null;
	public GridView gridView = null;
	public ArrayList<String> gridItems = new ArrayList<String>();
	public int keyboardHeightPx = 0;
	public boolean emailKeyboardActive;
	public ArrayList<String> suggestions2 = null;
	public boolean keysLoaded;
	public Map<String, Integer> iconMap;
	public boolean inputViewCreated;
	public int keyboardOffset;
	public int currentThemeIndex = 0;

	public SuggestionAdapter suggestionAdapter;
	public String currentWord = "";
	public boolean capitalizeNext;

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

	public boolean fullscreenMode;

	public WordDictionary dictionaryLoader;

	public String composingText = "";

	public String currentWord2 = "";

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (SearchGoogleActivity.activeInstance != null) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& event.getRepeatCount() == 0) {

				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					if (KeyboardConfig.searchBackEnabled) {
						SearchGoogleActivity.activeInstance.onBackPressed();
					}
				}
			}
		}

		/*** closes any dialog that is still open */
		if(DialogManager.isDialogOpen()){
			DialogManager.closeDialog();
		}

		// Composing text is dropped on every key release.
		composingText = "";
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPress(int primaryCode) {
		KeyboardConfig.lastKeyCode = primaryCode;
		// The built-in preview is always turned off. When previews are enabled, the view's own
		// showKeyPreview draws them instead.
		if (KeyboardConfig.keyPreviewEnabled && isKeyboardEnabled) {
			keyboardView.setPreviewEnabled(false);
			keyboardView.showKeyPreview(primaryCode);
		} else {
			keyboardView.setPreviewEnabled(false);
		}
		if (KeyboardConfig.soundEnabled) {
			playKeySound(primaryCode);
		}
		if (KeyboardConfig.vibrationEnabled) {
			vibrateOrSelect();
		}
	}
	
	public final void enableShiftIfEmpty(String letter,char primaryCode) {
		// Shift is forced on only when the given text is empty and the config reports caps
		// support.
		if (letter.length() <= 0) {
				if(KeyboardConfig.isCapsSupported()) {
				forceUpper = true;
				autoShift = false;
				KeyboardConfig.shiftOn = true;
				keyboardView.setShifted(true);
				keyboardView.invalidate();
				}
		} 
	}

	@Override
	public void onRelease(int primaryCode) {

		// While capitalizeNext is set (the email layout), no prediction task is started. The
		// delayed key refresh below still runs.
		if(!capitalizeNext) {

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			WordPredictor predictor;

			@Override
			protected String doInBackground(Void... params) {

				char curChar = (char) KeyboardConfig.previousKeyCode;

				String previousKey = curChar + "";

				char curChar2 = (char) KeyboardConfig.lastKeyCode;

				String pressedKey = curChar2 + "";

				if (KeyboardConfig.suggestionsRequested) {
					autoCorrectEnabled = true;

					ArrayList<String> arr = KeyboardConfig.findWords(pressedKey,
							previousKey);
					String[] s = arr.toArray(new String[arr.size()]);
					if (s.length > 0) {

						predictor = new WordPredictor(s);
						final String pred = predictor.predict(
								arr,
								KeyboardConfig.typedText.length(),
								KeyboardConfig.typedText.toString().toLowerCase()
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

					if (KeyboardConfig.suggestionsRequested) {

						addWordLayout.setVisibility(View.VISIBLE);
						suggestionList2.setVisibility(View.VISIBLE);
						mainPanel.setVisibility(View.GONE);
						if (result.length() > 0) {
							if (KeyboardConfig.showAddWordLayout) {
								addWordLayout.setVisibility(View.VISIBLE);
								mainPanel.setVisibility(View.GONE);
							}
							Log.d("word", "tmpstring before" + currentWord + "suggested word: "+result);

							if (suggestionAdapter != null) {

								if (suggestionContainer.getVisibility() == View.VISIBLE) {
									 // currentWord keeps growing with a space before each word: ""
									 // then "hi" gives " hi".
									 currentWord = currentWord + " "+result.trim();
									if (currentWord.length() > 0)
										suggestionAdapter.getFilter()
												.filter(currentWord);
								}

							}
							
							// With no text before the cursor the word is committed bare. Otherwise
							// it gets a leading space, so "hello" followed by "world" yields
							// "hello world".
							if((getCurrentInputConnection()
									.getTextBeforeCursor(Integer.MAX_VALUE, 0).length() == 0)) {
								getCurrentInputConnection().commitText(
										result, 1);
							}else {
								getCurrentInputConnection().commitText(
										" "+result, 1);
							}
						}
						
						isSuggesting = true;
						lastSuggestion = result;

						final ArrayList<String> prefixes =  predictor.getCandidates();
						for(String st:prefixes) {
							Log.d("word", "st: "+st);
						}
						
						if (predictor != null) {
							try {
								// Duplicates are removed through a HashSet. After this the list
								// follows the set's iteration order, not the predictor's ranking.
								HashSet<String> hs = new HashSet<String>();
								hs.addAll(prefixes);
								prefixes.clear();
								prefixes.addAll(hs);
								if (keyboardView.isWordMappingEnabled()) {
									// insert the mapped word right after each matching word
									for (int i = 0; i < WordMappings.sourceWords
											.size(); i++) {
										String key = WordMappings.sourceWords.get(i);
										if (prefixes.contains(key)
												|| prefixes.contains(key
														.toLowerCase())) {
											// If only the lower-case form of key is present,
											// indexOf returns -1 and the mapped word is inserted
											// at position 0.
											int index = prefixes.indexOf(key);
											if (!prefixes
													.contains(WordMappings.mappedWords
															.get(i))) {
												prefixes.add(
														index + 1,
														WordMappings.mappedWords.get(i));
											}
										}

									}
								}
							} catch (Exception e) {
							}

							suggestionList2.setAdapter(KeyboardConfig.createSuggestionAdapter(SimpleKeypadIME.this, prefixes, currentThemeIndex, suggestionList2.getWidth()));
						}

						// The request flag is cleared so that the next key release does not show
						// suggestions again unless it is set again.
						KeyboardConfig.suggestionsRequested = false;

					} else {
						isSuggesting = false;
					}
				} catch (Exception e) {
					// Any failure while updating the views also clears the flags, so a single
					// error does not leave suggestion mode stuck on.
					KeyboardConfig.suggestionsRequested = false;
					isSuggesting = false;

				}
			}

			@Override
			protected void onPreExecute() {
				if (KeyboardConfig.suggestionsRequested) {
					
					addWordLayout.setVisibility(View.VISIBLE);
					suggestionList2.setVisibility(View.VISIBLE);
					// An empty adapter clears the previous suggestions while the background
					// prediction runs.
					suggestionList2.setAdapter(new ArrayAdapter<String>(SimpleKeypadIME.this.getApplicationContext(), android.R.layout.simple_list_item_1));
				}
				super.onPreExecute();
			};

		};

		// THREAD_POOL_EXECUTOR lets tasks run in parallel; execute() queues them one after
		// another.
		if(KeyboardConfig.useThreadPool) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else {
			task.execute();
		}

		}
		// Refreshes and redraws the keys 22 ms after every release, whatever path was taken above.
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
		capitalizeNext = false;
		emailKeyboardActive = false;
		keysLoaded = false;
		
		if (pendingTask != null) {
			pendingTask.cancelTask();

		}

		if (DialogManager.needsRefresh(this)) {
			DialogManager.refresh(this);

		} 
		if (!inputViewCreated) {

			setInputView(onCreateInputView());
			// The flag is put back to false, so the input view is rebuilt on every
			// onStartInputView.
			inputViewCreated = false;
		}
		
		int inputType = attribute.inputType;
		// These masks split inputType into its class (text, number, phone, datetime) and its
		// variation within that class.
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
				if (KeyboardConfig.layoutMode == 0) {
					capitalizeNext = true;
					emailKeyboardActive = true;
					currentKeyboard = new CustomKeyboard(getApplicationContext(), KeyboardResources.keyboardLayouts[KeyboardConfig.layoutIndex], keyboardHeightPx,1);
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
			// The option is checked both with the package-name prefix and as the bare name "nm".
			if (KeyboardConfig
					.hasPrivateImeOption(getApplicationContext()
							.getPackageName(), "noMicrophoneKey",
							attribute)
					|| KeyboardConfig.hasPrivateImeOption(null, "nm",
							attribute)) {
				isPopupShown = false;
			}
			
			break;
		case EditorInfo.TYPE_CLASS_NUMBER:

			isPopupShown = false;
			currentKeyboard = new CustomKeyboard(getApplicationContext(), com.nornevo.myphotophone.R.xml.numpass_querty, keyboardHeightPx, 0);
			keyboardView.setKeyboard(currentKeyboard);
			keysLoaded = true;
			autoCorrectEnabled = false;
			break;
		case EditorInfo.TYPE_CLASS_PHONE:

			keysLoaded = true;
			currentKeyboard = new CustomKeyboard(getApplicationContext(), com.nornevo.myphotophone.R.xml.numpass_querty, keyboardHeightPx, 0);
			keyboardView.setKeyboard(currentKeyboard);
			capitalizeNext = false;
			isPopupShown = false;
			break;
		case EditorInfo.TYPE_CLASS_DATETIME:

			currentKeyboard = new CustomKeyboard(getApplicationContext(), com.nornevo.myphotophone.R.xml.numpass_querty, keyboardHeightPx, 0);
			keyboardView.setKeyboard(currentKeyboard);
			keysLoaded = true;
			isPopupShown = false;
			break;
		}

		// Shift is reset at the start of every input session when caps are supported.
		if (KeyboardConfig.isCapsSupported()) {
			KeyboardConfig.shiftOn = false;
		}

		int options = getCurrentInputEditorInfo().imeOptions;
		// The action bits are masked together with IME_FLAG_NO_ENTER_ACTION, so a field that sets
		// that flag never equals any action here and still goes through the auto-shift path below.
		if ((options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) == EditorInfo.IME_ACTION_GO
				|| (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) == EditorInfo.IME_ACTION_NEXT
				|| (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) == EditorInfo.IME_ACTION_SEND
				|| (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) == EditorInfo.IME_ACTION_DONE
				|| (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) == EditorInfo.IME_ACTION_SEARCH) {

		} else {
			try {
				// On an empty field the returned text has length zero and charAt(0) throws. The
				// catch block below is what detects "nothing before the cursor".
				CharSequence charBeforCursor = getCurrentInputConnection()
						.getTextBeforeCursor(1, 0);
				if (charBeforCursor.charAt(0) == 32) {
				}
			} catch (Exception e) {
				// empty field: press shift so the first letter is upper case
				if (KeyboardConfig.autoCapsEnabled && autoCorrectEnabled) {

					autoShift = false;
					forceUpper = false;
					// Code -1 is Keyboard.KEYCODE_SHIFT, so this sends a shift press through the
					// normal key handler.
					onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
							-1, -1, -1 });
				}

			}

		}

		dictionaryLoader = new WordDictionary(getApplicationContext());
		if (KeyboardConfig.useThreadPool) {
			new PrefixSuggestTask(getApplicationContext(), dictionaryLoader).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new PrefixSuggestTask(getApplicationContext(), dictionaryLoader).execute();
		}
        
       int orientation = getResources().getConfiguration().orientation;
       if(orientation==Configuration.ORIENTATION_LANDSCAPE){
    	   // This replaces every imeOptions bit, including the action. It runs after the options
    	   // were read above, so it does not change that check.
    	   attribute.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
       }

	   if(keyboardView!=null)
	   keyboardView.refreshKeys();
		
	}


	@Override
	public void onText(CharSequence text) {

	}

	/**
	 * @param primaryCode
	 *            index into the symbols array
	 */
	public void commitSymbolAt(int primaryCode) {
		// primaryCode must be a valid index into symbols, or the array access throws.
		getCurrentInputConnection().commitText(KeyboardResources.symbols[primaryCode], 1);
	}
	
	/**
	 * 
	 * @param primaryCode index into the digits array
	 */
	public void commitDigitAt(int primaryCode) {
		getCurrentInputConnection().commitText(KeyboardResources.digits[primaryCode], 1);
	}
	
	/**
	 * 
	 * @param primaryCode index into the letters array
	 */
	public void commitLetterAt(int primaryCode) {
		getCurrentInputConnection().commitText(KeyboardResources.letters[primaryCode], 1);
	}
	
	/**
	 * 
	 * @param primaryCode index into the emojis array
	 */
	public void commitEmojiAt(int primaryCode) {
		getCurrentInputConnection().commitText(KeyboardResources.emojis[primaryCode], 1);
	}

	/**
	 * 
	 * @param primaryCode
	 *            index into the smileys array
	 */
	public void commitSmileyAt(int primaryCode) {
		getCurrentInputConnection().commitText(KeyboardResources.smileys[primaryCode], 1);
	}

	public final void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();

		}
	}

	public void clearKeyIcons(boolean clear) {
		int k = 0;
		for (Keyboard.Key key : currentKeyboard.getKeys()) {
			// Parsing the decimal string gives back the same int as key.codes[0].
			k = Integer.parseInt(String.valueOf(key.codes[0]));
			if (k == -978903
					|| k == -2264
					|| k == Keyboard.KEYCODE_SHIFT
					|| k == Keyboard.KEYCODE_DONE || k == ' '
					|| k == Keyboard.KEYCODE_DELETE) {
				// Shift, done, space, delete and the two custom codes lose their icons.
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
			// With nothing before the cursor, charAt(0) throws and the catch leaves the text
			// untouched.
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

	public void showStickerGrid2() {
		gridItems = null;
		gridItems = new ArrayList<String>();
		// The old grid is detached before a new one is built, so only one grid is in the container
		// at a time.
		gridContainer.removeView(gridView);
		// Items are named "b1" to "b229". With 8 columns this gives 29 rows, the last holding 5
		// items.
		for (int i = 1; i <= 229; i++) {
			gridItems.add("b" + i);
		}
		gridView = null;
		gridView = new GridView(this);
		gridView.setNumColumns(8);
		// Grid height is the keyboard height minus keyboardOffset plus extraHeight. For example,
		// 300 - 20 + 6 = 286 px.
		gridView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight()
						- keyboardOffset + extraHeight));
		gridAdapter = new GridItemAdapter(
				getApplicationContext(), gridItems,
				KeyboardResources.letters, 2);
		gridView.setAdapter(gridAdapter);

		gridContainer.addView(gridView);
		gridView.setBackgroundColor(Color.WHITE);
	}
	
	public void showEmojiGrid() {
		gridItems = null;
		gridItems = new ArrayList<String>();
		gridContainer.removeView(gridView);

				// Items are named "f1" to "f116". With 8 columns this gives 15 rows, the last
				// holding 4 items.
				for(int i=1;i<=116;i++){
					gridItems.add("f"+i);
				}
	
		gridView = null;
		gridView = new GridView(this);
		gridView.setNumColumns(8);
		gridView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight()
						- keyboardOffset + extraHeight));
		gridAdapter = new GridItemAdapter(
				getApplicationContext(), gridItems,
				KeyboardResources.emojis, 1);
		gridView.setAdapter(gridAdapter);

		gridContainer.addView(gridView);
		gridView.setBackgroundColor(Color.WHITE);
	}

}
