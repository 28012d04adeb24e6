package com.nornevo.myphotophones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.CallerScreenModule.Callview.CallActivity;
import com.nornevo.myphotophones.CallerScreenModule.Callview.CallService;
import com.nornevo.myphotophones.CallerScreenModule.SimChooseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import unnamed.BackgroundStore;
import unnamed.BlacklistDb;
import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /** Contacts with one entry: 5551234 is Alice. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME});
            if (uri.getLastPathSegment().equals("5551234")) c.addRow(new Object[]{"Alice"});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Contacts that cannot be read, as without the contacts permission. */
    public static class DeniedContacts extends Contacts {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            throw new SecurityException("Permission Denial: READ_CONTACTS");
        }
    }

    CallHost host;
    final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        host = new CallHost();
    }

    @After
    public void tearDown() {
        // The call states are one static stream: screens left open would follow the next test's calls.
        for (ActivityController<?> screen : screens) if (!screen.get().isDestroyed()) screen.destroy();
        CallActivity.callList = null;
        CallActivity.callHead = null;
        CallActivity.mergeRequested = false;
        CallActivity.answeredByUser = false;
        CallService.instance = null;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The activity the app started last, built and shown. */
    <T extends Activity> ActivityController<T> started(Class<T> type) {
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    void assertSent(String... commands) {
        for (String command : commands) {
            boolean found = false;
            for (String c : host.commands) found |= c.startsWith(command);
            assertTrue(command + " not in " + host.commands, found);
        }
    }

    /** An incoming call from the stored photo's caller: ringing screen, accept, in call with a running timer. */
    @Test
    public void incomingCallIsAnsweredAndTimed() {
        new BackgroundStore(host.app).setBackground("/sdcard/Download/My_Wallpaper/a1.jpeg");
        host.incoming("5551234");
        CallActivity screen = started(CallActivity.class).get();
        assertEquals("Alice", text(screen, R.id.username));
        assertEquals("5551234", text(screen, R.id.usernumber));
        assertEquals("RINGING", text(screen, R.id.txtstate));
        assertTrue(shown(screen, R.id.accept) && shown(screen, R.id.backgroundimage) && !shown(screen, R.id.andExoPlayerView));
        assertTrue(shadowOf(host.app.getSystemService(Vibrator.class)).isVibrating());

        screen.findViewById(R.id.accept).performClick();
        idle(100);
        assertSent("answerCall");
        assertTrue(shown(screen, R.id.options) && !shown(screen, R.id.test));
        idle(2600);
        assertEquals("0:02", text(screen, R.id.txtstate));
    }

    /** In call: mute and speaker through the service, hold and keypad tones through the call. */
    @Test
    public void inCallControls() {
        Call call = host.incoming("9876543210");
        CallActivity screen = started(CallActivity.class).get();
        host.setState(call, Call.STATE_ACTIVE);
        screen.findViewById(R.id.mic_mute).performClick();
        screen.findViewById(R.id.speaker).performClick();
        idle(500);
        assertTrue(host.service.getCallAudioState().isMuted());
        assertEquals(CallAudioState.ROUTE_SPEAKER, host.service.getCallAudioState().getRoute());
        screen.findViewById(R.id.callhold).performClick();
        screen.findViewById(R.id.callhold).performClick();
        screen.findViewById(R.id.dialpad).performClick();
        screen.findViewById(R.id.btn5).performClick();
        idle(700);
        assertSent("holdCall", "unholdCall", "playDtmfTone:call1:5", "stopDtmfTone");
        assertEquals("5", text(screen, R.id.textDigit));
        // the unhold (a second ACTIVE) leaves one timer running, not two
        int ticks = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
            if (m.getCallback() == screen.timerTask) ticks++;
        assertEquals(1, ticks);
    }

    /** Rejecting a ringing call ends it; the after-call screen names the caller, with no duration. */
    @Test
    public void rejectEndsInAfterCallScreen() {
        host.incoming("9876543210");
        CallActivity screen = started(CallActivity.class).get();
        screen.findViewById(R.id.reject1).performClick();
        idle(100);
        assertSent("disconnectCall");
        assertTrue(screen.isFinishing());
        trueCallerScreen after = started(trueCallerScreen.class).get();
        assertEquals("Unknown", text(after, R.id.persion_name));
        assertEquals("Airtel-Delhi", text(after, R.id.txtDetails));
        assertEquals("", text(after, R.id.txtDuration));
        assertNull(CallActivity.callList);
    }

    /** The other side hangs up: the after-call screen shows the duration and its actions work. */
    @Test
    public void remoteHangUpAndAfterCallActions() {
        Call call = host.incoming("9876543210");
        CallActivity screen = started(CallActivity.class).get();
        screen.findViewById(R.id.accept).performClick();
        idle(3600);
        host.hangUp(call);
        trueCallerScreen after = started(trueCallerScreen.class).get();
        assertEquals("9876543210", text(after, R.id.persion_number));
        assertEquals("0:03", text(after, R.id.txtDuration));

        BlacklistDb db = new BlacklistDb(host.app).open();
        after.findViewById(R.id.block_icon).performClick();
        assertEquals(1, db.countEntries("9876543210"));
        after.findViewById(R.id.block_icon).performClick();
        assertEquals(0, db.countEntries("9876543210"));
        after.findViewById(R.id.call_icon).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(host.app).getNextStartedActivity().getAction());
        after.findViewById(R.id.message_icon).performClick();
        Intent sms = shadowOf(host.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("sms:9876543210", sms.getDataString());
        after.findViewById(R.id.addcontact_icon).performClick();
        assertEquals(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, shadowOf(host.app).getNextStartedActivity().getAction());
    }

    /** A dialled call: the screen opens in the dialling state with the in-call buttons, not ringing, over the default video. */
    @Test
    public void outgoingCallShowsDialling() {
        host.outgoing("9876543210");
        CallActivity screen = started(CallActivity.class).get();
        idle(100);
        assertEquals("DIALING", text(screen, R.id.txtstate));
        assertFalse(shown(screen, R.id.accept));
        assertTrue(shown(screen, R.id.options));
        assertNull(shadowOf(host.app.getSystemService(Vibrator.class)).getVibrationAttributesFromLastVibration());
        // no stored background: the default video
        VideoView video = screen.findViewById(R.id.andExoPlayerView);
        assertEquals("android.resource://" + host.app.getPackageName() + "/" + R.raw.default_caller, shadowOf(video).getVideoPath());
    }

    /** A blocked number rings: the call is hung up at once, logged, and no screen opens. */
    @Test
    public void blockedNumberIsRejectedAndLogged() {
        BlacklistDb db = new BlacklistDb(host.app).open();
        db.insertNumber("9876543210", "Spam");
        host.incoming("+91 98765 43210");
        idle(100);
        assertSent("disconnectCall");
        assertNull(shadowOf(host.app).getNextStartedActivity());
        Cursor log = db.open().getCallsLog();
        assertTrue(log.moveToFirst());
        assertEquals("9876543210", log.getString(log.getColumnIndexOrThrow("PhoneNumber")));
    }

    /** Two SIMs: the chooser lists both; picking the second selects it on the chooser's call and opens the call screen; cancel gives its call up. */
    @Test
    public void simChoicePlacesTheCall() {
        host.addSims(2);
        Call first = host.outgoing("5550101");
        SimChooseActivity firstChooser = started(SimChooseActivity.class).get();
        Call call = host.outgoing("9876543210");
        SimChooseActivity chooser = started(SimChooseActivity.class).get();
        androidx.recyclerview.widget.RecyclerView list = chooser.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        idle(100);
        assertEquals("sim2", call.getDetails().getAccountHandle().getId());
        assertEquals(Call.STATE_SELECT_PHONE_ACCOUNT, first.getState());
        assertTrue(chooser.isFinishing());
        CallActivity screen = started(CallActivity.class).get();
        assertEquals("9876543210", text(screen, R.id.usernumber));
        assertEquals("2", text(screen, R.id.txtSimNUm));
        assertEquals("DIALING", text(screen, R.id.txtstate));

        firstChooser.findViewById(R.id.cancel).performClick();
        idle(100);
        assertEquals(Call.STATE_DISCONNECTED, first.getState());
        assertTrue(firstChooser.isFinishing());
    }

    /** A second call while in a call: the waiting notification, the screen shows it, answering it holds the first; when it ends the first is shown. */
    @Test
    public void waitingCallIsNotifiedAndAnswered() {
        Call first = host.incoming("9876543210");
        ActivityController<CallActivity> controller = started(CallActivity.class);
        controller.get().findViewById(R.id.accept).performClick();
        idle(100);
        host.incoming("5551234");
        NotificationManager nm = host.app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(nm).getNotification(1));
        Intent again = shadowOf(host.app).getNextStartedActivity();
        CallActivity screen = controller.pause().newIntent(again).resume().get();
        assertEquals("Alice", text(screen, R.id.username));
        assertEquals("RINGING", text(screen, R.id.txtstate));
        assertEquals("", text(screen, R.id.txtDetails));
        screen.findViewById(R.id.accept).performClick();
        idle(100);
        assertSent("answerCall:call2");
        assertEquals(Call.STATE_HOLDING, first.getState());
        assertEquals("Alice", text(screen, R.id.username));
        host.hangUp(host.last());
        idle(100);
        assertFalse(screen.isFinishing());
        assertEquals("9876543210", text(screen, R.id.usernumber));
        assertEquals(1, CallActivity.callList.size());
        assertEquals("HOLDING", text(screen, R.id.txtstate));
        // one tap on hold resumes the held call
        screen.findViewById(R.id.callhold).performClick();
        idle(100);
        assertSent("unholdCall:call1");
    }

    /** A waiting call declined: the first call is shown again in call, its timer runs on and its after-call screen has the duration. */
    @Test
    public void declinedWaitingCallLeavesTheFirstTimed() {
        Call first = host.incoming("9876543210");
        ActivityController<CallActivity> controller = started(CallActivity.class);
        controller.get().findViewById(R.id.accept).performClick();
        idle(2600);
        host.incoming("5551234");
        CallActivity screen = controller.pause().newIntent(shadowOf(host.app).getNextStartedActivity()).resume().get();
        screen.findViewById(R.id.reject1).performClick();
        idle(1100);
        assertSent("disconnectCall:call2");
        assertEquals("9876543210", text(screen, R.id.usernumber));
        assertTrue(shown(screen, R.id.options) && !shown(screen, R.id.test));
        assertEquals("0:03", text(screen, R.id.txtstate));
        assertEquals("0:03", text(screen, R.id.txtConnect));
        host.hangUp(first);
        assertEquals("0:03", text(started(trueCallerScreen.class).get(), R.id.txtDuration));
    }

    /** With two calls, merge joins the shown call with the first: the conference call alone is shown, its hang-up ends the screen, a later call has its screen. */
    @Test
    public void mergeJoinsTheCalls() {
        host.incoming("9876543210");
        ActivityController<CallActivity> controller = started(CallActivity.class);
        host.incoming("5551234");
        CallActivity screen = controller.pause().newIntent(shadowOf(host.app).getNextStartedActivity()).resume().get();
        assertTrue(screen.findViewById(R.id.mergecall).isEnabled());
        screen.findViewById(R.id.mergecall).performClick();
        assertSent("conference:call2:call1");
        idle(100);
        // the phone's conference call takes the two calls' place on the screen
        CallActivity merged = started(CallActivity.class).get();
        assertEquals(1, CallActivity.callList.size());
        assertTrue(CallActivity.currentCall.getDetails().hasProperty(Call.Details.PROPERTY_CONFERENCE));
        assertFalse(merged.findViewById(R.id.mergecall).isEnabled());
        merged.findViewById(R.id.reject).performClick();
        idle(100);
        started(trueCallerScreen.class);
        host.incoming("5557777");
        assertEquals("5557777", text(started(CallActivity.class).get(), R.id.usernumber));
    }

    /** With the app as the dialer and the announcer on, an unknown caller is announced by the number's digits. */
    @Test
    public void unknownCallerIsAnnouncedByNumber() {
        PrefsHelper.put(host.app, "caller_name_speaker", true);
        PrefsHelper.put(host.app, "speak_caller_name", true);
        // the host has bound the app's in-call service, so it runs
        ActivityManager.RunningServiceInfo bound = new ActivityManager.RunningServiceInfo();
        bound.service = new android.content.ComponentName(host.app, CallService.class);
        shadowOf(host.app.getSystemService(ActivityManager.class)).setServices(java.util.Collections.singletonList(bound));
        host.incoming("9876543210");
        started(CallActivity.class);
        assertEquals("9 8 7 6 5 4 3 2 1 0", shadowOf(host.app).getNextStartedService().getStringExtra("callerName"));
    }

    /** Leaving the call screen shows the call head; a tap on it brings the call screen back. */
    @Test
    public void callHeadShowsAndReturns() {
        host.incoming("9876543210");
        ActivityController<CallActivity> controller = started(CallActivity.class);
        controller.get().findViewById(R.id.accept).performClick();
        idle(100);
        controller.userLeaving().pause().stop();
        View head = CallActivity.callHead.getContentView();
        assertNotNull(head.getParent());
        long now = SystemClock.uptimeMillis();
        head.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(controller.get().isFinishing());
        CallActivity back = started(CallActivity.class).get();
        assertNull(head.getParent());
        assertEquals("9876543210", text(back, R.id.usernumber));
    }

    /** A hidden caller (no number) rings: its screen opens showing "Unknown"; once it ends, a later call has its own screen. */
    @Test
    public void hiddenCallerHasItsScreen() {
        Call hidden = host.incoming(null);
        assertEquals("Unknown", text(started(CallActivity.class).get(), R.id.username));
        host.hangUp(hidden);
        started(trueCallerScreen.class);
        host.incoming("5551234");
        assertEquals("Alice", text(started(CallActivity.class).get(), R.id.username));
    }

    /** Contacts cannot be read: the call screen still opens, with the number. */
    @Test
    public void unreadableContactsStillOpenTheCallScreen() {
        Robolectric.setupContentProvider(DeniedContacts.class, ContactsContract.AUTHORITY);
        host.incoming("5551234");
        assertEquals("5551234", text(started(CallActivity.class).get(), R.id.usernumber));
    }

    /** Resuming the screen again registers the notification's receivers once, not once per resume. */
    @Test
    public void notificationReceiversRegisteredOnce() {
        host.incoming("9876543210");
        ActivityController<CallActivity> controller = started(CallActivity.class);
        controller.pause().resume().pause().resume();
        int mute = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(host.app).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction("ACTION_MUTE_CALL")) mute++;
        }
        assertEquals(1, mute);
    }
}
