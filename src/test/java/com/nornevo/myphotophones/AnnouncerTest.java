/*
 * Robolectric tests of the caller announcer: the phone-state receiver looks the ringing number up
 * in the contacts and starts TextToSpeechServices with the name in the "callerName" extra, the
 * service speaks it with the voice settings stored through PrefsHelper, and the announcer's
 * screens write those settings. Each test registers the one-contact provider under the contacts
 * authority and turns the announcer switch on. Receiver tests read the started-service intent, and
 * service tests drive the shadowed TextToSpeech, whose engine init they report themselves.
 */
package com.nornevo.myphotophones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.CallerAnnouncer.AnnouncerHomeScreenActivity;
import com.nornevo.myphotophones.CallerAnnouncer.AudioSettingActivity;
import com.nornevo.myphotophones.CallerAnnouncer.CallSettingActivity;
import com.nornevo.myphotophones.CallerAnnouncer.recivers.MyPhoneStateReciver;
import com.nornevo.myphotophones.CallerAnnouncer.recivers.TextToSpeechServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.google.common.collect.Iterables;

import java.util.List;

import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class AnnouncerTest {
    /** The contacts provider: one contact, Alice, +91 98765 43210 (id 7), also found by PhoneLookup of 5551234. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection is ignored; these four columns serve both the contact queries and the
            // phone-number lookup.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "has_phone_number", "data1", "display_name"});
            // Any query that is not a phone lookup gets the contact, and a lookup gets it only for
            // 5551234, so 5559 finds nobody.
            if (!uri.getPath().contains("phone_lookup") || uri.getLastPathSegment().equals("5551234")) {
                c.addRow(new Object[]{7, "1", "+91 98765 43210", "Alice"});
            }
            return c;
        }

        /**
         * Only reads are needed; creation does no work and every write is ignored.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Application app;
    TelephonyManager tm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tm = app.getSystemService(TelephonyManager.class);
        // Registering under ContactsContract.AUTHORITY makes the app's own resolver queries reach
        // Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The announcer's switch; with it false the receiver starts no service, as
        // gatesOfTheReceiver shows.
        PrefsHelper.put(app, "caller_name_speaker", true);
    }

    /** The host's phone-state change: the state is set, then the PHONE_STATE broadcast is sent. */
    void phoneState(int state, String extraState, String number) {
        // The state goes into the TelephonyManager before the broadcast because the receiver can
        // read it from there: ringAndGetSpokenName sends no extras at all and still gets a name.
        shadowOf(tm).setCallState(state, number);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Runs what the receiver posted to the main looper.
        shadowOf(app.getMainLooper()).idle();
    }

    /** A ringing broadcast to a new receiver, as the system makes one per broadcast. */
    String ringAndGetSpokenName(String number) {
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        // A fresh receiver each time, so only what it stored in preferences carries from one
        // ringing to the next.
        new MyPhoneStateReciver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        // Null means no service was started, which the tests read as the call not being announced.
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getStringExtra("callerName");
    }

    List<String> awaitSpoken(TextToSpeech tts, int count) throws InterruptedException {
        // The spoken lines may arrive after this thread moves on, so this waits up to 300 × 50 ms
        // = 15 s for the count; it returns the list even when short, leaving the shortfall to the
        // caller's assertion.
        for (int i = 0; i < 300 && shadowOf(tts).getSpokenTextList().size() < count; i++) {
            Thread.sleep(50);
        }
        shadowOf(app.getMainLooper()).idle();
        return shadowOf(tts).getSpokenTextList();
    }

    @Test
    public void ringingCallIsSpokenWithStoredVoiceAndRepeatsThenIdleStops() throws Exception {
        // Two repeats with no first delay, rate 1.5, pitch 0.7 and a text to say after the name.
        PrefsHelper.put(app, "repeat_Caller_name", 2);
        PrefsHelper.put(app, "call_initial_time_delay", 0);
        PrefsHelper.put(app, "audio_speed", 1.5f);
        PrefsHelper.put(app, "audio_pitch", 0.7f);
        PrefsHelper.put(app, "after_Caller_name", "is calling");
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, "5551234");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("Alice", started.getStringExtra("callerName"));
        // The listener the ringing registered is kept to check at the end that it removed itself.
        PhoneStateListener ringListener = shadowOf(tm).getListener();

        // startCommand(0, 1) delivers the receiver's intent with no flags and start id 1.
        ServiceController<TextToSpeechServices> service = Robolectric.buildService(TextToSpeechServices.class, started).create().startCommand(0, 1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow never initialises the engine, so the test reports it ready as a device would.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // With no before-text stored, the line still starts "Call from", and the stored after-text
        // ends it.
        assertEquals("Call from Alice is calling", awaitSpoken(tts, 1).get(0));
        // TextToSpeech keeps rate and pitch times 100 in its private mParams bundle, read here by
        // reflection, so 1.5 comes back as 150 and 0.7 as 70.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(70, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        // The second repeat is spoken, after which the service is stopped.
        assertEquals(2, awaitSpoken(tts, 2).size());
        assertEquals(TextToSpeechServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // the call ends: the ringing call's listener stops the speech and removes itself
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // Going idle stops the service a second time and clears the stored number, so a later
        // ringing from the same number is announced again.
        assertEquals(TextToSpeechServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(PrefsHelper.get(app, "number of caller"));
        // The shadow's listeners for call-state events are reached by reflection.
        Iterable<?> listeners = ReflectionHelpers.callInstanceMethod(shadowOf(tm), "getListenersForFlags",
                ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
        assertFalse(Iterables.contains(listeners, ringListener));
        service.destroy();
    }

    @Test
    public void unknownCallerIsSpokenDigitByDigit() {
        // A number with no contact is spelled out, each digit followed by a space: "5559" becomes
        // "5 5 5 9 ".
        assertEquals("5 5 5 9 ", ringAndGetSpokenName("5559"));
    }

    @Test
    public void gatesOfTheReceiver() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        PrefsHelper.put(app, "caller_name_speaker", false);
        // Switch off: no service is started.
        assertNull(ringAndGetSpokenName("5551234"));
        PrefsHelper.put(app, "caller_name_speaker", true);
        // Ringer silent: nothing is announced unless speaking in silent mode is allowed.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertNull(ringAndGetSpokenName("5551234"));
        PrefsHelper.put(app, "speak_caller_namein_slient_key", true);
        // Allowed: the call is announced and its number is stored.
        assertEquals("Alice", ringAndGetSpokenName("5551234"));
        // the number is now stored: a further ringing is not announced unless "while waiting" is on
        assertNull(ringAndGetSpokenName("5551234"));
        PrefsHelper.put(app, "speak_caller_name_while_waiting", true);
        assertEquals("Alice", ringAndGetSpokenName("5551234"));
    }

    /** The announcer home: its switch, then the button that opens a settings screen. */
    Intent openFromHome(int buttonId) {
        // setup() leaves the home screen resumed; tapping callannouncer flips the switch that
        // setUp turned on, hence false.
        AnnouncerHomeScreenActivity home = Robolectric.buildActivity(AnnouncerHomeScreenActivity.class).setup().get();
        home.findViewById(R.id.callannouncer).performClick();
        assertEquals(false, PrefsHelper.get(app, "caller_name_speaker"));
        home.findViewById(buttonId).performClick();
        // The intent the button started, from which the caller builds its settings screen.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void audioSettingsStoreSpeedAndPitchAndTestSpeaksTypedText() {
        // A stored rate of 2 should reach the engine as 200 once the test button speaks.
        PrefsHelper.put(app, "audio_speed", 2f);
        AudioSettingActivity audio = Robolectric.buildActivity(AudioSettingActivity.class, openFromHome(R.id.annAudioSettings)).setup().get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // On engine init the screen speaks a fixed greeting.
        assertEquals("welcome to the audio settings", shadowOf(tts).getLastSpokenText());
        ((EditText) audio.findViewById(R.id.audioSettingEditText1)).setText("testing the voice");
        audio.findViewById(R.id.audioSettingVoiceTestButtonTextView1).performClick();
        assertEquals("testing the voice", shadowOf(tts).getLastSpokenText());
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(200, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));

        // Each choice opens a dialog; the latest one is taken from ShadowDialog and an option in
        // it is tapped.
        audio.findViewById(R.id.voiceSpeedLayout01).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fastLayout).performClick();
        audio.findViewById(R.id.voicePitchLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.verySlowLayout).performClick();
        // Lets posted work finish before the stored values and labels are read.
        shadowOf(app.getMainLooper()).idle();
        // Fast is stored as 1.5 and Very Slow as 0.5, and each label shows the chosen option's
        // name.
        assertEquals(1.5f, PrefsHelper.get(app, "audio_speed"));
        assertEquals(0.5f, PrefsHelper.get(app, "audio_pitch"));
        assertEquals("Fast", ((TextView) audio.findViewById(R.id.voiceSpeedTextView03)).getText().toString());
        assertEquals("Very Slow", ((TextView) audio.findViewById(R.id.voicePitchText)).getText().toString());
    }

    @Test
    public void callSettingsStoreEachKey() {
        ActivityController<CallSettingActivity> screen = Robolectric.buildActivity(CallSettingActivity.class, openFromHome(R.id.annCallSettings)).setup();
        // One tap on each switch, in SWITCHES order.
        for (int id : CallSettingActivity.SWITCHES) {
            screen.get().findViewById(id).performClick();
        }
        // Typed in FIELDS order: repeat count, first delay, before-text, after-text.
        String[] typed = {"0", "5", "Hello", "is ringing"};
        for (int i = 0; i < typed.length; i++) {
            ((EditText) screen.get().findViewById(CallSettingActivity.FIELDS[i])).setText(typed[i]);
        }
        // The values are asserted after pause, where the screen is expected to have saved them.
        screen.pause();
        // After one tap each, the first switch reads false and the other three true.
        assertEquals(false, PrefsHelper.get(app, "speak_caller_name"));
        assertEquals(true, PrefsHelper.get(app, "speak_caller_namein_slient_key"));
        assertEquals(true, PrefsHelper.get(app, "speak_caller_name_while_waiting"));
        assertEquals(true, PrefsHelper.get(app, "lower_ringtone_volume"));
        // A typed repeat of 0 is stored as 1, while the delay keeps the typed 5.
        assertEquals(1, PrefsHelper.get(app, "repeat_Caller_name"));
        assertEquals(5, PrefsHelper.get(app, "call_initial_time_delay"));
        assertEquals("Hello", PrefsHelper.get(app, "before_Caller_name"));
        assertEquals("is ringing", PrefsHelper.get(app, "after_Caller_name"));
    }
}
