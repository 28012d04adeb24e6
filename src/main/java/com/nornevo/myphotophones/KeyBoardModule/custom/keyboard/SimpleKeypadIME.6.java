package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nornevo.myphotophone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import unnamed.AppSettings;
import unnamed.KeypadKeyboard;
import unnamed.GestureListener;
import unnamed.ResourceManager;
import unnamed.PrefKeys;
import unnamed.PrefUtils;
import unnamed.PopupHelper;

// Input view setup of SimpleKeypadIME: theme and drawable loading,
// the keyboard background choice, and the service's destroy and evaluation callbacks.
// Members used here but declared elsewhere in the class:
//   public PopupHelper pendingTask;
//   public View.OnClickListener closeListener;
//   public int[] searchPressDrawables;
//   public boolean composing;
//   public int[] shiftOffDrawables;
//   public int[] shiftOnDrawables;
//   public int[] smallSpaceDrawables;
//   public int[] spaceDrawables;
//   public String currentWord;
//   public int backgroundColor;
//   public int[] topBackgrounds;
//   public boolean hadSnapshot;
//   public String currentSuggestion;
//   public final void setupInputViews(View view)
//   public final void updateKeyboardHeight()
//   public final void loadDictionary()
//   public void loadKeyboardLayout()
//   public final void setupEmojiTabs()
//   public final void dismissDialog()
@SuppressLint("NewApi")
public class SimpleKeypadIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, GestureListener {

    // ----------------- STATICS -----------------
    public static boolean forceUpper;
    public static InputMethodService serviceInstance;
    public static boolean committing;
    /**
     * Indexed by tmpPos, like every per-theme drawable array in this class. The shown arrays all
     * hold four entries, so a stored tmpPos outside 0–3 throws ArrayIndexOutOfBoundsException
     * while the view is being built.
     */
    public static int[] themeColors = new int[]{0xff000000, 0xffffffff, 0xfff73b85, 0xff000000};
    public static boolean isKeyboardEnabled = true;

    // ----------------- STATE/FLAGS -----------------
    public boolean keyboardReady = false;
    public boolean backOpt;
    public boolean dismissed = false;
    public boolean supportsBackgroundApi;                       // VERSION.SDK_INT >= 16
    public boolean capsMode = false;
    public boolean keysLoaded;
    public boolean capitalizeNext;
    public boolean isCandidateShown2 = false;
    public boolean isEmojiMode = false;
    public boolean emojiMode = false;
    public boolean isMenuShowing;
    public int cursorPos;

    public View inputView;
    public RelativeLayout contentsLayout;
    public RelativeLayout gridContainer;
    public LinearLayout gridContainer2;
    public MyKeypadKeyboardView keyboardView;
    public KeypadKeyboard currentKeyboard;
    public ArrayList<ImageButton> buttonList = new ArrayList<ImageButton>();
    public Map<Keyboard.Key, View> keyViews;
    public LinearLayout backgroundLayout;

    /**
     * Mirrors the tmpPos last read from preferences.
     */
    public int currentThemeIndex = 0;

    // Drawable ids, indexed by theme position
    public int[] keyPressedDrawables = new int[]{
            R.drawable.key_presed10,
            R.drawable.key_presed20,
            R.drawable.key_presed30,
            R.drawable.key_presed40
    };

    public int[] keyUnpressedDrawables = new int[]{
            R.drawable.key_unpresed10,
            R.drawable.key_unpresed20,
            R.drawable.key_unpresed30,
            R.drawable.key_unpresed40
    };

    public NinePatchDrawable keyPressedDrawable;
    public NinePatchDrawable keyUnpressedDrawable;
    public NinePatchDrawable capsKeyDrawable;
    public NinePatchDrawable artNinePatchDrawable;
    public NinePatchDrawable gifNinePatchDrawable;
    public NinePatchDrawable backNinePatchDrawable;
    public NinePatchDrawable enterNinePatchDrawable;
    public Drawable highlightDrawable;

    public NinePatchDrawable arrow2Drawable;
    public NinePatchDrawable arrow1Drawable;
    public NinePatchDrawable arrow4Drawable;
    public NinePatchDrawable arrow3Drawable;

    public int[] backButtonDrawables = new int[]{
            R.drawable.btn_back20,
            R.drawable.btn_back10,
            R.drawable.btn_back10,
            R.drawable.btn_back20
    };

    public int[] enterButtonDrawables = new int[]{
            R.drawable.btn_enter20,
            R.drawable.btn_enter10,
            R.drawable.btn_enter10,
            R.drawable.btn_enter20
    };

    public int[] previewBackgrounds = new int[]{
            R.drawable.preview_bg10,
            R.drawable.preview_bg20,
            R.drawable.preview_bg30,
            R.drawable.preview_bg40
    };

    public int[] artPressDrawables = new int[]{
            R.drawable.artpressxml20,
            R.drawable.artpressxml10,
            R.drawable.artpressxml10,
            R.drawable.artpressxml20
    };

    public int[] closeIds = new int[]{
            R.drawable.closepressxml20,
            R.drawable.closepressxml10,
            R.drawable.closepressxml30,
            R.drawable.closepressxml20
    };

    public int[] gifIds = new int[]{
            R.drawable.gifpressxml20,
            R.drawable.gifpressxml10,
            R.drawable.gifpressxml10,
            R.drawable.gifpressxml20
    };

    public int[] menuIds = new int[]{
            R.drawable.menupressxml20,
            R.drawable.menupressxml10,
            R.drawable.menupressxml30,
            R.drawable.menupressxml20
    };

    public int[] emojiIds = new int[]{
            R.drawable.emojipressxml20,
            R.drawable.emojipressxml10,
            R.drawable.emojipressxml30,
            R.drawable.emojipressxml20
    };

    public ImageButton closeButton2;
    public ImageButton emojiButton;
    public ImageButton searchButton;
    public String composingText = "";

    /**
     * Null until the first onCreateInputView opens it.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public Drawable keyBgDrawableA;
    public Drawable keyBgDrawableB;
    public Drawable backDrawable;
    public Drawable emojiDrawable;
    public Drawable enterDrawable;
    public Drawable artDrawable;
    public Drawable keyDrawable;
    public Drawable closeDrawable;
    public Drawable searchDrawable;
    public Drawable gifDrawable;
    public Drawable menuDrawable;
    public Drawable backgroundDrawable;
    public Drawable backgroundDrawable2;

    /**
     * Builds a fresh input view each time the framework asks for one. All per-view flags are
     * reset, the theme is resolved, and the keyboard view is wired to this service as its
     * listener.
     */
    @Override
    @SuppressLint("WrongConstant")
    public View onCreateInputView() {
        cursorPos = 0;
        keyboardReady = false;
        // Called before any AppSettings field below is read.
        AppSettings.init(this);

        // View.setBackground(Drawable) exists only from API 16. This flag chooses between it and
        // the older setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            supportsBackgroundApi = true;
        }

        // The dictionary loads only while the word list is empty, so later view creations reuse
        // it.
        if (AppSettings.wordList.size() < 1) {
            loadDictionary();
        }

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

        // Preferences and their editor are opened once per service instance and reused by later
        // view creations and by the fallback below.
        if (prefs == null) {
            prefs = getApplicationContext()
                    .getSharedPreferences(AppSettings.prefsName, Context.MODE_WORLD_READABLE);
            prefsEditor = prefs.edit();
        }

        AppSettings.onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
        // The view is inflated without a parent because the framework attaches the returned view
        // itself.
        inputView = getLayoutInflater().inflate(R.layout.mykeypad10, null);

        LinearLayout topBgLayout = (LinearLayout) inputView.findViewById(R.id.llTopBg);
        ImageButton btnTheme = (ImageButton) inputView.findViewById(R.id.btnTheme);
        // closeListener is read at this moment, so a listener assigned after this call does not
        // reach this button.
        btnTheme.setOnClickListener(closeListener);

        closeButton2 = (ImageButton) inputView.findViewById(R.id.closeImeButton);
        emojiButton  = (ImageButton) inputView.findViewById(R.id.btn_emoji);
        searchButton = (ImageButton) inputView.findViewById(R.id.btn_Search);

        loadKeyboardLayout();
        Log.d("main", "onlineThemeSelected: "+AppSettings.onlineThemeSelected);

        if (!AppSettings.onlineThemeSelected) {
            int liveThemePositon = prefs.getInt("theme_no", 0);
            // The stored folder position is zero-based and folderNumber is one-based: a position
            // of 0 gives 1. With theme_no 2 that makes liveThemePositon 3.
            AppSettings.folderNumber = prefs.getInt("folderPosition", 0) + 1;
            liveThemePositon = liveThemePositon + AppSettings.folderNumber;

            if (Integer.parseInt(String.valueOf(liveThemePositon)) >= 10) {

            }

            // tmpPos, not theme_no, picks the slot used in every per-theme array below, and it
            // defaults to slot 0.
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
            backgroundDrawable2   = getResources().getDrawable(topBackgrounds[tmpPos]);
            backgroundDrawable2.setAlpha(AppSettings.topBgAlpha);

            currentSuggestion = PrefUtils.getString(
                    this,
                    PrefKeys.themeNamePrefs,
                    PrefKeys.themeNameKey,
                    ""
            );

            String folderName = PrefUtils.getString(
                    this,
                    PrefKeys.themeFolderPrefs,
                    PrefKeys.themeFolderKey,
                    ""
            );

            // The file lookup happens only when a theme name is stored. With no name, the top bar
            // keeps the background from the layout. Example path: themesDir +
            // "folder/name/top_bg.png".
            if (!currentSuggestion.equalsIgnoreCase("")) {
                File topBgFile = new File(
                        PrefKeys.themesDir
                                + folderName + "/"
                                + currentSuggestion + "/top_bg.png"
                );

                // An image file on disk takes priority over the bundled top background for the
                // same slot.
                if (topBgFile.exists()) {
                    Bitmap bmp = BitmapFactory.decodeFile(topBgFile.getAbsolutePath());
                    topBgLayout.setBackgroundDrawable(new BitmapDrawable(bmp));
                } else {
                    if (supportsBackgroundApi) {
                        topBgLayout.setBackground(backgroundDrawable2);
                    } else {
                        topBgLayout.setBackgroundDrawable(backgroundDrawable2);
                    }
                }
            }

            backgroundColor = themeColors[tmpPos];

            // These casts require the resources to be nine-patch images. A plain bitmap or an XML
            // drawable at one of these ids throws ClassCastException here.
            keyPressedDrawable   = (NinePatchDrawable) getResources().getDrawable(keyPressedDrawables[tmpPos]);
            keyUnpressedDrawable = (NinePatchDrawable) getResources().getDrawable(keyUnpressedDrawables[tmpPos]);
            capsKeyDrawable      = (NinePatchDrawable) getResources().getDrawable(shiftOffDrawables[tmpPos]);
            artNinePatchDrawable = (NinePatchDrawable) getResources().getDrawable(shiftOnDrawables[tmpPos]);
            gifNinePatchDrawable = (NinePatchDrawable) getResources().getDrawable(spaceDrawables[tmpPos]);
            backNinePatchDrawable = (NinePatchDrawable) getResources().getDrawable(backButtonDrawables[tmpPos]);
            enterNinePatchDrawable = (NinePatchDrawable) getResources().getDrawable(enterButtonDrawables[tmpPos]);
            highlightDrawable    = getResources().getDrawable(previewBackgrounds[tmpPos]);

            // The arrow drawables are the same for every theme and carry the same nine-patch
            // requirement.
            arrow2Drawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.arrow_2);
            arrow1Drawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.arrow_1);
            arrow4Drawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.arrow_4);
            arrow3Drawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.arrow_3);

            // SRC_IN keeps each icon's own alpha shape and replaces its colours with the single
            // tint colour.
            if (AppSettings.tintIcons) {
                closeDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.iconTintColor, PorterDuff.Mode.SRC_IN));
                menuDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.iconTintColor, PorterDuff.Mode.SRC_IN));
                searchDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.iconTintColor, PorterDuff.Mode.SRC_IN));
                emojiDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.iconTintColor, PorterDuff.Mode.SRC_IN));
                gifDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.iconTintColor, PorterDuff.Mode.SRC_IN));
            }

            // The same API 16 split applies to the four top-bar buttons.
            if (supportsBackgroundApi) {
                btnTheme.setBackground(menuDrawable);
                emojiButton.setBackground(emojiDrawable);
                searchButton.setBackground(searchDrawable);
                closeButton2.setBackground(closeDrawable);
            } else {
                btnTheme.setBackgroundDrawable(menuDrawable);
                emojiButton.setBackgroundDrawable(emojiDrawable);
                searchButton.setBackgroundDrawable(searchDrawable);
                closeButton2.setBackgroundDrawable(closeDrawable);
            }

        } else {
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
                // Falls back to the bundled theme at index 0 and writes every theme key that the
                // local branch reads.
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
                // commit() writes synchronously, so the nested call below reads
                // onlineThemeSelected back as false and takes the local branch instead of landing
                // here again.
                prefsEditor.commit();

                // Rebuilds the view with the fallback theme. The nested call reassigns inputView
                // and the themed fields, and this call then carries on with those values.
                onCreateInputView();
            }
        }

        // A new map per view, so no entries from a previous view's keys carry over.
        keyViews = new HashMap<Keyboard.Key, View>();
        dismissed = false;
        AppSettings.setService(this);
        isCandidateShown2 = false;
        forceUpper = false;

        // These views must be looked up again after every inflate, because earlier references
        // point into a discarded view.
        gridContainer2 = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
        contentsLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
        gridContainer  = (RelativeLayout) inputView.findViewById(R.id.contents1);
        keyboardView   = (MyKeypadKeyboardView) inputView.findViewById(R.id.keyboard);
        backgroundLayout = (LinearLayout) inputView.findViewById(R.id.keyboardly);

        // Runs after the fields above are assigned from the new inputView.
        setupInputViews(inputView);
        setupEmojiTabs();

        gridContainer2.setBackgroundColor(Color.WHITE);

        // Anything other than portrait, including an undefined orientation, uses the landscape
        // settings. When the image file is missing or cannot be decoded, decodeFile returns null
        // and the existing background is kept.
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

            // Only the first code of each key is checked.
            switch (Integer.parseInt(String.valueOf(key.codes[0]))) {
                case -6003:
                case -6002:
                case -2831:
                case -2830:
                    key.label = key.label;
                    break;

                case -2264:
                // -1, 32, -5 and -4 match Keyboard.KEYCODE_SHIFT, the space character,
                // KEYCODE_DELETE and KEYCODE_DONE.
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

        // Drawable alpha runs from 0 (transparent) to 255 (opaque).
        keyPressedDrawable.setAlpha(AppSettings.keyAlpha);
        keyUnpressedDrawable.setAlpha(AppSettings.keyAlpha);

        keyboardView.applyTheme(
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

        // A BitmapDrawable with no bitmap draws nothing, so the keyboard view has no visible
        // background of its own.
        keyboardView.setBackgroundDrawable(new BitmapDrawable());
        keyboardView.setKeyboard(this.currentKeyboard);
        // Key events from the view are routed to this service's OnKeyboardActionListener methods.
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.invalidate();

        return inputView;
    }


    /**
     * Runs cleanup after the framework's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pendingTask != null) {
            this.pendingTask.detach(this);
        }

        // The release happens only when resources were loaded, so a service that never loaded them
        // skips it.
        if (ResourceManager.isLoaded()) {
            ResourceManager.release();
        }
        composingText = "";
    }

    /**
     * Reapplies the portrait or landscape background every time the framework evaluates
     * visibility. A new picture, a colour change or a rotation then shows without rebuilding the
     * view. Nothing is done before onCreateInputView has set inputView and contentsLayout, and
     * whether the view is shown is still decided by super.
     */
    @Override
    public boolean onEvaluateInputViewShown() {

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
}
