/*
 * Handles theme-change broadcasts, both from the repeating alarm armed by setDailyRotation and
 * from explicit selections that carry the theme in extras. Each call refreshes the screen size in
 * AppSettings. It then either advances to the next bundled asset theme or applies an online theme,
 * writing the choice to static AppSettings fields and to shared preferences. Image regeneration
 * runs in AsyncTask jobs that call AppSettings, and those jobs start only when a preference allows
 * it. All preference edits go through one editor, which is saved once at the end of onReceive.
 */
package com.nornevo.myphotophones.KeyBoardModule.receivers;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.SimpleKeypadIME;

import java.io.IOException;

import unnamed.AppSettings;

public class MyThemeSelectReceiver extends BroadcastReceiver {
    /**
     * Kept in fields so that the anonymous AsyncTasks can reach the context and the chosen
     * position after onReceive has set them.
     */
    public Context context;
    public SharedPreferences.Editor editor;
    public boolean fromAlarm;
    public boolean isOnline;
    public int selectedPos;
    public SharedPreferences prefe;
    public boolean staticTheme;

    /** Arms the daily alarm that moves to the next theme (a non-static bundled theme), or cancels it. */
    public static void setDailyRotation(Context context, boolean on) {
        // Request code 0 and the same target class make every call here match the same
        // PendingIntent. Extras are not part of that match, so FLAG_UPDATE_CURRENT replaces them.
        PendingIntent rotation = PendingIntent.getBroadcast(context, 0, new Intent(context, MyThemeSelectReceiver.class).putExtra("fromAlarm", true), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first means a call with on=false leaves no alarm. With on=true, the first
        // firing comes one day (86,400,000 ms) from now and then repeats daily, waking the device.
        alarmManager.cancel(rotation);
        if (on) alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, rotation);
    }

    @Override
    @TargetApi(9)
    public void onReceive(Context context, Intent intent) {
        this.prefe = context.getSharedPreferences(AppSettings.prefsName, Context.MODE_PRIVATE);
        this.context = context;
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // Refreshed on every broadcast, before any theme is applied.
        AppSettings.screenWidth = displayMetrics.widthPixels;
        AppSettings.screenHeight = displayMetrics.heightPixels;
        this.editor = this.prefe.edit();
        // Cleared on every broadcast, whichever branch runs.
        this.editor.putBoolean("isColorCodeChange", false);
        // Updated, not cancelled: the daily alarm that sent this intent holds the same PendingIntent.
        PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Both extras default to false. The alarm from setDailyRotation carries only fromAlarm, so
        // it always takes the offline branch below.
        this.isOnline = intent.getBooleanExtra("isOnline", false);
        this.fromAlarm = intent.getBooleanExtra("fromAlarm", false);
        if (!this.isOnline) {
            // The next bundled theme is one past the stored number.
            int themeNo = this.prefe.getInt("theme_no", 0) + 1;
            int folderPosition = this.prefe.getInt("folderPosition", 0);
            String folderName = this.prefe.getString("folderName", "1glass");
            this.staticTheme = this.prefe.getBoolean("staticTheme", false);
            int length = 0;
            try {
                // Counts the entries in the asset folder; on IOException the count stays 0, so
                // themeNo resets to 0.
                length = this.context.getAssets().list(folderName).length;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Wraps to the first theme: for example, stored 6 in a folder of 7 entries gives 7,
            // which becomes 0.
            if (themeNo >= length) {
                themeNo = 0;
            }
            this.editor.putInt("theme_no", themeNo);
            // offset the theme number by the folder position
            int pos;
            // Folder 1 adds 7 and folder 2 adds 14; any other folder adds nothing. The keyboard
            // has one skin per colour of themeColors, so the position wraps at their count.
            if (folderPosition != 1) {
                pos = folderPosition != 2 ? themeNo : themeNo + 14;
            } else {
                pos = themeNo + 7;
            }
            // For example, folder 1 and themeNo 3 give 10, which the modulo keeps only if there
            // are more than 10 colours.
            pos %= SimpleKeypadIME.themeColors.length;
            this.editor.putInt("tmpPos", pos);
            this.selectedPos = pos;
            // Images are regenerated only when isAllRepeat is on. The primary set needs both
            // secondary and tertiary enabled, while each of the other two needs only its own flag.
            // The task reads selectedPos, which is set above before execute.
            if (this.prefe.getBoolean("isAllRepeat", false)) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... voidArr) {
                        if (!AppSettings.tertiaryDisabled && !AppSettings.secondaryDisabled) {
                            AppSettings.applyOfflineThemePrimary(MyThemeSelectReceiver.this.context, MyThemeSelectReceiver.this.selectedPos);
                        }
                        if (!AppSettings.secondaryDisabled) {
                            AppSettings.applyOfflineThemeSecondary(MyThemeSelectReceiver.this.context, MyThemeSelectReceiver.this.selectedPos);
                        }
                        if (!AppSettings.tertiaryDisabled) {
                            AppSettings.applyOfflineThemeTertiary(MyThemeSelectReceiver.this.context, MyThemeSelectReceiver.this.selectedPos);
                        }
                        return null;
                    }
                }.execute(new Void[0]);
            }
            // Key text and preview text both take the colour at the same position, and the online
            // flag is cleared in memory and in preferences.
            AppSettings.offlineThemeNo = themeNo;
            AppSettings.keyTextColor = SimpleKeypadIME.themeColors[this.selectedPos];
            AppSettings.previewTextColor = SimpleKeypadIME.themeColors[this.selectedPos];
            this.editor.putBoolean("onlineThemeSelected", false);
            this.editor.putInt("textColorCode", AppSettings.keyTextColor);
            this.editor.putInt("hintColorCode", AppSettings.previewTextColor);
            AppSettings.onlineThemeSelected = false;
        } else {
            // Set in memory on both online paths, but saved to preferences only for an explicit
            // selection.
            AppSettings.onlineThemeSelected = true;
            if (!this.fromAlarm) {
                this.editor.putBoolean("onlineThemeSelected", true);
                this.editor.putBoolean("isSelectAll", intent.getBooleanExtra("isSelectAll", false));
                AppSettings.onlineThemeDir = intent.getStringExtra("onlineSelectedPackageName");
                // A missing textColorCode gives -1 (opaque white), and the same value is used for
                // both key text and preview.
                AppSettings.keyTextColor = intent.getIntExtra("textColorCode", -1);
                AppSettings.previewTextColor = intent.getIntExtra("textColorCode", -1);
                AppSettings.onlineThemeNumber = intent.getIntExtra("onlineSelectedThemeNo", 0);
                this.editor.putInt("textColorCode", AppSettings.keyTextColor);
                this.editor.putInt("hintColorCode", AppSettings.previewTextColor);
                this.editor.putInt("onlineSelectedThemeNo", AppSettings.onlineThemeNumber);
                // The chosen number is saved under three keys, including theme_no, which the
                // offline branch also advances from.
                this.editor.putInt("theme_no", AppSettings.onlineThemeNumber);
                this.editor.putInt("selectedThemeNoOnline", AppSettings.onlineThemeNumber);
                this.editor.putString("onlineSelectedThemePackageName", AppSettings.onlineThemeDir);
                // On this path, image regeneration is gated by photochange rather than
                // isAllRepeat.
                if (this.prefe.getBoolean("photochange", false)) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        public Void doInBackground(Void... voidArr) {
                            if (!AppSettings.tertiaryDisabled && !AppSettings.secondaryDisabled) {
                                AppSettings.applyOnlineThemePrimary(MyThemeSelectReceiver.this.context);
                            }
                            if (!AppSettings.secondaryDisabled) {
                                AppSettings.applyOnlineThemeSecondary(MyThemeSelectReceiver.this.context);
                            }
                            if (!AppSettings.tertiaryDisabled) {
                                AppSettings.applyOnlineThemeTertiary(MyThemeSelectReceiver.this.context);
                            }
                            return null;
                        }
                    }.execute(new Void[0]);
                }
            } else {
                // Alarm-driven step to the next online theme with wrap-around: with
                // onlineThemeCount 5, theme 4 goes to 5 and is then reset to 0.
                AppSettings.onlineThemeNumber++;
                if (AppSettings.onlineThemeNumber >= AppSettings.onlineThemeCount) {
                    AppSettings.onlineThemeNumber = 0;
                }
                if (this.prefe.getBoolean("isAllRepeat", false)) {
                    // Started after onlineThemeNumber has been advanced, but before the preference
                    // writes and the colour sampling below.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        public Void doInBackground(Void... voidArr) {
                            if (!AppSettings.tertiaryDisabled && !AppSettings.secondaryDisabled) {
                                AppSettings.applyOnlineThemePrimary(MyThemeSelectReceiver.this.context);
                            }
                            if (!AppSettings.secondaryDisabled) {
                                AppSettings.applyOnlineThemeSecondary(MyThemeSelectReceiver.this.context);
                            }
                            if (!AppSettings.tertiaryDisabled) {
                                AppSettings.applyOnlineThemeTertiary(MyThemeSelectReceiver.this.context);
                            }
                            return null;
                        }
                    }.execute(new Void[0]);
                }
                this.editor.putInt("theme_no", AppSettings.onlineThemeNumber);
                this.editor.putInt("onlineSelectedThemeNo", AppSettings.onlineThemeNumber);
                this.editor.putInt("selectedThemeNoOnline", AppSettings.onlineThemeNumber);
                // the text colour is sampled from the centre of the theme's colorcode.png
                int pixel;
                try {
                    // Reads <onlineThemeDir>/theme<n>/colorcode.png; for a 100x60 image, the pixel
                    // at (50, 30) is used. decodeFile returns null for a missing or unreadable
                    // file, and the resulting exception is caught, so the colour falls back to -1
                    // (opaque white).
                    Bitmap colorCode = BitmapFactory.decodeFile(AppSettings.onlineThemeDir + "/theme" + AppSettings.onlineThemeNumber + "/colorcode.png");
                    pixel = colorCode.getPixel(colorCode.getWidth() / 2, colorCode.getHeight() / 2);
                } catch (Exception e2) {
                    pixel = -1;
                }
                AppSettings.previewTextColor = pixel;
                AppSettings.keyTextColor = AppSettings.previewTextColor;
                this.editor.putInt("textColorCode", AppSettings.previewTextColor);
                this.editor.putInt("hintColorCode", AppSettings.previewTextColor);
            }
        }
        // apply writes to disk in the background, while commit writes synchronously on this
        // thread; either way, every edit made above is saved as one batch.
        if (AppSettings.isNewerApi) {
            this.editor.apply();
        } else {
            this.editor.commit();
        }
    }
}
