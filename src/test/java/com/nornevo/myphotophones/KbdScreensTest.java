/*
 * Robolectric tests that drive the keyboard's screens, its boot receiver and the SimpleKeypadIME
 * service end to end, checking that what each screen stores is what a newly started keyboard reads
 * back through the static AppSettings fields. reset() clears that static state and makes another
 * keyboard the default before each test, and stop() shuts any HTTP server and clears the proxy
 * properties afterwards, so no test sees values left by another. enableAndSelect and keyboard()
 * act as the system side: the enabled list and default method in secure settings, and an IME
 * started on a focused EditText. AsyncTask work runs inline, and idle() drains the paused main
 * looper so posted results land before the assertions.
 */
package com.nornevo.myphotophones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.DictionaryLoadActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.FontLoadActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.KeyboardHomeActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.KeyboardSettingActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.LangLoadActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.MyKeypadReceiver;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.SearchGoogleActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.SetKeypadKeyBoardActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.ShowPhotoNotification;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.SimpleKeypadIME;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.StartBootKeypadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import standin.DictionaryListRoute;
import standin.StandInServer;
import unnamed.AppSettings;

/** The keyboard's screens: hub, enable and select, settings, fonts, languages, dictionaries, search, boot. */
@RunWith(RobolectricTestRunner.class)
public class KbdScreensTest {
    /**
     * Application under test, used as the context for system services, preferences and files.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only the dictionary tests create a server, which is why stop() checks for null.
     */
    StandInServer server;

    @Before
    public void reset() {
        // Runs each AsyncTask's background work on the calling thread; only the posted main-thread
        // results are left for idle() to deliver.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clears the static word list and dictionary names so a test's assertions reflect only its
        // own loading.
        AppSettings.wordList.clear();
        AppSettings.dictionaryNames.clear();
        AppSettings.isDictionaryLoaded = false;
        AppSettings.previewPopup = null;
        AppSettings.previewText = null;
        // Reloads the static settings from stored preferences after the manual resets above.
        AppSettings.loadSettings(app);
        // A device always has a default keyboard; at first it is another one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.latin/.LatinIME");
    }

    @After
    public void stop() {
        if (server != null) server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    void idle() {
        // Runs every task already queued on the paused main looper, including results posted by
        // background work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Enabled in the system list and selected as the default, as the Settings app would store them. */
    void enableAndSelect() {
        // A single-entry enabled list holding this package's SimpleKeypadIME, so the setup checks
        // find it enabled.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), SimpleKeypadIME.class.getName(), "Photo keyboard", null)));
        // Stored as a flattened component string (package/class), the form the default-method
        // check compares against.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(app, SimpleKeypadIME.class).flattenToString());
    }

    /** The keyboard on a text field of the given IME action, as the input method framework starts it. */
    SimpleKeypadIME keyboard(EditText field) {
        // onCreateInputConnection fills this EditorInfo with the field's attributes, which
        // startInput and onStartInputView then receive.
        EditorInfo ei = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(ei);
        SimpleKeypadIME ime = Robolectric.buildService(SimpleKeypadIME.class).create().get();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(ic, ei);
        // The input view has to exist before onStartInputView, which configures that view for the
        // field.
        ime.setInputView(ime.onCreateInputView());
        ime.onStartInputView(ei, false);
        idle();
        return ime;
    }

    SimpleKeypadIME keyboard() {
        // setup() takes the activity through create, start and resume, giving the field a window
        // in which it can take focus.
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        EditText field = new EditText(c.get());
        c.get().setContentView(field);
        field.requestFocus();
        return keyboard(field);
    }

    static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // if nothing was started, the null intent makes this throw.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeCardOpensHubWhoseCardsOpenTheirScreens() {
        enableAndSelect();
        // Starts from the app's home banner to prove the keyboard card there opens the hub.
        Activity home = Robolectric.buildActivity(HomeBannerActivity.class).setup().get();
        home.findViewById(R.id.keyboard).performClick();
        assertEquals(KeyboardHomeActivity.class.getName(), started(home));

        Activity hub = Robolectric.buildActivity(KeyboardHomeActivity.class).setup().get();
        // Opening the hub sets AppSettings.dataPath to the app's files directory, so dictionaries
        // live under files/dictionaries.
        assertEquals(new File(app.getFilesDir(), "dictionaries").getPath(), AppSettings.dataPath + "/dictionaries");
        // The hub writes a non-empty default keyboard image into the files directory.
        assertTrue(new File(app.getFilesDir(), "keyboard_image.png").length() > 0);
        // Parallel arrays: clicking cards[i] must start screens[i], for example the fourth card
        // starts DictionaryLoadActivity.
        int[] cards = {R.id.LangLay, R.id.SettingLay, R.id.FontLay, R.id.DictionaryLay, R.id.ImageLay, R.id.ThemeLay};
        String[] screens = {LangLoadActivity.class.getName(), KeyboardSettingActivity.class.getName(), FontLoadActivity.class.getName(),
                DictionaryLoadActivity.class.getName(), "com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.ChooseKeypadImageActivity",
                "com.nornevo.myphotophones.KeyBoardModule.online.ListThemeActivity"};
        for (int i = 0; i < cards.length; i++) {
            hub.findViewById(cards[i]).performClick();
            assertEquals(screens[i], started(hub));
        }
    }

    @Test
    public void hubAsksForSetupUntilEnabledAndSelected() {
        ActivityController<KeyboardHomeActivity> hub = Robolectric.buildActivity(KeyboardHomeActivity.class).setup();
        // Without enableAndSelect, the hub's first act is to start the setup screen for a result.
        assertEquals(SetKeypadKeyBoardActivity.class.getName(), shadowOf(hub.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());

        ActivityController<SetKeypadKeyBoardActivity> c = Robolectric.buildActivity(SetKeypadKeyBoardActivity.class).setup();
        SetKeypadKeyBoardActivity setup = c.get();
        // The setup screen re-checks keyboard state when it regains focus, as on returning from
        // system settings; at first both are unmet, so nextCard stays disabled.
        c.windowFocusChanged(true);
        assertFalse(setup.nextCard.isEnabled());
        setup.enableKeyboardSwitch.performClick();
        // The enable switch opens the system input method settings rather than changing anything
        // itself.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(setup).getNextStartedActivityForResult().intent.getAction());

        enableAndSelect();
        // A second focus gain after the settings change lets the screen see both conditions met
        // and tick both switches.
        c.windowFocusChanged(true);
        assertTrue(setup.enableKeyboardSwitch.isChecked() && setup.selectKeyboardSwitch.isChecked());
        assertTrue(setup.nextCard.isEnabled());
        // RESULT_OK is set once both hold, which the hub's startActivityForResult receives.
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        setup.nextCard.performClick();
        assertTrue(setup.isFinishing());
    }

    @Test
    public void enabledButNotSelectedLeavesTheReminderNotification() {
        // Enabled only; the default stays the other keyboard written in reset().
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), SimpleKeypadIME.class.getName(), "Photo keyboard", null)));
        ActivityController<SetKeypadKeyBoardActivity> c = Robolectric.buildActivity(SetKeypadKeyBoardActivity.class).setup();
        // Pausing and stopping the setup screen in this state posts the reminder notification,
        // whose tap opens the hub.
        c.pause().stop();
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(AppSettings.inputNotificationId);
        assertEquals(KeyboardHomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void settingsAreWhatTheKeyboardUses() {
        // The backflg extra is passed as false; the test only checks stored settings, not where
        // the screen returns.
        KeyboardSettingActivity settings = Robolectric.buildActivity(KeyboardSettingActivity.class,
                new Intent(app, KeyboardSettingActivity.class).putExtra("backflg", false)).setup().get();
        settings.soundCheckBox.setChecked(true);
        settings.suggestionCheckBox.setChecked(false);
        settings.vibrationCheckBox.setChecked(true);
        settings.previewCheckBox.setChecked(true);
        // The test expects progress 4 to give baseHeight plus 160 dp in pixels once the drag ends,
        // which is what the keyboard must use.
        settings.heightSeekBar.setProgress(4);
        stopTracking(settings.heightSeekBar, settings);
        int height = settings.baseHeight + AppSettings.dpToPx(app, 160);
        settings.findViewById(R.id.textColorBtn).performClick();
        idle();
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View square = picker.findViewById(R.id.kbd_color_square);
        // Touch at the square's right edge, top row, which the test expects to confirm as pure
        // red.
        square.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        int color = AppSettings.keyTextColor;
        assertEquals(android.graphics.Color.RED, color);
        // Zeroed so the later check proves the keyboard reloads the colour from storage rather
        // than keeping this static value.
        AppSettings.keyTextColor = 0;

        // Set opposite to what the screen saved, so the checks after starting the keyboard prove
        // it reloads the stored choices.
        AppSettings.soundEnabled = AppSettings.vibrationEnabled = AppSettings.previewEnabled = false;
        AppSettings.predictionEnabled = true;
        SimpleKeypadIME ime = keyboard();
        assertTrue(AppSettings.soundEnabled && AppSettings.vibrationEnabled && AppSettings.previewEnabled);
        assertFalse(AppSettings.predictionEnabled);
        // Compared with the height worked out above from baseHeight and 160 dp.
        assertEquals(height, ime.keyboardHeightPx);
        assertEquals(color, AppSettings.keyTextColor);
    }

    /** SeekBar has no public getter for its listener: a drag that ends calls onStopTrackingTouch. */
    static void stopTracking(SeekBar bar, Activity activity) {
        try {
            // Reads SeekBar's private listener field by name; if the field is absent, the test
            // fails with an AssertionError instead of skipping the step.
            java.lang.reflect.Field f = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
            f.setAccessible(true);
            ((SeekBar.OnSeekBarChangeListener) f.get(bar)).onStopTrackingTouch(bar);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void chosenFontAndLanguageAreWhatTheKeyboardTypes() {
        // The fontflg extra is passed as false; the test only checks the stored font index.
        FontLoadActivity fonts = Robolectric.buildActivity(FontLoadActivity.class,
                new Intent(app, FontLoadActivity.class).putExtra("fontflg", false)).setup().get();
        ListView fontList = fonts.findViewById(R.id.fontlist);
        // Builds the list row for position 7 and clicks it, which is how a tap would choose that
        // font.
        fontList.getAdapter().getView(7, null, fontList).performClick();

        LangLoadActivity langs = Robolectric.buildActivity(LangLoadActivity.class).setup().get();
        ListView langList = langs.findViewById(R.id.listlang);
        // Position of German in the screen's own name list; if it is missing this is -1 and
        // getView fails.
        int german = langs.languageNames.indexOf("German");
        langList.getAdapter().getView(german, null, langList).performClick();
        // The confirm button stores the language and finishes the screen.
        langs.findViewById(R.id.button1).performClick();
        assertTrue(langs.isFinishing());

        // Reset to 0 so that reading German's index proves the keyboard loaded the chosen layout.
        AppSettings.layoutIndex = 0;
        SimpleKeypadIME ime = keyboard();
        assertEquals(7, AppSettings.fontIndex);
        assertNotNull(ime.keyboardView.typeface);
        assertEquals(german, AppSettings.layoutIndex);
        // Dictionary names are stored as name, dot, index, for example German at index 5 becomes
        // German.5.
        assertTrue(AppSettings.dictionaryNames.contains("German." + german));
        assertEquals("German", AppSettings.dictionaryFileName);
    }

    @Test
    public void dictionaryTapDownloadsTheListTheKeyboardSuggestsFrom() throws Exception {
        // Port 0 lets the system pick a free port; files under stubs/server-data are what the
        // server serves.
        server = new StandInServer(new File("stubs/server-data"), 0);
        server.route("service.example", new DictionaryListRoute());
        server.useAsProxy();
        File dir = new File(app.getFilesDir(), "dictionaries");
        dir.mkdirs();
        // An English list is already on disk before the screen opens, so the screen has a local
        // file alongside the online entries.
        Files.copy(app.getAssets().open("english.txt"), new File(dir, "English.txt").toPath());
        AppSettings.dataPath = app.getFilesDir().getPath();

        DictionaryLoadActivity screen = Robolectric.buildActivity(DictionaryLoadActivity.class).setup().get();
        idle();
        ListView list = screen.findViewById(R.id.listView1);
        // The list shows four dictionaries in all.
        assertEquals(4, list.getAdapter().getCount());
        int french = 0;
        while (!screen.dictionaries.get(french).name.equals("French")) french++;
        assertFalse(screen.dictionaries.get(french).downloaded);
        // With the inline executor the download runs during the click, and idle() delivers its
        // result to the screen.
        shadowOf(list).performItemClick(french);
        idle();
        assertTrue(screen.dictionaries.get(french).downloaded);
        assertTrue(new File(dir, "French.txt").isFile());

        LangLoadActivity langs = Robolectric.buildActivity(LangLoadActivity.class).setup().get();
        ListView langList = langs.findViewById(R.id.listlang);
        // Choosing French and confirming loads French.txt as the active word list that parseWords
        // suggests from.
        langList.getAdapter().getView(langs.languageNames.indexOf("French"), null, langList).performClick();
        langs.findViewById(R.id.button1).performClick();
        idle();
        assertTrue(AppSettings.parseWords("bon").contains("bonjour"));
    }

    @Test
    public void brokenDictionaryTransferLeavesNoFileAndTheEntryNotDownloaded() throws Exception {
        server = new StandInServer(new File("stubs/server-data"), 0);
        server.useAsProxy();
        File dir = new File(app.getFilesDir(), "dictionaries");
        dir.mkdirs();
        AppSettings.dataPath = app.getFilesDir().getPath();
        DictionaryLoadActivity screen = Robolectric.buildActivity(DictionaryLoadActivity.class).setup().get();
        idle();
        int french = 0;
        while (!screen.dictionaries.get(french).name.equals("French")) french++;

        // The word list's host sends 100 of 4096 bytes, then resets the connection.
        try (ServerSocket broken = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread host = new Thread(() -> {
                // Serves exactly one connection, the word-list request.
                try (Socket s = broken.accept()) {
                    // Reads the request without parsing it, so the reply can follow.
                    s.getInputStream().read(new byte[8192]);
                    OutputStream o = s.getOutputStream();
                    // Chunked reply whose first chunk size is hex 1000, 4096 bytes, of which only
                    // the next 100 are sent.
                    o.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\n".getBytes(StandardCharsets.US_ASCII));
                    o.write(new byte[100]);
                    o.flush();
                    // Gives the client time to read the 100 bytes before the reset.
                    Thread.sleep(100);
                    // A zero linger timeout makes the close at the end of the try send a TCP reset
                    // instead of a normal end of stream.
                    s.setSoLinger(true, 0);
                } catch (Exception e) {
                    // the test has ended
                }
            });
            // Daemon, so a thread left blocked in accept cannot keep the JVM alive.
            host.setDaemon(true);
            host.start();
            // Only the proxy port changes, so the next HTTP request goes to the broken host.
            System.setProperty("http.proxyPort", String.valueOf(broken.getLocalPort()));
            // The click stays inside the try so the listening socket is still open while the
            // download runs.
            shadowOf((ListView) screen.findViewById(R.id.listView1)).performItemClick(french);
            idle();
        }
        // A cut transfer must leave the entry not downloaded and no partial French.txt behind.
        assertFalse(screen.dictionaries.get(french).downloaded);
        assertFalse(new File(dir, "French.txt").exists());
    }

    @Test
    public void dictionaryListWithServerDownShowsTheErrorText() {
        // The HTTP proxy is set to a local port where the list request is expected to fail, so the
        // screen shows its error toast.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        AppSettings.dataPath = app.getFilesDir().getPath();
        Robolectric.buildActivity(DictionaryLoadActivity.class).setup();
        idle();
        assertEquals("Connect Internet to get more dictionaries Online", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchWindowTextOpensAWebSearch() {
        ActivityController<SearchGoogleActivity> c = Robolectric.buildActivity(SearchGoogleActivity.class).setup();
        EditText field = c.get().findViewById(R.id.editText1);
        // The text is set before the keyboard attaches, so the search reads it from the field.
        field.setText("photo keyboard");
        field.requestFocus();
        SimpleKeypadIME ime = keyboard(field);
        // The test expects this key code, sent with the search window focused, to start a web
        // search for the field's text.
        ime.onKey(-4, new int[]{-4});
        // The IME starts the search from a non-activity context, so the intent is on the
        // application's queue.
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("photo keyboard", Uri.parse(search.getDataString()).getQueryParameter("q"));
        // Pausing the search window turns the search mode flag back off.
        c.pause();
        assertFalse(AppSettings.googleSearchEnabled);
    }

    @Test
    public void bootSchedulesTheReminderWhoseNotificationOpensThePhotoScreen() throws Exception {
        // Seeds stored values the boot path reads, including one English dictionary at index 0.
        app.getSharedPreferences(AppSettings.prefsName, Context.MODE_PRIVATE).edit()
                .putLong("CurrentMiliSeconds", 1000L).putString("dictionaryNames", "English.0").commit();
        // Cleared so the next check proves the boot screen reloads the names from preferences.
        AppSettings.dictionaryNames.clear();
        new File(app.getFilesDir(), "dictionaries").mkdirs();
        // A two-word English file, so the loaded list can be compared exactly.
        Files.write(new File(app.getFilesDir(), "dictionaries/English.txt").toPath(), "hello\nworld\n".getBytes());
        // On boot, the receiver starts StartBootKeypadActivity.
        new MyKeypadReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent boot = shadowOf(app).getNextStartedActivity();
        assertEquals(StartBootKeypadActivity.class.getName(), boot.getComponent().getClassName());
        // create() alone is enough: the boot screen does its work and finishes there.
        Activity bootScreen = Robolectric.buildActivity(StartBootKeypadActivity.class, boot).create().get();
        assertTrue(bootScreen.isFinishing());
        assertEquals("English.0", AppSettings.dictionaryNames.get(0));
        // The word list arrives through a posted result, so the looper has to run before the
        // check.
        idle();
        assertEquals(java.util.Arrays.asList("hello", "world"), AppSettings.wordList);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The scheduled alarm's PendingIntent targets the photo reminder service.
        assertEquals(ShowPhotoNotification.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        enableAndSelect();
        ShowPhotoNotification service = Robolectric.buildService(ShowPhotoNotification.class).create().get();
        service.showPhotoNotification();
        // Cancels the service's timer so it does not keep firing after the assertions.
        service.timer.cancel();
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(AppSettings.photoNotificationId);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.ChooseKeypadImageActivity", open.getComponent().getClassName());
        // The reminder's intent carries NotificationFlg set to true, telling the photo screen it
        // was opened from the notification.
        assertTrue(open.getBooleanExtra("NotificationFlg", false));
    }

    @Test
    public void bootInFiveMinuteModeRepeatsTheReminderDaily() {
        // Five-minute mode with a stored trigger time of 5000 ms.
        app.getSharedPreferences(AppSettings.prefsName, Context.MODE_PRIVATE).edit()
                .putBoolean("fiveMinNoti", true).putLong("tomorrowMili", 5000L).commit();
        new MyKeypadReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Robolectric.buildActivity(StartBootKeypadActivity.class, shadowOf(app).getNextStartedActivity()).create();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm fires at the stored 5000 ms and repeats every 86400000 ms, which is 24 hours.
        assertEquals(5000L, alarm.getTriggerAtMs());
        assertEquals(86400000L, alarm.getIntervalMs());
    }
}
