/*
 * Runs the keyboard theme editor: a preview keyboard whose key labels, icon tints, key backgrounds
 * and background picture or colour are rebuilt from the shared AppSettings statics and from
 * SharedPreferences, with controls to change each of them. onCreate sets the layout and calls
 * initUi, which binds the views, reads preferences, wires the listeners and schedules the first
 * refresh. Most changes follow one pattern: store the new value in AppSettings and the editor,
 * show a progress dialog, rerun the three refresh methods (applyFontAndColors,
 * clearKeyBackgrounds, applyKeyBackgrounds) after 2000 ms, and dismiss the dialog after 3000 ms.
 * Camera and gallery photos are downscaled, turned upright from their EXIF data and written to
 * photoFile before ImageCropActivity starts, and its result reloads the saved background file. The
 * landscapeMode field decides which orientation's image file and colour flag each step reads or
 * writes.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AppSettings;
import unnamed.PrefKeys;
import unnamed.NinePatchHelper;
import unnamed.PrefUtils;
import unnamed.ColorPickerDialog;

public class ChooseKeypadImageActivity extends Activity {

    /**
     * Set in initUi to a file in external storage when it is mounted, otherwise in the app files
     * directory. The camera writes into it through EXTRA_OUTPUT, and both the camera and gallery
     * paths then overwrite it with the processed JPEG. Being static, it is shared by every
     * instance of this activity.
     */
    public static File photoFile;
    /**
     * Created once in initUi from prefs and reused by every setting change. Each writer ends with
     * apply() or commit(), chosen by AppSettings.isNewerApi, so pending puts are flushed together.
     */
    public SharedPreferences.Editor editor;
    public Drawable backDrawable;
    /**
     * Cast from getDrawable, so every resource assigned here must be a nine-patch, or the cast
     * throws ClassCastException. applyFontAndColors sets its alpha, and applyKeyBackgrounds puts
     * it on every key whenever no theme key file exists.
     */
    public NinePatchDrawable keyDrawable;
    /**
     * Loaded from topBgIds in initUi; its only other use is the alpha that applyFontAndColors sets
     * from AppSettings.topBgAlpha.
     */
    public Drawable topBgDrawable;
    public Drawable enterDrawable;
    public ImageButton keyA, keyB, keyC, keyD, keyE, keyF, keyG, keyH, keyI, keyJ, keyK, keyL, keyM;
    public ImageButton shiftKey, deleteKey, spaceKey, keyN, keyO, keyP, keyQ, keyR, keyS, keyT, keyU, keyV, keyW, keyX, keyY, keyZ, dotKey, commaKey,
            numKey, menuButton, closeButton, emojiButton, enterKey, searchButton;
    public SeekBar transparencySeekBar;
    public TextView keyALabel, keyBLabel, keyCLabel, keyDLabel, keyELabel, keyFLabel, keyGLabel, keyHLabel, keyILabel, keyJLabel, keyKLabel,
            keyLLabel, keyMLabel, dotLabel, commaLabel, numLabel, percentageText;
    public TextView keyNLabel, keyOLabel, keyPLabel, keyQLabel, keyRLabel, keySLabel, keyTLabel, keyULabel, keyVLabel, keyWLabel, keyXLabel, keyYLabel, keyZLabel;
    public Button colorButton, fontButton, changeBgColorButton;
    public ImageView deleteIconView, shiftIconView, spaceIconView, enterIconView;
    public TextView chooseBgLabel, clearBgLabel, changeBgLabel;
    public Typeface typeface;
    public ImageView backgroundImageView;
    public ProgressDialog progressDialog;
    /**
     * Overwritten with AppSettings.keyTextColor in findViewById(), so the yellow value does not
     * survive past setup. The text colour picker opens on it, and applyTextColor copies the chosen
     * colour from here into AppSettings.
     */
    public int selectedColor = Color.YELLOW;
    public ImageButton portraitButton, landscapeButton, settingsButton;
    public LinearLayout.LayoutParams keyboardLayoutParams;
    public RelativeLayout keyboardPreviewLayout;
    public LinearLayout buttonLayout;
    public LinearLayout changeWeightLayout;
    public ArrayList<String> pathList = new ArrayList<String>();
    /**
     * showPopupMenu switches on the list position, so position 0 must stay the share entry and
     * position 1 the rating entry.
     */
    public String[] menuItems = {"Tell Your Friend", "Rate Us"};
    /**
     * Read from the "NotificationFlg" extra in initUi and left false when the intent has no
     * extras. When it is true, onBackPressed and onDestroy cancel and reschedule the daily
     * reminder alarm.
     */
    public boolean notificationEnabled;
    public SharedPreferences prefs;
    public Drawable closeDrawable, menuDrawable, emojiDrawable, searchDrawable;
    public Drawable shiftDrawable, spaceDrawable;
    /**
     * Initial colour of the background colour picker. The chosen colour goes into
     * AppSettings.keyboardBgColor and not into this field, so the picker opens on black each time.
     */
    public int defaultColor = Color.BLACK;
    /**
     * Shared by both the choose label and the change label, so either one opens the camera or
     * gallery chooser.
     */
    public View.OnClickListener onKeyboardImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPhotoSourceDialog();
        }
    };
    /**
     * Asks for confirmation, then resets the current orientation to no theme, no colour and no
     * photo. The file work runs in ResetBackgroundTask.
     */
    public View.OnClickListener onClearThemeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(ChooseKeypadImageActivity.this)
                    .setMessage("Are you sure to clear theme?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // With the theme name empty, applyKeyBackgrounds and
                            // loadBackgroundImage take their no-theme branches. "Clouds" is stored
                            // under the previous-theme key.
                            PrefUtils.putString(ChooseKeypadImageActivity.this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "");
                            PrefUtils.putString(ChooseKeypadImageActivity.this, PrefKeys.previousThemeFile, PrefKeys.previousThemeKey, "Clouds");
                            // Only the colour flag of the orientation being edited is cleared, so
                            // the other orientation keeps its background colour.
                            if (!landscapeMode) {
                                AppSettings.portraitColorBg = false;
                                editor.putBoolean("ispotraitbgcolorchange", AppSettings.portraitColorBg);
                            } else {
                                AppSettings.landscapeColorBg = false;
                                editor.putBoolean("islandscapebgcolorchange", AppSettings.landscapeColorBg);
                            }
                            // apply() writes to disk asynchronously, while commit() blocks and
                            // returns success. Every save in this class picks between them the
                            // same way.
                            if (AppSettings.isNewerApi) {
                                editor.apply();
                            } else {
                                editor.commit();
                            }

                            // Removes any solid colour from the preview at once, before the task
                            // reloads the image.
                            backgroundImageView.setBackground(null);

                            // executeOnExecutor with THREAD_POOL_EXECUTOR lets the task run in
                            // parallel rather than wait behind other AsyncTasks on the default
                            // serial executor.
                            if (AppSettings.isNewerApi) {
                                new ResetBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new ResetBackgroundTask().execute();
                            }

                            // The expression reduces to !(portraitPhotoSet && landscapePhotoSet).
                            // For example, portrait true and landscape false gives true, so the
                            // reminder alarm is cancelled unless both orientations have a photo.
                            if (!(AppSettings.portraitPhotoSet && AppSettings.landscapePhotoSet) == true) {
                                cancelNotification();
                            }
                            // The bundled font asset is tried first; if it cannot be loaded, a
                            // bold default typeface is used. applyFontAndColors uses the same
                            // fallback when AppSettings.fontIndex is 0.
                            try {
                                typeface = Typeface.createFromAsset(getAssets(), "rob.ttf");
                            } catch (Exception e) {
                                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    };
    /**
     * Indexed by the "tmpPos" preference in initUi. With four entries, tmpPos must be 0 to 3, or
     * the lookup throws ArrayIndexOutOfBoundsException. Every entry must be a nine-patch because
     * of the cast to NinePatchDrawable.
     */
    public int[] keyBgIds = new int[]{
            R.drawable.key_unpresed10,
            R.drawable.key_unpresed20,
            R.drawable.key_unpresed30,
            R.drawable.key_unpresed40
    };
    public int themeIndex = 0;
    /**
     * Starts false (portrait). The orientation buttons and applyOrientation change it.
     * loadBackgroundImage, onActivityResult, the clear-theme handler and ResetBackgroundTask read
     * it to choose between keyboard_image.png and keyboard_image_land.png and between the portrait
     * and landscape flags.
     */
    public boolean landscapeMode = false;
    /**
     * Parallel to keyBgIds and read at the same tmpPos index, so both arrays must keep the same
     * length and order.
     */
    public int[] topBgIds = new int[]{
            R.drawable.top_bg10,
            R.drawable.top_bg20,
            R.drawable.top_bg30,
            R.drawable.top_bg40
    };

    // mathod for getting exif data
    public static Bitmap fixOrientation(File f, Bitmap mBitmap) {
        // Returns the bitmap turned upright according to the EXIF orientation stored in f, or null
        // when the EXIF data cannot be read. Only the three pure rotations are handled. NORMAL, a
        // missing tag and the mirrored orientations all leave rotate at 0, and the pixels are
        // returned unturned.
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // The EXIF tag gives the clockwise turn needed to display the image upright. For
            // example, ORIENTATION_ROTATE_90 maps to rotate = 90, and the matrix below turns the
            // pixels by that angle.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            if (rotate != 0) {
                // Getting width & height of the given image.
                int w = mBitmap.getWidth();
                int h = mBitmap.getHeight();

                // Setting pre rotate
                Matrix mtx = new Matrix();
                // preRotate on an identity matrix is a pure rotation. createBitmap fits the output
                // to the rotated bounds, so a 4000x3000 bitmap turned by 90 or 270 comes out
                // 3000x4000.
                mtx.preRotate(rotate);

                // Rotating Bitmap
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, w, h, mtx, false);
            }
            // Runs on every path, so the caller always gets a new mutable ARGB_8888 copy. A null
            // input bitmap throws NullPointerException here; it is not an IOException, so it
            // reaches the caller's own catch.
            mBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e) {
            // Both callers pass the result straight to compress inside a catch of Exception, so a
            // null here ends in the "Load Image failed" toast.
            return null;
        }
        return mBitmap;
    }

    /**
     * Overloads Activity.findViewById(int) with no parameters. It binds every key button, label
     * and icon view and sets up the transparency bar. initUi must bind percentageText and create
     * editor first, because this method writes percentageText at once and the seek listener saves
     * through editor.
     */
    public final void findViewById() {
        // Starts the text colour picker on the colour currently in use.
        selectedColor = AppSettings.keyTextColor;
        keyQ = (ImageButton) findViewById(R.id.buttonq);
        keyW = (ImageButton) findViewById(R.id.buttonw);
        keyE = (ImageButton) findViewById(R.id.buttone);
        keyR = (ImageButton) findViewById(R.id.buttonr);
        keyT = (ImageButton) findViewById(R.id.buttont);
        keyY = (ImageButton) findViewById(R.id.buttony);
        keyU = (ImageButton) findViewById(R.id.buttonu);
        keyI = (ImageButton) findViewById(R.id.buttoni);
        keyO = (ImageButton) findViewById(R.id.buttono);
        keyP = (ImageButton) findViewById(R.id.buttonp);
        keyA = (ImageButton) findViewById(R.id.buttona);
        keyS = (ImageButton) findViewById(R.id.buttons);
        keyD = (ImageButton) findViewById(R.id.buttond);
        keyF = (ImageButton) findViewById(R.id.buttonf);
        keyG = (ImageButton) findViewById(R.id.buttong);
        keyH = (ImageButton) findViewById(R.id.buttonh);
        keyJ = (ImageButton) findViewById(R.id.buttonj);
        keyK = (ImageButton) findViewById(R.id.buttonk);
        keyL = (ImageButton) findViewById(R.id.buttonl);
        keyZ = (ImageButton) findViewById(R.id.buttonz);
        keyX = (ImageButton) findViewById(R.id.buttonx);
        keyC = (ImageButton) findViewById(R.id.buttonc);
        keyV = (ImageButton) findViewById(R.id.buttonv);
        keyB = (ImageButton) findViewById(R.id.buttonb);
        keyN = (ImageButton) findViewById(R.id.buttonn);
        keyM = (ImageButton) findViewById(R.id.buttonm);
        dotKey = (ImageButton) findViewById(R.id.buttondot);
        commaKey = (ImageButton) findViewById(R.id.buttoncomma);
        shiftKey = (ImageButton) findViewById(R.id.buttonshift);
        deleteKey = (ImageButton) findViewById(R.id.buttonDel);
        enterKey = (ImageButton) findViewById(R.id.buttonENter);
        numKey = (ImageButton) findViewById(R.id.buttonnum);
        menuButton = (ImageButton) findViewById(R.id.MenuButton);
        closeButton = (ImageButton) findViewById(R.id.closeButton);
        emojiButton = (ImageButton) findViewById(R.id.emojiButton);
        searchButton = (ImageButton) findViewById(R.id.searchButton);
        spaceKey = (ImageButton) findViewById(R.id.buttonSpace1);

        keyQLabel = (TextView) findViewById(R.id.textViewq);
        keyWLabel = (TextView) findViewById(R.id.textVieww);
        keyELabel = (TextView) findViewById(R.id.textViewe);
        keyRLabel = (TextView) findViewById(R.id.textViewr);
        keyTLabel = (TextView) findViewById(R.id.textViewt);
        keyYLabel = (TextView) findViewById(R.id.textViewy);
        keyULabel = (TextView) findViewById(R.id.textViewu);
        keyILabel = (TextView) findViewById(R.id.textViewi);
        keyOLabel = (TextView) findViewById(R.id.textViewo);
        keyPLabel = (TextView) findViewById(R.id.textViewp);
        keyALabel = (TextView) findViewById(R.id.textViewa);
        keySLabel = (TextView) findViewById(R.id.textViews);
        keyDLabel = (TextView) findViewById(R.id.textViewd);
        keyFLabel = (TextView) findViewById(R.id.textViewf);
        keyGLabel = (TextView) findViewById(R.id.textViewg);
        keyHLabel = (TextView) findViewById(R.id.textViewh);
        keyJLabel = (TextView) findViewById(R.id.textViewj);
        keyKLabel = (TextView) findViewById(R.id.textViewk);
        keyLLabel = (TextView) findViewById(R.id.textViewl);
        keyZLabel = (TextView) findViewById(R.id.textViewz);
        keyXLabel = (TextView) findViewById(R.id.textViewx);
        keyCLabel = (TextView) findViewById(R.id.textViewc);
        keyVLabel = (TextView) findViewById(R.id.textViewv);
        keyBLabel = (TextView) findViewById(R.id.textViewb);
        keyNLabel = (TextView) findViewById(R.id.textViewn);
        keyMLabel = (TextView) findViewById(R.id.textViewm);
        dotLabel = (TextView) findViewById(R.id.textViewdot);
        commaLabel = (TextView) findViewById(R.id.textViewcomma);
        numLabel = (TextView) findViewById(R.id.textViewnum);

        deleteIconView = (ImageView) findViewById(R.id.delIcon);
        shiftIconView = (ImageView) findViewById(R.id.shiftIcon);
        spaceIconView = (ImageView) findViewById(R.id.spaceIcon);
        enterIconView = (ImageView) findViewById(R.id.enterIcon);

        transparencySeekBar = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);
        // Integer arithmetic: keyAlpha 128 gives 128*100/255 = 50%, and 255 gives 100%. The
        // percentage therefore assumes 255 is full opacity.
        percentageText.setText(String.valueOf(AppSettings.keyAlpha * 100 / 255) + "%");
        // The progress is set before the listener is attached, so this setup does not fire the
        // save and refresh code below.
        transparencySeekBar.setProgress(AppSettings.keyAlpha);
        // Fires on every progress step, during a drag and for programmatic changes alike, so each
        // step saves and redraws.
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AppSettings.keyAlpha = progress;
                percentageText.setText(String.valueOf(progress * 100 / 255) + "%");
                // The top bar is kept at least as opaque as the keys. A key alpha above 127 gives
                // 255; 41 to 127 doubles it (100 gives 200); 40 or less leaves topBgAlpha at its
                // previous value.
                if (AppSettings.keyAlpha > 127) {
                    AppSettings.topBgAlpha = 255;
                } else if (AppSettings.keyAlpha > 40) {
                    AppSettings.topBgAlpha = AppSettings.keyAlpha * 2;
                }
                // Redraws at once, with no progress dialog. applyFontAndColors sets the new alpha
                // on keyDrawable. The keys are cleared before the backgrounds are applied again,
                // so each key gets its drawable set afresh rather than receiving the one it
                // already holds.
                applyFontAndColors();
                clearKeyBackgrounds();
                applyKeyBackgrounds();
                // Both alphas are saved on every step of a drag under "transparentTopbg" and
                // "KeyTrans".
                editor.putInt("transparentTopbg", AppSettings.topBgAlpha);
                editor.putInt("KeyTrans", AppSettings.keyAlpha);
                if (AppSettings.isNewerApi) {
                    editor.apply();
                } else {
                    editor.commit();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Opens a colour picker for the keyboard background. Cancelling changes nothing. Choosing a
     * colour saves it and switches both orientations to colour mode.
     */
    public void showBackgroundColorPicker() {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, defaultColor, false, new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onCancel(ColorPickerDialog dialog) {

            }

            @Override
            public void onColorSelected(ColorPickerDialog dialog, int color) {
                // Clearing the theme name sends loadBackgroundImage into its no-theme branch,
                // where the colour flags decide what is drawn.
                PrefUtils.putString(ChooseKeypadImageActivity.this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "");
                AppSettings.keyboardBgColor = color;
                // Both orientations are switched to colour mode together, while clearing a theme
                // resets only the orientation being edited.
                AppSettings.portraitColorBg = true;
                editor.putBoolean("ispotraitbgcolorchange", AppSettings.portraitColorBg);
                AppSettings.landscapeColorBg = true;
                editor.putBoolean("islandscapebgcolorchange", AppSettings.landscapeColorBg);
                editor.putInt("defaultBgColor", AppSettings.keyboardBgColor);
                if (AppSettings.isNewerApi) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                updateFlags();

                showProgress();

                // new Handler() binds to the looper of the calling thread, here the UI thread, so
                // both runnables may touch views. The delays are fixed times and do not wait for
                // any work: the redraw runs at 2000 ms and the dialog closes at 3000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // applyOrientation ends in loadBackgroundImage, which now paints
                        // keyboardBgColor because the colour flags were just set.
                        applyOrientation(landscapeMode);
                        applyFontAndColors();
                        clearKeyBackgrounds();
                        applyKeyBackgrounds();
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        Toast.makeText(getApplicationContext(), "Keyboard Background Color Successfully Set", Toast.LENGTH_SHORT).show();
                    }
                }, 3000);

            }
        });
        colorPickerDialog.show();
    }

    /**
     * Reloads the typeface and icon drawables, then colours every label and icon with
     * AppSettings.keyTextColor and applies the saved alphas. keyDrawable and topBgDrawable must
     * already be set when this runs, because their alpha is set at the end.
     */
    @SuppressWarnings("deprecation")
    public void applyFontAndColors() {
        if (AppSettings.fontIndex == 0) {
            try {
                typeface = Typeface.createFromAsset(getAssets(), "rob.ttf");
            } catch (Exception e) {
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            }
        } else {
            // Any other index loads AppSettings.fontAssets[fontIndex] with no fallback. A missing
            // asset makes createFromAsset throw, which ends this method before any colours are
            // applied.
            String path = AppSettings.fontAssets[AppSettings.fontIndex];
            typeface = Typeface.createFromAsset(getAssets(), path);
        }
        // The icon drawables are loaded again on each call and then tinted below with the current
        // text colour.
        closeDrawable = getResources().getDrawable(R.drawable.close_unpresed10);
        menuDrawable = getResources().getDrawable(R.drawable.menu_unpresed10);
        emojiDrawable = getResources().getDrawable(R.drawable.emoji_unpresed10);
        searchDrawable = getResources().getDrawable(R.drawable.search_unpresed10);
        shiftDrawable = getResources().getDrawable(R.drawable.btn_shift_off10);
        backDrawable = getResources().getDrawable(R.drawable.btn_back10);
        spaceDrawable = getResources().getDrawable(R.drawable.btn_space10);
        enterDrawable = getResources().getDrawable(R.drawable.btn_enter10);
        keyQLabel.setTypeface(typeface);
        keyWLabel.setTypeface(typeface);
        keyELabel.setTypeface(typeface);
        keyRLabel.setTypeface(typeface);
        keyTLabel.setTypeface(typeface);
        keyYLabel.setTypeface(typeface);
        keyULabel.setTypeface(typeface);
        keyILabel.setTypeface(typeface);
        keyOLabel.setTypeface(typeface);
        keyPLabel.setTypeface(typeface);
        keyALabel.setTypeface(typeface);
        keySLabel.setTypeface(typeface);
        keyDLabel.setTypeface(typeface);
        keyFLabel.setTypeface(typeface);
        keyGLabel.setTypeface(typeface);
        keyHLabel.setTypeface(typeface);
        keyJLabel.setTypeface(typeface);
        keyKLabel.setTypeface(typeface);
        keyLLabel.setTypeface(typeface);
        keyZLabel.setTypeface(typeface);
        keyXLabel.setTypeface(typeface);
        keyCLabel.setTypeface(typeface);
        keyVLabel.setTypeface(typeface);
        keyBLabel.setTypeface(typeface);
        keyNLabel.setTypeface(typeface);
        keyMLabel.setTypeface(typeface);
        dotLabel.setTypeface(typeface);
        commaLabel.setTypeface(typeface);
        numLabel.setTypeface(typeface);

        keyQLabel.setTextColor(AppSettings.keyTextColor);
        keyWLabel.setTextColor(AppSettings.keyTextColor);
        keyELabel.setTextColor(AppSettings.keyTextColor);
        keyRLabel.setTextColor(AppSettings.keyTextColor);
        keyTLabel.setTextColor(AppSettings.keyTextColor);
        keyYLabel.setTextColor(AppSettings.keyTextColor);
        keyULabel.setTextColor(AppSettings.keyTextColor);
        keyILabel.setTextColor(AppSettings.keyTextColor);
        keyOLabel.setTextColor(AppSettings.keyTextColor);
        keyPLabel.setTextColor(AppSettings.keyTextColor);
        keyALabel.setTextColor(AppSettings.keyTextColor);
        keySLabel.setTextColor(AppSettings.keyTextColor);
        keyDLabel.setTextColor(AppSettings.keyTextColor);
        keyFLabel.setTextColor(AppSettings.keyTextColor);
        keyGLabel.setTextColor(AppSettings.keyTextColor);
        keyHLabel.setTextColor(AppSettings.keyTextColor);
        keyJLabel.setTextColor(AppSettings.keyTextColor);
        keyKLabel.setTextColor(AppSettings.keyTextColor);
        keyLLabel.setTextColor(AppSettings.keyTextColor);
        keyZLabel.setTextColor(AppSettings.keyTextColor);
        keyXLabel.setTextColor(AppSettings.keyTextColor);
        keyCLabel.setTextColor(AppSettings.keyTextColor);
        keyVLabel.setTextColor(AppSettings.keyTextColor);
        keyBLabel.setTextColor(AppSettings.keyTextColor);
        keyNLabel.setTextColor(AppSettings.keyTextColor);
        keyMLabel.setTextColor(AppSettings.keyTextColor);
        dotLabel.setTextColor(AppSettings.keyTextColor);
        commaLabel.setTextColor(AppSettings.keyTextColor);
        numLabel.setTextColor(AppSettings.keyTextColor);

        // SRC_IN keeps each icon's alpha outline and replaces its colour, so the icons take the
        // same colour as the key labels.
        closeDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        menuDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        emojiDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        searchDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        shiftDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        backDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        spaceDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        enterDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));

        // setBackground was added in API 16; older versions use the deprecated
        // setBackgroundDrawable, which is why the warning is suppressed.
        if (Build.VERSION.SDK_INT >= 16) {
            deleteIconView.setBackground(backDrawable);
            enterIconView.setBackground(enterDrawable);
            shiftIconView.setBackground(shiftDrawable);
            spaceIconView.setBackground(spaceDrawable);
            menuButton.setBackground(menuDrawable);
            emojiButton.setBackground(emojiDrawable);
            searchButton.setBackground(searchDrawable);
            closeButton.setBackground(closeDrawable);
        } else {
            deleteIconView.setBackgroundDrawable(backDrawable);
            enterIconView.setBackgroundDrawable(enterDrawable);
            shiftIconView.setBackgroundDrawable(shiftDrawable);
            spaceIconView.setBackgroundDrawable(spaceDrawable);
            menuButton.setBackgroundDrawable(menuDrawable);
            emojiButton.setBackgroundDrawable(emojiDrawable);
            searchButton.setBackgroundDrawable(searchDrawable);
            closeButton.setBackgroundDrawable(closeDrawable);
        }
        // The alpha range is 0 to 255, taken straight from the seek bar progress.
        keyDrawable.setAlpha(AppSettings.keyAlpha);
        topBgDrawable.setAlpha(AppSettings.topBgAlpha);
    }

    public void onProgressStart() {
    }

    public void applyTextColor(final boolean refersh) {
        // AppSettings.keyTextColor must hold the new color before the delayed refresh, because
        // applyFontAndColors reads it from there.
        AppSettings.keyTextColor = this.selectedColor;
        // The colour and its change flag are saved together as "isColorCodeChange" and
        // "textColorCode".
        AppSettings.colorCodeChange = true;
        editor.putBoolean("isColorCodeChange", AppSettings.colorCodeChange);
        editor.putInt("textColorCode", AppSettings.keyTextColor);
        if (AppSettings.isNewerApi) {
            editor.apply();
        } else {
            editor.commit();
        }
        // Same refresh timing as the background picker: redraw at 2000 ms, dialog closed at 3000
        // ms.
        showProgress();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyFontAndColors();
                clearKeyBackgrounds();
                applyKeyBackgrounds();
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
            }
        }, 3000);

    }

    public void onProgressEnd() {
    }

    /**
     * Maps the exact bucket values (120, 160, 240, 320, 480, 640 dpi) to folder names.
     * In-between densities such as 420 or 560 use the next larger bucket.
     */
    public final String getDensityName(Context context) {
        String densityName = "Not found";
        // The returned name is used as a folder in the theme key image path built by
        // applyKeyBackgrounds.
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityName = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityName = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityName = "hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityName = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                densityName = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                densityName = "xxxhdpi";
                break;
            default:
                return MyKeypadKeyboardView.nextLargerBucket(densityDpi);
        }
        return densityName;
    }

    /**
     * Acts only while the current dialog is showing, so extra calls do nothing. Exceptions, for
     * example a dismiss after the window is gone, are swallowed.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                onProgressEnd();
                progressDialog.dismiss();
                // AllAdsKeyPlace.ShowInterstitialAdsOnCreate is called only after a dialog was
                // actually dismissed here; dialogs shown by ResetBackgroundTask do not pass
                // through this method.
                AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Binds the views, reads preferences, picks the temp photo location, wires the buttons, loads
     * the key drawables and starts the first delayed refresh. The order matters: percentageText
     * and editor must exist before findViewById(), and backgroundImageView must be bound before
     * loadBackgroundImage.
     */
    @SuppressLint("NewApi")
    public final void initUi() {

        AllCommonAds.NativeBannerAds(this, (ViewGroup) findViewById(R.id.nativeBannerContainer));

        chooseBgLabel = (TextView) findViewById(R.id.btnChooseBg);
        changeBgLabel = (TextView) findViewById(R.id.btnChangeBg);
        clearBgLabel = (TextView) findViewById(R.id.btnClearBg);
        keyboardPreviewLayout = (RelativeLayout) findViewById(R.id.keyboardPreview);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        percentageText = (TextView) findViewById(R.id.percentage);
        changeWeightLayout = (LinearLayout) findViewById(R.id.relativeChangeWight);
        fontButton = (Button) findViewById(R.id.buttonFont);
        colorButton = (Button) findViewById(R.id.buttonColor);

        changeBgColorButton = (Button) findViewById(R.id.buttonchangeBgColor);

        // Installing a VM policy with no detections replaces the default one, which lifts the file
        // URI exposure check that the camera intent's Uri.fromFile(photoFile) would otherwise trip
        // on newer API levels.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            notificationEnabled = bundle.getBoolean("NotificationFlg");
        }

        String state = Environment.getExternalStorageState();
        // prefs and editor are created here and used by every save and by findViewById() below.
        prefs = getSharedPreferences(AppSettings.prefsName, Activity.MODE_PRIVATE);

        editor = prefs.edit();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            photoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        } else {
            photoFile = new File(getFilesDir(), "temp_photo.jpeg");
        }

        changeBgColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackgroundColorPicker();
            }
        });

        // Request code 100 returns to the matching case in onActivityResult, which only redraws;
        // the new font is read from AppSettings.fontIndex.
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFont = new Intent(getApplicationContext(), FontLoadActivity.class);
                intentFont.putExtra("fontflg", false);
                startActivityForResult(intentFont, 100);
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextColorPicker(false, true);
            }
        });

        settingsButton = (ImageButton) findViewById(R.id.btnkeyboardSetting);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(getApplicationContext(), settingsButton);
            }
        });

        // Must follow the binding of percentageText and the creation of editor above.
        findViewById();

        chooseBgLabel.setOnClickListener(onKeyboardImageClick);
        clearBgLabel.setOnClickListener(onClearThemeClick);
        changeBgLabel.setOnClickListener(onKeyboardImageClick);

        boolean isSet = AppSettings.portraitPhotoSet;

        updateFlags();

        backgroundImageView = (ImageView) findViewById(R.id.iv_image);
        loadBackgroundImage();

        try {
            int catIndex = prefs.getInt("folderPosition", 0) + 1;
            int posIndex = prefs.getInt("theme_no", 0);

            int imageNumber = Integer.parseInt(String.valueOf(catIndex + posIndex));

            if (imageNumber < 17) {
                themeIndex = imageNumber - 10;
            } else if (imageNumber < 30) {
                themeIndex = imageNumber - 13;
            } else if (imageNumber < 40) {
                themeIndex = imageNumber - 16;
            }
        } catch (Exception e) {
            themeIndex = 0;
        }

        // tmpPos is used as the index into keyBgIds and topBgIds below.
        themeIndex = prefs.getInt("tmpPos", 0);

        // Without custom key backgrounds, both drawables come from the bundled arrays at the same
        // tmpPos index.
        if (!AppSettings.usingCustomKeyBg) {
            keyDrawable = (NinePatchDrawable) getResources().getDrawable(keyBgIds[prefs.getInt("tmpPos", 0)]);
            topBgDrawable = getResources().getDrawable(topBgIds[prefs.getInt("tmpPos", 0)]);
        } else {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                String imagePath = PrefKeys.themesPath + "/theme" + AppSettings.onlineThemeNumber + "/";
                String basePath;
                DisplayMetrics metrics = getResources().getDisplayMetrics();

                // The path is resolved per density but not used further.
                switch (metrics.densityDpi) {
                    case DisplayMetrics.DENSITY_LOW:
                        basePath = imagePath + "mdpi/key_unpresed.9.png";
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        basePath = imagePath + "mdpi/key_unpresed.9.png";
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        basePath = imagePath + "hdpi/key_unpresed.9.png";
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        basePath = imagePath + "xhdpi/key_unpresed.9.png";
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        basePath = imagePath + "xxhdpi/key_unpresed.9.png";
                        break;
                    case DisplayMetrics.DENSITY_XXXHIGH:
                        basePath = imagePath + "xxxhdpi/key_unpresed.9.png";
                        break;
                }

            } catch (Exception e) {
            }
        }

        portraitButton = (ImageButton) findViewById(R.id.potraitButton);
        landscapeButton = (ImageButton) findViewById(R.id.landscapeButton);

        portraitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped button is made unclickable and the other clickable, so tapping the
                // current orientation again does not start another refresh.
                landscapeMode = false;
                applyOrientation(landscapeMode);
                portraitButton.setBackgroundResource(R.drawable.port_presed);
                landscapeButton.setBackgroundResource(R.drawable.landscape_unpresed);
                portraitButton.setClickable(false);
                landscapeButton.setClickable(true);

                boolean flag = AppSettings.portraitPhotoSet;
                updateFlags();

                showProgress();

                // The redraw after 2000 ms uses the new orientation. The dialog is closed after
                // 3000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyFontAndColors();
                        clearKeyBackgrounds();
                        applyKeyBackgrounds();
                        landscapeMode = false;
                    }
                }, 2000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        landscapeMode = false;

                    }
                }, 3000);

                landscapeMode = false;
            }
        });

        landscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                landscapeMode = true;
                applyOrientation(landscapeMode);
                portraitButton.setBackgroundResource(R.drawable.port_unpresed);
                landscapeButton.setBackgroundResource(R.drawable.landscape_presed);
                portraitButton.setClickable(true);
                landscapeButton.setClickable(false);

                boolean flag = AppSettings.landscapePhotoSet;
                updateFlags();

                showProgress();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applyFontAndColors();
                        clearKeyBackgrounds();
                        applyKeyBackgrounds();
                        landscapeMode = true;
                    }
                }, 2000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        landscapeMode = true;
                    }
                }, 3000);

                landscapeMode = true;
            }
        });

        // Goes through onBackPressed, so the back button also sets the result and reschedules the
        // reminder.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The keys get their font, colours and backgrounds for the first time here, 2000 ms after
        // creation, behind a dialog that cannot be cancelled.
        showProgress();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyFontAndColors();
                clearKeyBackgrounds();
                applyKeyBackgrounds();
            }
        }, 2000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        }, 3000);
    }

    /**
     * Shows a three-row dialog: camera (request 99), gallery (request 98) or cancel. Every row
     * dismisses the dialog, whether or not an activity could be started.
     */
    public void showPhotoSourceDialog() {
        final Dialog dialog = new Dialog(this);

        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_dialog_select_photo);

        LinearLayout llCamera, llChooseGallery, llCancel;
        llCamera = (LinearLayout) dialog.findViewById(R.id.llCamera);
        llChooseGallery = (LinearLayout) dialog.findViewById(R.id.llChooseGallery);
        llCancel = (LinearLayout) dialog.findViewById(R.id.llCancel);

        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera app saves the full-size photo into photoFile, and case 99 of
                    // onActivityResult reads it from there. The Intent data stays empty.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(takePictureIntent, 99);
                } catch (Exception e) {
                    Toast.makeText(ChooseKeypadImageActivity.this, "Not Supported Device", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });

        llChooseGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    pickIntent.setType("image/*");
                    startActivityForResult(pickIntent, 98);
                } catch (Exception e) {
                    Toast.makeText(ChooseKeypadImageActivity.this, "Not Supported Device", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the colour picker on selectedColor, passing reverse through to ColorPickerDialog
     * unchanged. Cancelling leaves every setting as it was. Choosing a colour stores it in
     * selectedColor and hands over to applyTextColor.
     */
    public void showTextColorPicker(final boolean reverse, final boolean refersh) {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, selectedColor, reverse, new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onCancel(ColorPickerDialog dialog) {

            }

            @Override
            public void onColorSelected(ColorPickerDialog dialog, int color) {
                selectedColor = color;
                applyTextColor(refersh);

            }
        });

        colorPickerDialog.show();


    }

    /**
     * Shows the share and rate menu as a drop-down under the settings button, moved by the popup_x
     * and popup_y dimensions. The context parameter is used only for its package name.
     */
    @SuppressLint("NewApi")
    public void showPopupMenu(Context context, ImageButton menuButton) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupdialog, null);
        ListView listView = (ListView) popupView.findViewById(R.id.listView1);
        ArrayAdapter<String> menuAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, menuItems);
        listView.setAdapter(menuAdapter);
        int yOffset = (int) getResources().getDimension(R.dimen.popup_y);
        int xOffset = (int) getResources().getDimension(R.dimen.popup_x);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup is focusable and has a non-null background, which lets a touch outside it
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
        popupWindow.showAsDropDown(menuButton, xOffset, yOffset);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The positions follow the order of menuItems. Both handled positions dismiss the
                // popup after their action.
                switch (pos) {
                    case 0:
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            // The share text holds the store listing link built from this app's
                            // package name. Any failure is swallowed and the popup still closes.
                            String shareBodyText = "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n";
                            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                            startActivity(Intent.createChooser(shareIntent, "Choose one"));
                        } catch (Exception e) {
                        }
                        break;
                    case 1:

                        try {
                            // The market: scheme is tried first. If no activity handles it, the
                            // same listing opens as a web URL.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {

                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
                            startActivity(i);
                        }
                        break;
                    default:
                        return;
                }
                popupWindow.dismiss();
            }
        });
    }

    public void updateFlags() {
        if (AppSettings.portraitColorBg) {
            if (AppSettings.landscapeColorBg) {
                return;
            }
        }

        if (AppSettings.portraitColorBg) {
            if (!landscapeMode) {
                boolean flag = AppSettings.portraitPhotoSet;
            }
        }

        if (AppSettings.landscapeColorBg && landscapeMode) {
            boolean flag = AppSettings.landscapePhotoSet;
        }
    }

    /**
     * Puts one key background on all 33 key buttons. A density-specific key_unpresed.9.png from
     * the current theme folder is preferred; if that file does not exist, keyDrawable is used.
     * With no theme name, keyDrawable is reset to key_presed20 first.
     */
    public void applyKeyBackgrounds() {
        String themeName = PrefUtils.getString(this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "");
        String path = PrefUtils.getString(this, PrefKeys.themeNumberPrefs, PrefKeys.themeNumberKey, "");

        // The reset keeps the current alpha, so the fallback keys show the chosen transparency.
        if (themeName.equalsIgnoreCase("")) {
            keyDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.key_presed20);
            keyDrawable.setAlpha(AppSettings.keyAlpha);
        }

        // The layout is themesPath/themeNumber/themeName/densityName/key_unpresed.9.png, with the
        // density folder taken from getDensityName.
        File keyFImage = new File(PrefKeys.themesPath + "/" + path + "/" + themeName + "/" + getDensityName(this) + "/key_unpresed.9.png");

        if (keyFImage.exists()) {
            try {
                InputStream is = new FileInputStream(keyFImage);
                Bitmap keyBitmap = BitmapFactory.decodeStream(is);
                // NinePatchHelper.createNinePatch builds the drawable from the decoded bitmap. The
                // stream is closed afterwards, and the drawable is used after that.
                NinePatchDrawable drawable = NinePatchHelper.createNinePatch(getResources(), keyBitmap);
                is.close();

                // This drawable is separate from keyDrawable, so it gets its alpha here. One
                // instance is shared by all the keys, and so is the alpha.
                drawable.setAlpha(AppSettings.keyAlpha);
                keyQ.setBackground(drawable);
                keyW.setBackground(drawable);
                keyE.setBackground(drawable);
                keyR.setBackground(drawable);
                keyT.setBackground(drawable);
                keyY.setBackground(drawable);
                keyU.setBackground(drawable);
                keyI.setBackground(drawable);
                keyO.setBackground(drawable);
                keyP.setBackground(drawable);
                keyA.setBackground(drawable);
                keyS.setBackground(drawable);
                keyD.setBackground(drawable);
                keyF.setBackground(drawable);
                keyG.setBackground(drawable);
                keyH.setBackground(drawable);
                keyJ.setBackground(drawable);
                keyK.setBackground(drawable);
                keyL.setBackground(drawable);
                keyZ.setBackground(drawable);
                keyX.setBackground(drawable);
                keyC.setBackground(drawable);
                keyV.setBackground(drawable);
                keyB.setBackground(drawable);
                keyN.setBackground(drawable);
                keyM.setBackground(drawable);
                dotKey.setBackground(drawable);
                commaKey.setBackground(drawable);
                shiftKey.setBackground(drawable);
                deleteKey.setBackground(drawable);
                spaceKey.setBackground(drawable);
                enterKey.setBackground(drawable);
                numKey.setBackground(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // keyDrawable holds whatever initUi, onActivityResult or the no-theme reset above last
            // assigned to it.
            if (Build.VERSION.SDK_INT >= 16) {
                keyQ.setBackground(keyDrawable);
                keyW.setBackground(keyDrawable);
                keyE.setBackground(keyDrawable);
                keyR.setBackground(keyDrawable);
                keyT.setBackground(keyDrawable);
                keyY.setBackground(keyDrawable);
                keyU.setBackground(keyDrawable);
                keyI.setBackground(keyDrawable);
                keyO.setBackground(keyDrawable);
                keyP.setBackground(keyDrawable);
                keyA.setBackground(keyDrawable);
                keyS.setBackground(keyDrawable);
                keyD.setBackground(keyDrawable);
                keyF.setBackground(keyDrawable);
                keyG.setBackground(keyDrawable);
                keyH.setBackground(keyDrawable);
                keyJ.setBackground(keyDrawable);
                keyK.setBackground(keyDrawable);
                keyL.setBackground(keyDrawable);
                keyZ.setBackground(keyDrawable);
                keyX.setBackground(keyDrawable);
                keyC.setBackground(keyDrawable);
                keyV.setBackground(keyDrawable);
                keyB.setBackground(keyDrawable);
                keyN.setBackground(keyDrawable);
                keyM.setBackground(keyDrawable);
                dotKey.setBackground(keyDrawable);
                commaKey.setBackground(keyDrawable);
                shiftKey.setBackground(keyDrawable);
                deleteKey.setBackground(keyDrawable);
                spaceKey.setBackground(keyDrawable);
                enterKey.setBackground(keyDrawable);
                numKey.setBackground(keyDrawable);
            } else {
                keyQ.setBackgroundDrawable(keyDrawable);
                keyW.setBackgroundDrawable(keyDrawable);
                keyE.setBackgroundDrawable(keyDrawable);
                keyR.setBackgroundDrawable(keyDrawable);
                keyT.setBackgroundDrawable(keyDrawable);
                keyY.setBackgroundDrawable(keyDrawable);
                keyU.setBackgroundDrawable(keyDrawable);
                keyI.setBackgroundDrawable(keyDrawable);
                keyO.setBackgroundDrawable(keyDrawable);
                keyP.setBackgroundDrawable(keyDrawable);
                keyA.setBackgroundDrawable(keyDrawable);
                keyS.setBackgroundDrawable(keyDrawable);
                keyD.setBackgroundDrawable(keyDrawable);
                keyF.setBackgroundDrawable(keyDrawable);
                keyG.setBackgroundDrawable(keyDrawable);
                keyH.setBackgroundDrawable(keyDrawable);
                keyJ.setBackgroundDrawable(keyDrawable);
                keyK.setBackgroundDrawable(keyDrawable);
                keyL.setBackgroundDrawable(keyDrawable);
                keyZ.setBackgroundDrawable(keyDrawable);
                keyX.setBackgroundDrawable(keyDrawable);
                keyC.setBackgroundDrawable(keyDrawable);
                keyV.setBackgroundDrawable(keyDrawable);
                keyB.setBackgroundDrawable(keyDrawable);
                keyN.setBackgroundDrawable(keyDrawable);
                keyM.setBackgroundDrawable(keyDrawable);
                dotKey.setBackgroundDrawable(keyDrawable);
                commaKey.setBackgroundDrawable(keyDrawable);
                shiftKey.setBackgroundDrawable(keyDrawable);
                deleteKey.setBackgroundDrawable(keyDrawable);
                spaceKey.setBackgroundDrawable(keyDrawable);
                enterKey.setBackgroundDrawable(keyDrawable);
                numKey.setBackgroundDrawable(keyDrawable);
            }
        }
    }

    /**
     * Handles the camera (99), the gallery (98), the font screen (100) and everything else,
     * including the crop screen's request 7, in the default branch. Results other than RESULT_OK
     * are ignored. Java matches case labels by value, so 100 reaches its own case even though it
     * follows default.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Intent intent;
            String path = null;
            switch (requestCode) {
                case 99:
                    try {

                        // Two-pass decode: the first pass reads only the image size, then
                        // calculateInSampleSize is given screenHeight and screenWidth minus 100 as
                        // targets, and the second pass decodes at that sample size.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
                        options.inSampleSize = AppSettings.calculateInSampleSize(options, AppSettings.screenHeight, AppSettings.screenWidth - 100);
                        options.inJustDecodeBounds = false;

                        Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
                        // The EXIF orientation must be read before photoFile is overwritten below,
                        // because Bitmap.compress writes a JPEG without the original EXIF tags.
                        bitmap = fixOrientation(photoFile, bitmap);
                        FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
                        // The upright bitmap replaces the photo in the same file at JPEG quality
                        // 100.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();

                        // A new photo drops the current theme name and resets the key background
                        // to key_presed20 at the current alpha.
                        PrefUtils.putString(this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "");
                        keyDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.key_presed20);
                        keyDrawable.setAlpha(AppSettings.keyAlpha);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
                        break;
                    }
                    // The crop screen opens only when the steps above succeeded. Its result comes
                    // back with request code 7 through the default branch.
                    intent = new Intent(ChooseKeypadImageActivity.this, ImageCropActivity.class);
                    // "flg" carries the orientation being edited to ImageCropActivity.
                    intent.putExtra("flg", landscapeMode);
                    startActivityForResult(intent, 7);
                    break;
                case 98:
                    // The picked image's URI is resolved to a file path below so it can be decoded
                    // from disk.
                    Uri selectedImageUri = data.getData();
                    try {
                        // The theme preference is cleared and keyDrawable replaced only when this
                        // first lookup succeeds; on the fallback path both stay as they were. If
                        // both lookups fail, path stays null, the block below ends in its catch,
                        // and the crop screen is not opened.
                        path = AppSettings.getPathFromUri(getApplicationContext(), selectedImageUri);
                        PrefUtils.putString(this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "");
                        keyDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.key_presed20);
                        keyDrawable.setAlpha(AppSettings.keyAlpha);
                    } catch (Exception e) {

                        try {
                            path = AppSettings.getPathFromUriFallback(getApplicationContext(), selectedImageUri);
                        } catch (Exception e1) {
                            Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
                        }
                    }

                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        options.inSampleSize = AppSettings.calculateInSampleSize(options, AppSettings.screenHeight, AppSettings.screenWidth - 100);
                        options.inJustDecodeBounds = false;
                        File imagePath = new File(path);
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        // The EXIF data is read from the source file here, because photoFile is
                        // only written after this. The processed copy always goes to photoFile,
                        // whatever the source file was.
                        bitmap = fixOrientation(imagePath, bitmap);
                        FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
                        break;
                    }

                    intent = new Intent(ChooseKeypadImageActivity.this, ImageCropActivity.class);
                    intent.putExtra("flg", landscapeMode);
                    startActivityForResult(intent, 7);
                    break;
                default:
                    // Loads the background file for the current orientation from the files
                    // directory; a file that is missing decodes to null, and the view shows no
                    // image.
                    try {
                        Bitmap bitmap;
                        if (!landscapeMode) {
                            bitmap = BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png");
                            backgroundImageView.setImageBitmap(bitmap);
                        } else {
                            bitmap = BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png");
                            backgroundImageView.setImageBitmap(bitmap);
                        }
                        boolean flag;

                        if (!landscapeMode) {
                            flag = AppSettings.portraitPhotoSet;
                        } else {
                            flag = AppSettings.landscapePhotoSet;
                        }
                        updateFlags();

                        // The keys are cleared and their backgrounds applied before
                        // applyFontAndColors, so its alpha update lands on a keyDrawable that is
                        // already attached.
                        showProgress();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clearKeyBackgrounds();
                                applyKeyBackgrounds();
                                applyFontAndColors();
                            }
                        }, 2000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                            }
                        }, 3000);
                    } catch (Exception e) {
                    }
                    break;

                // Redraws after the font screen returns; applyFontAndColors picks up whatever
                // AppSettings.fontIndex holds now.
                case 100:
                    try {
                        showProgress();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clearKeyBackgrounds();
                                applyKeyBackgrounds();
                                applyFontAndColors();
                            }
                        }, 2000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                            }
                        }, 3000);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    /**
     * Returns RESULT_OK to the caller and, when opened with NotificationFlg, cancels the reminder
     * alarm and sets it again before finishing.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        if (notificationEnabled) {
            editor.putBoolean("fiveMinNoti", false);
            // Request code 0 and the ShowPhotoNotification intent identify the alarm.
            // FLAG_CANCEL_CURRENT drops any existing matching PendingIntent before making a new
            // one, and FLAG_IMMUTABLE is required on recent API levels.
            final PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class),
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alaemManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alaemManager.cancel(pendingIntent);
            Calendar calendar = Calendar.getInstance();
            // The delay is added first and the time fields are then replaced, so the delay only
            // chooses the date. For example, 10:00 plus a 3 hour delay gives 13:00 today, which
            // then becomes reminderHour:reminderMinute:reminderSecond on that same day.
            calendar.setTimeInMillis(System.currentTimeMillis() + AppSettings.reminderDelayMillis);
            editor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            // commit() runs synchronously, so "fiveMinNoti" and "CurrentMiliSeconds" are on disk
            // before the activity finishes.
            editor.commit();
            calendar.set(Calendar.HOUR_OF_DAY, AppSettings.reminderHour);
            calendar.set(Calendar.MINUTE, AppSettings.reminderMinute);
            calendar.set(Calendar.SECOND, AppSettings.reminderSecond);

            // RTC_WAKEUP alarms use wall-clock time and wake the device; INTERVAL_DAY repeats the
            // alarm every day at the computed time.
            alaemManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        // finish() leads to onDestroy, which repeats the same cancel and reschedule steps.
        finish();
    }

    /**
     * Keeps the screen on while the editor is open. initUi must run after setContentView, because
     * it binds views from this layout.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AllAdsKeyPlace.LoadInterstitialAds(this);
        setContentView(R.layout.image_choose_keypad_activity);
        initUi();
    }

    /**
     * Same cancel and reschedule as onBackPressed, so an activity closed by other means still
     * reschedules the reminder.
     */
    @Override
    public void onDestroy() {
        if (notificationEnabled) {
            editor.putBoolean("fiveMinNoti", false);
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class),
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alaemManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alaemManager.cancel(pendingIntent);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis() + AppSettings.reminderDelayMillis);
            editor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            editor.commit();
            calendar.set(Calendar.HOUR_OF_DAY, AppSettings.reminderHour);
            calendar.set(Calendar.MINUTE, AppSettings.reminderMinute);
            calendar.set(Calendar.SECOND, AppSettings.reminderSecond);
            alaemManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        // System.gc() only asks the runtime to collect; it does not force a collection.
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Removes the background from all 33 key buttons so applyKeyBackgrounds can set them afresh.
     * Both branches cover the same keys, split at API 16 like the other background calls.
     */
    @SuppressLint("NewApi")
    public void clearKeyBackgrounds() {
        if (Build.VERSION.SDK_INT >= 16) {
            keyQ.setBackground(null);
            keyW.setBackground(null);
            keyE.setBackground(null);
            keyR.setBackground(null);
            keyT.setBackground(null);
            keyY.setBackground(null);
            keyU.setBackground(null);
            keyI.setBackground(null);
            keyO.setBackground(null);
            keyP.setBackground(null);
            keyA.setBackground(null);
            keyS.setBackground(null);
            keyD.setBackground(null);
            keyF.setBackground(null);
            keyG.setBackground(null);
            keyH.setBackground(null);
            keyJ.setBackground(null);
            keyK.setBackground(null);
            keyL.setBackground(null);
            keyZ.setBackground(null);
            keyX.setBackground(null);
            keyC.setBackground(null);
            keyV.setBackground(null);
            keyB.setBackground(null);
            keyN.setBackground(null);
            keyM.setBackground(null);
            dotKey.setBackground(null);
            commaKey.setBackground(null);
            shiftKey.setBackground(null);
            deleteKey.setBackground(null);
            spaceKey.setBackground(null);
            enterKey.setBackground(null);
            numKey.setBackground(null);
        } else {
            keyQ.setBackgroundDrawable(null);
            keyW.setBackgroundDrawable(null);
            keyE.setBackgroundDrawable(null);
            keyR.setBackgroundDrawable(null);
            keyT.setBackgroundDrawable(null);
            keyY.setBackgroundDrawable(null);
            keyU.setBackgroundDrawable(null);
            keyI.setBackgroundDrawable(null);
            keyO.setBackgroundDrawable(null);
            keyP.setBackgroundDrawable(null);
            keyA.setBackgroundDrawable(null);
            keyS.setBackgroundDrawable(null);
            keyD.setBackgroundDrawable(null);
            keyF.setBackgroundDrawable(null);
            keyG.setBackgroundDrawable(null);
            keyH.setBackgroundDrawable(null);
            keyJ.setBackgroundDrawable(null);
            keyK.setBackgroundDrawable(null);
            keyL.setBackgroundDrawable(null);
            keyZ.setBackgroundDrawable(null);
            keyX.setBackgroundDrawable(null);
            keyC.setBackgroundDrawable(null);
            keyV.setBackgroundDrawable(null);
            keyB.setBackgroundDrawable(null);
            keyN.setBackgroundDrawable(null);
            keyM.setBackgroundDrawable(null);
            dotKey.setBackgroundDrawable(null);
            commaKey.setBackgroundDrawable(null);
            shiftKey.setBackgroundDrawable(null);
            deleteKey.setBackgroundDrawable(null);
            spaceKey.setBackgroundDrawable(null);
            enterKey.setBackgroundDrawable(null);
            numKey.setBackgroundDrawable(null);
        }
    }

    /**
     * Decides what the preview shows behind the keys. With no theme name, the current
     * orientation's colour flag picks a solid colour; otherwise that orientation's saved image
     * file is shown. With a theme, the theme's keyboard_image.png is used if it exists, and the
     * same rules apply if it does not.
     */
    public void loadBackgroundImage() {
        // The old image is cleared first, so a colour background is not hidden behind a stale
        // bitmap.
        backgroundImageView.setImageBitmap(null);
        String themeName = PrefUtils.getString(this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "");
        String path = PrefUtils.getString(this, PrefKeys.themeNumberPrefs, PrefKeys.themeNumberKey, "");

        if (themeName.equalsIgnoreCase("")) {
            if (!landscapeMode) {
                if (AppSettings.portraitColorBg) {
                    backgroundImageView.setBackground(null);
                    backgroundImageView.setBackgroundColor(AppSettings.keyboardBgColor);
                    return;
                } else {
                    backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
                    return;
                }
            } else {
                if (AppSettings.landscapeColorBg) {
                    backgroundImageView.setBackground(null);
                    backgroundImageView.setBackgroundColor(AppSettings.keyboardBgColor);
                    return;
                } else {
                    backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
                    return;
                }
            }
        }

        // The theme image is the same for both orientations.
        File file = new File(PrefKeys.themesPath + path + "/" + themeName + "/keyboard_image.png");

        if (file.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
            backgroundImageView.setImageBitmap(bm);
        } else {
            if (!landscapeMode) {
                if (AppSettings.portraitColorBg) {
                    backgroundImageView.setBackgroundColor(AppSettings.keyboardBgColor);
                    return;
                } else {
                    backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
                    return;
                }
            } else {
                if (AppSettings.landscapeColorBg) {
                    backgroundImageView.setBackgroundColor(AppSettings.keyboardBgColor);
                    return;
                } else {
                    backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
                    return;
                }
            }
        }
    }

    /**
     * Resizes the preview for portrait (false) or landscape (true), stores the choice in
     * landscapeMode, and reloads the background. Both views get a height of 0 and a weight, so
     * they share the leftover height. If they are the only weighted children, the preview gets
     * 4.5/9.5, about 47%, in portrait and 4/9, about 44%, in landscape.
     */
    public void applyOrientation(boolean changeValue) {
        if (!changeValue) {
            int leftMargins = AppSettings.dpToPx(getApplicationContext(), 10.0f);
            int rightMargins = AppSettings.dpToPx(getApplicationContext(), 10.0f);
            keyboardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            keyboardLayoutParams.leftMargin = leftMargins;
            keyboardLayoutParams.rightMargin = rightMargins;
            keyboardLayoutParams.weight = 4.5f;
            keyboardPreviewLayout.setLayoutParams(keyboardLayoutParams);
            keyboardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            keyboardLayoutParams.weight = 5.0f;
            buttonLayout.setLayoutParams(keyboardLayoutParams);
            landscapeMode = false;
        } else {
            int leftMargins = AppSettings.dpToPx(getApplicationContext(), 10.0f);
            int rightMargins = AppSettings.dpToPx(getApplicationContext(), 10.0f);
            keyboardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            keyboardLayoutParams.leftMargin = leftMargins;
            keyboardLayoutParams.rightMargin = rightMargins;
            keyboardLayoutParams.weight = 4.0f;
            keyboardPreviewLayout.setLayoutParams(keyboardLayoutParams);
            keyboardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            keyboardLayoutParams.weight = 5.0f;
            buttonLayout.setLayoutParams(keyboardLayoutParams);
            landscapeMode = true;
        }
        loadBackgroundImage();
    }

    /**
     * Makes a new dialog on each call and stores it in progressDialog, so dismissProgress closes
     * only the most recent one. Because it cannot be cancelled, the user waits for the delayed
     * dismissal.
     */
    public void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_dialog));
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        onProgressStart();
    }

    /**
     * The PendingIntent is built with the same request code and intent as the one scheduled in
     * onBackPressed and onDestroy, so AlarmManager.cancel matches that alarm.
     */
    public void cancelNotification() {
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Log.v("StopAlaram", "cancelling notification");
    }

    /**
     * Clears the current orientation's saved photo off the UI thread, then redraws the preview. It
     * keeps its own progressDialog field, separate from the activity's, so dismissProgress never
     * sees it.
     */
    public class ResetBackgroundTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        /**
         * The argument is 0 for the bundled key backgrounds and AppSettings.themePosition for
         * custom ones; the orientation decides between the portrait and landscape clear methods.
         */
        @Override
        public Void doInBackground(Void... params) {
            if (!AppSettings.usingCustomKeyBg) {
                if (!landscapeMode) {
                    AppSettings.clearPortraitImage(getApplicationContext(), 0);
                } else
                    AppSettings.clearLandscapeImage(getApplicationContext(), 0);
            } else {
                if (!landscapeMode) {
                    AppSettings.clearPortraitImage(getApplicationContext(), AppSettings.themePosition);
                } else {
                    AppSettings.clearLandscapeImage(getApplicationContext(), AppSettings.themePosition);
                }
            }

            // Only the flag of the orientation being edited is reset and saved, as "isPhotoSet" or
            // "isLandScapePhotoSet".
            if (!landscapeMode) {
                AppSettings.portraitPhotoSet = false;
                editor.putBoolean("isPhotoSet", AppSettings.portraitPhotoSet);
            } else {
                AppSettings.landscapePhotoSet = false;
                editor.putBoolean("isLandScapePhotoSet", AppSettings.landscapePhotoSet);
            }

            if (AppSettings.isNewerApi) {
                editor.apply();
            } else {
                editor.commit();
            }
            return null;
        }

        /**
         * Runs on the UI thread once the files are cleared. It reloads the background file, shows
         * the choose label when the current orientation has no photo and the change label when it
         * has one, and redraws at once, with no extra delay.
         */
        @Override
        public void onPostExecute(Void result) {
            if (!landscapeMode) {
                backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
            } else {
                backgroundImageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
            }
            if (!landscapeMode) {
                if (!AppSettings.portraitPhotoSet) {
                    chooseBgLabel.setVisibility(View.VISIBLE);
                    changeBgLabel.setVisibility(View.GONE);
                } else {
                    chooseBgLabel.setVisibility(View.GONE);
                    changeBgLabel.setVisibility(View.VISIBLE);
                }
            } else if (!AppSettings.landscapePhotoSet) {
                chooseBgLabel.setVisibility(View.VISIBLE);
                changeBgLabel.setVisibility(View.GONE);
            } else {
                chooseBgLabel.setVisibility(View.GONE);
                changeBgLabel.setVisibility(View.VISIBLE);
            }
            updateFlags();
            applyFontAndColors();
            clearKeyBackgrounds();
            applyKeyBackgrounds();
            onProgressEnd();
            progressDialog.dismiss();
            super.onPostExecute(result);
        }

        /**
         * Runs on the UI thread before doInBackground, so the dialog is showing before any file
         * work starts.
         */
        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(ChooseKeypadImageActivity.this);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.custom_progress_dialog));
            progressDialog.setMessage("Please Wait..");
            progressDialog.setCancelable(false);
            onProgressStart();
            progressDialog.show();
            super.onPreExecute();
        }
    }
}
