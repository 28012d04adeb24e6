/*
 * Robolectric tests of the dialer's home screen and of the daily reminder service, each driving a
 * real activity or service and checking the intents, dialogs, preferences and notifications it
 * leaves behind. The home screen's cards start the dial pad and settings screens, its dialog pins
 * a dial pad shortcut, and its gallery pick becomes the dial pad's background. Some state crosses
 * screens: the pick is read back through the dial pad, and the shortcut flag through
 * `BackgroundStore`. The reminder tests move the JVM's default time zone, so every test restores
 * it afterwards.
 */
package com.nornevo.myphotophones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.Dialer_Module.PhotoPhoneDialer_DialActivity;
import com.nornevo.myphotophones.Dialer_Module.PhotoPhoneDialer_HomeActivity;
import com.nornevo.myphotophones.Dialer_Module.PhotoPhoneDialer_SettingActivity;
import com.nornevo.myphotophones.Service.DailyService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import unnamed.BackgroundStore;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class DialerHomeTest {
    /** The media provider: one picked image with its file path. */
    public static class Media extends ContentProvider {
        /**
         * Static because the provider is built by Robolectric, not by the test, so the file path
         * is set here before the provider is registered.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row has exactly one value, so the caller's projection must have one column:
            // `MatrixCursor` rejects a row whose length differs from its column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved when the test instance is made, before `localHour` can replace the default.
     */
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // `localHour` changes the default zone for the whole JVM, so it is put back after each
        // test.
        TimeZone.setDefault(zone);
    }

    PhotoPhoneDialer_HomeActivity home() {
        return Robolectric.buildActivity(PhotoPhoneDialer_HomeActivity.class).setup().get();
    }

    /**
     * Resolves the component of the next intent the activity started to a class, so a test can
     * compare classes directly.
     */
    static Class<?> started(Activity activity) throws ClassNotFoundException {
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardsOpenTheDialerScreens() throws ClassNotFoundException {
        PhotoPhoneDialer_HomeActivity home = home();
        home.findViewById(R.id.dialpad).performClick();
        assertEquals(PhotoPhoneDialer_DialActivity.class, started(home));
        home.findViewById(R.id.setting).performClick();
        assertEquals(PhotoPhoneDialer_SettingActivity.class, started(home));
    }

    @Test
    public void shortcutDialogPinsDialPadAndTheUninstallBroadcastAsksAgain() {
        PhotoPhoneDialer_HomeActivity home = home();
        home.findViewById(R.id.CreateShortCut).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted to the main looper, so the pin request has gone
        // through before the pinned list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("#1", pinned.get(0).getId());
        assertEquals("DialPad", pinned.get(0).getShortLabel().toString());
        assertEquals(PhotoPhoneDialer_DialActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        // Pinning also records in `BackgroundStore` that the shortcut now exists.
        assertTrue(new BackgroundStore(app).isShortcutCreated());

        // The app must react to the launcher's uninstall broadcast: it toasts and clears the flag,
        // after which back offers the dialog again instead of leaving.
        app.sendBroadcast(new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("uninstall", ShadowToast.getTextOfLatestToast());
        assertFalse(new BackgroundStore(app).isShortcutCreated());
        home.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backLeavesWhenTheLauncherCannotPinShortcuts() {
        // With pinning unsupported, the test expects back to finish the screen at once, with no
        // shortcut dialog.
        shadowOf(app.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(false);
        PhotoPhoneDialer_HomeActivity home = home();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void galleryPickIsThePadBackground() throws IOException {
        File picture = new File(app.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8×8 PNG, so the width checked on the dial pad shows that this exact file was
            // decoded.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.path = picture.getPath();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        PhotoPhoneDialer_HomeActivity home = home();
        home.findViewById(R.id.chooseBG).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the activity a successful pick result as if the gallery had returned that URI.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        SharedPreferences chosen = app.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        assertEquals("gallery", chosen.getString("type", null));

        // The dial pad builds its screens only with these permissions granted (see `DialerTest`).
        shadowOf(app).grantPermissions(DialerTest.DIAL_PERMISSIONS);
        PhotoPhoneDialer_DialActivity dial = Robolectric.buildActivity(PhotoPhoneDialer_DialActivity.class,
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView background = dial.findViewById(R.id.keypadBackground);
        // A width of 8 means the pad background was decoded from the picked file.
        assertEquals(8, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void galleryPickWithNoRowOrNoCursorKeepsThePadBackground() {
        PhotoPhoneDialer_HomeActivity home = home();
        Uri empty = Uri.parse("content://gallery.example/images/1");
        // The first URI gets a cursor with a data column but no rows; the second gets no cursor
        // set up at all.
        shadowOf(home.getContentResolver()).setCursor(empty, new CallerScreenTest.Rows(new String[]{MediaStore.Images.Media.DATA}));
        // Both picks go through the same chooser-and-result path, and neither may store a
        // background type.
        for (Uri picked : new Uri[]{empty, Uri.parse("content://gallery.example/images/2")}) {
            home.findViewById(R.id.chooseBG).performClick();
            shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        }
        assertFalse(app.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).contains("type"));
    }

    /** Makes the local hour of now the given one. */
    static void localHour(int hour) {
        // Worked example: if the UTC hour is 14 and `hour` is 9, the offset is (9 − 14) ×
        // 3,600,000 = −18,000,000 ms, i.e. UTC−5, whose local hour is 9.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((hour - utc) * 3600_000, "test"));
    }

    @Test
    public void dailyReminderShowsOnceAtAListedHourAndOpensTheDialer() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        localHour(9);
        // Creating the service at a local hour of 9 is expected to post exactly one notification
        // and schedule the next alarm.
        Robolectric.buildService(DailyService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Photo Phone Dialer", shown.extras.getString(Notification.EXTRA_TITLE));
        // The notification's tap intent must open the home screen.
        assertEquals(PhotoPhoneDialer_HomeActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());

        // A second create in the same hour must not post again, so the count stays at 1.
        Robolectric.buildService(DailyService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // At hour 12 the test expects the stored "daily" flag in `PreferenceStore` to be false
        // after the service runs.
        localHour(12);
        Robolectric.buildService(DailyService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new PreferenceStore(app).getBoolean("daily"));
    }
}
