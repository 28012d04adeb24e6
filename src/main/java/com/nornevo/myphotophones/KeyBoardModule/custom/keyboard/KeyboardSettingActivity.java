/*
 * Lets the user tune the custom keyboard from one settings screen: key heights for portrait and
 * landscape, suggestion text size, key sound volume, on/off switches, and the text, preview and
 * swipe colors. onCreate measures the display first. setupSeekBars and bindViews then find the
 * views and show the current values held in AppSettings static fields, and only afterwards are
 * listeners attached, so this initial sync writes nothing. Each listener writes its new value into
 * an AppSettings field and into the shared preferences file through the one prefsEditor, and
 * height changes are also saved through PrefUtils. Text and preview colors pass through
 * pickedColor, openColorPicker and applyColor, while the swipe color comes from a palette grid
 * dialog.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import unnamed.AppSettings;
import unnamed.ColorGridAdapter;
import unnamed.ColorPickerDialog;
import unnamed.PrefKeys;
import unnamed.PrefUtils;

/**
 * Holds view references plus the screen-derived sizes that the height steps are computed from.
 * baseHeight and halfWidth must be set before setupSeekBars runs, because its defaults and the
 * height listeners read them.
 */
public class KeyboardSettingActivity extends Activity {
    public ImageButton settingButton;
    public CheckBox soundCheckBox;
    public SeekBar ringtoneSeekBar;
    public CheckBox suggestionCheckBox;
    public View swipeColorView;
    public View textColorView;
    public CheckBox vibrationCheckBox;
    public SeekBar textSizeSeekBar;
    public ImageView backButton;
    public CheckBox capsCheckBox;
    /**
     * One editor opened in onCreate is shared by every listener; each listener puts its keys and
     * then commits or applies, so any value still pending from another control is written at the
     * same time.
     */
    public SharedPreferences.Editor prefsEditor;
    public SeekBar heightSeekBar;
    public SeekBar landHeightSeekBar;
    public SharedPreferences prefs;
    public CheckBox previewCheckBox;
    public View previewColorView;
    /**
     * Popup menu rows; showPopupMenu switches on the row position, so index 0 must stay the share
     * action and index 1 the rating action.
     */
    public String[] menuItems = {"Tell Your Friend", "Rate Us"};
    /**
     * Color seeded into the picker dialog. Both color buttons overwrite it with the current
     * AppSettings color before opening, and onColorSelected replaces it with the chosen color
     * before applyColor reads it.
     */
    public int pickedColor = -256;
    /**
     * One third of the screen height in pixels, the reference for the five portrait height steps;
     * a 2400-pixel-tall display gives 800.
     */
    public int baseHeight = 0;
    /**
     * Half the screen width in pixels, the reference for the five landscape height steps; a
     * 1080-pixel-wide display gives 540.
     */
    public int halfWidth = 0;
    /**
     * Taken from the launching intent's backflg extra; when true, going back also starts
     * KeyboardHomeActivity.
     */
    public boolean backFlag = false;
    public int screenWidth = 0;
    public int screenHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_keypad_setting);
        // Private settings file named by AppSettings.prefsName; every key written through
        // prefsEditor lands in it.
        this.prefs = getSharedPreferences(AppSettings.prefsName, Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService("window");
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the current display size in pixels, the source of baseHeight,
        // halfWidth and the raw screen size below.
        display.getMetrics(displayMetrics);
        // Loads and shows an interstitial ad and fills the native banner container; these calls do
        // not touch the settings state.
        AllAdsKeyPlace.LoadInterstitialAds(KeyboardSettingActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(KeyboardSettingActivity.this);
        AllCommonAds.NativeBannerAds(KeyboardSettingActivity.this, (ViewGroup) findViewById(R.id.nativeBannerContainer));
        this.textColorView = findViewById(R.id.textColorview);
        this.previewColorView = findViewById(R.id.previewColorview);
        // Integer division drops the remainder, e.g. 2340 / 3 = 780.
        this.baseHeight = displayMetrics.heightPixels / 3;
        this.swipeColorView = findViewById(R.id.swipeColorview);
        this.halfWidth = displayMetrics.widthPixels / 2;
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // Must come after textColorView and previewColorView are found and after baseHeight and
        // halfWidth are set, because setupSeekBars tints those views and uses the sizes as
        // defaults.
        setupSeekBars();
        this.heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Acts only when the user lets go of the thumb, so one drag saves one height instead
            // of one per intermediate step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Steps 0 to 4 map to baseHeight minus dpToPx(20), baseHeight, and baseHeight plus
                // dpToPx(60), dpToPx(110) or dpToPx(160); with baseHeight 800, step 2 saves 800 +
                // dpToPx(60).
                int progress = KeyboardSettingActivity.this.heightSeekBar.getProgress();
                if (progress != 0) {
                    if (progress == 2) {
                        AppSettings.portraitKeyboardHeight = KeyboardSettingActivity.this.baseHeight + AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 60.0f);
                        // The height is stored through PrefUtils under PrefKeys.heightKey, and
                        // below also in the main file as keyboardHeight, so both stores carry the
                        // same number.
                        PrefUtils.saveInt(KeyboardSettingActivity.this, PrefKeys.heightPrefsName, PrefKeys.heightKey, KeyboardSettingActivity.this.baseHeight + AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 60.0f));
                    } else if (progress == 3) {
                        AppSettings.portraitKeyboardHeight = KeyboardSettingActivity.this.baseHeight + AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 110.0f);
                        PrefUtils.saveInt(KeyboardSettingActivity.this, PrefKeys.heightPrefsName, PrefKeys.heightKey, KeyboardSettingActivity.this.baseHeight + AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 110.0f));
                    } else if (progress == 4) {
                        AppSettings.portraitKeyboardHeight = KeyboardSettingActivity.this.baseHeight + AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 160.0f);
                        PrefUtils.saveInt(KeyboardSettingActivity.this, PrefKeys.heightPrefsName, PrefKeys.heightKey, KeyboardSettingActivity.this.baseHeight + AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 160.0f));
                    } else {
                        // Step 1 (and any other value) uses the base height
                        AppSettings.portraitKeyboardHeight = KeyboardSettingActivity.this.baseHeight;
                        PrefUtils.saveInt(KeyboardSettingActivity.this, PrefKeys.heightPrefsName, PrefKeys.heightKey, KeyboardSettingActivity.this.baseHeight);
                    }
                } else {
                    AppSettings.portraitKeyboardHeight = KeyboardSettingActivity.this.baseHeight - AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 20.0f);
                    PrefUtils.saveInt(KeyboardSettingActivity.this, PrefKeys.heightPrefsName, PrefKeys.heightKey, KeyboardSettingActivity.this.baseHeight - AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 20.0f));
                }
                // The step itself is kept alongside the pixel height so setupSeekBars can restore
                // the thumb position next time.
                AppSettings.heightProgress = progress;
                KeyboardSettingActivity.this.prefsEditor.putInt("keyboardHeight", AppSettings.portraitKeyboardHeight);
                KeyboardSettingActivity.this.prefsEditor.putInt("progressDefault", progress);
                // apply writes in the background here, while the other listeners use commit, which
                // writes before returning.
                KeyboardSettingActivity.this.prefsEditor.apply();
            }
        });
        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardSettingActivity.this.onBackPressed();
            }
        });
        this.landHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Same pattern as the portrait bar, but the steps are built around halfWidth.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Steps 0 to 4 map to halfWidth minus dpToPx(20), minus dpToPx(10), halfWidth,
                // plus dpToPx(20) and plus dpToPx(40); with halfWidth 540, step 2 saves 540.
                int progress = KeyboardSettingActivity.this.landHeightSeekBar.getProgress();
                if (progress != 0) {
                    if (progress == 1) {
                        AppSettings.landscapeKeyboardHeight = KeyboardSettingActivity.this.halfWidth - AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 10.0f);
                        PrefUtils.saveInt(KeyboardSettingActivity.this, PrefKeys.landHeightPrefsName, PrefKeys.landHeightKey, KeyboardSettingActivity.this.halfWidth - AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 10.0f));
                    } else if (progress == 3) {
                        AppSettings.landscapeKeyboardHeight = KeyboardSettingActivity.this.halfWidth + AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 20.0f);
                        PrefUtils.saveInt(KeyboardSettingActivity.this, PrefKeys.landHeightPrefsName, PrefKeys.landHeightKey, KeyboardSettingActivity.this.halfWidth + AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 20.0f));
                    } else if (progress == 4) {
                        AppSettings.landscapeKeyboardHeight = KeyboardSettingActivity.this.halfWidth + AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 40.0f);
                        PrefUtils.saveInt(KeyboardSettingActivity.this, PrefKeys.landHeightPrefsName, PrefKeys.landHeightKey, KeyboardSettingActivity.this.halfWidth + AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 40.0f));
                    } else {
                        // Step 2 (and any other value) uses half the screen width
                        AppSettings.landscapeKeyboardHeight = KeyboardSettingActivity.this.halfWidth;
                        PrefUtils.saveInt(KeyboardSettingActivity.this, PrefKeys.landHeightPrefsName, PrefKeys.landHeightKey, KeyboardSettingActivity.this.halfWidth);
                    }
                } else {
                    AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 20);
                    AppSettings.landscapeKeyboardHeight = KeyboardSettingActivity.this.halfWidth - AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 20.0f);
                    PrefUtils.saveInt(KeyboardSettingActivity.this, PrefKeys.landHeightPrefsName, PrefKeys.landHeightKey, KeyboardSettingActivity.this.halfWidth - AppSettings.dpToPx(KeyboardSettingActivity.this.getApplicationContext(), 20.0f));
                }
                AppSettings.landHeightProgress = progress;
                // Saved as keyboardHeightLand and progressDefaultLand in the main file, separate
                // from the portrait keys.
                KeyboardSettingActivity.this.prefsEditor.putInt("keyboardHeightLand", AppSettings.landscapeKeyboardHeight);
                KeyboardSettingActivity.this.prefsEditor.putInt("progressDefaultLand", progress);
                KeyboardSettingActivity.this.prefsEditor.commit();
            }
        });
        this.textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = KeyboardSettingActivity.this.textSizeSeekBar.getProgress();
                // The bar runs from 0 to 9, so the saved size is 10 to 19; progress 4 stores 14.
                // setupSeekBars reverses this with % 10.
                AppSettings.suggestionTextSize = progress + 10;
                // Stored under the key string exactly as written here; any reader of this size
                // must use the identical string.
                KeyboardSettingActivity.this.prefsEditor.putInt("suggetiontextsize", progress + 10);
                KeyboardSettingActivity.this.prefsEditor.commit();
            }
        });
        // Reads the backflg extra that decides what onBackPressed does; the launching intent is
        // expected to carry an extras bundle.
        this.backFlag = getIntent().getExtras().getBoolean("backflg");
        // Must run before the listeners below, because it assigns the checkbox, seek bar and
        // button fields they are attached to. It also sets the checked states before any listener
        // exists, so the initial sync saves nothing.
        bindViews();
        this.suggestionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each switch follows the same pattern: save the boolean under its own key,
                // commit, then copy it into the matching AppSettings flag.
                KeyboardSettingActivity.this.prefsEditor.putBoolean("suggestionEnable", isChecked);
                KeyboardSettingActivity.this.prefsEditor.commit();
                AppSettings.predictionEnabled = isChecked;
            }
        });
        this.soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KeyboardSettingActivity.this.prefsEditor.putBoolean("soundEnable", isChecked);
                KeyboardSettingActivity.this.prefsEditor.commit();
                AppSettings.soundEnabled = isChecked;
            }
        });
        this.vibrationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KeyboardSettingActivity.this.prefsEditor.putBoolean("vibEnable", isChecked);
                KeyboardSettingActivity.this.prefsEditor.commit();
                AppSettings.vibrationEnabled = isChecked;
            }
        });
        this.previewCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KeyboardSettingActivity.this.prefsEditor.putBoolean("prevEnable", isChecked);
                KeyboardSettingActivity.this.prefsEditor.commit();
                AppSettings.previewEnabled = isChecked;
            }
        });
        this.capsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KeyboardSettingActivity.this.prefsEditor.putBoolean("capsEnable", isChecked);
                KeyboardSettingActivity.this.prefsEditor.commit();
                AppSettings.autoCapitalize = isChecked;
            }
        });
        this.ringtoneSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 0 to 100 is kept as an int and also as a 0.0 to 1.0 volume; progress 35
                // becomes 0.35.
                int progress = KeyboardSettingActivity.this.ringtoneSeekBar.getProgress();
                AppSettings.soundProgress = progress;
                float level = progress / 100.0f;
                AppSettings.soundVolume = level;
                // Both forms are saved so the seek bar position and the playback level can each be
                // restored.
                KeyboardSettingActivity.this.prefsEditor.putInt("progress", AppSettings.soundProgress);
                KeyboardSettingActivity.this.prefsEditor.putFloat("soundLevel", level);
                KeyboardSettingActivity.this.prefsEditor.commit();
            }
        });
        // backButton is the same BackButton view wired above, so this listener replaces the
        // earlier one; both call onBackPressed.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardSettingActivity.this.onBackPressed();
            }
        });
        this.settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchors the share/rate popup under the settings button.
                KeyboardSettingActivity.this.showPopupMenu(KeyboardSettingActivity.this.getApplicationContext(), KeyboardSettingActivity.this.settingButton);
            }
        });
        CheckBox chkSwipe = (CheckBox) findViewById(R.id.chkSwipe);
        // Unlike the other switches, this one is restored from the preferences file rather than
        // from AppSettings, and it defaults to on when swipeEnable is absent. It is checked before
        // its listener is attached, so nothing is written back.
        chkSwipe.setChecked(this.prefs.getBoolean("swipeEnable", true));
        chkSwipe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KeyboardSettingActivity.this.prefsEditor.putBoolean("swipeEnable", isChecked);
                KeyboardSettingActivity.this.prefsEditor.commit();
                AppSettings.swipeTrailEnabled = isChecked;
            }
        });
        // Paints the swipe color swatch. A swipeColor of -1 means no color has been chosen, and
        // the first palette entry of showSwipeColorDialog is shown instead.
        GradientDrawable swipeColorShape = (GradientDrawable) getResources().getDrawable(R.drawable.roundrect);
        swipeColorShape.setColor(AppSettings.swipeColor == -1 ? -14521120 : AppSettings.swipeColor);
        // setBackground needs API 16; older versions take setBackgroundDrawable, which sets the
        // same background.
        if (Build.VERSION.SDK_INT >= 16) {
            this.swipeColorView.setBackground(swipeColorShape);
        } else {
            this.swipeColorView.setBackgroundDrawable(swipeColorShape);
        }
        ((ImageButton) findViewById(R.id.swipeColorBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardSettingActivity.this.showSwipeColorDialog();
            }
        });
    }

    /**
     * Finds the three seek bars, sets their ranges and starting positions, tints the text and
     * preview swatches, and wires the color and keyboard picker buttons. It needs baseHeight,
     * halfWidth, textColorView and previewColorView to be set already.
     */
    public final void setupSeekBars() {
        this.heightSeekBar = (SeekBar) findViewById(R.id.seekBarHeight);
        // Max 4 gives five height steps, 0 through 4, matching the branches in the portrait
        // listener.
        this.heightSeekBar.setMax(4);
        AppSettings.dpToPx(getApplicationContext(), 20);
        // -1 means no height has been chosen yet. The default baseHeight is the same value the
        // listener saves for step 1, so the thumb position and the stored height agree.
        if (AppSettings.portraitKeyboardHeight == -1) {
            AppSettings.portraitKeyboardHeight = this.baseHeight;
            this.heightSeekBar.setProgress(1);
        } else {
            this.heightSeekBar.setProgress(AppSettings.heightProgress);
        }
        this.landHeightSeekBar = (SeekBar) findViewById(R.id.seekBarLandHeight);
        this.landHeightSeekBar.setMax(4);
        AppSettings.dpToPx(getApplicationContext(), 20);
        // -1 again means unset; halfWidth matches what the landscape listener saves for step 2.
        if (AppSettings.landscapeKeyboardHeight == -1) {
            AppSettings.dpToPx(getApplicationContext(), 20);
            AppSettings.landscapeKeyboardHeight = this.halfWidth;
            this.landHeightSeekBar.setProgress(2);
        } else {
            this.landHeightSeekBar.setProgress(AppSettings.landHeightProgress);
        }
        this.textSizeSeekBar = (SeekBar) findViewById(R.id.seekBarTextSize);
        this.textSizeSeekBar.setMax(9);
        // Inverts the listener's progress + 10; a stored size of 14 puts the thumb at 4. The round
        // trip holds for sizes 10 to 19.
        this.textSizeSeekBar.setProgress(AppSettings.suggestionTextSize % 10);
        // Each swatch gets the rounded-rectangle background and is then tinted through its
        // GradientDrawable, the same object applyColor recolors later.
        this.textColorView.setBackgroundResource(R.drawable.roundrect);
        GradientDrawable textColorShape = (GradientDrawable) this.textColorView.getBackground();
        textColorShape.setColor(AppSettings.keyTextColor);
        this.previewColorView.setBackgroundResource(R.drawable.roundrect);
        GradientDrawable previewColorShape = (GradientDrawable) this.previewColorView.getBackground();
        previewColorShape.setColor(AppSettings.previewTextColor);
        ((ImageButton) findViewById(R.id.textColorBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the picker with the current key text color; the arguments false and true
                // mean no alpha, and the result is applied to the text color.
                KeyboardSettingActivity.this.pickedColor = AppSettings.keyTextColor;
                KeyboardSettingActivity.this.openColorPicker(false, true);
            }
        });
        ((ImageButton) findViewById(R.id.ChngePreviewColorBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the text color button, but the second argument is false, so applyColor
                // updates the preview color and its swatch.
                KeyboardSettingActivity.this.pickedColor = AppSettings.previewTextColor;
                KeyboardSettingActivity.this.openColorPicker(false, false);
            }
        });
        ((LinearLayout) findViewById(R.id.llDefaultKEYBOARD)).setOnClickListener(new View.OnClickListener() {
            // Tapping the default-keyboard row opens the system input method picker, where the
            // active keyboard can be changed.
            @Override
            public void onClick(View v) {
                ((InputMethodManager) KeyboardSettingActivity.this.getApplicationContext().getSystemService("input_method")).showInputMethodPicker();
            }
        });
    }

    /**
     * Copies pickedColor into the text color or the preview color, as the flag chooses, tints the
     * matching swatch, and commits. Only the text color branch also sets isColorCodeChange to
     * true; the preview branch writes hintColorCode alone.
     */
    public void applyColor(boolean isTextColor) {
        if (isTextColor) {
            AppSettings.keyTextColor = this.pickedColor;
            this.prefsEditor.putBoolean("isColorCodeChange", true);
            this.prefsEditor.putInt("textColorCode", AppSettings.keyTextColor);
            ((GradientDrawable) this.textColorView.getBackground()).setColor(AppSettings.keyTextColor);
        } else {
            AppSettings.previewTextColor = this.pickedColor;
            ((GradientDrawable) this.previewColorView.getBackground()).setColor(AppSettings.previewTextColor);
            this.prefsEditor.putInt("hintColorCode", AppSettings.previewTextColor);
        }
        this.prefsEditor.commit();
    }

    /**
     * Finds the switch, back, settings and volume views, then shows the current AppSettings values
     * on them. The ids checkBox1 to checkBox5 map in order to caps, preview, vibration, sound and
     * suggestion.
     */
    public final void bindViews() {
        this.backButton = (ImageView) findViewById(R.id.BackButton);
        this.settingButton = (ImageButton) findViewById(R.id.btnkeyboardSetting);
        this.capsCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        this.previewCheckBox = (CheckBox) findViewById(R.id.checkBox2);
        this.vibrationCheckBox = (CheckBox) findViewById(R.id.checkBox3);
        this.soundCheckBox = (CheckBox) findViewById(R.id.checkBox4);
        this.suggestionCheckBox = (CheckBox) findViewById(R.id.checkBox5);
        this.ringtoneSeekBar = (SeekBar) findViewById(R.id.seekBarRingtone);
        // Each if/else copies one AppSettings flag onto its checkbox; no listener is attached yet,
        // so these calls save nothing.
        if (AppSettings.predictionEnabled) {
            this.suggestionCheckBox.setChecked(true);
        } else {
            this.suggestionCheckBox.setChecked(false);
        }
        if (AppSettings.soundEnabled) {
            this.soundCheckBox.setChecked(true);
        } else {
            this.soundCheckBox.setChecked(false);
        }
        if (AppSettings.vibrationEnabled) {
            this.vibrationCheckBox.setChecked(true);
        } else {
            this.vibrationCheckBox.setChecked(false);
        }
        if (AppSettings.previewEnabled) {
            this.previewCheckBox.setChecked(true);
        } else {
            this.previewCheckBox.setChecked(false);
        }
        if (AppSettings.autoCapitalize) {
            this.capsCheckBox.setChecked(true);
        } else {
            this.capsCheckBox.setChecked(false);
        }
        // Max 100 matches the listener's division by 100 when it computes the volume.
        this.ringtoneSeekBar.setMax(100);
        this.ringtoneSeekBar.setProgress(AppSettings.soundProgress);
    }

    /**
     * Shows the swipe color choices as a four-column grid in a dialog; picking a cell saves that
     * color, repaints the swatch and closes the dialog.
     */
    public void showSwipeColorDialog() {
        // 36 colors make nine rows of four. Some values appear twice, so different cells can save
        // the same color.
        final int[] swipeColors = {-14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977, -14273992, -8825528, -16611119, -16742021, -16757440, -13154481, -10453621, -16728876, -12434878, -10354454, -11922292, -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977, -8708190, -16725933, -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};
        GridView gridView = new GridView(getApplicationContext());
        // Padding and spacing are applied only on API 20 and above; older versions keep the grid
        // defaults.
        if (Build.VERSION.SDK_INT >= 20) {
            gridView.setPadding(20, 20, 20, 20);
            gridView.setVerticalSpacing(20);
            gridView.setHorizontalSpacing(20);
        }
        // The dialog is built with the activity as its context and is captured by the click
        // handler so a pick can close it.
        final Dialog builder = new Dialog(this);
        gridView.setNumColumns(4);
        gridView.setGravity(Gravity.CENTER);
        gridView.setColumnWidth(2);
        // The adapter gets the same array the click handler reads, so a cell's position indexes
        // directly into swipeColors.
        gridView.setAdapter(new ColorGridAdapter(getApplicationContext(), swipeColors));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int selectedColor = swipeColors[position];
                AppSettings.swipeColor = selectedColor;
                // Saved as swipeColorCode and copied into AppSettings.swipeColor, as in the other
                // listeners; the -1 check below mirrors the one in onCreate.
                KeyboardSettingActivity.this.prefsEditor.putInt("swipeColorCode", selectedColor);
                KeyboardSettingActivity.this.prefsEditor.commit();
                GradientDrawable drawable = (GradientDrawable) KeyboardSettingActivity.this.getResources().getDrawable(R.drawable.roundrect);
                drawable.setColor(AppSettings.swipeColor == -1 ? -14521120 : AppSettings.swipeColor);
                if (Build.VERSION.SDK_INT >= 16) {
                    KeyboardSettingActivity.this.swipeColorView.setBackground(drawable);
                } else {
                    KeyboardSettingActivity.this.swipeColorView.setBackgroundDrawable(drawable);
                }
                builder.dismiss();
            }
        });
        builder.setTitle("Choose swipe color");
        builder.setContentView(gridView);
        builder.show();
    }

    /**
     * Opens the color dialog starting at pickedColor. Cancelling changes nothing, while a
     * selection shows a toast, stores the color in pickedColor and passes isTextColor on to
     * applyColor.
     */
    public void openColorPicker(boolean supportsAlpha, final boolean isTextColor) {
        new ColorPickerDialog(this, this.pickedColor, supportsAlpha, new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onCancel(ColorPickerDialog colorPickerDialog) {
            }

            @Override
            public void onColorSelected(ColorPickerDialog colorPickerDialog, int color) {
                Toast.makeText(KeyboardSettingActivity.this.getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
                KeyboardSettingActivity.this.pickedColor = color;
                KeyboardSettingActivity.this.applyColor(isTextColor);
            }
        }).show();
    }

    @SuppressLint({"NewApi"})
    public void showPopupMenu(final Context context, ImageButton settingButton) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService("layout_inflater");
        View layout = inflater.inflate(R.layout.popupdialog, null);
        ListView lstView = (ListView) layout.findViewById(R.id.listView1);
        lstView.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, this.menuItems));
        // The background drawable set next lets a touch outside the window close it.
        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setAnimationStyle(R.style.PauseDialogAnimation);
        popup.showAsDropDown(settingButton, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 shares a store link built from this package name through a chooser;
                // position 1 opens the store page for the same package.
                switch (position) {
                    case 0:
                        // Any failure while starting the share chooser is caught and ignored, and
                        // the popup is still dismissed afterwards.
                        try {
                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra("android.intent.extra.SUBJECT", KeyboardSettingActivity.this.getResources().getString(R.string.app_name));
                            shareIntent.putExtra("android.intent.extra.TEXT", "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n");
                            KeyboardSettingActivity.this.startActivity(Intent.createChooser(shareIntent, "Choose one"));
                        } catch (Exception e) {
                        }
                        break;
                    case 1:
                        try {
                            // Tries the market scheme first; if no activity handles it, the same
                            // details page is opened as a web address.
                            KeyboardSettingActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException exception) {
                            KeyboardSettingActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                        break;
                    // Any other position returns before dismiss, leaving the popup open.
                    default:
                        return;
                }
                popup.dismiss();
            }
        });
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onBackPressed() {
        // When opened with backflg true, the home screen is started in a new task before this
        // activity finishes through the default back handling.
        if (this.backFlag) {
            Intent intent = new Intent(getApplicationContext(), KeyboardHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Asks the runtime for a garbage collection before the normal teardown; the runtime may
        // ignore the request.
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
