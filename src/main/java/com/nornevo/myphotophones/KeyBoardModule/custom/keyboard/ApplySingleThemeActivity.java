/*
 * Previews one keyboard theme on a mock keyboard and lets the user apply it or go on to edit it.
 * initContent, run from onCreate and again on every onResume, takes one of two paths. When a
 * "ThemeName" extra is present, the theme is a folder under PrefKeys.themesPath, and initPrefs
 * loads the preview and schedules a delayed restyle of the keys. Otherwise a bundled asset theme
 * chosen by the "folderName" extra is shown, and the apply button is wired to onClick. Applying
 * writes the choice into SharedPreferences, PrefUtils and static AppSettings fields.
 * onActivityResult handles picked or captured photos and cropping, while the back and destroy
 * paths reschedule a daily reminder alarm.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cdflynn.android.library.checkview.CheckView;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.KeyBoardModule.online.ListThemeActivity;
import com.nornevo.myphotophones.KeyBoardModule.receivers.MyThemeSelectReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AppSettings;
import unnamed.NinePatchHelper;
import unnamed.PrefKeys;
import unnamed.PrefUtils;
import unnamed.ThemeItem2;

/**
 * The activity is also its own click listener, but only the apply button on the asset-theme path
 * is routed to onClick, so onClick relies on the prefs and prefsEditor set on that path.
 */
public class ApplySingleThemeActivity extends Activity implements View.OnClickListener {


    /**
     * Read from "isSelectedAll" on the asset path and forced to false when the stored folder
     * differs from this one; onClick resets both the field and the stored flag to false.
     */
    public boolean allSelected;
    public LinearLayout keyboardLayout, weightLayout;
    public ArrayList<ThemeItem2> themeItems = new ArrayList<ThemeItem2>();
    /**
     * Static, so every instance sees the same file; initPrefs points it at the external storage
     * root when that is mounted, else at the app files dir, and onActivityResult writes decoded
     * photos here before cropping.
     */
    public static File tempPhotoFile;

    /**
     * The asset folder name with any ".webp" suffix removed; the title formatting in initContent
     * drops its first character.
     */
    public String folderName = "";
    public boolean loadingFlag;
    /**
     * Taken from the "folderPosition" extra; onClick copies it into themeIndex and stores it as
     * "tmpPos", which initPrefs uses to index the four-entry keyImageIds and topBgIds arrays, so
     * it is expected to be 0 to 3.
     */
    public int themePosition;
    /**
     * Shared by all preference writes: the asset path takes it from ListThemeActivity.instance's
     * preferences, the pack path from initPrefs; each write block ends with apply or commit.
     */
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    /**
     * A true staticTheme makes onClick pass false to setDailyRotation and skip the
     * background-reset dialog. landscapeMode selects the portrait or landscape image file and is
     * passed to the crop screen as "flg".
     */
    public boolean staticTheme = false, landscapeMode = false;
    /**
     * The saved keyboard_image.png from the app files dir decoded as ARGB_8888, or null when that
     * file is absent.
     */
    public Bitmap previewBitmap = null;
    public ImageView backgroundView;
    public ImageView shiftIconView, deleteIconView, enterIconView, spaceIconView;
    public TextView spaceLabel;
    public RelativeLayout previewLayout;
    public TextView applyButton, editButton, styleTitle;
    public ImageButton buttonQ, buttonW, buttonE, buttonR, buttonT, buttonY, buttonU, buttonI, buttonO, buttonP, buttonA, buttonS, buttonD, buttonF, buttonG, buttonH, buttonJ, buttonK, buttonL, buttonZ, buttonX, buttonC, buttonV, buttonB, buttonN, buttonM, buttonDot, buttonComma, buttonShift, buttonDel, buttonSpace, buttonEnter, buttonNum;
    /**
     * Recreated from resources on each applyKeyStyle call and tinted there before being set on the
     * icon views.
     */
    public Drawable spaceDrawable, enterDrawable, backDrawable, shiftDrawable, menuDrawable, closeDrawable, emojiDrawable, searchDrawable;
    /**
     * savedThemeIndex ends up holding the stored "tmpPos"; themeIndex is the slot onClick uses to
     * pick the text color and to clear per-slot images.
     */
    public int savedThemeIndex, themeIndex;
    public CheckView checkView;
    /**
     * All four come from intent extras in initContent; numberTheme and themeName form the folder
     * path under PrefKeys.themesPath, and positionName is compared with the stored position to
     * show the selected tick.
     */
    public String packName = "", themeName = "", positionName = "", numberTheme = "";
    public String[] shareMenuItems = {"Tell Your Friend", "Rate Us"};
    public String keyboardImagePath = "";
    public ArrayList<String> pathList = new ArrayList<String>();
    /**
     * Set in onCreate and used as the context of the dialog built in onClick.
     */
    public static Activity currentActivity;
    public Drawable keyboardBackgroundDrawable;
    /**
     * Nine-patch key background picked from keyImageIds by "tmpPos" in initPrefs; one instance is
     * assigned to every key, so the alpha set in applyKeyStyle changes all keys at once.
     */
    public NinePatchDrawable keyBackgroundPatch;
    public int textColor = Color.BLACK, accentColor = Color.YELLOW;
    public String[] backgroundList;
    public String[] themeFiles;
    public ImageView themePreview, checkboxView;
    /**
     * keyImageIds and topBgIds are parallel arrays of four entries indexed by the same stored
     * slot, so valid slots are 0 to 3.
     */
    public int[] keyImageIds = {R.drawable.key_unpresed10, R.drawable.key_unpresed20, R.drawable.key_unpresed30, R.drawable.key_unpresed40,};
    public int[] topBgIds = {R.drawable.top_bg10, R.drawable.top_bg20, R.drawable.top_bg30, R.drawable.top_bg40,};
    public Typeface keyboardTypeface;
    public ImageButton closeButton, emojiButton, menuButton, searchButton;
    public TextView labelQ, labelW, labelE, labelR, labelT, labelY, labelU, labelI, labelO, labelP, labelA, labelS, labelD, labelF, labelG, labelH, labelJ, labelK, labelL, labelZ, labelX, labelC, labelV, labelB, labelN, labelM, labelDot, labelComma, labelNum;
    /**
     * True when launched with the "NotificationFlg" extra; leaving the screen then reschedules the
     * daily reminder alarm.
     */
    public boolean notificationFlag;

    /**
     * Reads the EXIF orientation of imageFile and returns an upright, mutable ARGB_8888 copy of
     * bitmap. Only the 90, 180 and 270 rotation tags set an angle; normal, missing or mirrored
     * tags leave it at 0, so only the copy is made. For example, a 4000x3000 bitmap tagged
     * ROTATE_90 comes back 3000x4000. Returns null when the EXIF data can't be read, and the
     * callers' catch blocks then take over when they compress it.
     */
    public static Bitmap rotateByExif(File imageFile, Bitmap bitmap) {
        int angle = 0;

        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
        } catch (IOException e) {
            return null;
        }
        if (angle != 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // Setting pre rotate
            Matrix mtx = new Matrix();
            // preRotate turns about the origin; createBitmap with a matrix places the transformed
            // bounds at 0,0 itself, so no translation is needed, and width and height swap for 90
            // and 270.
            mtx.preRotate(angle);

            // Rotating Bitmap & convert to ARGB_8888
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
        }
        // Copying with mutable set to true yields a new bitmap in the ARGB_8888 config even when
        // no rotation happened.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Looks up every key button, key label and special-key icon in the inflated layout. It must
     * run after setContentView and before applyKeyStyle, applyCustomBackground,
     * clearKeyBackgrounds or setKeyBackground, which all dereference these fields. It also seeds
     * accentColor from AppSettings.keyTextColor.
     */
    public final void bindViews() {
        accentColor = AppSettings.keyTextColor;
        spaceLabel = (TextView) findViewById(R.id.tvSpace);
        buttonQ = (ImageButton) findViewById(R.id.buttonq);
        buttonW = (ImageButton) findViewById(R.id.buttonw);
        buttonE = (ImageButton) findViewById(R.id.buttone);
        buttonR = (ImageButton) findViewById(R.id.buttonr);
        buttonT = (ImageButton) findViewById(R.id.buttont);
        buttonY = (ImageButton) findViewById(R.id.buttony);
        buttonU = (ImageButton) findViewById(R.id.buttonu);
        buttonI = (ImageButton) findViewById(R.id.buttoni);
        buttonO = (ImageButton) findViewById(R.id.buttono);
        buttonP = (ImageButton) findViewById(R.id.buttonp);
        buttonA = (ImageButton) findViewById(R.id.buttona);
        buttonS = (ImageButton) findViewById(R.id.buttons);
        buttonD = (ImageButton) findViewById(R.id.buttond);
        buttonF = (ImageButton) findViewById(R.id.buttonf);
        buttonG = (ImageButton) findViewById(R.id.buttong);
        buttonH = (ImageButton) findViewById(R.id.buttonh);
        buttonJ = (ImageButton) findViewById(R.id.buttonj);
        buttonK = (ImageButton) findViewById(R.id.buttonk);
        buttonL = (ImageButton) findViewById(R.id.buttonl);
        buttonZ = (ImageButton) findViewById(R.id.buttonz);
        buttonX = (ImageButton) findViewById(R.id.buttonx);
        buttonC = (ImageButton) findViewById(R.id.buttonc);
        buttonV = (ImageButton) findViewById(R.id.buttonv);
        buttonB = (ImageButton) findViewById(R.id.buttonb);
        buttonN = (ImageButton) findViewById(R.id.buttonn);
        buttonM = (ImageButton) findViewById(R.id.buttonm);
        buttonDot = (ImageButton) findViewById(R.id.buttondot);
        buttonComma = (ImageButton) findViewById(R.id.buttoncomma);
        buttonShift = (ImageButton) findViewById(R.id.buttonshift);
        buttonDel = (ImageButton) findViewById(R.id.buttonDel);
        buttonEnter = (ImageButton) findViewById(R.id.buttonENter);
        buttonNum = (ImageButton) findViewById(R.id.buttonnum);
        menuButton = (ImageButton) findViewById(R.id.MenuButton);
        closeButton = (ImageButton) findViewById(R.id.closeButton);
        emojiButton = (ImageButton) findViewById(R.id.emojiButton);
        searchButton = (ImageButton) findViewById(R.id.searchButton);
        buttonSpace = (ImageButton) findViewById(R.id.buttonSpace1);

        labelQ = (TextView) findViewById(R.id.textViewq);
        labelW = (TextView) findViewById(R.id.textVieww);
        labelE = (TextView) findViewById(R.id.textViewe);
        labelR = (TextView) findViewById(R.id.textViewr);
        labelT = (TextView) findViewById(R.id.textViewt);
        labelY = (TextView) findViewById(R.id.textViewy);
        labelU = (TextView) findViewById(R.id.textViewu);
        labelI = (TextView) findViewById(R.id.textViewi);
        labelO = (TextView) findViewById(R.id.textViewo);
        labelP = (TextView) findViewById(R.id.textViewp);
        labelA = (TextView) findViewById(R.id.textViewa);
        labelS = (TextView) findViewById(R.id.textViews);
        labelD = (TextView) findViewById(R.id.textViewd);
        labelF = (TextView) findViewById(R.id.textViewf);
        labelG = (TextView) findViewById(R.id.textViewg);
        labelH = (TextView) findViewById(R.id.textViewh);
        labelJ = (TextView) findViewById(R.id.textViewj);
        labelK = (TextView) findViewById(R.id.textViewk);
        labelL = (TextView) findViewById(R.id.textViewl);
        labelZ = (TextView) findViewById(R.id.textViewz);
        labelX = (TextView) findViewById(R.id.textViewx);
        labelC = (TextView) findViewById(R.id.textViewc);
        labelV = (TextView) findViewById(R.id.textViewv);
        labelB = (TextView) findViewById(R.id.textViewb);
        labelN = (TextView) findViewById(R.id.textViewn);
        labelM = (TextView) findViewById(R.id.textViewm);
        labelDot = (TextView) findViewById(R.id.textViewdot);
        labelComma = (TextView) findViewById(R.id.textViewcomma);
        labelNum = (TextView) findViewById(R.id.textViewnum);

        deleteIconView = (ImageView) findViewById(R.id.delIcon);
        shiftIconView = (ImageView) findViewById(R.id.shiftIcon);
        spaceIconView = (ImageView) findViewById(R.id.spaceIcon);
        enterIconView = (ImageView) findViewById(R.id.enterIcon);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results skip everything, leaving the preview as it was.
        if (resultCode == Activity.RESULT_OK) {

            // 98 is a picked gallery image and 99 an image already in tempPhotoFile; both are
            // downscaled, turned upright and written to tempPhotoFile as JPEG before
            // ImageCropActivity starts with request 7. Request 7, 100 and any other code restyle
            // the keys two seconds later, and the default branch also reloads the saved keyboard
            // image.
            switch (requestCode) {
                case 98:

                    String portraitFilePath = null;
                    Bitmap portraitBitmap = null;

                    // data is dereferenced directly, so this request expects the result Intent to
                    // carry the picked Uri.
                    Uri selectImageUri = data.getData();

                    try {

                        // Success of the primary resolver also clears the saved theme name so the
                        // preview stops matching a downloaded theme; the fallback resolver below
                        // leaves that name as it was.
                        portraitFilePath = AppSettings.getPathFromUri(getApplicationContext(), selectImageUri);

                        // clear preferences to show  Default bg
                        PrefUtils.putString(this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "");

                    } catch (Exception e) {

                        try {
                            portraitFilePath = AppSettings.getPathFromUriFallback(getApplicationContext(), selectImageUri);

                        } catch (Exception e1) {
                            // When both resolvers fail the path stays null; the decoding block
                            // below then throws into its own catch, so a second toast appears and
                            // the crop screen does not open.
                            Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();

                        }
                    }

                    try {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Two-pass decode: the bounds-only pass fills outWidth and outHeight, then
                        // calculateInSampleSize chooses a sample size against the screen width and
                        // the screen height minus 100 pixels, so a large photo isn't decoded at
                        // full size.
                        options.inJustDecodeBounds = true;

                        // In bounds-only mode decodeFile returns no bitmap; the usable bitmap
                        // comes from the second call.
                        portraitBitmap = BitmapFactory.decodeFile(portraitFilePath, options);
                        options.inSampleSize = AppSettings.calculateInSampleSize(options, AppSettings.screenWidth, AppSettings.screenHeight - 100);
                        options.inJustDecodeBounds = false;

                        portraitBitmap = BitmapFactory.decodeFile(portraitFilePath, options);

                        portraitBitmap = rotateByExif(new File(portraitFilePath), portraitBitmap);

                        // ImageCropActivity is started with only the "flg" extra, so the image
                        // reaches it through the shared tempPhotoFile written here at JPEG quality
                        // 100.
                        FileOutputStream fos = new FileOutputStream(tempPhotoFile);
                        portraitBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();

                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
                        // Leaving the switch here means a failed load never opens the crop screen.
                        break;
                    }

                    Intent gPortraitIntent = new Intent(this, ImageCropActivity.class);
                    gPortraitIntent.putExtra("flg", landscapeMode);
                    this.startActivityForResult(gPortraitIntent, 7);

                    break;


                case 99:

                    try {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // Same two-pass decode as request 98, but tempPhotoFile is both read and
                        // rewritten in place, baking the EXIF rotation into the pixels.
                        BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), options);

                        options.inSampleSize = AppSettings.calculateInSampleSize(options, AppSettings.screenWidth, AppSettings.screenHeight - 100);
                        options.inJustDecodeBounds = false;

                        Bitmap img = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), options);

                        img = rotateByExif(tempPhotoFile, img);

                        FileOutputStream fos = new FileOutputStream(tempPhotoFile);

                        img.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                        fos.flush();
                        fos.close();

                        // clear preferences to show cropped bg
                        PrefUtils.putString(this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "");

                    } catch (Exception ex) {
                        // Unlike request 98, a failure here is only logged and the crop screen
                        // still opens with whatever tempPhotoFile holds.
                        ex.printStackTrace();
                    }

                    Intent cPortraitIntent = new Intent(this, ImageCropActivity.class);
                    cPortraitIntent.putExtra("flg", landscapeMode);
                    this.startActivityForResult(cPortraitIntent, 7);

                    break;

                case 100:

                    try {
                        // The Handler is bound to the main looper here, so the Runnable runs on
                        // the UI thread; clearing first strips old key backgrounds, then the new
                        // ones are assigned, then text and icons are tinted.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clearKeyBackgrounds();
                                applyCustomBackground();
                                applyKeyStyle();
                            }
                        }, 2000);

                    } catch (Exception ex) {

                    }

                    break;

                default:

                    try {

                        // Request 7 from the crop screen falls into this branch; the saved
                        // portrait or landscape keyboard image is reloaded, and a missing file
                        // makes decodeFile return null, which blanks the view.
                        if (!landscapeMode) {
                            backgroundView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
                        } else {
                            backgroundView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
                        }

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clearKeyBackgrounds();
                                applyCustomBackground();
                                applyKeyStyle();
                            }
                        }, 2000);

                    } catch (Exception ex) {

                    }

                    break;

            }
        }
    }

    @Override
    @SuppressLint({"WrongConstant", "NewApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_single_theme);

        // initContent runs here and again from onResume, so on first launch every view lookup and
        // listener registration happens twice.
        currentActivity = this;

        if (getIntent().getExtras() != null) {
            // A missing extra leaves the flag false.
            notificationFlag = getIntent().getExtras().getBoolean("NotificationFlg");
        }

        initContent();
    }

    /*
     * Back
     * */
    @Override
    public void onBackPressed() {

        // Reports RESULT_OK to the opener whether or not anything was applied.
        setResult(RESULT_OK);

        if (notificationFlag == true) {

            // The PendingIntent uses request code 0 and the same service Intent each time, so
            // cancel matches any reminder set earlier by this code before a new one is scheduled.
            prefsEditor.putBoolean("fiveMinNoti", false);

            Intent reminderIntent = new Intent(getApplicationContext(), ShowPhotoNotification.class);
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, reminderIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            Calendar calendar = Calendar.getInstance();
            // The day comes from now plus reminderDelayMillis, then hour, minute and second are
            // overwritten; for example, with a one-hour delay at 23:30 and reminderHour 9, the
            // calendar moves to tomorrow 00:30 and becomes tomorrow 09:00:00, and milliseconds
            // keep their current value.
            calendar.setTimeInMillis(System.currentTimeMillis() + AppSettings.reminderDelayMillis);

            prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            // commit writes synchronously, storing the fiveMinNoti flag and the scheduling moment
            // together.
            prefsEditor.commit();

            calendar.set(Calendar.HOUR_OF_DAY, AppSettings.reminderHour);
            calendar.set(Calendar.MINUTE, AppSettings.reminderMinute);
            calendar.set(Calendar.SECOND, AppSettings.reminderSecond);
            // Repeats every INTERVAL_DAY from the computed start, waking the device because of
            // RTC_WAKEUP.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

            Intent keyboardIntent = new Intent(getApplicationContext(), KeyboardHomeActivity.class);
            // Only on the notification path does backing out open KeyboardHomeActivity before
            // finishing.
            startActivity(keyboardIntent);

        }
        // finish leads to onDestroy, which with notificationFlag still true cancels and sets the
        // same alarm again, so the reminder is scheduled the same way twice.
        finish();
    }

    @Override
    public void onDestroy() {

        // Runs whenever the activity is destroyed, not only after back, with the same
        // cancel-then-reschedule steps as onBackPressed.
        if (notificationFlag) {

            prefsEditor.putBoolean("fiveMinNoti", false);

            Intent reminderIntent = new Intent(getApplicationContext(), ShowPhotoNotification.class);
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, reminderIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis() + AppSettings.reminderDelayMillis);

            prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            prefsEditor.commit();

            calendar.set(Calendar.HOUR_OF_DAY, AppSettings.reminderHour);
            calendar.set(Calendar.MINUTE, AppSettings.reminderMinute);
            calendar.set(Calendar.SECOND, AppSettings.reminderSecond);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running initContent lets a return from ChooseKeypadImageActivity pick up the latest
        // saved theme state and button visibility.
        initContent();
    }


    /**
     * Applies a bundled asset theme. It records the selection through PrefUtils, resets
     * color-change and transparency settings to opaque defaults, copies the slot's text color from
     * SimpleKeypadIME.themeColors, then decides which custom photo or color backgrounds to drop.
     * The dialog's show returns at once, so the apply or commit at the end of this method runs
     * before the user answers, and each dialog button then saves its own edits.
     */
    @Override
    public void onClick(View view) {

        // Stores packName when present, else an empty name; the number and position are stored
        // either way, so initContent's tick check follows positionName.
        if (packName != null && !packName.isEmpty()) {
            PrefUtils.putString(this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, packName);
            Log.e("PackName", packName);
        } else {
            PrefUtils.putString(this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "");
            Log.e("PackName", themeName);
        }
        PrefUtils.putString(this, PrefKeys.themeNumberPrefs, PrefKeys.themeNumberKey, numberTheme);
        PrefUtils.putString(this, PrefKeys.POSITION_PREF_FILE, PrefKeys.POSITION_PREF_KEY, positionName);

        checkView.setVisibility(View.VISIBLE);
        // Makes the animated tick visible and plays it.
        checkView.check();

        AppSettings.colorCodeChange = false;
        allSelected = false;
        prefsEditor.putBoolean("isColorCodeChange", false);

        loadingFlag = true;
        loadingFlag = false;

        AppSettings.staticTheme = staticTheme;

        prefsEditor.putInt("theme_no", themePosition);
        prefsEditor.putBoolean("isSelectedAll", false);
        prefsEditor.putBoolean("staticTheme", staticTheme);
        // Daily rotation is switched on only for non-static themes.
        MyThemeSelectReceiver.setDailyRotation(this, !staticTheme);
        prefsEditor.putString("folderName", folderName);
        prefsEditor.putInt("folderPosition", themePosition);
        prefsEditor.putBoolean("onlineThemeSelected", false);

        // 255 is full opacity for both the keys and the top bar, undoing any transparency chosen
        // earlier.
        prefsEditor.putInt("KeyTrans", 255);
        AppSettings.keyAlpha = 255;
        prefsEditor.putInt("transparentTopbg", 255);
        AppSettings.topBgAlpha = 255;
        prefsEditor.putString("packName", getPackageName());
        AppSettings.usingCustomKeyBg = false;

        themeIndex = themePosition;

        // Each case maps a value to itself, so themeIndex always equals themePosition, including
        // values outside 0 to 3 that no case matches.
        switch (themePosition) {

            case 0:
                themeIndex = 0;
                break;
            case 1:
                themeIndex = 1;
                break;

            case 2:
                themeIndex = 2;
                break;

            case 3:
                themeIndex = 3;
                break;
        }

        // The null and length checks keep an out-of-range themeIndex from throwing; on a match the
        // key text color, preview color and the stored text and hint colors all take the slot's
        // color.
        if (SimpleKeypadIME.themeColors != null && SimpleKeypadIME.themeColors.length > themeIndex) {
            AppSettings.keyTextColor = AppSettings.previewTextColor = SimpleKeypadIME.themeColors[themeIndex];
            prefsEditor.putInt("textColorCode", SimpleKeypadIME.themeColors[themeIndex]);
            prefsEditor.putInt("hintColorCode", SimpleKeypadIME.themeColors[themeIndex]);
        }


        // The dialog appears only for a non-static theme when a photo or color background exists
        // in either orientation; static themes, and cases with nothing custom, go straight to the
        // else branch.
        if (!staticTheme && (AppSettings.portraitPhotoSet || AppSettings.landscapePhotoSet || AppSettings.portraitColorBg || AppSettings.landscapeColorBg)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            builder.setCancelable(false);
            builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {

                    // Yes clears this slot's keyboard images and turns off every photo and
                    // color-background flag, both in AppSettings and in preferences.
                    AppSettings.clearKeyboardImages(getApplicationContext(), themeIndex);

                    AppSettings.portraitPhotoSet = false;
                    AppSettings.landscapePhotoSet = false;
                    prefsEditor.putBoolean("isPhotoSet", false);
                    prefsEditor.putBoolean("isLandScapePhotoSet", false);

                    AppSettings.portraitColorBg = false;
                    prefsEditor.putBoolean("ispotraitbgcolorchange", false);

                    AppSettings.landscapeColorBg = false;
                    prefsEditor.putBoolean("islandscapebgcolorchange", false);


                    if (AppSettings.isNewerApi) {
                        prefsEditor.apply();
                    } else {
                        prefsEditor.commit();
                    }

                    // Apply is swapped for Edit only after the user answers.
                    applyButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                // No keeps one photo: with only portrait set, the landscape image is cleared and
                // portrait kept; with landscape set, with or without portrait, the portrait image
                // and flag are cleared; with neither set, both images are cleared.
                // Color-background flags stay as they were.
                public void onClick(DialogInterface dialog, int id) {

                    if (!AppSettings.portraitPhotoSet && !AppSettings.landscapePhotoSet) {
                        AppSettings.clearKeyboardImages(getApplicationContext(), themeIndex);

                        AppSettings.portraitPhotoSet = false;
                        AppSettings.landscapePhotoSet = false;
                        prefsEditor.putBoolean("isPhotoSet", false);
                        prefsEditor.putBoolean("isLandScapePhotoSet", false);
                    } else if (!AppSettings.landscapePhotoSet) {

                        AppSettings.landscapePhotoSet = false;
                        prefsEditor.putBoolean("isLandScapePhotoSet", false);
                        AppSettings.clearLandscapeImage(getApplicationContext(), themeIndex);
                    } else {
                        AppSettings.portraitPhotoSet = false;
                        prefsEditor.putBoolean("isPhotoSet", false);
                        AppSettings.clearPortraitImage(getApplicationContext(), themeIndex);
                    }

                    if (AppSettings.isNewerApi) {
                        prefsEditor.apply();
                    } else {
                        prefsEditor.commit();
                    }

                    applyButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                }
            }).show();

        } else {

            // Non-static with nothing custom: color flags are reset and the same three-way photo
            // clearing as the No button runs.
            if (!staticTheme) {

                AppSettings.portraitColorBg = false;
                prefsEditor.putBoolean("ispotraitbgcolorchange", false);

                AppSettings.landscapeColorBg = false;
                prefsEditor.putBoolean("islandscapebgcolorchange", false);

                if (!AppSettings.portraitPhotoSet && !AppSettings.landscapePhotoSet) {
                    AppSettings.clearKeyboardImages(getApplicationContext(), themeIndex);

                    AppSettings.portraitPhotoSet = false;
                    AppSettings.landscapePhotoSet = false;
                    prefsEditor.putBoolean("isPhotoSet", false);
                    prefsEditor.putBoolean("isLandScapePhotoSet", false);

                } else if (!AppSettings.landscapePhotoSet) {

                    AppSettings.landscapePhotoSet = false;
                    prefsEditor.putBoolean("isLandScapePhotoSet", false);
                    AppSettings.clearLandscapeImage(getApplicationContext(), themeIndex);

                } else {

                    AppSettings.portraitPhotoSet = false;
                    prefsEditor.putBoolean("isPhotoSet", false);
                    AppSettings.clearPortraitImage(getApplicationContext(), themeIndex);
                }

                if (AppSettings.isNewerApi) {
                    prefsEditor.apply();
                } else {
                    prefsEditor.commit();
                }

            } else {

                // Static theme: images are cleared with the same three-way test, but no photo
                // flags are written to preferences, and only landscapePhotoSet changes in memory
                // on the middle branch.
                if (!AppSettings.portraitPhotoSet && !AppSettings.landscapePhotoSet) {
                    AppSettings.clearKeyboardImages(getApplicationContext(), themeIndex);

                } else if (!AppSettings.landscapePhotoSet) {

                    AppSettings.landscapePhotoSet = false;
                    AppSettings.clearLandscapeImage(getApplicationContext(), themeIndex);

                } else {

                    AppSettings.clearPortraitImage(getApplicationContext(), themeIndex);

                }
            }
            applyButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
        }

        // "tmpPos" is what initPrefs later uses to index keyImageIds and topBgIds, tying the
        // preview key style to this slot.
        prefsEditor.putInt("tmpPos", themeIndex);
        AppSettings.themePosition = themePosition;

        if (AppSettings.isNewerApi) {
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }
    }

    @SuppressLint({"WrongConstant", "NewApi"})
    public final void initContent() {
        Intent intent = getIntent();

        themeName = intent.getStringExtra("ThemeName");
        positionName = intent.getStringExtra("Position");
        numberTheme = intent.getStringExtra("NumberTheme");
        packName = intent.getStringExtra("PackName");

        styleTitle = (TextView) findViewById(R.id.keyboardstyletext);
        editButton = (TextView) findViewById(R.id.EditThemeOnline);
        checkView = (CheckView) findViewById(R.id.check);
        checkboxView = (ImageView) findViewById(R.id.iv_checkbox_online);
        applyButton = (TextView) findViewById(R.id.ApplyThemeOnline);
        themePreview = (ImageView) findViewById(R.id.ivThemeOnline);
        backgroundView = (ImageView) findViewById(R.id.iv_image);
        previewLayout = (RelativeLayout) findViewById(R.id.keyboardPreview);
        keyboardLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        weightLayout = (LinearLayout) findViewById(R.id.relativeChangeWight);

        bindViews();

        // Routes the on-screen back button through onBackPressed so the result, alarm and finish
        // steps are shared.
        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (themeName != null) {
            initPrefs();

            // A stored position equal to positionName, ignoring case, shows the static tick; the
            // animated CheckView stays hidden until the user applies.
            if (PrefUtils.getString(this, PrefKeys.POSITION_PREF_FILE, PrefKeys.POSITION_PREF_KEY, "").equalsIgnoreCase(positionName)) {
                checkboxView.setVisibility(View.VISIBLE);
                checkView.setVisibility(View.GONE);
            } else {
                checkView.setVisibility(View.GONE);
                checkboxView.setVisibility(View.GONE);
            }

            // A saved theme name equal to themeName means this theme is already applied, so Edit
            // replaces Apply.
            if (themeName.equalsIgnoreCase(PrefUtils.getString(this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, ""))) {
                applyButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
            } else {
                applyButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
            }

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApplySingleThemeActivity.this, ChooseKeypadImageActivity.class);
                    startActivity(intent);
                }
            });

            styleTitle.setText(themeName + " Theme");

            // For numberTheme "3" and themeName "Neon" this resolves to themesPath +
            // "3/Neon/keyboard_image.png". When the file is missing the method returns before the
            // apply listener is attached, so Apply has no listener.
            File keyboardImage = new File(PrefKeys.themesPath + numberTheme + "/" + themeName + "/keyboard_image.png");

            if (!keyboardImage.exists()) {
                Toast.makeText(this, "Theme image not found ..!", Toast.LENGTH_SHORT).show();
                return;
            }

            themePreview.setImageURI(Uri.fromFile(keyboardImage));

            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves packName when present, else themeName, plus the number and position,
                    // and switches daily rotation off; unlike onClick it leaves colors, alpha and
                    // photo backgrounds untouched.
                    if (ApplySingleThemeActivity.this.packName != null && !ApplySingleThemeActivity.this.packName.isEmpty()) {
                        PrefUtils.putString(ApplySingleThemeActivity.this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, ApplySingleThemeActivity.this.packName);
                        Log.e("PackName", ApplySingleThemeActivity.this.packName);
                    } else {
                        PrefUtils.putString(ApplySingleThemeActivity.this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, ApplySingleThemeActivity.this.themeName);
                        Log.e("PackName", ApplySingleThemeActivity.this.themeName);
                    }
                    PrefUtils.putString(ApplySingleThemeActivity.this, PrefKeys.themeNumberPrefs, PrefKeys.themeNumberKey, ApplySingleThemeActivity.this.numberTheme);
                    PrefUtils.putString(ApplySingleThemeActivity.this, PrefKeys.POSITION_PREF_FILE, PrefKeys.POSITION_PREF_KEY, ApplySingleThemeActivity.this.positionName);
                    MyThemeSelectReceiver.setDailyRotation(ApplySingleThemeActivity.this, false);

                    applyButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                    checkView.setVisibility(View.VISIBLE);
                    checkView.check();
                }
            });

        } else {

            if (PrefUtils.getString(this, PrefKeys.POSITION_PREF_FILE, PrefKeys.POSITION_PREF_KEY, "").equalsIgnoreCase(positionName)) {
                checkView.setVisibility(View.GONE);
                checkboxView.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
                checkboxView.setVisibility(View.GONE);
                applyButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
            }

            // getStringExtra returns null when the extra is absent, so this path needs
            // "folderName"; for example "1magic love.webp" becomes "1magic love".
            folderName = getIntent().getStringExtra("folderName").replace(".webp", "");
            staticTheme = getIntent().getBooleanExtra("staticTheme", false);
            themePosition = getIntent().getIntExtra("folderPosition", 0);

            try {

                AssetManager assetManager = getAssets();

                Bitmap keyboardImage = null;

                // Each of four known folder names picks a bundled background webp and a matching
                // key drawable; the names are distinct, so at most one block runs, and any other
                // name leaves the layout's defaults.
                if (folderName.equalsIgnoreCase("0clouds")) {

                    InputStream inputStream = assetManager.open("background/keyboard_bg10.webp");
                    keyboardImage = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    backgroundView.setImageBitmap(keyboardImage);

                    // Key backgrounds are set directly here because initPrefs and its delayed
                    // restyle do not run on this path.
                    setKeyBackground(getResources().getDrawable(R.drawable.key_unpresed10));
                }
                if (folderName.equalsIgnoreCase("1magic love")) {

                    InputStream inputStream = assetManager.open("background/keyboard_bg20.webp");
                    keyboardImage = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    backgroundView.setImageBitmap(keyboardImage);

                    setKeyBackground(getResources().getDrawable(R.drawable.key_unpresed20));
                }
                if (folderName.equalsIgnoreCase("2pinkbow")) {

                    InputStream inputStream = assetManager.open("background/keyboard_bg30.webp");
                    keyboardImage = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    backgroundView.setImageBitmap(keyboardImage);

                    setKeyBackground(getResources().getDrawable(R.drawable.key_unpresed30));
                }
                if (folderName.equalsIgnoreCase("3summer sea")) {

                    InputStream inputStream = assetManager.open("background/keyboard_bg40.webp");
                    keyboardImage = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    backgroundView.setImageBitmap(keyboardImage);

                    setKeyBackground(getResources().getDrawable(R.drawable.key_unpresed40));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


            // Preferences come through ListThemeActivity.instance, so that activity's static
            // instance must be set before this screen opens; the file name is the same
            // AppSettings.prefsName used in initPrefs.
            prefs = ListThemeActivity.instance.getSharedPreferences(AppSettings.prefsName, Context.MODE_PRIVATE);
            this.prefsEditor = prefs.edit();

            allSelected = prefs.getBoolean("isSelectedAll", false);

            // A stored folder different from this one, with "0clouds" as the default, means the
            // select-all state belonged to another folder, so it is dropped locally.
            String currentFolderName = prefs.getString("folderName", "0clouds");

            if (allSelected && !folderName.equals(currentFolderName)) {
                allSelected = false;
            }

            try {
                // Lists the file names in this theme's asset folder and in the shared "background"
                // folder.
                themeFiles = listAssets(folderName);
                backgroundList = listAssets("background");
            } catch (IOException e) {
                e.printStackTrace();
            }

            File file = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");

            for (int i = 0; i < themeFiles.length; i++) {

                ThemeItem2 themeItem = new ThemeItem2();
                themeItem.imageUrl = "file:///android_asset/" + folderName + "/" + themeFiles[i];
                themeItems.add(themeItem);
            }

            String thumbPath = "file:///android_asset/" + prefs.getString("selectedTheme", "0clouds/clouds 1.png");

            // previewBitmap is decoded only when the app files dir holds keyboard_image.png.
            if (file.exists()) {
                keyboardImagePath = getFilesDir().getAbsolutePath() + "/keyboard_image.png";

                // Load the saved keyboard image, if available
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                previewBitmap = BitmapFactory.decodeFile(keyboardImagePath, options);
            }

            try {

                // The first character is dropped, the next is upper-cased, and when a space is
                // present the first letter after the last space is also upper-cased: "1magic love"
                // gives "Magic Love Theme", and "0clouds" gives "Clouds Theme".
                if (folderName.contains(" ")) {
                    styleTitle.setText(
                            String.valueOf(folderName.toUpperCase().subSequence(1, 2)) +
                                    folderName.substring(2, folderName.lastIndexOf(" ")) +
                                    " " + folderName.substring(folderName.lastIndexOf(" ") + 1, folderName.lastIndexOf(" ") + 2).toUpperCase() +
                                    folderName.substring(folderName.lastIndexOf(" ") + 2, folderName.length()) + " Theme");
                } else {
                    styleTitle.setText(String.valueOf(folderName.toUpperCase().subSequence(1, 2)) + folderName.substring(2, folderName.length()) + " Theme");
                }
            } catch (Exception ex) {
                // Names too short for subSequence(1, 2), or with a space at index 1, throw and get
                // the generic title.
                styleTitle.setText("Keyboard Theme");
            }
            // This is the only place onClick is registered as a listener.
            applyButton.setOnClickListener(this);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApplySingleThemeActivity.this, ChooseKeypadImageActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @SuppressLint("NewApi")
    public final void initPrefs() {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The policy is built and installed before detectFileUriExposure is added to the builder,
        // so the installed VM policy has no detections and replaces any policy set before.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        String state = Environment.getExternalStorageState();

        prefs = getSharedPreferences(AppSettings.prefsName, MODE_PRIVATE);
        this.prefsEditor = prefs.edit();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // The temp file sits at the external storage root when mounted, else in the app's
            // private files dir.
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
        }

        // loadPreviewImage compares saved preferences with themeName, which initContent has
        // already read, so it must come after the extras are read.
        loadPreviewImage();

        try {

            int folderNum = prefs.getInt("folderPosition", 0);
            int themePos = prefs.getInt("theme_no", 0);
            int thumSelected = folderNum + 1 + themePos;

            String thumb = String.valueOf(thumSelected);
            int themeThumb = Integer.parseInt(thumb);

            if (themeThumb < 17) {
                savedThemeIndex = themeThumb - 10;

            } else if (themeThumb < 30) {
                savedThemeIndex = themeThumb - 13;

            } else if (themeThumb < 40) {
                savedThemeIndex = themeThumb - 16;

            }

        } catch (Exception e) {
            savedThemeIndex = 0;
        }

        // savedThemeIndex finally holds the stored "tmpPos", the slot onClick writes, with 0 as
        // the default.
        savedThemeIndex = prefs.getInt("tmpPos", 0);

        // While a custom key background is in use, these resource drawables aren't reloaded and
        // keep whatever they held.
        if (!AppSettings.usingCustomKeyBg) {
            // "tmpPos" must be 0 to 3 for these four-entry arrays, and the cast requires the key
            // resource to be a nine-patch.
            keyBackgroundPatch = (NinePatchDrawable) getResources().getDrawable(keyImageIds[prefs.getInt("tmpPos", 0)]);
            keyboardBackgroundDrawable = getResources().getDrawable(topBgIds[prefs.getInt("tmpPos", 0)]);
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                // applyKeyStyle sets backgrounds only on icons and the top-row buttons, not on key
                // buttons, so running it before the clear-and-assign pair gives the same result as
                // the order used in onActivityResult.
                applyKeyStyle();
                clearKeyBackgrounds();
                applyCustomBackground();

            }
        }, 2000);
    }

    /**
     * Applies font, text color and icon tint to the preview. Font index 0 tries the bundled
     * "rob.ttf" and falls back to default bold; any other index loads AppSettings.fontAssets with
     * no fallback, so a missing asset throws here. Then all 30 labels, the 29 key labels plus
     * spaceLabel, get keyTextColor, and the eight icons are tinted and set as backgrounds.
     */
    public void applyKeyStyle() {

        if (AppSettings.fontIndex == 0) {
            try {
                keyboardTypeface = Typeface.createFromAsset(getAssets(), "rob.ttf");
            } catch (Exception e) {
                keyboardTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            }
        } else {
            keyboardTypeface = Typeface.createFromAsset(getAssets(), AppSettings.fontAssets[AppSettings.fontIndex]);
        }

        closeDrawable = getResources().getDrawable(R.drawable.close_unpresed10);
        menuDrawable = getResources().getDrawable(R.drawable.menu_unpresed10);
        emojiDrawable = getResources().getDrawable(R.drawable.emoji_unpresed10);
        searchDrawable = getResources().getDrawable(R.drawable.search_unpresed10);

        shiftDrawable = getResources().getDrawable(R.drawable.btn_shift_off10);
        backDrawable = getResources().getDrawable(R.drawable.btn_back10);
        spaceDrawable = getResources().getDrawable(R.drawable.btn_space10);
        enterDrawable = getResources().getDrawable(R.drawable.btn_enter10);

        // Update Typefaces for letter-keys
        labelQ.setTypeface(keyboardTypeface);
        labelW.setTypeface(keyboardTypeface);
        labelE.setTypeface(keyboardTypeface);
        labelR.setTypeface(keyboardTypeface);
        labelT.setTypeface(keyboardTypeface);
        labelY.setTypeface(keyboardTypeface);
        labelU.setTypeface(keyboardTypeface);
        labelI.setTypeface(keyboardTypeface);
        labelO.setTypeface(keyboardTypeface);
        labelP.setTypeface(keyboardTypeface);
        labelA.setTypeface(keyboardTypeface);
        labelS.setTypeface(keyboardTypeface);
        labelD.setTypeface(keyboardTypeface);
        labelF.setTypeface(keyboardTypeface);
        labelG.setTypeface(keyboardTypeface);
        labelH.setTypeface(keyboardTypeface);
        labelJ.setTypeface(keyboardTypeface);
        labelK.setTypeface(keyboardTypeface);
        labelL.setTypeface(keyboardTypeface);
        labelZ.setTypeface(keyboardTypeface);
        labelX.setTypeface(keyboardTypeface);
        labelC.setTypeface(keyboardTypeface);
        labelV.setTypeface(keyboardTypeface);
        labelB.setTypeface(keyboardTypeface);
        labelN.setTypeface(keyboardTypeface);
        labelM.setTypeface(keyboardTypeface);
        labelDot.setTypeface(keyboardTypeface);
        labelComma.setTypeface(keyboardTypeface);
        labelNum.setTypeface(keyboardTypeface);
        spaceLabel.setTypeface(keyboardTypeface);

        // Update text color
        labelQ.setTextColor(AppSettings.keyTextColor);
        labelW.setTextColor(AppSettings.keyTextColor);
        labelE.setTextColor(AppSettings.keyTextColor);
        labelR.setTextColor(AppSettings.keyTextColor);
        labelT.setTextColor(AppSettings.keyTextColor);
        labelY.setTextColor(AppSettings.keyTextColor);
        labelU.setTextColor(AppSettings.keyTextColor);
        labelI.setTextColor(AppSettings.keyTextColor);
        labelO.setTextColor(AppSettings.keyTextColor);
        labelP.setTextColor(AppSettings.keyTextColor);
        labelA.setTextColor(AppSettings.keyTextColor);
        labelS.setTextColor(AppSettings.keyTextColor);
        labelD.setTextColor(AppSettings.keyTextColor);
        labelF.setTextColor(AppSettings.keyTextColor);
        labelG.setTextColor(AppSettings.keyTextColor);
        labelH.setTextColor(AppSettings.keyTextColor);
        labelJ.setTextColor(AppSettings.keyTextColor);
        labelK.setTextColor(AppSettings.keyTextColor);
        labelL.setTextColor(AppSettings.keyTextColor);
        labelZ.setTextColor(AppSettings.keyTextColor);
        labelX.setTextColor(AppSettings.keyTextColor);
        labelC.setTextColor(AppSettings.keyTextColor);
        labelV.setTextColor(AppSettings.keyTextColor);
        labelB.setTextColor(AppSettings.keyTextColor);
        labelN.setTextColor(AppSettings.keyTextColor);
        labelM.setTextColor(AppSettings.keyTextColor);
        labelDot.setTextColor(AppSettings.keyTextColor);
        labelComma.setTextColor(AppSettings.keyTextColor);
        labelNum.setTextColor(AppSettings.keyTextColor);
        spaceLabel.setTextColor(AppSettings.keyTextColor);

        // SRC_IN keeps each icon's shape from its alpha and fills it with keyTextColor; for
        // example, a white icon turns red when keyTextColor is red.
        closeDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        menuDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        emojiDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        searchDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));

        shiftDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        backDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        spaceDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        enterDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));

        // set background to view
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

        // These alphas act on the shared key nine-patch and top-bar drawable loaded in initPrefs;
        // onClick sets both alpha values to 255.
        keyBackgroundPatch.setAlpha(AppSettings.keyAlpha);
        keyboardBackgroundDrawable.setAlpha(AppSettings.topBgAlpha);

    }

    /**
     * Assigns one drawable instance to all 33 keys: 26 letters, dot, comma, shift, delete, space,
     * enter and the number key. It calls setBackground with no API 16 check, unlike the other
     * background methods.
     */
    public final void setKeyBackground(Drawable keyImg) {
        buttonQ.setBackground(keyImg);
        buttonW.setBackground(keyImg);
        buttonE.setBackground(keyImg);
        buttonR.setBackground(keyImg);
        buttonT.setBackground(keyImg);
        buttonY.setBackground(keyImg);
        buttonU.setBackground(keyImg);
        buttonI.setBackground(keyImg);
        buttonO.setBackground(keyImg);
        buttonP.setBackground(keyImg);
        buttonA.setBackground(keyImg);
        buttonS.setBackground(keyImg);
        buttonD.setBackground(keyImg);
        buttonF.setBackground(keyImg);
        buttonG.setBackground(keyImg);
        buttonH.setBackground(keyImg);
        buttonJ.setBackground(keyImg);
        buttonK.setBackground(keyImg);
        buttonL.setBackground(keyImg);
        buttonZ.setBackground(keyImg);
        buttonX.setBackground(keyImg);
        buttonC.setBackground(keyImg);
        buttonV.setBackground(keyImg);
        buttonB.setBackground(keyImg);
        buttonN.setBackground(keyImg);
        buttonM.setBackground(keyImg);
        buttonDot.setBackground(keyImg);
        buttonComma.setBackground(keyImg);

        buttonShift.setBackground(keyImg);
        buttonDel.setBackground(keyImg);
        buttonSpace.setBackground(keyImg);
        buttonEnter.setBackground(keyImg);
        buttonNum.setBackground(keyImg);


    }

    /**
     * The six exact bucket densities are matched directly. Any other value, such as 420 or 560
     * dpi, uses the next larger bucket.
     */
    public final String getDensityName(Context context) {

        // The returned name selects the density subfolder from which applyCustomBackground reads
        // key_unpresed.9.png.
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;

        switch (densityDpi) {
            case 120:
                return "ldpi";
            case 160:
                return "mdpi";
            case 240:
                return "hdpi";
            case 320:
                return "xhdpi";
            case 480:
                return "xxhdpi";
            case 640:
                return "xxxhdpi";
            default:
                return MyKeypadKeyboardView.nextLargerBucket(densityDpi);
        }
    }

    /**
     * Sets key backgrounds from a downloaded theme folder. When the saved theme name matches
     * themeName, the saved number and name build the path; otherwise this screen's numberTheme and
     * themeName do. For example, "3" and "Neon" on an xxhdpi screen give themesPath +
     * "3/Neon/xxhdpi/key_unpresed.9.png". A missing file falls back to keyBackgroundPatch in the
     * matching case; in the other case the method returns, leaving keys as clearKeyBackgrounds
     * left them.
     */
    public void applyCustomBackground() {

        String customPackName = PrefUtils.getString(this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "");
        String customNumber = PrefUtils.getString(this, PrefKeys.themeNumberPrefs, PrefKeys.themeNumberKey, "");

        // equalsIgnoreCase returns false for a null themeName, so calls from the asset path take
        // the else branch.
        if (customPackName.equalsIgnoreCase(themeName)) {

            File customKeyBackground = new File(PrefKeys.themesPath + customNumber + "/" + customPackName + "/" + getDensityName(this) + "/key_unpresed.9.png");

            if (!customKeyBackground.exists()) {

                if (Build.VERSION.SDK_INT >= 16) {

                    buttonQ.setBackground(keyBackgroundPatch);
                    buttonW.setBackground(keyBackgroundPatch);
                    buttonE.setBackground(keyBackgroundPatch);
                    buttonR.setBackground(keyBackgroundPatch);
                    buttonT.setBackground(keyBackgroundPatch);
                    buttonY.setBackground(keyBackgroundPatch);
                    buttonU.setBackground(keyBackgroundPatch);
                    buttonI.setBackground(keyBackgroundPatch);
                    buttonO.setBackground(keyBackgroundPatch);
                    buttonP.setBackground(keyBackgroundPatch);

                    buttonA.setBackground(keyBackgroundPatch);
                    buttonS.setBackground(keyBackgroundPatch);
                    buttonD.setBackground(keyBackgroundPatch);
                    buttonF.setBackground(keyBackgroundPatch);
                    buttonG.setBackground(keyBackgroundPatch);
                    buttonH.setBackground(keyBackgroundPatch);
                    buttonJ.setBackground(keyBackgroundPatch);
                    buttonK.setBackground(keyBackgroundPatch);
                    buttonL.setBackground(keyBackgroundPatch);
                    buttonZ.setBackground(keyBackgroundPatch);
                    buttonX.setBackground(keyBackgroundPatch);
                    buttonC.setBackground(keyBackgroundPatch);
                    buttonV.setBackground(keyBackgroundPatch);
                    buttonB.setBackground(keyBackgroundPatch);
                    buttonN.setBackground(keyBackgroundPatch);
                    buttonM.setBackground(keyBackgroundPatch);
                    buttonDot.setBackground(keyBackgroundPatch);
                    buttonComma.setBackground(keyBackgroundPatch);

                    buttonShift.setBackground(keyBackgroundPatch);
                    buttonDel.setBackground(keyBackgroundPatch);
                    buttonSpace.setBackground(keyBackgroundPatch);
                    buttonEnter.setBackground(keyBackgroundPatch);
                    buttonNum.setBackground(keyBackgroundPatch);


                } else {

                    buttonQ.setBackgroundDrawable(keyBackgroundPatch);
                    buttonW.setBackgroundDrawable(keyBackgroundPatch);
                    buttonE.setBackgroundDrawable(keyBackgroundPatch);
                    buttonR.setBackgroundDrawable(keyBackgroundPatch);
                    buttonT.setBackgroundDrawable(keyBackgroundPatch);
                    buttonY.setBackgroundDrawable(keyBackgroundPatch);
                    buttonU.setBackgroundDrawable(keyBackgroundPatch);
                    buttonI.setBackgroundDrawable(keyBackgroundPatch);
                    buttonO.setBackgroundDrawable(keyBackgroundPatch);
                    buttonP.setBackgroundDrawable(keyBackgroundPatch);

                    buttonA.setBackgroundDrawable(keyBackgroundPatch);
                    buttonS.setBackgroundDrawable(keyBackgroundPatch);
                    buttonD.setBackgroundDrawable(keyBackgroundPatch);
                    buttonF.setBackgroundDrawable(keyBackgroundPatch);
                    buttonG.setBackgroundDrawable(keyBackgroundPatch);
                    buttonH.setBackgroundDrawable(keyBackgroundPatch);
                    buttonJ.setBackgroundDrawable(keyBackgroundPatch);
                    buttonK.setBackgroundDrawable(keyBackgroundPatch);
                    buttonL.setBackgroundDrawable(keyBackgroundPatch);
                    buttonZ.setBackgroundDrawable(keyBackgroundPatch);
                    buttonX.setBackgroundDrawable(keyBackgroundPatch);
                    buttonC.setBackgroundDrawable(keyBackgroundPatch);
                    buttonV.setBackgroundDrawable(keyBackgroundPatch);
                    buttonB.setBackgroundDrawable(keyBackgroundPatch);
                    buttonN.setBackgroundDrawable(keyBackgroundPatch);
                    buttonM.setBackgroundDrawable(keyBackgroundPatch);
                    buttonDot.setBackgroundDrawable(keyBackgroundPatch);
                    buttonComma.setBackgroundDrawable(keyBackgroundPatch);

                    buttonShift.setBackgroundDrawable(keyBackgroundPatch);
                    buttonDel.setBackgroundDrawable(keyBackgroundPatch);
                    buttonSpace.setBackgroundDrawable(keyBackgroundPatch);
                    buttonEnter.setBackgroundDrawable(keyBackgroundPatch);
                    buttonNum.setBackgroundDrawable(keyBackgroundPatch);

                }
                // Returning here skips decoding, since no file exists to read.
                return;

            }

            try {
                InputStream kis = new FileInputStream(customKeyBackground);
                Bitmap cb = BitmapFactory.decodeStream(kis);
                // createNinePatch turns the decoded bitmap into a stretchable drawable; its alpha
                // is set before the single instance is shared by all keys.
                NinePatchDrawable np = NinePatchHelper.createNinePatch(getResources(), cb);
                kis.close();
                np.setAlpha(AppSettings.keyAlpha);

                buttonQ.setBackground(np);
                buttonW.setBackground(np);
                buttonE.setBackground(np);
                buttonR.setBackground(np);
                buttonT.setBackground(np);
                buttonY.setBackground(np);
                buttonU.setBackground(np);
                buttonI.setBackground(np);
                buttonO.setBackground(np);
                buttonP.setBackground(np);
                buttonA.setBackground(np);
                buttonS.setBackground(np);
                buttonD.setBackground(np);
                buttonF.setBackground(np);
                buttonG.setBackground(np);
                buttonH.setBackground(np);
                buttonJ.setBackground(np);
                buttonK.setBackground(np);
                buttonL.setBackground(np);
                buttonZ.setBackground(np);
                buttonX.setBackground(np);
                buttonC.setBackground(np);
                buttonV.setBackground(np);
                buttonB.setBackground(np);
                buttonN.setBackground(np);
                buttonM.setBackground(np);
                buttonDot.setBackground(np);
                buttonComma.setBackground(np);
                buttonShift.setBackground(np);
                buttonDel.setBackground(np);
                buttonSpace.setBackground(np);
                buttonEnter.setBackground(np);
                buttonNum.setBackground(np);

            } catch (IOException e) {
                // An IOException while opening or reading leaves the keys without a new
                // background.
                e.printStackTrace();
            }

        } else {

            File customKeyBackground = new File(PrefKeys.themesPath + numberTheme + "/" + themeName + "/" + getDensityName(this) + "/key_unpresed.9.png");
            if (!customKeyBackground.exists()) {
                // With no file for this theme, keys keep whatever background they had, which is
                // none after clearKeyBackgrounds.
                return;
            }
            try {
                InputStream kis = new FileInputStream(customKeyBackground);
                Bitmap cb = BitmapFactory.decodeStream(kis);
                NinePatchDrawable np = NinePatchHelper.createNinePatch(getResources(), cb);
                kis.close();
                np.setAlpha(AppSettings.keyAlpha);

                buttonQ.setBackground(np);
                buttonW.setBackground(np);
                buttonE.setBackground(np);
                buttonR.setBackground(np);
                buttonT.setBackground(np);
                buttonY.setBackground(np);
                buttonU.setBackground(np);
                buttonI.setBackground(np);
                buttonO.setBackground(np);
                buttonP.setBackground(np);
                buttonA.setBackground(np);
                buttonS.setBackground(np);
                buttonD.setBackground(np);
                buttonF.setBackground(np);
                buttonG.setBackground(np);
                buttonH.setBackground(np);
                buttonJ.setBackground(np);
                buttonK.setBackground(np);
                buttonL.setBackground(np);
                buttonZ.setBackground(np);
                buttonX.setBackground(np);
                buttonC.setBackground(np);
                buttonV.setBackground(np);
                buttonB.setBackground(np);
                buttonN.setBackground(np);
                buttonM.setBackground(np);
                buttonDot.setBackground(np);
                buttonComma.setBackground(np);
                buttonShift.setBackground(np);
                buttonDel.setBackground(np);
                buttonSpace.setBackground(np);
                buttonEnter.setBackground(np);
                buttonNum.setBackground(np);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every key's background so the following applyCustomBackground starts from bare
     * buttons; each delayed restyle calls it just before that method.
     */
    public void clearKeyBackgrounds() {

        if (Build.VERSION.SDK_INT >= 16) {

            buttonQ.setBackground(null);
            buttonW.setBackground(null);
            buttonE.setBackground(null);
            buttonR.setBackground(null);
            buttonT.setBackground(null);
            buttonY.setBackground(null);
            buttonU.setBackground(null);
            buttonI.setBackground(null);
            buttonO.setBackground(null);
            buttonP.setBackground(null);
            buttonA.setBackground(null);
            buttonS.setBackground(null);
            buttonD.setBackground(null);
            buttonF.setBackground(null);
            buttonG.setBackground(null);
            buttonH.setBackground(null);
            buttonJ.setBackground(null);
            buttonK.setBackground(null);
            buttonL.setBackground(null);
            buttonZ.setBackground(null);
            buttonX.setBackground(null);
            buttonC.setBackground(null);
            buttonV.setBackground(null);
            buttonB.setBackground(null);
            buttonN.setBackground(null);
            buttonM.setBackground(null);
            buttonDot.setBackground(null);
            buttonComma.setBackground(null);
            buttonShift.setBackground(null);
            buttonDel.setBackground(null);
            buttonSpace.setBackground(null);
            buttonEnter.setBackground(null);
            buttonNum.setBackground(null);

        } else {

            buttonQ.setBackgroundDrawable(null);
            buttonW.setBackgroundDrawable(null);
            buttonE.setBackgroundDrawable(null);
            buttonR.setBackgroundDrawable(null);
            buttonT.setBackgroundDrawable(null);
            buttonY.setBackgroundDrawable(null);
            buttonU.setBackgroundDrawable(null);
            buttonI.setBackgroundDrawable(null);
            buttonO.setBackgroundDrawable(null);
            buttonP.setBackgroundDrawable(null);
            buttonA.setBackgroundDrawable(null);
            buttonS.setBackgroundDrawable(null);
            buttonD.setBackgroundDrawable(null);
            buttonF.setBackgroundDrawable(null);
            buttonG.setBackgroundDrawable(null);
            buttonH.setBackgroundDrawable(null);
            buttonJ.setBackgroundDrawable(null);
            buttonK.setBackgroundDrawable(null);
            buttonL.setBackgroundDrawable(null);
            buttonZ.setBackgroundDrawable(null);
            buttonX.setBackgroundDrawable(null);
            buttonC.setBackgroundDrawable(null);
            buttonV.setBackgroundDrawable(null);
            buttonB.setBackgroundDrawable(null);
            buttonN.setBackgroundDrawable(null);
            buttonM.setBackgroundDrawable(null);
            buttonDot.setBackgroundDrawable(null);
            buttonComma.setBackgroundDrawable(null);
            buttonShift.setBackgroundDrawable(null);
            buttonDel.setBackgroundDrawable(null);
            buttonSpace.setBackgroundDrawable(null);
            buttonEnter.setBackgroundDrawable(null);
            buttonNum.setBackgroundDrawable(null);
        }

    }

    /**
     * Shows the keyboard background for the preview. The view is emptied first so a bitmap from an
     * earlier pass is never left showing. When the saved theme name equals themeName and is not
     * empty, the theme folder's keyboard_image.png is used. If that file is gone, the view falls
     * back, by orientation, to keyboardBgColor or to the user's photo in the app files dir.
     * Otherwise this theme's own folder image is loaded.
     */
    public void loadPreviewImage() {

        backgroundView.setImageBitmap(null);

        String customPackName = PrefUtils.getString(this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "");
        String customNumber = PrefUtils.getString(this, PrefKeys.themeNumberPrefs, PrefKeys.themeNumberKey, "");

        if (customPackName.equalsIgnoreCase(themeName)) {

            // If both the saved name and themeName are empty, nothing is shown.
            if (!customPackName.equalsIgnoreCase("")) {
                File customKeyboardImage = new File(PrefKeys.themesPath + customNumber + "/" + customPackName + "/keyboard_image.png");

                if (customKeyboardImage.exists()) {
                    Bitmap keyboardImage = BitmapFactory.decodeFile(customKeyboardImage.getAbsolutePath());
                    backgroundView.setImageBitmap(keyboardImage);

                } else {

                    if (!landscapeMode) {

                        if (AppSettings.portraitColorBg) {

                            // The color is painted as the view background, behind the now-empty
                            // image.
                            backgroundView.setBackgroundColor(AppSettings.keyboardBgColor);

                        } else {
                            backgroundView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
                        }

                    } else {

                        if (AppSettings.landscapeColorBg) {

                            backgroundView.setBackgroundColor(AppSettings.keyboardBgColor);

                        } else {
                            backgroundView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
                        }
                    }
                }
            }
        } else {

            File customKeyboardImage = new File(PrefKeys.themesPath + numberTheme + "/" + themeName + "/keyboard_image.png");
            if (customKeyboardImage.exists()) {
                backgroundView.setImageURI(Uri.fromFile(customKeyboardImage));
            }
        }
    }

    /**
     * Returns the entry names directly inside assetFolder in the app's assets; initContent uses it
     * for the theme folder and for "background".
     */
    public final String[] listAssets(String assetFolder) throws IOException {
        AssetManager assets = getAssets();
        return assets.list(assetFolder);
    }
}
