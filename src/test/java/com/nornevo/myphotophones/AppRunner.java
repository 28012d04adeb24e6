/*
 * Runs the whole app under Robolectric as a scripted session: run() prepares the host, either the
 * server from stubs/server-data as HTTP proxy or a dead proxy, plus contacts, media, a default
 * keyboard, granted permissions and a speech recogniser, then starts the launcher activity and
 * performs each step. The runner keeps its own back stack of activity controllers: settle()
 * advances the main looper, starts the in-package activities the app asked for, keeps other apps'
 * intents for pick:, runs services and pops finished activities, handing their results down. After
 * every step report() prints the screen and saves a PNG.
 */
package com.nornevo.myphotophones;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.app.Service;
import android.app.role.RoleManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.Call;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.inputmethodservice.Keyboard;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.SimpleKeypadIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import com.nornevo.myphotophones.CallerScreenModule.Callview.CallActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.GridView;
import com.nornevo.myphotophones.CallerScreenModule.Callview.CallService;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;

/**
 * The app under Robolectric as its host, for start.sh: the launcher activity, then each step
 * (-Dsteps="click:ID type:ID=TEXT back ..."), following every activity that is started. After each
 * step it prints the activity shown with its visible texts and writes target/screens/NN-Name.png.
 * Not run by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppRunner.AffinityShadow.class, AppRunner.VolumeShadow.class})
public class AppRunner {

    /** Tells the runner that an activity closed its whole task (finishAffinity). */
    @Implements(Activity.class)
    public static class AffinityShadow extends ShadowActivity {
        /**
         * Static, so any activity's finishAffinity sets it for the whole run; while it is true
         * settle() pops every activity, and only a start with NEW_TASK and CLEAR_TASK resets it.
         */
        static boolean closedTask;

        @Implementation
        protected void finishAffinity() {
            closedTask = true;
            // The real finishAffinity still runs, so the activity is also marked finishing.
            super.finishAffinity();
        }
    }

    /**
     * The phone's volumes, one set for all the app's contexts, the ring at 5 of 7 as a phone is set;
     * prints the ring volume whenever the app changes it (the announcer lowers it while it speaks).
     */
    @Implements(AudioManager.class)
    public static class VolumeShadow extends ShadowAudioManager {
        /**
         * Static, so the AudioManager of every context sees one set of volumes; streams never set
         * fall back to the shadow's own value.
         */
        static final Map<Integer, Integer> volumes = new HashMap<>(Collections.singletonMap(AudioManager.STREAM_RING, 5));

        @Implementation
        protected int getStreamVolume(int streamType) {
            return volumes.containsKey(streamType) ? volumes.get(streamType) : super.getStreamVolume(streamType);
        }

        @Implementation
        protected void setStreamVolume(int streamType, int index, int flags) {
            // The shadow stores the index first and the value it keeps is read back, so the map
            // holds what the shadow accepted.
            super.setStreamVolume(streamType, index, flags);
            Integer before = volumes.put(streamType, super.getStreamVolume(streamType));
            // Printed only when the ring volume actually changes; setting 5 while it is 5 prints
            // nothing.
            if (streamType == AudioManager.STREAM_RING && !volumes.get(streamType).equals(before)) System.out.println("  ring volume: " + volumes.get(streamType));
        }
    }

    // Back stack with the top last; each entry is already set up when it is pushed.
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    // The intent each activity was started with, needed to hand its result back; entries are never
    // removed.
    final Map<Activity, Intent> startIntents = new HashMap<>();
    // One controller per service class name, from its first start until it is stopped.
    final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    // The latest intent meant for another app; pick: answers it.
    Intent lastExternal;
    TextToSpeech speech;
    // How many of speech's spoken lines have been printed so far.
    int spoken;
    // The last toast printed, so each toast is reported once.
    Toast toast;
    SimpleKeypadIME keyboard;
    // Set together with keyboard in showKeyboard, so it is non-null whenever keyboard is.
    TextView keyboardField;
    final Application app = RuntimeEnvironment.getApplication();
    int shot;
    CallHost calls;

    @Test
    public void run() throws Exception {
        StandInServer server = null;
        // With -Dserver.down=true the app's HTTP goes to a proxy on local port 9, where the run
        // expects nothing to answer.
        if (!Boolean.getBoolean("server.down")) {
            server = new StandInServer(new File("stubs/server-data"), 0);
            server.useAsProxy();
            // server.replace takes pairs like a=b separated by commas; entries without "=" are
            // skipped, and split("=")[1] keeps only the text up to a second "=", so a value can't
            // contain one.
            for (String replacement : System.getProperty("server.replace", "").split(",")) {
                if (replacement.contains("=")) server.replace(replacement.split("=")[0], replacement.split("=")[1]);
            }
        } else {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "9");
        }
        Robolectric.setupContentProvider(HostContacts.class, ContactsContract.AUTHORITY);
        HostMedia.install();
        // a phone always has a keyboard chosen
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        // the person taps "Allow" on every permission the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        addSpeechRecogniser();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher);
        // 60 rounds of settle give the launcher about 12 s of looper time before the first report.
        settle(60);
        report("start");
        // Steps are separated by whitespace; an empty property gives one empty step, which is
        // skipped.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            try {
                step(step);
            } catch (RuntimeException e) {
                System.out.println("[" + step + "] can't be done: " + e.getMessage());
                break;
            }
            // 25 rounds, 5 s of looper time, between a step and its report.
            settle(25);
            report(step);
        }
        // The server is stopped only when the run gets here; an exception thrown past the loop
        // leaves it running.
        if (server != null) server.stop();
    }

    Activity top() {
        // Null once the stack is empty, which report() prints as the app being closed.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    void step(String step) {
        Activity activity = top();
        // The dialog is read before acting, so id steps and back go to a dialog over the top
        // activity first.
        Dialog dialog = dialog();
        if (step.equals("back")) {
            if (dialog != null) dialog.onBackPressed(); else activity.onBackPressed();
        } else if (step.startsWith("click:")) {
            find(step.substring(6), dialog, activity).performClick();
        } else if (step.startsWith("item:")) {
            String[] idIndex = step.substring(5).split("=", 2);
            View list = find(idIndex[0], dialog, activity);
            // N is the adapter position for lists and the tab index for a TabLayout.
            int n = Integer.parseInt(idIndex[1]);
            if (list instanceof TabLayout) {
                ((TabLayout) list).getTabAt(n).select();
            } else if (list instanceof RecyclerView) {
                // A row that is not laid out has no view holder, so the step fails with a
                // NullPointerException.
                View row = ((RecyclerView) list).findViewHolderForAdapterPosition(n).itemView;
                // a finger's tap on the row where it is on screen (the list's touch listeners see it too), else a click
                if (row.getTop() >= 0 && row.getBottom() <= list.getHeight()) pressRow(list, row, 50); else clickable(row).performClick();
            } else {
                AdapterView<?> adapterView = (AdapterView<?>) list;
                // Child indexes count from the first visible row: with rows 3 onward shown,
                // position 5 is child 2; a row off screen is made fresh by the adapter,
                // unattached.
                View row = adapterView.getChildAt(n - adapterView.getFirstVisiblePosition());
                if (row == null) row = adapterView.getAdapter().getView(n, null, adapterView);
                // A row whose clickable part has its own listener is clicked; otherwise the
                // AdapterView's item listener gets position n.
                if (clickable(row).hasOnClickListeners()) clickable(row).performClick(); else adapterView.performItemClick(row, n, adapterView.getItemIdAtPosition(n));
            }
        } else if (step.startsWith("ring:") || step.equals("idle")) {
            boolean ringing = !step.equals("idle");
            String number = ringing ? step.substring(5) : null;
            // The order of a real phone-state change: TelephonyManager's state is set before the
            // PHONE_STATE broadcast; idle sends a null number.
            shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(
                    ringing ? TelephonyManager.CALL_STATE_RINGING : TelephonyManager.CALL_STATE_IDLE, number);
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, ringing ? TelephonyManager.EXTRA_STATE_RINGING : TelephonyManager.EXTRA_STATE_IDLE)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        } else if (step.startsWith("wait:")) {
            try {
                // wait:N runs N × 10 rounds of settle(1), each advancing the looper 200 ms, so
                // wait:3 gives 6 s of looper time and 0.6 s of real sleep.
                for (int i = 0; i < Integer.parseInt(step.substring(5)) * 10; i++) settle(1);
            } catch (InterruptedException e) {
                // step() declares no checked exceptions, so the interruption is wrapped.
                throw new IllegalStateException(e);
            }
        } else if (step.startsWith("pick:")) {
            pick(activity, step.substring(5));
        } else if (step.startsWith("dial:")) {
            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + step.substring(5)));
            // The dialer is found by resolving ACTION_DIAL; with no activity for it
            // resolveActivity yields null and the step fails.
            ActivityInfo target = app.getPackageManager().resolveActivity(dial, 0).activityInfo;
            start(dial.setClassName(target.packageName, target.name));
        } else if (step.equals("keyboard-on")) {
            // the person enables and selects the photo keyboard in the system settings
            shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                    new InputMethodInfo(app.getPackageName(), SimpleKeypadIME.class.getName(), "Photo keyboard", null)));
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                    new ComponentName(app, SimpleKeypadIME.class).flattenToShortString());
            // Window focus is lost and regained, as on return from the system settings.
            focusBack(activity);
        } else if (step.startsWith("keys:")) {
            String[] idKeys = step.substring(5).split("=", 2);
            TextView field = (TextView) find(idKeys[0], dialog, activity);
            // The keyboard is started again only when the target field changes.
            if (field != keyboardField) showKeyboard(field);
            // Labels are comma separated, so a key labelled with a comma can't be typed this way.
            for (String label : idKeys[1].split(",")) typeKey(label);
        } else if (step.startsWith("suggestion:")) {
            // Needs a keyboard started by an earlier keys: step; every suggestion equal to the
            // text is clicked, with no row view.
            ListAdapter strip = keyboard.suggestionList2.getAdapter();
            for (int i = 0; i < strip.getCount(); i++) {
                if (step.substring(11).equals(strip.getItem(i))) keyboard.suggestionList2.performItemClick(null, i, i);
            }
        } else if (step.startsWith("type:")) {
            String[] idText = step.substring(5).split("=", 2);
            ((TextView) find(idText[0], dialog, activity)).setText(idText[1].replace('_', ' '));
        } else if (step.startsWith("call-in:")) {
            calls().incoming(step.substring(8));
        } else if (step.startsWith("call-out:")) {
            calls().outgoing(step.substring(9));
        } else if (step.equals("remote-answer")) {
            // The far side answers or hangs up the most recent call.
            calls().setState(calls().last(), Call.STATE_ACTIVE);
        } else if (step.equals("remote-hangup")) {
            calls().hangUp(calls().last());
        } else if (step.startsWith("sims:")) {
            calls().addSims(Integer.parseInt(step.substring(5)));
        } else if (step.equals("home")) {
            // The top activity is paused and stopped but stays on the stack, as when the person
            // goes to the home screen.
            stack.get(stack.size() - 1).userLeaving().pause().stop();
        } else if (step.equals("head")) {
            // A 50 ms press at (10, 10) on the call head's content; the call head must exist.
            press(CallActivity.callHead.getContentView(), 10, 10, 50);
        } else if (step.equals("boot")) {
            // a reboot loses every alarm; the app sets its own again on boot-completed
            app.getSystemService(AlarmManager.class).cancelAll();
            // Sent to the app's own package only.
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        } else if (step.startsWith("hold:")) {
            String[] idIndex = step.substring(5).split("=", 2);
            View list = find(idIndex[0], dialog, activity);
            int n = Integer.parseInt(idIndex[1]);
            View row = list instanceof RecyclerView ? ((RecyclerView) list).findViewHolderForAdapterPosition(n).itemView
                    : ((AdapterView<?>) list).getChildAt(n - ((AdapterView<?>) list).getFirstVisiblePosition());
            // Held 1000 ms, longer than the platform's long-press timeout, so long-press handlers
            // fire.
            pressRow(list, row, 1000);
        } else if (step.startsWith("touch:")) {
            // a finger at X,Y from the view's top left, on whatever the window shows there
            String[] idPoint = step.substring(6).split("[=,]");
            View view = find(idPoint[0], dialog, activity);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // X and Y are offset by the view's place in its window and dispatched at the root, so
            // whatever is drawn on top there gets the touch: a view at (100, 200) with
            // touch:ID=10,5 is pressed at (110, 205).
            press(view.getRootView(), at[0] + Float.parseFloat(idPoint[1]), at[1] + Float.parseFloat(idPoint[2]), 50);
        } else if (step.startsWith("seek:")) {
            // a finger's tap on the slider where its thumb stands for N
            String[] idValue = step.substring(5).split("=", 2);
            SeekBar bar = (SeekBar) find(idValue[0], dialog, activity);
            float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
            // The thumb's place within the padded track: with 16 px padding, a 200 px track, range
            // 0 to 10 and N = 3, x = 16 + 200 × 3 / 10 = 76.
            float x = bar.getPaddingLeft() + width * (Integer.parseInt(idValue[1]) - bar.getMin()) / (bar.getMax() - bar.getMin());
            press(bar, x, bar.getHeight() / 2f, 50);
        } else if (step.startsWith("clock:")) {
            moveClock(step.substring(6));
        } else if (step.startsWith("notification:")) {
            // N is the number printed beside the notification; only notifications already printed
            // by a report can be tapped.
            tapNotification(posted.get(Integer.parseInt(step.substring(13))));
        } else if (step.equals("uninstall-shortcut")) {
            // the launcher's broadcast when the person removes the pinned dial-pad shortcut
            app.sendBroadcast(new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT").putExtra(Intent.EXTRA_SHORTCUT_NAME, "DialPad"));
        } else if (step.startsWith("emoji:")) {
            GridView grid = keyboard.gridView;
            // A fresh view for grid position N is made by the adapter, and its clickable part is
            // clicked.
            clickable(grid.getAdapter().getView(Integer.parseInt(step.substring(6)), null, grid)).performClick();
        } else if (step.startsWith("speech:")) {
            Bundle heard = new Bundle();
            // Underscores become spaces; the text is the only result handed to the latest
            // SpeechRecognizer, which must already exist.
            heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(step.substring(7).replace('_', ' '))));
            ((ShadowSpeechRecognizer) Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer())).triggerOnResults(heard);
        } else if (step.equals("silent")) {
            app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } else {
            // An IllegalArgumentException is a RuntimeException, so run() prints it and stops.
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The host's telephony, made on the first call step. */
    CallHost calls() {
        if (calls == null) calls = new CallHost();
        return calls;
    }

    /** The view itself when it listens for clicks, else its first descendant that does. */
    static View clickable(View view) {
        // A leaf or a view with its own listener is returned as it is; the search goes depth
        // first.
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) return view;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = clickable(((ViewGroup) view).getChildAt(i));
            // The recursion may return a leaf with no listener, so its listeners are checked again
            // before it is returned.
            if (child.hasOnClickListeners()) return child;
        }
        return view;
    }

    /** The view with that id in the dialog, else the activity, else the keyboard; of views sharing the id, the one on screen. */
    View find(String idName, Dialog dialog, Activity activity) {
        // An unknown name gives 0, while views without an id have NO_ID, so the lookup ends in the
        // exception below.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> views = new ArrayList<>();
        // Searched in order dialog, activity, keyboard; a later place is searched only when the
        // earlier ones found nothing.
        if (dialog != null) withId(dialog.getWindow().getDecorView(), id, views);
        if (views.isEmpty()) withId(activity.getWindow().getDecorView(), id, views);
        if (views.isEmpty() && keyboard != null) withId(keyboard.inputView, id, views);
        if (views.isEmpty()) throw new IllegalArgumentException("no view with id " + idName + " on " + activity);
        for (View view : views) {
            // Of several views with the id, such as copies on pager pages, the first that is shown
            // and has part of itself on screen wins; else the first in tree order.
            if (view.isShown() && view.getGlobalVisibleRect(new Rect())) return view;
        }
        return views.get(0);
    }

    /** Lets the main looper and background work run; follows started activities and finished ones. */
    void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // Published before the looper runs, so the app's ActivityManager queries in this round
            // see the current services.
            reportRunningServices();
            // Advances the main looper's clock 200 ms, running what falls due; the 20 ms sleep
            // gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                ComponentName component = next.getComponent();
                // Intents with no component are treated as meant for another app.
                if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    start(next);
                } else {
                    lastExternal = next;
                    System.out.println("  -> intent for another app: " + next);
                }
            }
            runServices();
            // Scanning from the top removes a finished top and those under it in one round: with
            // [A, B] and B finishing, B is destroyed, A gets B's result and is restarted and
            // resumed.
            for (int j = stack.size() - 1; j >= 0; j--) {
                if (stack.get(j).get().isFinishing() || AffinityShadow.closedTask) {
                    Activity finished = stack.remove(j).pause().stop().destroy().get();
                    if (j > 0 && j <= stack.size()) giveResult(finished, stack.get(j - 1).get());
                    // Only when the removed activity was the top does the new top come back to the
                    // foreground.
                    if (j == stack.size() && !stack.isEmpty()) stack.get(j - 1).restart().resume();
                }
            }
        }
    }

    /** Focuses the field and starts the app's keyboard on it, as the system does for the chosen keyboard. */
    void showKeyboard(TextView field) {
        field.requestFocus();
        // The window is told it has focus and the looper runs the change before the field's input
        // connection is made.
        field.getViewRootImpl().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        EditorInfo info = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(info);
        // the keyboard's word look-ups finish before the next key, as they do between a person's taps
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The keyboard service is created once and reused; each start gets a new input connection
        // and a new input view.
        if (keyboard == null) keyboard = Robolectric.buildService(SimpleKeypadIME.class).create().get();
        ((InputMethod) keyboard.onCreateInputMethodInterface()).startInput(connection, info);
        keyboard.setInputView(keyboard.onCreateInputView());
        keyboard.onStartInputView(info, false);
        keyboardField = field;
    }

    /** Presses the key with that label on the keyboard's current page. */
    void typeKey(String label) {
        // The first key on the current page whose label matches; keys with no label can't be
        // pressed this way.
        for (Keyboard.Key key : keyboard.currentKeyboard.getKeys()) {
            if (key.label != null && key.label.toString().equals(label)) {
                // Press, key and release use the key's first code, as a tap on it does; the looper
                // then runs what the keyboard posted.
                keyboard.onPress(key.codes[0]);
                keyboard.onKey(key.codes[0], key.codes);
                keyboard.onRelease(key.codes[0]);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new IllegalArgumentException("no key " + label + " on the keyboard");
    }

    /** Hands a finished activity's result to the one it was started from, if it asked for one. */
    void giveResult(Activity finished, Activity starter) {
        try {
            // receiveResult needs the intent the starter used, which startIntents kept.
            shadowOf(starter).receiveResult(startIntents.get(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started without a request code
        }
    }

    /** Runs the services the app started or stopped; the speech engine comes up ready. */
    @SuppressWarnings("unchecked")
    void runServices() {
        Intent intent;
        // Each start reaches onStartCommand with start id 1; the service is created only on its
        // first start.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                try {
                    services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                System.out.println("  -> service started: " + name);
            }
            services.get(name).withIntent(intent).startCommand(0, 1);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            // A stopped service is destroyed and forgotten, so a later start creates it anew.
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        TextToSpeech latest = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Only the newest TextToSpeech is tracked; when a new one appears the printed count
        // restarts and its engine is reported ready once.
        if (latest != null && latest != speech) {
            speech = latest;
            spoken = 0;
            shadowOf(latest).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }

    @SuppressWarnings("unchecked")
    void start(Intent intent) {
        Class<? extends Activity> type;
        try {
            // The intent must name its class; one with no component fails with a
            // NullPointerException.
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Both flags are needed: the stack is emptied and closedTask reset before the new activity
        // starts.
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        if ((intent.getFlags() & clearTask) == clearTask) {
            // the task is cleared first, whatever else closed it
            AffinityShadow.closedTask = false;
            while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
        }
        // CLEAR_TOP reuses the nearest live activity of the same class: with [Main, Settings,
        // Detail] and an intent for Main, Detail and Settings are destroyed and Main gets the
        // intent, restarts and resumes.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == type && !stack.get(i).get().isFinishing()) {
                    while (stack.size() > i + 1) stack.remove(stack.size() - 1).pause().stop().destroy();
                    stack.get(i).newIntent(intent).restart().resume();
                    return;
                }
            }
        }
        // The old top is stopped unless it is finishing, in which case settle() destroys it later.
        if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(type, intent).setup());
        startIntents.put(top(), intent);
    }

    /** The dialog shown over the top activity, or null. */
    Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        // Only the latest dialog is checked; its context is unwrapped down to an activity, and the
        // dialog counts only when that activity is the top.
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context == top() ? dialog : null;
    }

    void report(String step) throws Exception {
        Activity activity = top();
        if (activity == null) {
            System.out.println("[" + step + "] the app is closed");
            return;
        }
        Dialog dialog = dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        // The name gets "+dialog" when the dialog's window was reported instead of the activity's.
        String name = activity.getClass().getSimpleName() + (root != activity.getWindow().getDecorView() ? "+dialog" : "");
        System.out.println("[" + step + "] " + name + ": " + texts);
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (keyboard != null && keyboardField.isShown()) {
            List<String> strip = new ArrayList<>();
            ListAdapter suggestions = keyboard.suggestionList2.getAdapter();
            // At most the first 10 suggestions are printed.
            for (int i = 0; suggestions != null && i < Math.min(10, suggestions.getCount()); i++) strip.add(String.valueOf(suggestions.getItem(i)));
            System.out.println("  field: \"" + keyboardField.getText() + "\"  suggestions: " + strip);
        }
        if (speech != null) {
            List<String> said = shadowOf(speech).getSpokenTextList();
            // Prints only the lines spoken since the last report.
            for (; spoken < said.size(); spoken++) System.out.println("  spoken: " + said.get(spoken));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // A root not laid out yet gives no file, and the shot number is not used up.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Animations are ended first so the picture shows their final state.
            endAnimations(root);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (keyboard != null && keyboardField.isShown()) drawKeyboard(canvas);
            // The keyboard and then the overlay windows are drawn over the screen.
            for (View window : windows()) drawWindow(window, canvas);
            // Files are numbered in report order: the fourth picture is 03-Name.png.
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", shot++, name)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        printNotifications();
        for (View window : windows()) {
            List<String> windowTexts = new ArrayList<>();
            texts(window, windowTexts);
            int id = firstId(window);
            // Each overlay window is named by the resource name of its first view id, else by its
            // class.
            System.out.println("  window over the screen: " + (id != View.NO_ID ? app.getResources().getResourceEntryName(id) : window.getClass().getSimpleName()) + " " + windowTexts);
        }
    }

    static void texts(View view, List<String> out) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof VideoView && shadowOf((VideoView) view).getVideoPath() != null) {
            // A video view is listed by the last segment of its path.
            out.add("video " + Uri.parse(shadowOf((VideoView) view).getVideoPath()).getLastPathSegment());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static void withId(View view, int id, List<View> out) {
        // Depth first, parent before children, which gives find() its fallback order.
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) withId(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    /** A finger on the view at (x, y) of its own coordinates: down, held that many milliseconds, up. */
    static void press(View view, float x, float y, long millis) {
        long down = SystemClock.uptimeMillis();
        // Down and up share the down time, and the looper advances by millis between them so
        // delayed callbacks such as a long press fire.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    static void pressRow(View list, View row, long millis) {
        // The row's centre in the list's coordinates, since the row's left and top are relative to
        // the list.
        press(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, millis);
    }

    /**
     * Answers the last request to another app as the phone does: a file goes into the host's media
     * store, which hands its URI; the dialer-role request makes the app the phone's dialer.
     */
    void pick(Activity activity, String answer) {
        Intent result = new Intent();
        // Fails with a NullPointerException when no intent has gone to another app yet.
        String role = lastExternal.getStringExtra(Intent.EXTRA_ROLE_NAME);
        if (RoleManager.ACTION_REQUEST_ROLE.equals(lastExternal.getAction())) {
            // A role request is granted: the role becomes held and, for the dialer role, the app
            // becomes the default dialer; the result then carries no data.
            shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(role);
            // the dialer role's holder is the phone's default dialer
            if (RoleManager.ROLE_DIALER.equals(role)) {
                shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
            }
        } else if (new File(answer).isFile()) {
            // A path to an existing file is added to the host's media and its URI returned; any
            // other answer is parsed as a URI.
            result.setData(HostMedia.add(new File(answer), new File(answer).getName()));
        } else {
            result.setData(Uri.parse(answer));
        }
        // The result is always RESULT_OK and is matched to the request by the intent the activity
        // sent.
        shadowOf(activity).receiveResult(lastExternal, Activity.RESULT_OK, result);
    }

    // Every notification printed so far; its index is the number shown for notification:N.
    final List<Notification> posted = new ArrayList<>();
    TimeZone baseZone;
    // Milliseconds the host's clock runs ahead of the JVM's, summed over all moves.
    long clockShift;

    /** The host has a speech recogniser, so the keyboard offers its Speak entry. */
    void addSpeechRecogniser() {
        ComponentName recogniser = new ComponentName("host.speech", "host.speech.Recogniser");
        // Registered with the RecognitionService interface filter so queries for speech
        // recognisers find one.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recogniser);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recogniser, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    /** The screen gets window focus back when the person returns from the system's settings. */
    static void focusBack(Activity activity) {
        if (activity == null) return;
        activity.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(false);
        // The focus loss is handled before the focus returns.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
    }

    /**
     * Moves the host's clock forward through the next minute HH:MM ("7d10:00": seven days on, at 10:00)
     * and fires, once each and in their order, the alarms that fall due by then. The app reads the JVM's own
     * clock, so the host's clock runs ahead of it by clockShift and the time zone shows the moved time.
     */
    void moveClock(String when) {
        // The zone before any move, the base every shifted zone is built on.
        if (baseZone == null) baseZone = TimeZone.getDefault();
        String[] daysTime = when.contains("d") ? when.split("d", 2) : new String[]{"0", when};
        // The calendar uses the current default zone, already shifted by earlier moves, so its
        // fields read host time while its millis stay JVM time.
        Calendar target = Calendar.getInstance();
        long now = target.getTimeInMillis();
        target.add(Calendar.DAY_OF_MONTH, Integer.parseInt(daysTime[0]));
        target.set(Calendar.HOUR_OF_DAY, Integer.parseInt(daysTime[1].split(":")[0]));
        target.set(Calendar.MINUTE, Integer.parseInt(daysTime[1].split(":")[1]));
        target.set(Calendar.SECOND, 59);
        target.set(Calendar.MILLISECOND, 999);
        // A time already passed moves a day on: at 10:30, "10:00" gives 10:00:59.999 the next day,
        // about 23.5 hours ahead.
        if (target.getTimeInMillis() <= now) target.add(Calendar.DAY_OF_MONTH, 1);
        clockShift += target.getTimeInMillis() - now;
        // The whole shift goes into the zone's raw offset, so the app's wall-clock time shows the
        // host's time.
        TimeZone.setDefault(new SimpleTimeZone(baseZone.getOffset(now) + (int) clockShift, "host"));
        System.out.println(String.format("  clock: %tF %<tR", target));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        List<ShadowAlarmManager.ScheduledAlarm> due = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Due means the trigger time is at or before the host's time now.
            if (alarm.triggerAtTime <= now + clockShift) due.add(alarm);
        }
        Collections.sort(due);
        for (ShadowAlarmManager.ScheduledAlarm alarm : due) {
            // An alarm cancelled by one fired earlier is skipped.
            if (!alarms.getScheduledAlarms().contains(alarm)) continue;
            alarms.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
            // Each alarm's work, and any service it starts, runs before the next alarm fires.
            runServices();
        }
    }

    /** Prints each notification the app posted since the last report, numbered for notification:N. */
    void printNotifications() {
        for (StatusBarNotification shown : shadowOf(app.getSystemService(NotificationManager.class)).getActiveNotifications()) {
            Notification notification = shown.getNotification();
            // Notification does not override equals, so this compares identity: an update posted
            // as a new object is printed again under a new number.
            if (posted.contains(notification)) continue;
            posted.add(notification);
            List<String> notificationTexts = new ArrayList<>();
            if (notification.extras.getCharSequence(Notification.EXTRA_TITLE) != null) notificationTexts.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            if (notification.extras.getCharSequence(Notification.EXTRA_TEXT) != null) notificationTexts.add(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // A custom layout is inflated outside any window so its texts can be read.
            if (notification.contentView != null) visibleTexts(notification.contentView.apply(app, null), notificationTexts);
            System.out.println("  notification " + (posted.size() - 1) + ": " + notificationTexts);
        }
    }

    /** The person taps the notification: its intent is sent, and it goes if it cancels itself. */
    void tapNotification(Notification notification) {
        try {
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (StatusBarNotification shown : shadowOf(manager).getActiveNotifications()) {
            // Only the tapped notification is cancelled, and only when it has FLAG_AUTO_CANCEL.
            if (shown.getNotification() == notification && (notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(shown.getTag(), shown.getId());
        }
    }

    /** What ActivityManager reports as running: the app's started services, and the in-call service while a call is up. */
    void reportRunningServices() {
        List<String> names = new ArrayList<>(services.keySet());
        // CallService is listed while any call is up, though it is not in the service map.
        if (calls != null && !calls.calls.isEmpty()) names.add(CallService.class.getName());
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : names) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            info.started = true;
            running.add(info);
        }
        // The whole list is replaced on each round.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(running);
    }

    /** Windows that services added over the screen (the floating button, the call head). */
    List<View> windows() {
        List<View> over = new ArrayList<>();
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            // Only system-type windows such as application overlays count; activity and dialog
            // windows have lower types.
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) over.add(window);
        }
        return over;
    }

    /** Draws a window where its layout parameters put it on the screen. */
    static void drawWindow(View window, Canvas canvas) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        // A window never laid out is measured to at most the screen's size and placed at its own
        // size.
        if (window.getWidth() == 0) {
            window.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        }
        Rect frame = new Rect();
        // Gravity.apply places it in the screen with params.x and params.y as offsets: TOP|LEFT
        // with x 30 and y 100 puts it at (30, 100).
        Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), params.x, params.y, frame);
        endAnimations(window);
        canvas.save();
        canvas.translate(frame.left, frame.top);
        window.draw(canvas);
        canvas.restore();
    }

    /** The keyboard's view across the screen's width at its bottom, as the system shows the chosen keyboard. */
    void drawKeyboard(Canvas canvas) {
        View window = keyboard.inputView;
        // Exactly the screen's width, and up to the screen's height.
        window.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        endAnimations(window);
        canvas.save();
        // Aligned to the bottom: a 600 px keyboard on a 1920 px canvas is drawn from y 1320.
        canvas.translate(0, canvas.getHeight() - window.getMeasuredHeight());
        window.draw(canvas);
        canvas.restore();
    }

    /** Brings each view animation that plays once to its end, as the screen shows it after it played. */
    static void endAnimations(View view) {
        Animation animation = view.getAnimation();
        // A start time far in the past puts a once-playing animation past its end at the next
        // draw, and a quarter of Long.MIN_VALUE keeps the time arithmetic within range; endlessly
        // repeating animations are left alone.
        if (animation != null && animation.getRepeatCount() != Animation.INFINITE) animation.setStartTime(Long.MIN_VALUE / 4);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) endAnimations(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The id of the view or of its first descendant that has one. */
    static int firstId(View view) {
        // Depth first, parent before children; a leaf without an id yields NO_ID.
        if (view.getId() != View.NO_ID || !(view instanceof ViewGroup)) return view.getId();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            int id = firstId(((ViewGroup) view).getChildAt(i));
            if (id != View.NO_ID) return id;
        }
        return View.NO_ID;
    }

    /** The texts of the views that are visible in a view that no window shows (a notification's own layout). */
    static void visibleTexts(View view, List<String> out) {
        // The view's own visibility flag is checked instead of isShown, which is false for a view
        // in no window.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
