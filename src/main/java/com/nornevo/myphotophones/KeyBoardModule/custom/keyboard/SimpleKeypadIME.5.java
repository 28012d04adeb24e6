package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.KeyBoardModule.online.ListThemeActivity;

import java.io.File;
import java.util.ArrayList;
import unnamed.AppSettings;
import unnamed.KeypadKeyboard;
import unnamed.GestureListener;
import unnamed.RepeatListener;
import unnamed.PrefKeys;
import unnamed.KeyboardHelper;
import unnamed.PrefUtils;
import unnamed.LayoutAdapter;
import unnamed.PopupHelper;
import unnamed.BigramDictionary;

/**
 * Input method service that also receives the keyboard view's key actions and gestures. The menu,
 * layout picker, emoji grids and word list are all swapped in over the same area as keyboardView
 * by toggling visibility.
 */
@SuppressLint("NewApi")
public class SimpleKeypadIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, GestureListener {
    public static boolean forceUpper;
    public static FrameLayout suggestionContainer;
    public static InputMethodService serviceInstance;
    public static boolean committing;
    /**
     * Packed ARGB ints: -16777216 is 0xFF000000 (opaque black) and -1 is 0xFFFFFFFF (opaque
     * white).
     */
    public static int[] themeColors = {-16777216, -1, -574587, -16777216};
    public static boolean isKeyboardEnabled = true;
    public NinePatchDrawable arrow2Drawable;
    public NinePatchDrawable arrow3Drawable;
    public NinePatchDrawable arrow4Drawable;
    public boolean isPopupShown;
    public KeypadKeyboard currentKeyboard;
    public BigramDictionary bigramDictionary;
    public LinearLayout backgroundLayout;
    public ImageButton backToKeysButton;
    public MyKeypadKeyboardView keyboardView;
    public RelativeLayout listContainer;
    public ListView listView;
    public Drawable backgroundDrawable2;
    public View inputView;
    public View themeView;
    public PopupHelper pendingTask;
    public LinearLayout mainPanel;
    public SharedPreferences.Editor prefsEditor;
    public boolean capsMode;
    public RelativeLayout clipboardPanel;
    public RelativeLayout gridContainer;
    public LinearLayout gridContainer2;
    public LinearLayout addWordLayout;
    public RelativeLayout mainLayout;
    public boolean supportsBackgroundApi;
    public boolean capitalizeNext;
    public NinePatchDrawable arrow1Drawable;
    public boolean isMenuShowing;
    public KeyboardHelper gridAdapter = null;
    public int modeIndex = 6;
    public int[] capsLeftLayouts = {R.xml.caps_eng_left_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2};
    /**
     * This array and the next differ only in their first entry; the second and third layouts are
     * shared.
     */
    public int[] capsOnGapLayouts = {R.xml.capson_eng_gap_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2};
    public int[] capsOnLeftLayouts = {R.xml.capson_eng_left_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2};
    public boolean autoShift = false;
    public GridView gridView = null;
    public ArrayList<String> gridItems = new ArrayList<>();
    /**
     * Stays 0 until assigned; the editor keyboard built from the menu is sized with this value.
     */
    public int keyboardHeightPx = 0;
    public boolean capsLocked = false;
    public ArrayList<String> suggestions2 = null;
    public boolean emojiMode = false;
    public String currentSuggestion = "";

    /**
     * Returns to the plain letter keyboard: leaves emoji mode, hides the overlay panels and clears
     * the layout-change flag.
     */
    public void resetKeyboard() {
        emojiMode = false;
        keyboardView.resetState();
        capsLocked = false;
        // Only language index 0 can turn on capitalizeNext, and only when capsMode is set. Other
        // languages always clear it. Index 0 without capsMode leaves it unchanged.
        if (AppSettings.languageIndex != 0) {
            capitalizeNext = false;
        } else if (AppSettings.languageIndex == 0 && capsMode) {
            capitalizeNext = true;
        }
        backgroundLayout.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        gridContainer.removeView(gridView);
        gridContainer2.setVisibility(View.GONE);
        AppSettings.panelState = 0;

        // capsLocked was set false a few lines above, so only shiftEnabled decides this branch.
        if (!capsLocked) {
            if (AppSettings.shiftEnabled) {
                // autoShift and forceUpper are cleared before the synthetic key, so the onKey
                // handling below starts from them being off.
                autoShift = false;
                forceUpper = false;
                // -1 matches Keyboard.KEYCODE_SHIFT, so shift is toggled through the normal key
                // path rather than by setting state directly.
                onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
            }
        }
        prefsEditor.putInt("flg_lang_change", 0);
        // commit() writes synchronously, so the flag is stored before this method returns.
        prefsEditor.commit();
        // suggestions2 starts out null. Until it is assigned, clear() throws, the catch swallows
        // it, and the two visibility changes after it are skipped as well.
        try {
            suggestions2.clear();
            addWordLayout.setVisibility(View.GONE);
            mainPanel.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
        keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
    }

    /**
     * Replaces the keyboard with a three-column grid of layout numbers. Language 0 gets 1 to 5,
     * the listed language indexes get only 1, and every other language gets 1 and 2.
     */
    public void showLayoutPicker() {
        clipboardPanel.removeAllViews();
        keyboardView.setVisibility(View.GONE);
        LinearLayout currentStickerView = new LinearLayout(getApplicationContext());
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParam.setMargins(10, 0, 10, 15);
        currentStickerView.setGravity(Gravity.CENTER);
        currentStickerView.setLayoutParams(layoutParam);
        GridView gridviewTheme = new GridView(getApplicationContext());
        gridviewTheme.setNumColumns(3);
        gridviewTheme.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        gridviewTheme.setVerticalSpacing(15);

        ArrayList<String> layouts = new ArrayList<>();

        if (AppSettings.languageIndex == 0) {
            layouts.add("1");
            layouts.add("2");
            layouts.add("3");
            layouts.add("4");
            layouts.add("5");
        } else if (AppSettings.languageIndex != 3
                && AppSettings.languageIndex != 13
                && AppSettings.languageIndex != 17
                && AppSettings.languageIndex != 21
                && AppSettings.languageIndex != 22
                && AppSettings.languageIndex != 23
                && AppSettings.languageIndex != 27
                && AppSettings.languageIndex != 32
                && AppSettings.languageIndex != 37
                && AppSettings.languageIndex != 41
                && AppSettings.languageIndex != 42
                && AppSettings.languageIndex != 43
                && AppSettings.languageIndex != 44
                && AppSettings.languageIndex != 45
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
        // The panel takes the keyboard's current height so it fills the same space. If
        // keyboardView has not been laid out yet, getHeight() is 0.
        clipboardPanel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight()));
        // The background is cleared first. If no theme name is saved, it stays empty.
        clipboardPanel.setBackgroundDrawable(null);
        clipboardPanel.setVisibility(View.VISIBLE);
        clipboardPanel.addView(currentStickerView);

        // currentSuggestion is reused here to hold the saved theme name.
        currentSuggestion = PrefUtils.getString(this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "");
        String s = PrefUtils.getString(this, PrefKeys.themeCategoryPrefs, PrefKeys.themeCategoryKey, "");
        if (!currentSuggestion.equalsIgnoreCase("")) {
            // Path shape: themesRootPath + category + "/" + themeName + "/keyboard_image.png". An
            // empty category gives a double-level path with an empty folder name.
            File f = new File(PrefKeys.themesRootPath + s + "/" + currentSuggestion + "/keyboard_image.png");
            if (f.exists()) {
                // decodeFile returns null if the file cannot be decoded.
                Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath());
                BitmapDrawable bd = new BitmapDrawable(bm);
                clipboardPanel.setBackgroundDrawable(bd);

            } else if (supportsBackgroundApi) {
                clipboardPanel.setBackground(backgroundDrawable2);
            } else {
                clipboardPanel.setBackgroundDrawable(backgroundDrawable2);
            }
        }
    }

    /**
     * Builds the menu panel and shows it in clipboardPanel at keyboard height. Each handler that
     * leaves the menu clears isMenuShowing.
     */
    public void showMenuPopup() {
        View currentStickerView = getLayoutInflater().inflate(R.layout.menu_poup_kb, null);
        View btnTheme = currentStickerView.findViewById(R.id.btnLanguage);
        btnTheme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                SimpleKeypadIME.this.showMainKeyboard();
                isMenuShowing = false;
            }
        });
        View btnMakeTheme = currentStickerView.findViewById(R.id.btnTheme);
        btnMakeTheme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isMenuShowing = false;

                Intent intent = new Intent(getApplicationContext(), ListThemeActivity.class);
                intent.putExtra("fromKbd", true);
                // A service has no activity task, so NEW_TASK is required. Combined with
                // CLEAR_TASK, it also clears any task the activity already belongs to.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                clipboardPanel.removeAllViews();
            }
        });


        View btnFonts = currentStickerView.findViewById(R.id.btnFonts);
        btnFonts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isMenuShowing = false;
                Intent intent = new Intent(getApplicationContext(), FontLoadActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("fontflg", true);
                startActivity(intent);
            }
        });


        View btnEdit = currentStickerView.findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isMenuShowing = false;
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
                // The keyboard is switched before editorMode is set.
                currentKeyboard = new KeypadKeyboard(getApplicationContext(), R.xml.editor, keyboardHeightPx, 1);
                clearKeyIcons(true);
                keyboardView.setKeyboard(currentKeyboard);
                AppSettings.editorMode = true;
                isMenuShowing = false;
            }
        });


        View btnAppLayout = currentStickerView.findViewById(R.id.btnTemplate);
        btnAppLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isMenuShowing = false;
                // Both static flags are cleared before the word list is shown.
                committing = false;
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
            public void onClick(View arg0) {
                try {
                    // Any failure starting speech input, including from getLanguageTag(), ends in
                    // a generic toast.
                    pendingTask.startListening(getLanguageTag());
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        View btnAutoLayout = currentStickerView.findViewById(R.id.btnLayout);
        btnAutoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showLayoutPicker();
            }
        });

        View btnSettings = currentStickerView.findViewById(R.id.btnSetting);
        btnSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isMenuShowing = false;
                Intent intent = new Intent(getApplicationContext(), KeyboardSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("backflg", true);
                startActivity(intent);
                clipboardPanel.removeAllViews();
            }
        });

        // The popup is dismissed before its state is read below.
        dismissPopupIfShown();

        // The speech button is shown only while isPopupShown is true.
        if (!isPopupShown) {
            btnAutoSpeech.setVisibility(View.GONE);
        }
        if (mainLayout.getVisibility() == View.VISIBLE) {
            mainLayout.setVisibility(View.GONE);
        }
        // The old content is cleared and competing panels hidden before the menu is added, so only
        // one overlay is visible at a time.
        mainLayout.removeAllViews();
        if (backgroundLayout.getVisibility() == View.VISIBLE) {
            backgroundLayout.setVisibility(View.GONE);
        }
        gridContainer.removeView(gridView);
        gridContainer2.setVisibility(View.GONE);
        clipboardPanel.setVisibility(View.VISIBLE);
        clipboardPanel.removeAllViews();
        clipboardPanel.setGravity(Gravity.LEFT);
        clipboardPanel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardView.getHeight()));
        clipboardPanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein));
        clipboardPanel.addView(currentStickerView);
        // Set last, after the menu view is attached.
        isMenuShowing = true;
    }

    /**
     * Wires the emoji tab bar. Each tab shows exactly one of the five category views and hides the
     * other four.
     */
    public final void setupEmojiTabs() {
        backToKeysButton.setOnClickListener(new View.OnClickListener() {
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
                // Sends the -5000 code through onKey with the same twelve-entry code array used in
                // resetKeyboard.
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
                                deleteLastCharacter();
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
                        showEmojiGrid();
                        // Each tab's tag must be a String of digits; any other tag type or text
                        // throws ClassCastException or NumberFormatException here.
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
                        showStickerGrid2();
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
                        // A fresh list replaces the old one, so the grid is rebuilt from empty.
                        gridItems = null;
                        gridItems = new ArrayList<>();
                        // The grid is detached before being rebuilt and added again. addView
                        // throws IllegalStateException for a view that already has a parent.
                        gridContainer.removeView(gridView);
                        updateButtonTags(
                                Integer.parseInt((String) view.getTag()),
                                0);
                        showPictographGrid();
                        gridContainer.addView(gridView);

                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The helper's ready callback dismisses any popup that is shown.
        this.pendingTask = new PopupHelper(this);
        pendingTask.setListener(new PopupHelper.Listener() {
            @Override
            public void onReady() {
                SimpleKeypadIME.this.dismissPopupIfShown();
            }
        });
    }

}
