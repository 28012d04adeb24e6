/*
 * Runs the in-call screen for calls that the telecom framework hands over. launchCall stores each
 * call as a CallItem in the static callList and starts the activity. onCreate rings and vibrates
 * for a RINGING call, and onResume calls showCall for the last item in the list. showCall fills in
 * the caller details, background, listeners and ongoing notification, registers one Call.Callback
 * per call, and feeds CallNotifier.events into updateForState. updateForState swaps the ringing
 * and in-call layouts, starts the duration timer on ACTIVE and finishes on DISCONNECTED, while
 * onCallDestroyed drops ended calls and, after the last one, endCallAndFinish resets the static
 * state and opens trueCallerScreen.
 */
package com.nornevo.myphotophones.CallerScreenModule.Callview;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable.ConstantState;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.CallerAnnouncer.recivers.TextToSpeechServices;
import com.nornevo.myphotophones.Service.NLService;
import com.nornevo.myphotophones.trueCallerScreen;
import com.bumptech.glide.Glide;
import com.skyfishjy.library.RippleBackground;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import unnamed.BackgroundStore;
import unnamed.CallItem;
import unnamed.CallNotifier;
import unnamed.CountryInfo;
import unnamed.FloatingView;
import unnamed.HeadOverlay;
import unnamed.Logger;
import unnamed.PreferenceStore;
import unnamed.PrefsHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Implements OnClickListener for the dialpad keys and the merge button, SensorEventListener for
 * the proximity sensor registered in onResume, and HeadOverlay.HeadListener so that a tap on the
 * floating head comes back to onTap.
 */
public class CallActivity extends AppCompatActivity implements View.OnClickListener, SensorEventListener, HeadOverlay.HeadListener {

    // Chosen background image or video
    public BackgroundStore videoHelper;


    /**
     * Set to this activity in onCreate; methods that run later, such as toggleSpeaker,
     * registerCallActionReceiver and the button listeners, use it as their Context.
     */
    public Context context;
    /**
     * Static so that a new instance created by a relaunch knows whether the previous one was in
     * picture-in-picture mode; onCreate then shows the float layout instead of the main one.
     */
    public static boolean inPictureInPicture = false;
    /**
     * Holds the CallNotifier.events subscriptions; showCall disposes the old set before
     * subscribing again and onDestroy disposes it, so one set is live per screen.
     */
    public CompositeDisposable disposables;
    /**
     * Set when the user answers from the screen button or the notification; updateForState then
     * shows the in-call layout for any non-ringing state, and endCallAndFinish resets it.
     */
    public static boolean answeredByUser;
    public TextView stateText;

    /**
     * Set in onCreate and cleared in endCallAndFinish; while set, updateForState rewrites the
     * number label with every state it applies.
     */
    public static boolean showNumber;
    /**
     * While set, the next onCallDestroyed callback leaves callList alone and clears the flag
     * instead; onCreate resets it for each new screen.
     */
    public static boolean ignoreDestroy;

    // UI components for call view
    public TextView usernameText;
    public TextView usernumberText;
    public TextView connectText,toolNumberText;
    public TextView toolNameText;
    public TextView initialText,simNumText;
    public TextView detailsText;
    public EditText digitText;
    public TextView countryText;
    public View countryDivider;
    public ImageView backgroundImage;
    public ImageView rejectButton;
    public ImageView rejectButton1,toolReverseImage,toolRejectButton;
    public ImageView muteButton;
    public ImageView speakerButton;
    public ImageView holdButton;
    public ImageView addCallButton,mergeCallButton;
    public ImageView dialpadButton;
    public ImageView videoCallButton;
    public ImageView recordButton;
    public ImageView acceptButton;
    public ImageView whatsAppShareButton, whatsAppButton;
    public ImageView shareButton,smsButton;
    public LinearLayout keyboardLayout;
    public LinearLayout mergerToolbar;
    public ConstraintLayout mainLayout;
    public ConstraintLayout incomingLayout;
    public ConstraintLayout ringingButtonsLayout;
    public ConstraintLayout inCallLayout;
    public ConstraintLayout optionsLayout;
    public RelativeLayout btn1Layout, btn2Layout, btn3Layout, btn4Layout, btn5Layout, btn6Layout;
    public RelativeLayout btn7Layout, btn8Layout, btn9Layout, btn0Layout, btnStarLayout, btnHashLayout;
    /**
     * Built by setupNotification; toggleMute and toggleSpeaker use it without a null check, so
     * they rely on showCall having run first, while the timer and updateForState check for null.
     */
    public RemoteViews notificationViews;
    public NotificationCompat.Builder notificationBuilder;
    public RelativeLayout floatLayout,animLayout;

    /**
     * Number of the first call, set by launchCall when it creates a fresh list.
     */
    public static String callerNumber;
    public String name;
    public String number;
    /**
     * Looked up again on every setTorch call; the torch always uses the first camera id the system
     * lists.
     */
    public static CameraManager cameraManager;
    public static String cameraId;
    /**
     * Keeps the blink loop in setTorch going; clearing it stops the loop at the next off step.
     */
    public static boolean flashlightPending = false;

    // Speak caller name
    public static boolean speakCallerName = false;
    /**
     * Read from preferences in onCreate only when the ringer is silent; in other ringer modes it
     * keeps whatever value it last had. announceCaller speaks when this or speakCallerName is set.
     */
    public static boolean speakInSilentMode = false;

    /**
     * Last duration label shown, such as "2:05"; endCallAndFinish passes it to trueCallerScreen.
     */
    public String duration = "";
    public PreferenceStore preferences;

    // A hidden or withheld caller's call carries no handle; its number is then "".
    public static String numberOf(Call call) {
        Uri handle = call.getDetails().getHandle();
        return handle != null ? handle.getSchemeSpecificPart() : "";
    }

    /**
     * Returns the display name of the first PhoneLookup row for the number, or "" when no contact
     * matches or the cursor is null. The number is URI-encoded so characters such as '+' or '#'
     * stay within one path segment.
     */
    public static String getContactName(String phoneNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        String[] projection = new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME};
        String contactName = "";
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
        } catch (RuntimeException e) {
            // e.g. contacts permission not granted: the caller is shown without a name
            return contactName;
        }
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        }
        return contactName;
    }


    /**
     * Set by the merge button; launchCall reads it to skip the call-waiting notification for the
     * call that the conference brings in, then clears it. onCallDestroyed also clears it.
     */
    public static boolean mergeRequested;

    // The call shown on screen
    public static Call currentCall;

    // Call head overlay
    public static HeadOverlay callHead;

    // Call state control
    public static CallNotifier callControl;

    // Call duration timer
    public long startTime;
    public long elapsedTime;
    /**
     * Replaced by showCall after all its messages are removed, so the timer chain and any delayed
     * startTimer of the previously shown call stop; onDestroy clears it too.
     */
    public Handler handler;

    public int seconds, minutes, millis;
    /**
     * totalMillis is baseDuration plus the tick's elapsedTime and drives the label, while only
     * elapsedTime is written back to the call item.
     */
    public long baseDuration, totalMillis = 0L;

    public Vibrator vibrator;

    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;
    /**
     * Flag for the wake lock that onAccuracyChanged creates; the reflective lookups in onCreate
     * and onAccuracyChanged overwrite it only when they find a field named
     * PROXIMITY_SCREEN_OFF_WAKE_LOCK.
     */
    public int proximityWakeLockFlag = 32;

    // Call list
    public static ArrayList<CallItem> callList;
    public static ArrayList<CallItem> pendingCalls;
    /**
     * After showCall this is the last item of callList; the timer stores the running duration in
     * it, so a later startTimer resumes from there.
     */
    public static CallItem currentCallItem;

    /**
     * Index that the timer writes currentCallItem back to; showCall sets it from its argument, and
     * every caller here passes the last index.
     */
    public int selectedPosition;
    /**
     * Reset to 0 in onCreate and raised at most once per showCall, on the first onCallDestroyed
     * after it.
     */
    public int callCounter;
    /**
     * callerName and phoneNumber come from the last call in onCreate and are written into the
     * notification by setupNotification; showCall itself does not change them.
     */
    public String callerName;
    public String phoneNumber;
    public boolean endClickedFlag = false;
    public boolean endRequested = false;

    // Distance sensor
    public Sensor proximitySensor;
    public SensorManager sensorManager;
    public boolean proximityNear;
    /**
     * Static, so a relaunched instance finds a ringtone that is already playing and starts no
     * second one; updateForState, dispatchKeyEvent and onDestroy stop it.
     */
    public static Ringtone ringtone;
    public VideoView videoView;
    public ArrayList<CountryInfo> countries;
    /**
     * Receivers for the notification's actions; once it is non-empty, setupNotification registers
     * none again, and onDestroy unregisters every entry.
     */
    public final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();
    // The calls this screen follows, each once, with the callback it gave each
    public final ArrayList<Call> watchedCalls = new ArrayList<>();
    /**
     * Kept index-aligned with watchedCalls by watch, so onDestroy can pair each call with its own
     * callback.
     */
    public final ArrayList<Call.Callback> callCallbacks = new ArrayList<>();

    /**
     * Records the pair and returns the callback, so it can wrap the registerCallback argument in
     * showCall; watchedCalls.contains then keeps the same call from being watched twice.
     */
    public Call.Callback watch(Call call, Call.Callback callback) {
        watchedCalls.add(call);
        callCallbacks.add(callback);
        return callback;
    }



    /**
     * Resumes from the duration stored in the item. With 65,000 ms stored, startTime is set 65,000
     * ms in the past, so the first tick shows 1:05 instead of 0:00. It runs from the 500 ms delay
     * that updateForState posts on ACTIVE.
     */
    private void startTimer() {

        if (currentCallItem.getDuration() == 0)
            startTime = SystemClock.uptimeMillis();
        else
            startTime = SystemClock.uptimeMillis() - currentCallItem.getDuration();

        // one chain only: a tick still pending (an earlier ACTIVE, e.g. before a hold) is dropped
        handler.removeCallbacks(timerTask);
        // The first tick runs at once, and each tick then reposts itself on handler.
        timerTask.run();
    }
    /**
     * Each tick derives the duration from startTime instead of counting ticks, so a late tick
     * causes no drift. Example: elapsedTime 125,400 ms with baseDuration 0 gives 125 s, which is 2
     * min 5 s, shown as "2:05" on the state label, connect label, call head and notification 0.
     */
    public Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            try {
                elapsedTime = SystemClock.uptimeMillis() - startTime;

                totalMillis = baseDuration + elapsedTime;

                seconds = (int) (totalMillis / 1000);
                minutes = seconds / 60;
                seconds = seconds % 60;
                millis = (int) (totalMillis % 1000);

                // Only elapsedTime is saved, which is what startTimer picks up when this call is
                // shown again.
                currentCallItem.setDuration(elapsedTime);

                // Skips the write-back when the list has been emptied, as onCallDestroyed does for
                // the last call.
                if (callList.size() != 0)
                    callList.set(selectedPosition, currentCallItem);

                getStateText(CallActivity.this).setText(minutes + ":" + String.format("%02d", seconds));
                getConnectText(CallActivity.this).setText(minutes + ":" + String.format("%02d", seconds));
                if (getCallHead() != null)
                    getCallHead().setState(minutes + ":" + String.format("%02d", seconds));
                if (notificationViews != null) {
                    notificationViews.setTextViewText(R.id.txtDuration, minutes + ":" + String.format("%02d", seconds));

                    Context context = CallActivity.this.getApplicationContext();
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(0, notificationBuilder.build());
                }

                duration = minutes + ":" + String.format("%02d", seconds);

                // Reposted last, so an exception in any step above ends the chain until startTimer
                // runs again.
                handler.postDelayed(this, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Back only closes an open dialpad, stopping any DTMF tone and restoring the option and
     * in-call panels; with the dialpad closed the press does nothing, since super is never called.
     */
    @Override
    public void onBackPressed() {
        if (keyboardLayout.getVisibility() == View.VISIBLE) {
            callControl.stopDtmf();
            keyboardLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
            inCallLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the overlay warning when drawing over other apps is not allowed, but opens the dialer
     * in either case.
     */
    private void onAddCallClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))
            showOverlayPermissionToast();

        openDialer();
    }

    /**
     * Chooses hold or unhold from the icon showing: drawables loaded from one resource share a
     * ConstantState, so an ic_hold icon means the call is not held yet. showCall resets the icon
     * from the call's real state.
     */
    private void onHoldClick(View v) {
        ConstantState temp = holdButton.getDrawable().getConstantState();
        ConstantState hold = getResources().getDrawable(R.drawable.ic_hold).getConstantState();

        if (temp == hold) {
            holdButton.setImageResource(R.drawable.ic_un_hold);
            callControl.hold();
        } else {
            holdButton.setImageResource(R.drawable.ic_hold);
            callControl.unhold();
        }
    }

    /**
     * Closing clears the typed digits and stops any tone; opening hides only the options panel and
     * leaves the in-call panel visible.
     */
    private void onDialpadClick(View v) {
        if (keyboardLayout.getVisibility() == View.VISIBLE) {
            digitText.setText("");
            callControl.stopDtmf();
            keyboardLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
            inCallLayout.setVisibility(View.VISIBLE);
        } else {
            keyboardLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.GONE);
        }
    }

    private void onMuteClick(View v) {
        toggleMute();
    }

    /**
     * Reads the mute state from CallService.instance instead of from the icon, then sets the
     * screen and notification icons to match and reposts notification 0. notificationViews must
     * already exist, which showCall ensures through setupNotification.
     */
    @SuppressLint("NewApi")
    public void toggleMute() {
        final ImageView imageView = muteButton;
        int mutedImageRsrc, unmutedImageRsrc, imageResource;

        unmutedImageRsrc = R.drawable.ic_mute_microphone;
        mutedImageRsrc = R.drawable.ic_unmute_microphone;

        if (!CallService.instance.getCallAudioState().isMuted() ) {
            CallService.instance.setMuted(true);
            imageResource = mutedImageRsrc;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                CallService.instance.setMuted(false);
            imageResource = unmutedImageRsrc;
        }

        imageView.setImageResource(imageResource);

        notificationViews.setImageViewResource(R.id.mic_mute, imageResource);

        Context context = CallActivity.this.getApplicationContext();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, notificationBuilder.build());
    }

    private void onSpeakerClick(View v) {
        toggleSpeaker();
    }

    /**
     * Unlike toggleMute, the icon decides the direction: an ic_speaker icon means the speaker is
     * off, so the call goes to speaker. Icons and notification change at once, while the route
     * change runs 400 ms later on a Handler of the calling thread, through CallService.instance
     * from Android 6.0 and through AudioManager before it.
     */
    public void toggleSpeaker() {
        final ImageView imageView = speakerButton;
        final android.media.AudioManager audioManager;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);


        if (imageView.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_speaker).getConstantState()) {
            speakerButton.setImageResource(R.drawable.ic_un__speaker);

            notificationViews.setImageViewResource(R.id.speaker, R.drawable.ic_un__speaker);

            Context context = CallActivity.this.getApplicationContext();
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(0, notificationBuilder.build());

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // For Android 6.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        CallService.instance.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
                    else {
                        audioManager.setSpeakerphoneOn(true);
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    }

                }
            }, 400);
        } else {
            speakerButton.setImageResource(R.drawable.ic_speaker);

            notificationViews.setImageViewResource(R.id.speaker, R.drawable.ic_speaker);

            Context context = CallActivity.this.getApplicationContext();
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(0, notificationBuilder.build());

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // for android 6.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        CallService.instance.setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE);
                    else {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        audioManager.setSpeakerphoneOn(false);
                    }

                }
            }, 400);
        }
    }

    /**
     * States are compared by value only, so a state from another call that equals the shown call's
     * current state also gets through.
     */
    private void onCallStateChanged(Integer state) {
        // The stream carries every call's states; only those of the call shown apply here.
        if (currentCall != null && currentCall.getState() != state)
            return;
        updateForState(state);
    }

    // Cancel
    private void onDeclineClick(View v) {
        try {
            callControl.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        endRequested = false;
    }


    //decline call
    private void onHangupClick(View v) {
        try {
            callControl.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        endRequested = false;
    }

    // Switches the torch on or off; it keeps blinking every second while flashlightPending is set
    @SuppressLint("NewApi")
    public static void setTorch(Context context,boolean setOn) {

        // Each call schedules the opposite step one second later: on, then off after 1 s, then on
        // again 1 s after that only while flashlightPending is set, so one blink cycle takes 2 s.
        // Any camera error, including a device with no camera id, ends the chain without a
        // message.
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {

            if (setOn) {

                cameraId = cameraManager.getCameraIdList()[0];
                cameraManager.setTorchMode(cameraId, true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTorch(context,false);
                    }
                }, 1000);
            } else {
                cameraId = cameraManager.getCameraIdList()[0];
                cameraManager.setTorchMode(cameraId, false);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The off step always schedules this check, so clearing flashlightPending
                        // is what ends the loop.
                        if (flashlightPending) {
                            setTorch(context, true);
                        }
                    }
                }, 1000);

            }
        } catch (CameraAccessException | RuntimeException e) {
            e.getMessage();
        }
    }

    /**
     * Posts notification 1 on its own maximum-importance channel, so it appears beside the ongoing
     * call notification 0 instead of replacing it. It hides the answer and reject icons and shows
     * "Call Waiting" with the number. launchCall calls it after adding the new call to callList,
     * which is why the announcer below takes the last item.
     */
    @SuppressLint({"WrongConstant", "NewApi"})
    public static void showCallWaitingNotification(Context context, Call call){

        NotificationManager notificationManager;
        NotificationChannel mChannel = null;
        NotificationCompat.Builder notificationBuilder;


        // The RemoteViews are bound to a fixed package name, the same one setupNotification uses.
        RemoteViews contentView = new RemoteViews("com.nornevo.myphotophone", R.layout.call_waiting_notification);

        // Notification builder
        String channelIDNew = "call_channel_02";
        String channelNameNew = "Call Notification";
        int importance = NotificationManager.IMPORTANCE_MAX;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(channelIDNew, channelNameNew, importance);
        }

        // Whether the caller name is spoken for a waiting call
        boolean notifyAnnouncer = (boolean) PrefsHelper.get(context, "speak_caller_name_while_waiting");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(context).setAutoCancel(true)
                    .setOngoing(true).setChannelId(channelIDNew).setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.notifcation_logo);


        } else {
            notificationBuilder = new NotificationCompat.Builder(context).setAutoCancel(true)
                    .setOngoing(true).setSmallIcon(R.drawable.notifcation_logo).setOnlyAlertOnce(true);
        }
        notificationBuilder = notificationBuilder.setContent(contentView);


        // Announce the waiting caller when both speaker options are on
        if ((boolean) PrefsHelper.get(context, "caller_name_speaker") &&
                notifyAnnouncer) {
            // No second announcement starts while TextToSpeechServices appears among the running
            // services.
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            boolean speaking = false;
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (TextToSpeechServices.class.getName().equals(service.service.getClassName())) {
                    speaking = true;
                    break;
                }
            }
            if (!speaking)
                announceCaller(context, callList.get(callList.size()-1).getCall());
        }

        contentView.setViewVisibility(R.id.imgAns, View.GONE);
        contentView.setViewVisibility(R.id.imgCut, View.GONE);
        contentView.setTextViewText(R.id.txtName, "Call Waiting");
        contentView.setTextViewText(R.id.txtNum, numberOf(call));

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationManager.notify(1, notificationBuilder.build());
    }


    // Does nothing.
    public static void onCallerNameResolved(String callerName) {
    }





    // Opens the call screen for the first call; later calls get a call-waiting notification
    @SuppressLint("NewApi")
    public static void launchCall(final Context context, Call call, CallNotifier callNotifier) {

        // A null callList means no call is in progress, since endCallAndFinish sets it to null.
        // This branch starts a fresh list whose single item has zero duration, so startTimer
        // counts from the moment the call becomes active.
        if (callList == null) {

            callList=null;
            callList = new ArrayList<>();
            pendingCalls = new ArrayList<>();
            callList.clear();

            // Maintain the list of calls
            CallItem temp = new CallItem();
            temp.setCall(call);
            temp.setNotifier(callNotifier);
            temp.setDuration(0);

            callList.add(temp);

            callerNumber = numberOf(callList.get(callList.size() - 1).getCall());

            mergeRequested = false;

            // NEW_TASK with CLEAR_TASK replaces any existing call screen with a new instance,
            // which reads the static list in onCreate and shows its last item in onResume.
            context.startActivity(new Intent(context, CallActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else {
            // The waiting call joins the list, so the call screen shows it and it can be answered.
            CallItem temp = new CallItem();
            temp.setCall(call);
            temp.setNotifier(callNotifier);
            // Binds the notifier to this call when it has none yet; showCall later takes this
            // notifier as callControl.
            if (callNotifier.call == null)
                callNotifier.setCall(call);
            callList.add(temp);
            // The merged call joins the list and the merge is done; the joined calls leave as they end.
            if (!mergeRequested)
                showCallWaitingNotification(context, call);
            mergeRequested = false;
            // The relaunch makes the new call, now last in the list, the one shown on screen.
            context.startActivity(new Intent(context, CallActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }

    }


    public static TextView getStateText(final CallActivity activity) {
        return activity.stateText;
    }

    public static TextView getConnectText(final CallActivity activity) {
        return activity.connectText;
    }

    public static HeadOverlay getCallHead() {
        return callHead;
    }




    //read the number and speak up
    @SuppressLint("NewApi")
    public static void announceCaller(Context context, Call call) {
        // Handles the spoken announcement, saved number and flashlight for one call; an empty
        // number returns before any of them. Each getContactName below runs a fresh contacts
        // query.
        String speakString = "";
        String callerNum = numberOf(call);

        // If caller is hidden, do not announce caller
        if (callerNum.isEmpty()) {
            onCallerNameResolved("Unknown Number");
            return;
        } else {

            Log.e("Num", callerNum);
            onCallerNameResolved(getContactName(callerNum, context));

            String spokenName = getContactName(callerNum, context);
            // Without a contact, the number is spelled out digit by digit: replace("", " ")
            // inserts a space at every boundary, so "5551234" becomes " 5 5 5 1 2 3 4 " and trim
            // leaves "5 5 5 1 2 3 4".
            if (spokenName.isEmpty())
                spokenName = callerNum.replace("", " ").trim();
            speakString = "Call from " + spokenName;


            Log.e("Num", spokenName);

            String isMessageOrCall;
            // The speech service starts only when speakCallerName, read from preferences in
            // onCreate, or speakInSilentMode is set; it receives the name and the kind "call".
            if (CallActivity.speakCallerName || CallActivity.speakInSilentMode) {
                Intent speechIntent = new Intent(context, TextToSpeechServices.class);
                speechIntent.putExtra("callerName", spokenName);
                isMessageOrCall = "call";
                speechIntent.putExtra("isMessageOrCall", isMessageOrCall);
                context.startService(speechIntent);
            }

        }

        // Passes the contact name, which is "" for an unknown caller; saveCallerNumber keeps
        // whatever value was stored first.
        saveCallerNumber (context,getContactName(callerNum, context) );

        // Starts the torch blink loop; updateForState clears flashlightPending on ACTIVE or
        // DISCONNECTED, and so can the volume keys.
        if ((boolean) PrefsHelper.get(context, "flashlight_key")) {
            flashlightPending = true;
            setTorch(context, true);
        }
    }




    /**
     * Writes the value only while the preference holds nothing, so the first value stored stays.
     */
    public static void saveCallerNumber(Context context, String calUserNumber) {

        String sendToSpeaker = (String) PrefsHelper.get(context, "number of caller");
        if (sendToSpeaker == null)
            PrefsHelper.put(context, "number of caller", calUserNumber);
    }


    /**
     * Turns a Call state into the label used by the state text, the connect text and the call
     * head; any other value is logged and shown as UNKNOWN.
     */
    public static String stateName(int state) {
        String call;

        switch (state) {
            case Call.STATE_ACTIVE:
                call = "ACTIVE";
                break;
            case Call.STATE_CONNECTING:
                call = "CONNECTING";
                break;
            case Call.STATE_DIALING:
                call = "DIALING";
                break;
            case Call.STATE_DISCONNECTED:
                call = "DISCONNECTED";
                break;
            case Call.STATE_DISCONNECTING:
                call = "DISCONNECTING";
                break;
            case Call.STATE_HOLDING:
                call = "HOLDING";
                break;
            case Call.STATE_NEW:
                call = "NEW";
                break;
            case Call.STATE_RINGING:
                call = "RINGING";
                break;
            case Call.STATE_SELECT_PHONE_ACCOUNT:
                call = "SELECT_PHONE_ACCOUNT";
                break;
            default:
                call = "UNKNOWN";
                Logger.log("Unknown state " + state);
                break;
        }
        return call;
    }

    /**
     * Creates the static overlay once and reuses it until removeCallHead sets it back to null;
     * registering this activity as listener routes taps to onTap. Needs currentCall to be set,
     * since the first label comes from its state.
     */
    @SuppressLint("NewApi")
    public HeadOverlay createCallHead() {

        if (callHead == null) {
            callHead = new HeadOverlay(this);
            callHead.setListener(this);
            callHead.setState(stateName(currentCall.getState()));
        }

        return callHead;
    }

    /**
     * Relaunches the call screen as a new task, clearing the old one, and finishes this instance;
     * the new instance hides the head again in onResume through updateCallHead.
     */
    @Override
    public void onTap() {
        Intent intent = new Intent(this, CallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Shared by onStop, onPause and onUserLeaveHint, which first check that a call is still going;
     * nothing is shown while the activity is finishing.
     */
    public final void onPauseStop(boolean isPaused) {
        Log.e("onPauseStopTask", "" + isPaused);

        if (!isFinishing())
            showCallHead(this);
    }

    /**
     * Creates the overlay if needed and shows it; the isFinishing check repeats onPauseStop's so
     * that direct callers are covered too.
     */
    @SuppressLint("NewApi")
    public void showCallHead(final Context context) {
        if (!isFinishing()) {

            createCallHead().show();
        }
    }

    /**
     * Hides the whole call layout in picture-in-picture mode and shows it again on return; the
     * static flag lets a later instance's onCreate pick the matching layout.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        inPictureInPicture = isInPictureInPictureMode;

        if (isInPictureInPictureMode) {
            Log.e("picturemode", "true");
            mainLayout.setVisibility(View.GONE);
            inPictureInPicture = isInPictureInPictureMode;
        } else {
            Log.e("picturemode", "false");
            mainLayout.setVisibility(View.VISIBLE);
        }

        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }


    /**
     * Returns null before Android 6.0 or without READ_PHONE_STATE, and otherwise the call-capable
     * accounts, whose order selectSimSlot uses as the slot number.
     */
    @SuppressLint("WrongConstant")
    public List<PhoneAccountHandle> getPhoneAccounts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);

        if ( ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return telecomManager.getCallCapablePhoneAccounts();
    }

    /**
     * Shows the 1-based position of the current call's phone account among the call-capable
     * accounts: a call on the second listed account shows "2". Accounts are matched by handle id,
     * ignoring case.
     */
    @SuppressLint("WrongConstant")
    public void selectSimSlot() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        TelecomManager telecomManager = (TelecomManager) getSystemService("telecom");

        if ( ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<PhoneAccountHandle> lstAcc = getPhoneAccounts();


        // Any failure in the lookup, such as a null account list or a call with no account, lands
        // in the empty catch and leaves simNumText as it was.
        try {
            TelecomManager tm = (TelecomManager) getSystemService(TELECOM_SERVICE);

            @SuppressLint("MissingPermission") PhoneAccount phoneAccount = tm.getPhoneAccount(currentCall.getDetails().getAccountHandle());
            String clickedHandle = phoneAccount.getAccountHandle().getId().toString();


            for (int i = 0; i < lstAcc.size(); i++) {
                PhoneAccount s = telecomManager.getPhoneAccount(lstAcc.get(i));
                String strSdn = s.getAccountHandle().getId().toString();

                if (strSdn.equalsIgnoreCase(clickedHandle))
                    simNumText.setText("" + (i + 1));

            }
        } catch (Exception e) {

        }

    }


    /**
     * Applies a state of the shown call to the screen and the notification; showCall also calls it
     * directly with the call's current state. Every non-RINGING state silences the alerts in at
     * least one branch below, and RINGING only reveals the answer controls. ACTIVE starts the
     * timer, DISCONNECTED tidies up and may finish, and the return value is always null.
     */
    public Consumer<? super Integer> updateForState(int newState) {
        if (newState != Call.STATE_RINGING) {

            // Once the user has answered, any later state shows the in-call layout; without that,
            // only DIALING does, which covers an outgoing call.
            if (answeredByUser) {

                acceptButton.setVisibility(View.GONE);
                ringingButtonsLayout.setVisibility(View.GONE);

                whatsAppShareButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                inCallLayout.setVisibility(View.VISIBLE);
                optionsLayout.setVisibility(View.VISIBLE);


                if (ringtone != null) ringtone.stop();
                vibrator.cancel();
                Intent speechIntent = new Intent(this, TextToSpeechServices.class);
                stopService(speechIntent);

            } else if (newState == Call.STATE_DIALING){
                acceptButton.setVisibility(View.GONE);
                ringingButtonsLayout.setVisibility(View.GONE);

                whatsAppShareButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                inCallLayout.setVisibility(View.VISIBLE);
                optionsLayout.setVisibility(View.VISIBLE);
            }
            // For a call still going, the notification swaps its ringing row for the hang-up
            // button and the option row.
            if (newState != Call.STATE_DISCONNECTED){
                if (notificationViews != null) {

                    notificationViews.setViewVisibility(R.id.rlMain,View.GONE);
                    notificationViews.setViewVisibility(R.id.rlCut,View.VISIBLE);
                    notificationViews.setViewVisibility(R.id.llOption,View.VISIBLE);

                    Context context = getApplicationContext();
                    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // send notification
                    mNotificationManager.notify(0, notificationBuilder.build());
                }

                if (ringtone != null) ringtone.stop();
                vibrator.cancel();
                Intent speechIntent = new Intent(this, TextToSpeechServices.class);
                stopService(speechIntent);
            }


            // With the announcer option on, this stops the speech and, if the flashlight option is
            // on, ends the blink loop; otherwise it stops the ringtone, vibration and speech
            // again.
            if ((boolean) PrefsHelper.get(getApplicationContext(), "caller_name_speaker")) {

                Intent speechIntent = new Intent(this, TextToSpeechServices.class);
                stopService(speechIntent);
                if ((boolean) PrefsHelper.get(getApplicationContext(), "flashlight_key")) {
                    flashlightPending = false;
                }
            } else {
                if (ringtone != null) ringtone.stop();
                vibrator.cancel();
                Intent speechIntent = new Intent(this, TextToSpeechServices.class);
                stopService(speechIntent);
            }

        } else {

            // Only the accept button is revealed here; showCall shows the rest of the ringing
            // layout.
            acceptButton.setVisibility(View.VISIBLE);

            // the ringing call also updates the notification
            if (notificationViews != null) {
                notificationViews.setViewVisibility(R.id.imgAns, View.VISIBLE);

                Context context = getApplicationContext();
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // send notification
                mNotificationManager.notify(0, notificationBuilder.build());
            }
        }


        // Clearing flashlightPending before setTorch(false) ends the blink loop, because the off
        // step's delayed check then finds the flag cleared. The timer starts 500 ms later on
        // handler, so a handler reset by showCall drops it.
        if (newState == Call.STATE_ACTIVE) {
            flashlightPending = false;

            try {
                setTorch(this, false);
            } catch (Exception e) {
            }

            handler.postDelayed(this::startTimer, 500);
        }

        if (showNumber)
            usernumberText.setText(number);

        stateText.setText(stateName(newState));

        // Set text label for disconnected state

        if (newState == Call.STATE_DISCONNECTED) {
            // An ended call stops the torch, ringtone, vibration and speech before the screen
            // decides whether to finish.
            flashlightPending = false;
            try {
                setTorch(this, false);
            } catch (Exception e) {}
            if (ringtone != null) ringtone.stop();
            vibrator.cancel();

            Intent speechIntent = new Intent(this, TextToSpeechServices.class);
            stopService(speechIntent);
            // With another call left, the screen stays for it (onCallDestroyed shows it).
            if (callList == null || callList.size() <= 1)
                finish();
        }

        connectText.setText(stateName(newState));
        // The hang-up button appears for DIALING, RINGING and ACTIVE; other states leave its
        // visibility unchanged.
        if (Arrays.asList(new Integer[]{Call.STATE_DIALING, Call.STATE_RINGING, Call.STATE_ACTIVE}).contains(newState)) {
            rejectButton.setVisibility(View.VISIBLE);
        }
        return null;
    }

    /**
     * Always shows the last item of callList, whatever position is passed; position only becomes
     * selectedPosition, and every caller here passes the last index. Runs from onResume and
     * onCallDestroyed, so each step must tolerate repeats: it replaces the handler, rebuilds the
     * notification, rebinds listeners, registers callbacks only for calls not yet watched and
     * resubscribes to the state events.
     */
    @SuppressLint("NewApi")
    public void showCall(int position) {

        Log.e("pos", "" + position);
        selectedPosition = position;
        // Lets the next onCallDestroyed raise callCounter once more.
        callDestroyedHandled = false;


        // Merging needs a second call in the list.
        if (callList.size() > 1) {
            mergeCallButton.setEnabled(true);
        } else {
            mergeCallButton.setEnabled(false);
        }

        Log.e("Size", "" + callList.size());

        currentCallItem = callList.get(callList.size() - 1);
        currentCall = currentCallItem.getCall();
        callControl = currentCallItem.getNotifier();
        // Dropping every pending message stops the previous call's timer and any delayed
        // startTimer before the new handler is made.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = new Handler();

        try {
            // A call without a handle throws here and lands in the catch, which shows "Unknown"
            // with an empty number.
            name = getContactName(currentCall.getDetails().getHandle().getSchemeSpecificPart(), CallActivity.this);
            Log.e("name", name);

            if (name.equalsIgnoreCase("")) {
                name = "Unknown";
                usernameText.setText("Unknown");
                initialText.setText("U");
            } else {

                usernameText.setText(getContactName(currentCall.getDetails().getHandle().getSchemeSpecificPart(), CallActivity.this));

                // The first character, upper-cased, becomes the avatar letter: a name starting
                // with 'j' shows "J".
                String initial = name.charAt(0)+"";
                initialText.setText(initial.toUpperCase());

            }
            number = currentCall.getDetails().getHandle().getSchemeSpecificPart();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", e.getMessage());
            name = "Unknown";
            number = "";
            usernameText.setText("Unknown");
        }

        //for call
        zoomGlowEffect(animLayout);
        zoomGlowEffect(whatsAppShareButton);
        zoomGlowEffect(shareButton);
        // These run on every showCall: setupNotification builds a fresh notification from
        // callerName and phoneNumber, and init rebinds the listeners and restarts the background.
        setupNotification();
        applyTypeface();
        init();
        selectSimSlot();
        usernumberText.setText(number);

        loadCarrierDetails(number);

        countryText.setVisibility(View.GONE);
        countryDivider.setVisibility(View.GONE);
        // No listed code is a prefix of another, so at most one country matches. A number without
        // a leading '+' matches none and keeps the label hidden; "+441234567890" shows UK.
        for (int i = 0; i < countries.size(); i++) {

            if (number.startsWith(countries.get(i).getCode())) {
                countryText.setText(countries.get(i).getName());
                countryText.setVisibility(View.VISIBLE);
                countryDivider.setVisibility(View.VISIBLE);

            }
        }


        // the shown call's layout, labels, timer and hold icon follow its own state
        if(callList.get(callList.size() - 1).getCall().getState() == Call.STATE_DIALING ||
                callList.get(callList.size() - 1).getCall().getState() == Call.STATE_ACTIVE) {
            acceptButton.setVisibility(View.GONE);
            ringingButtonsLayout.setVisibility(View.GONE);
            whatsAppShareButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            inCallLayout.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.VISIBLE);
        }else if (callList.get(callList.size() - 1).getCall().getState() == Call.STATE_RINGING) {
            acceptButton.setVisibility(View.VISIBLE);
            ringingButtonsLayout.setVisibility(View.VISIBLE);
            whatsAppShareButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            inCallLayout.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.GONE);
        }
        // Applied after the layouts, so the labels, timer and torch follow the current state at
        // once instead of waiting for the next event.
        updateForState(currentCall.getState());
        // The hold icon follows the real call state, which is what onHoldClick reads next.
        holdButton.setImageResource(currentCall.getState() == Call.STATE_HOLDING ? R.drawable.ic_un_hold : R.drawable.ic_hold);

        // From Android 6.0 each call in the list gets one callback for the life of this screen;
        // after a relaunch the new instance registers its own, since its watchedCalls starts
        // empty.
        for (CallItem watchedItem : callList)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !watchedCalls.contains(watchedItem.getCall())) {
            watchedItem.getCall().registerCallback(watch(watchedItem.getCall(),

                    new Call.Callback() {
                        @Override
                        public void onCallDestroyed(Call call) {
                            super.onCallDestroyed(call);

                            try {
                                Log.e("CallBack", "Call");
                                Log.e("state", "" + call.getState());


                                // callCounter rises at most once per showCall, however many calls
                                // end before the screen is shown again.
                                if (!callDestroyedHandled) {
                                    callDestroyedHandled = true;
                                    callCounter++;
                                    Log.e("Counter", "" + callCounter);
                                }

                                if (!ignoreDestroy) {
                                    // a call that ends also ends a merge still waiting for its merged call
                                    mergeRequested = false;
                                    // The last remaining call has ended: the list is emptied and
                                    // the screen leaves through endCallAndFinish.
                                    if (callList.size() == 1) {
                                        Log.e("Clear", "Yes");

                                        callList.clear();
                                        endRequested = false;
                                        endCallAndFinish();
                                    } else {
                                        Log.e("Remove", "Yes");

                                        // Stops the ended call's timer; the removal loop then
                                        // walks backwards so that removing an item skips none, and
                                        // matches calls by identity.
                                        handler.removeCallbacksAndMessages(null);
                                        // the call that ended leaves the list, whichever is shown
                                        for (int i = callList.size() - 1; i >= 0; i--)
                                            if (callList.get(i).getCall() == call)
                                                callList.remove(i);
                                        // Shows whichever call is now last in the list.
                                        showCall(callList.size() - 1);
                                    }
                                } else {
                                    ignoreDestroy = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }
            ));
        }


        // Dropping the earlier subscriptions first means each state event reaches the screen once.
        if (disposables != null)
            disposables.dispose();
        disposables = new CompositeDisposable();
        // Every state posted on CallNotifier.events passes through onCallStateChanged's filter to
        // updateForState.
        disposables.add(CallNotifier.events
                .subscribe(this::onCallStateChanged));
        disposables.add(CallNotifier.events
                .filter(v -> v == Call.STATE_DISCONNECTED)
                .delay(1L, TimeUnit.SECONDS)
                .firstElement()
                .subscribe(v -> {

                }));




    }

    /**
     * Reset by showCall and set by the first onCallDestroyed after it, to count that destruction
     * only once.
     */
    public static boolean callDestroyedHandled;

    // Load the flags of countries
    public final void loadCountries() {
        // Rebuilt on every onResume before showCall matches numbers against it; a code counts only
        // with its leading '+'.
        countries = new ArrayList<>();
        countries.add(new CountryInfo("India", "+91", R.drawable.flag_in));
        countries.add(new CountryInfo("Iran", "+98", R.drawable.flag_ir));
        countries.add(new CountryInfo("Italy", "+39", R.drawable.flag_it));
        countries.add(new CountryInfo("Pakistan", "+92", R.drawable.flag_pk));
        countries.add(new CountryInfo("UK", "+44", R.drawable.flag_gb));
        countries.add(new CountryInfo("Columbia", "+57", R.drawable.flag_co));
        countries.add(new CountryInfo("Malaysia", "+60", R.drawable.flag_my));
        countries.add(new CountryInfo("New Zealand", "+64", R.drawable.flag_nz));
        countries.add(new CountryInfo("USA", "+1", R.drawable.flag_us));


        countries.add(new CountryInfo("Germany", "+49", R.drawable.flag_de));
        countries.add(new CountryInfo("Japan", "+81", R.drawable.flag_jp));
        countries.add(new CountryInfo("Saudi Arabia", "+966", R.drawable.flag_sa));
        countries.add(new CountryInfo("Australia", "+61", R.drawable.flag_au));


        countries.add(new CountryInfo("Nigeria", "+234", R.drawable.flag_ng));
        countries.add(new CountryInfo("China", "+86", R.drawable.flag_cn));
        countries.add(new CountryInfo("South Africa", "+27", R.drawable.flag_za));
        countries.add(new CountryInfo("Sri Lanka", "+94", R.drawable.flag_lk));
        countries.add(new CountryInfo("Switzerland", "+41", R.drawable.flag_sz));
        countries.add(new CountryInfo("Thailand", "+66", R.drawable.flag_th));
        countries.add(new CountryInfo("Hong Kong", "+852", R.drawable.flag_hk));
        countries.add(new CountryInfo("Indonesia", "+62", R.drawable.flag_id));
        countries.add(new CountryInfo("Poland", "+48", R.drawable.flag_pl));
        countries.add(new CountryInfo("Spain", "+34", R.drawable.flag_es));
        countries.add(new CountryInfo("Uganda", "+256", R.drawable.flag_ug));
        countries.add(new CountryInfo("Sudan", "+249", R.drawable.flag_sd));
        countries.add(new CountryInfo("Zimbabwe", "+263", R.drawable.flag_zw));
        countries.add(new CountryInfo("Argentina", "+54", R.drawable.flag_ar));

    }

    /**
     * Returns the first line of the asset that contains the given text anywhere, not only at the
     * start, or "" when no line does or the file cannot be read.
     */
    public String readAssetLine(String filename, String startsWith) {
        AssetManager am = getAssets();
        BufferedReader reader;
        String line;
        String result = "";
        try {
            reader = new BufferedReader(new InputStreamReader(am.open(filename), "UTF-8"));
            while((line = reader.readLine()) != null) {
                if(line.contains(startsWith)) {
                    result = line;
                    break;
                }

            }
            reader.close();
        }
        catch(IOException ex) {
        }
        return result;
    }

    /**
     * Shows the third comma-separated field of the first matching asset line, trying data4.txt
     * first and data5.txt only when it has no match. The key is the first four characters once
     * every "+91" is removed: "+919876543210" gives "9876", and a line such as "9876,a,b" would
     * show "b". A number shorter than four characters, or a line with fewer than three fields,
     * throws and leaves the text empty.
     */
    public final void loadCarrierDetails(String number) {
        detailsText.setText("");
        try {

            if (number.contains("+91")) {
                number = number.replace("+91", "");
            }
            String sec = number.substring(0, 4);
            Log.d("mobile", sec);
            String result = readAssetLine("data4.txt", sec);
            Log.e("result", result);
            if (result.equals("")) {
                String result1 = readAssetLine("data5.txt", sec);
                if (!result1.equals("")) {
                    String s1 = result1.split(",")[2];

                    detailsText.setText(s1);
                }
            } else {
                String s = result.split(",")[2];
                detailsText.setText(s);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Picks the background and then binds every button listener. It runs on each showCall, so it
     * restarts the video or image and replaces earlier listeners instead of adding to them.
     */
    public void init() {

        // Plays a random video from Downloads/My_Video when that option is on
        if (videoHelper.usesVideoFolder()) {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                    File.separator + "My_Video";
            File directory = new File(path);
            // listFiles gives null for a missing or unreadable folder, which is treated like an
            // empty one and falls back to the default image.
            File[] files = directory.listFiles();
            if (files == null)
                files = new File[0];

            //Put all the video paths to a list
            ArrayList<String> pathList = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                pathList.add(files[i].getAbsolutePath());
            }

            backgroundImage.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);

            if (pathList.size() > 0) {
                // A random file is picked each time, so a later showCall may play a different
                // clip; restarting on completion loops it.
                try {
                    //Played the video from that path
                    videoView.setVideoPath(pathList.get(new Random().nextInt(pathList.size())));
                    videoView.start();
                    videoView.setOnCompletionListener(mp -> mp.start());
                } catch (Exception e) {
                    // Falls back to the default image
                    backgroundImage.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    backgroundImage.setImageResource(R.drawable.one);
                }
            } else {
                //No Video in the folder
                backgroundImage.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                backgroundImage.setImageResource(R.drawable.one);
            }


        } else {

            // With no saved source, the bundled default_caller video loops.
            if (videoHelper.getSource() == null) {

                //Default video

                String url = "android.resource://" + getPackageName() + "/" + R.raw.default_caller;
                backgroundImage.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(url);
                videoView.start();
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.start();
                    }
                });
            } else {
                Log.e("@@@@@", "" + videoHelper.getSource());
                // A source ending in .mp4 is played as a video path.
                if (videoHelper.getSource().endsWith(".mp4")) {
                    backgroundImage.setVisibility(View.GONE);
                    Log.e("@@@@@", "" + videoHelper.getSource());
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(videoHelper.getSource());
                    videoView.start();

                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                } else {
                    // An all-digit source is taken as a drawable resource id, so "123" would be
                    // passed as id 123; anything else goes to Glide as a path or URI.
                    if(videoHelper.getSource().matches("\\d+"))
                        backgroundImage.setImageResource(Integer.parseInt(videoHelper.getSource()));
                    else Glide.with(this).load(videoHelper.getSource()).into(backgroundImage);
                    backgroundImage.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                }
            }

        }
        // Marks the answer as the user's before answering, so the next state leaves the ringing
        // layout. If answering throws, a headset-hook key press is sent from a new thread as a
        // second way to answer.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    answeredByUser = true;
                    //Accept Call
                    callControl.answer();

                } catch (Exception e) {
                    e.printStackTrace();

                    Runnable mediaButtonRunnable = new MediaButtonRunnable(context);
                    new Thread(mediaButtonRunnable).start();
                }
            }
        });


        rejectButton.setOnClickListener(v -> onHangupClick(v));


        // Opens a chat with the caller's number, limited to the WhatsApp package, with empty text;
        // a toast appears when no activity resolves or the number cannot be read.
        whatsAppShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = context.getPackageManager();
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);

                try {
                    String url = "https://api.whatsapp.com/send?phone=" + currentCall.getDetails().getHandle().getSchemeSpecificPart() + "&text=" + URLEncoder.encode("", "UTF-8");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setData(Uri.parse(url));
                    if (sendIntent.resolveActivity(pm) != null) {
                        context.startActivity(sendIntent);
                    } else {

                        Toast.makeText(CallActivity.this, "WhatsApp is not Install!!", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CallActivity.this, "WhatsApp is not Install!!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Same action as whatsAppShareButton, wired to the in-call WhatsApp button.
        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = context.getPackageManager();
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);

                try {
                    String url = "https://api.whatsapp.com/send?phone=" + currentCall.getDetails().getHandle().getSchemeSpecificPart() + "&text=" + URLEncoder.encode("", "UTF-8");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setData(Uri.parse(url));
                    if (sendIntent.resolveActivity(pm) != null) {
                        context.startActivity(sendIntent);
                    } else {
                        Toast.makeText(CallActivity.this, "WhatsApp is not Install!!", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CallActivity.this, "WhatsApp is not Install!!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Opens a chooser for an SMS to the caller; numberOf gives "" for a hidden caller, leaving
        // the recipient blank.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);

                sendIntent.setType("text/plain");
                sendIntent.setData(Uri.parse("sms:" + numberOf(currentCall)));
                startActivity(Intent.createChooser(sendIntent, "Complete action using"));

            }
        });

        smsButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);

                sendIntent.setType("text/plain");
                sendIntent.setData(Uri.parse("sms:" + numberOf(currentCall)));
                startActivity(Intent.createChooser(sendIntent, "Complete action using"));

            }
        });

        rejectButton1.setOnClickListener(v -> onDeclineClick(v));


        // A stored alvideo or isColor flag drops the matching videouri or coloruri entry on each
        // showCall.
        if (preferences.contains("alvideo")) {
            preferences.remove("videouri");
        }
        if (preferences.contains("isColor")) {
            preferences.remove("coloruri");
        }


        //for call
        muteButton.setOnClickListener(v -> onMuteClick(v));
        speakerButton.setOnClickListener(v -> onSpeakerClick(v));

        holdButton.setOnClickListener(v -> onHoldClick(v));

        addCallButton.setOnClickListener(v -> onAddCallClick(v));
        dialpadButton.setOnClickListener(v -> onDialpadClick(v));


        // The accept button shakes with the vibration animation while the screen is shown.
        Animation callItemAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibration);
        acceptButton.startAnimation(callItemAnimation);

        btn1Layout.setOnClickListener(this);
        btn2Layout.setOnClickListener(this);
        btn3Layout.setOnClickListener(this);
        btn4Layout.setOnClickListener(this);
        btn5Layout.setOnClickListener(this);
        btn6Layout.setOnClickListener(this);
        btn7Layout.setOnClickListener(this);
        btn8Layout.setOnClickListener(this);
        btn9Layout.setOnClickListener(this);
        btn0Layout.setOnClickListener(this);
        btnStarLayout.setOnClickListener(this);
        btnHashLayout.setOnClickListener(this);


        // Merge clicks go to onClick together with the dialpad keys.
        mergeCallButton.setOnClickListener(this);


    }

    public final void applyTypeface() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        usernameText.setTypeface(typeface);
        usernumberText.setTypeface(typeface);
    }

    /**
     * Each dialpad key plays its DTMF tone on the shown call and appends its character to
     * digitText; the digits are cleared when the dialpad closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                callControl.playDtmf('1');

                digitText.append("1");
                break;
            case R.id.btn2:
                callControl.playDtmf('2');

                digitText.append("2");
                break;
            case R.id.btn3:
                callControl.playDtmf('3');

                digitText.append("3");
                break;
            case R.id.btn4:
                callControl.playDtmf('4');

                digitText.append("4");
                break;
            case R.id.btn5:
                callControl.playDtmf('5');

                digitText.append("5");
                break;
            case R.id.btn6:
                callControl.playDtmf('6');

                digitText.append("6");
                break;
            case R.id.btn7:
                callControl.playDtmf('7');

                digitText.append("7");
                break;
            case R.id.btn8:
                callControl.playDtmf('8');


                digitText.append("8");
                break;
            case R.id.btn9:
                callControl.playDtmf('9');

                digitText.append("9");
                break;
            case R.id.btn0:
                callControl.playDtmf('0');

                digitText.append("0");
                break;
            case R.id.btnStar:
                callControl.playDtmf('*');

                digitText.append("*");
                break;
            case R.id.btnHash:
                callControl.playDtmf('#');

                digitText.append("#");
                break;
            // Sets the merge flag before conferencing the shown call with the first call in the
            // list, so the call that the conference brings to launchCall is added without a
            // call-waiting notification.
            case R.id.mergecall:
                mergeRequested = true;
                currentCall.conference(callList.get(0).getCall());
                break;
        }
    }

    /**
     * Builds the ongoing call notification 0, which the timer, the toggles and updateForState
     * later repost through notificationBuilder. Its buttons send package-restricted broadcasts,
     * each with its own action, and the receivers below turn them into the same steps as the
     * screen buttons.
     */
    public void setupNotification() {

        notificationViews = new RemoteViews("com.nornevo.myphotophone", R.layout.call_notification);

        NotificationManager mNotificationManager;
        NotificationChannel mChannel = null;
        NotificationCompat.Builder mBuilder;

        String CHANNEL_ID = "call_channel_01";
        // This local name is the channel's name and hides the name field inside this method.
        CharSequence name = "Call Notification";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new NotificationCompat.Builder(this)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setChannelId(CHANNEL_ID)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.notifcation_logo);
        } else {
            mBuilder = new NotificationCompat.Builder(this)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.notifcation_logo);
        }


        mBuilder = mBuilder.setContent(notificationViews);
        notificationBuilder = mBuilder;

        String delete = "ACTION_ACCEPT_CALL";
        String endCall = "ACTION_REJECT_CALL";
        String openApp = "ACTION_OPEN_SCREEN";
        String speakerCall = "ACTION_SPEAKER_CALL";
        String muteCaller = "ACTION_MUTE_CALL";

        // add listener
        Intent intentAccept = new Intent(delete).setPackage(getPackageName());
        Intent intentReject = new Intent(endCall).setPackage(getPackageName());
        Intent intentOpen = new Intent(openApp).setPackage(getPackageName());
        Intent intentSpeaker = new Intent(speakerCall).setPackage(getPackageName());
        Intent intentMute = new Intent(muteCaller).setPackage(getPackageName());

        // The pending intents all use request code 0 but differ in action, so each is a separate
        // PendingIntent; imgCut and rlCut share the reject one. A mutability flag is required from
        // Android 12.
        notificationViews.setOnClickPendingIntent(R.id.imgAns, PendingIntent.getBroadcast(context, 0, intentAccept, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        notificationViews.setOnClickPendingIntent(R.id.imgCut, PendingIntent.getBroadcast(context, 0, intentReject, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        notificationViews.setOnClickPendingIntent(R.id.rlCut, PendingIntent.getBroadcast(context, 0, intentReject, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        notificationViews.setOnClickPendingIntent(R.id.topMain, PendingIntent.getBroadcast(context, 0, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        notificationViews.setOnClickPendingIntent(R.id.speaker, PendingIntent.getBroadcast(context, 0, intentSpeaker, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        notificationViews.setOnClickPendingIntent(R.id.mic_mute, PendingIntent.getBroadcast(context, 0, intentMute, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // create receiver
        BroadcastReceiver acceptReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {


                try {
                    // The receivers reach the call through the static callControl, so they act on
                    // whichever call showCall made current.
                    answeredByUser = true;

                    //Accept Call
                    callControl.answer();

                } catch (Exception e) {
                    e.printStackTrace();

                    Runnable mediaButtonRunnable = new MediaButtonRunnable(context);
                    new Thread(mediaButtonRunnable).start();
                }
            }
        };

        BroadcastReceiver rejectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    callControl.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                endRequested = false;
            }
        };

        // Closes the notification shade and brings the call screen back as a new task, clearing
        // the picture-in-picture flag first.
        BroadcastReceiver openReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

                inPictureInPicture = false;
                Intent activityIntent = new Intent(CallActivity.this, CallActivity.class);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(activityIntent);
            }
        };

        BroadcastReceiver muteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                toggleMute();
            }
        };

        BroadcastReceiver speakerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                toggleSpeaker();
            }
        };

        // register receiver (once per screen; showCall runs on every resume)
        if (receivers.isEmpty()) {
            // Receivers built on later calls are never registered and are simply dropped; the
            // first set stays until onDestroy.
            registerCallActionReceiver(acceptReceiver, delete);
            registerCallActionReceiver(rejectReceiver, endCall);
            registerCallActionReceiver(openReceiver, openApp);
            registerCallActionReceiver(speakerReceiver, speakerCall);
            registerCallActionReceiver(muteReceiver, muteCaller);
        }

        try {

            // A null callerName throws here and ends in the catch, which also shows "Unknown".
            if (callerName.equalsIgnoreCase("")) {
                callerName = "Unknown";
                notificationViews.setTextViewText(R.id.txtName, callerName);
                notificationViews.setTextViewText(R.id.txtName1, callerName);
            } else {
                String initial = callerName.charAt(0) + "";
                notificationViews.setTextViewText(R.id.txtName, callerName);
                notificationViews.setTextViewText(R.id.txtName1, callerName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", e.getMessage());
            callerName = "Unknown";
            notificationViews.setTextViewText(R.id.txtName, callerName);
            notificationViews.setTextViewText(R.id.txtName1, callerName);
        }

        // phoneNumber is "" for a hidden caller, leaving both number fields blank.
        notificationViews.setTextViewText(R.id.txtNum, phoneNumber);
        notificationViews.setTextViewText(R.id.txtNum1, phoneNumber);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(mChannel);
        }
        mNotificationManager.notify(0, mBuilder.build());
    }

    static final String CALL_ACTION_PERMISSION = "com.nornevo.myphotophone.permission.CALL_ACTION";

    /**
     * Adding the receiver to receivers first lets onDestroy unregister it and makes
     * setupNotification skip registration on later runs.
     */
    @SuppressLint({"NewApi", "UnspecifiedRegisterReceiverFlag"})
    private void registerCallActionReceiver(BroadcastReceiver receiver, String action) {
        receivers.add(receiver);
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // No RECEIVER_NOT_EXPORTED flag before 33: a signature permission only this app holds
            // (declared in the manifest) keeps other apps from sending these actions.
            context.registerReceiver(receiver, filter, CALL_ACTION_PERMISSION, null);
        }
    }

    // Shown when the app may not draw over other apps
    public final void showOverlayPermissionToast() {

        String overlayPermissionRequired = "Draw over other app permission not available. Can't start the application without the permission.";
        Toast.makeText(this, overlayPermissionRequired, Toast.LENGTH_LONG).show();
    }

    // Answers the call by sending a headset-hook key press to the telecom media session
    public class MediaButtonRunnable implements Runnable {
        /**
         * getActiveSessions needs notification-listener access for the NLService component;
         * without it the SecurityException is caught and nothing is sent. Only the telecom
         * package's session gets the down and up events, in that order, which together form one
         * press.
         */
        public MediaButtonRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MediaSessionManager mediaSessionManager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);

                    List<MediaController> mediaControllerLists = mediaSessionManager.getActiveSessions(new ComponentName(context, NLService.class));
                    MediaController activeMediaController = null;
                    for (MediaController controller : mediaControllerLists) {
                        if ("com.android.server.telecom".equals(controller.getPackageName())) {
                            activeMediaController = controller;
                            break;
                        }
                    }

                    if (activeMediaController != null) {
                        activeMediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                        activeMediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                    }
                }
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * The Context passed in; inside this class it hides the activity's own context field.
         */
        public final Context context;
    }


    /**
     * Requires launchCall to have filled callList first, since its last item decides whether the
     * screen rings. It sets window flags that turn the screen on and show it over the lock screen,
     * and starts the ringtone, vibration and announcement only for a RINGING call. It also stores
     * callerName and phoneNumber for setupNotification, which runs later from onResume.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callerscreen_activity_preview);

        Log.e("onCreate", "Yes");

        showNumber = true;
        context = this;
        callCounter = 0;

        preferences = new PreferenceStore(this);
        videoHelper = new BackgroundStore(context);


        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        try {
            Class<?> powerManagerClass = PowerManager.class;
            Field fields[] = powerManagerClass.getClass().getFields();
            for (Field field : fields) {
                if (field.getName().equals("PROXIMITY_SCREEN_OFF_WAKE_LOCK")) {
                    proximityWakeLockFlag = field.getInt(null);
                }
            }
        } catch (Throwable ignored) {
        }

        speakCallerName = (boolean) PrefsHelper.get(getApplicationContext(), "speak_caller_name");

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // This first lock wakes the screen; onAccuracyChanged later replaces it with one built
        // from proximityWakeLockFlag, and onResume and onPause act on whichever lock is current.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getLocalClassName());


        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,

                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );

        // Glowing animation
        RippleBackground rippleBackground = (RippleBackground) findViewById(R.id.content);
        rippleBackground.startRippleAnimation();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // only a ringing call rings and vibrates; a dialled one does not
        boolean ringing = callList.get(callList.size() - 1).getCall().getState() == Call.STATE_RINGING;
        if (ringing && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The pattern alternates 1 s off and 1 s on and repeats from index 0. With five
            // entries it ends on an off step, so each repeat leaves a 2 s pause: off 1, on 1, off
            // 1, on 1, off 1, off 1, on 1, and so on.
            vibrator.vibrate(VibrationEffect.createWaveform(new long[]{1000, 1000, 1000, 1000, 1000}, 0));
        } else if (ringing) {
            vibrator.vibrate(new long[]{1000, 1000, 1000, 1000, 1000}, 0);
        }

        // Each new screen starts with no destroy callback to ignore.
        ignoreDestroy = false;

        incomingLayout = findViewById(R.id.incomingLay);
        ringingButtonsLayout = findViewById(R.id.test);
        inCallLayout = findViewById(R.id.test1);
        optionsLayout = findViewById(R.id.options);


        videoView = findViewById(R.id.andExoPlayerView);


        usernameText = (TextView) findViewById(R.id.username);

        initialText = findViewById(R.id.txtFirst);
        simNumText = findViewById(R.id.txtSimNUm);
        detailsText = findViewById(R.id.txtDetails);

        countryText = findViewById(R.id.txtCountry);
        countryDivider = findViewById(R.id.view);

        usernumberText = (TextView) findViewById(R.id.usernumber);

        backgroundImage = (ImageView) findViewById(R.id.backgroundimage);

        rejectButton = (ImageView) findViewById(R.id.reject);
        rejectButton1 = (ImageView) findViewById(R.id.reject1);
        acceptButton = (ImageView) findViewById(R.id.accept);
        whatsAppShareButton = (ImageView) findViewById(R.id.wttsaapp);
        whatsAppButton = (ImageView) findViewById(R.id.whatssapp);
        shareButton = (ImageView) findViewById(R.id.share);
        smsButton = (ImageView) findViewById(R.id.callsms);

        keyboardLayout = (LinearLayout) findViewById(R.id.KeyboardLayout);
        mainLayout = (ConstraintLayout) findViewById(R.id.mainlayout);
        floatLayout = (RelativeLayout) findViewById(R.id.rlfloat);


        connectText = (TextView) findViewById(R.id.txtConnect);

        animLayout = (RelativeLayout) findViewById(R.id.rlAnim);

        // A new instance created while picture-in-picture was on starts with the float layout and
        // hides the call head.
        if (inPictureInPicture) {
            mainLayout.setVisibility(View.GONE);
            floatLayout.setVisibility(View.VISIBLE);

            updateCallHead(false);
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            floatLayout.setVisibility(View.GONE);
        }

        //for call
        speakerButton = (ImageView) findViewById(R.id.speaker);
        holdButton = (ImageView) findViewById(R.id.callhold);
        muteButton = (ImageView) findViewById(R.id.mic_mute);
        dialpadButton = (ImageView) findViewById(R.id.dialpad);
        addCallButton = (ImageView) findViewById(R.id.addcall);
        videoCallButton = (ImageView) findViewById(R.id.videocall);
        recordButton = (ImageView) findViewById(R.id.record);

        mergeCallButton = findViewById(R.id.mergecall);




        mergerToolbar = findViewById(R.id.llMergerToolbar);
        toolRejectButton = findViewById(R.id.toolReject);
        toolReverseImage = findViewById(R.id.toolImgReverse);
        toolNameText = findViewById(R.id.tooltxtName);
        toolNumberText = findViewById(R.id.tooltxtNumber);


        //all button code
        stateText = (TextView) findViewById(R.id.txtstate);

        btn1Layout = findViewById(R.id.btn1);
        btn2Layout = findViewById(R.id.btn2);
        btn3Layout = findViewById(R.id.btn3);
        btn4Layout = findViewById(R.id.btn4);
        btn5Layout = findViewById(R.id.btn5);
        btn6Layout = findViewById(R.id.btn6);
        btn7Layout = findViewById(R.id.btn7);
        btn8Layout = findViewById(R.id.btn8);
        btn9Layout = findViewById(R.id.btn9);
        btn0Layout = findViewById(R.id.btn0);
        btnStarLayout = findViewById(R.id.btnStar);
        btnHashLayout = findViewById(R.id.btnHash);

        digitText = findViewById(R.id.textDigit);


        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audio.getRingerMode();

        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                speakInSilentMode = (boolean) PrefsHelper.get(getApplicationContext(), "speak_caller_namein_slient_key");
                Log.i("MyApp", "Silent mode");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                Log.i("MyApp", "Vibrate mode");
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                Log.i("MyApp", "Normal mode");
                break;
        }

        // Announce the caller once when the speaker option is on
        if (ringing && (boolean) PrefsHelper.get(getApplicationContext(), "caller_name_speaker")) {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            boolean speaking = false;
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (TextToSpeechServices.class.getName().equals(service.service.getClassName())) {
                    speaking = true;
                    break;
                }
            }
            if (!speaking)
                announceCaller(context, callList.get(callList.size()-1).getCall());
        }

        // Tone for receiving call
        Uri notify = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

        // The static ringtone is created only while the field is null; a relaunch while ringing
        // restarts the existing one only if it has stopped. A dialled call never rings.
        if (ringing && ringtone == null) {
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), notify);
            if (ringtone != null && !ringtone.isPlaying()) {
                ringtone.play();
                ringtone.setLooping(true);
            }

        } else if (ringing && !ringtone.isPlaying()) {
            ringtone.play();
        }

        // Both come from the call that decided ringing above, and setupNotification shows them
        // later.
        callerName = getContactName(numberOf(callList.get(callList.size() - 1).getCall()), CallActivity.this);
        phoneNumber = numberOf(callList.get(callList.size() - 1).getCall());
    }


    /**
     * Tears down all call state. Both notifications are cancelled, callList becomes null so the
     * next launchCall starts a fresh list, and the static call, notifier and flags are reset. The
     * head overlay is removed, trueCallerScreen opens with the name, number and last duration
     * label, and finishAffinity closes this task's activities.
     */
    public void endCallAndFinish() {

        // remove the notification
        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(0);
        mNotificationManager.cancel(1);

        // Cleared before being set to null, so any other holder of the same list object sees it
        // empty.
        callList.clear();

        callList = null;
        callControl = null;
        currentCall = null;
        notificationViews = null;
        showNumber = false;
        answeredByUser = false;
        inPictureInPicture = false;

        removeCallHead();
        Intent intent = new Intent(context, trueCallerScreen.class);
        intent.putExtra("State", "M");
        intent.putExtra("UName", name);
        intent.putExtra("UPhone", number);
        intent.putExtra("duration", duration);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        finishAffinity();
    }

    /**
     * Hides and dismisses the overlay and clears the field, so the next createCallHead builds a
     * new one.
     */
    public final void removeCallHead() {

        if (callHead != null) {
            updateCallHead(false);
            callHead.dismiss();
            callHead = null;
        }
    }

    /**
     * With isDestroy set and a head present, hides it on a new thread and returns; otherwise hides
     * it on the caller's thread. The assignment shows that HeadOverlay is a FloatingView.
     */
    public void updateCallHead(boolean isDestroy) {
        if (isDestroy && callHead != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (getCallHead() != null)
                        getCallHead().hide();
                }
            });
            thread.start();
            return;
        }
        FloatingView temp = callHead;
        Log.e("destroycallhead", "yes");
        if (temp != null) {
            temp.hide();
        }
    }

    /**
     * Each accuracy change releases the current wake lock and replaces it with a new lock built
     * from proximityWakeLockFlag, acquired at once with no timeout.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        try {
            Class<?> powerManagerClass = PowerManager.class;
            Field fields[] = powerManagerClass.getClass().getFields();
            for (Field field : fields) {
                if (field.getName().equals("PROXIMITY_SCREEN_OFF_WAKE_LOCK")) {
                    proximityWakeLockFlag = field.getInt(null);
                }
            }
        } catch (Throwable ignored) {
        }

        if (wakeLock.isHeld())
            wakeLock.release();
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(proximityWakeLockFlag, getLocalClassName());

        if (!wakeLock.isHeld())
            wakeLock.acquire();
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float distance = event.values[0];
    }

    /**
     * Leaving the screen during a live call shows the floating head; a call that has already ended
     * gets none.
     */
    @Override
    @SuppressLint("NewApi")
    public void onStop() {
        super.onStop();
        if (currentCall != null && currentCall.getState() != Call.STATE_DISCONNECTED)
            onPauseStop(true);
    }

    /**
     * Reacquires the wake lock, listens to the proximity sensor, hides the head and reloads the
     * country table that showCall needs. A null callList, left by endCallAndFinish, leaves the
     * screen untouched.
     */
    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();

        if (!wakeLock.isHeld())
            wakeLock.acquire();
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);

        proximityNear = false;

        updateCallHead(false);
        loadCountries();
        if (callList != null ) {
            showCall(callList.size() - 1);
        }


    }

    /**
     * On pause the head is shown only while the device is unlocked; onUserLeaveHint covers the
     * locked case.
     */
    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();
        if (wakeLock.isHeld())
            wakeLock.release();
        sensorManager.unregisterListener(this);

        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (!myKM.inKeyguardRestrictedInputMode()) {
            if (currentCall != null && currentCall.getState() != Call.STATE_DISCONNECTED)
                onPauseStop(false);
        }
    }

    /**
     * Volume keys are consumed here. The volume changes once per press, on key down, while
     * stopping the ringtone and, with the announcer option, the speech and flashlight runs on both
     * down and up. Returning true keeps the system's own volume handling from also running; other
     * keys go to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                if (action == KeyEvent.ACTION_DOWN)
                    audio.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
                if ((boolean) PrefsHelper.get(getApplicationContext(), "caller_name_speaker")) {

                    Intent speechIntent = new Intent(this, TextToSpeechServices.class);
                    stopService(speechIntent);
                    if (ringtone != null) ringtone.stop();
                    if ((boolean) PrefsHelper.get(getApplicationContext(), "flashlight_key")) {
                        flashlightPending = false;

                    }
                } else {
                    if (ringtone != null) ringtone.stop();
                }
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                if (action == KeyEvent.ACTION_DOWN)
                    audio.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
                if ((boolean) PrefsHelper.get(getApplicationContext(), "caller_name_speaker")) {

                    Intent speechIntent = new Intent(this, TextToSpeechServices.class);
                    stopService(speechIntent);
                    if (ringtone != null) ringtone.stop();
                    if ((boolean) PrefsHelper.get(getApplicationContext(), "flashlight_key")) {
                        flashlightPending = false;

                    }
                } else {
                    if (ringtone != null) ringtone.stop();
                }
                return true;
            }
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Shows the head when the user leaves the screen while the device is locked and a call is
     * still going; onPause handles the unlocked case.
     */
    @SuppressLint("NewApi")
    @Override
    public void onUserLeaveHint() {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (myKM.inKeyguardRestrictedInputMode()) {
            if (currentCall != null && currentCall.getState() != Call.STATE_DISCONNECTED) {

                onPauseStop(false);
            }

        }
    }

    /**
     * Releases what this instance set up: its notification receivers, pending timer messages, call
     * callbacks and state subscriptions, then silences the ringtone and speech.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (BroadcastReceiver receiver : receivers)
            context.unregisterReceiver(receiver);
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // A call still going is left to the screen that replaces this one; an ending one is not.
        for (int i = 0; i < watchedCalls.size(); i++)
            if (watchedCalls.get(i).getState() != Call.STATE_DISCONNECTED)
                watchedCalls.get(i).unregisterCallback(callCallbacks.get(i));
        if (disposables != null)
            disposables.dispose();
        try {
            if (ringtone != null && ringtone.isPlaying())
                if (ringtone != null) ringtone.stop();
            Intent speechIntent = new Intent(this, TextToSpeechServices.class);
            stopService(speechIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the dialer as a new task with the add_call_mode extra; on a device with no dialer the
     * error is only logged.
     */
    public void openDialer() {
        Intent addIntent = new Intent(Intent.ACTION_DIAL);
        addIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        addIntent.putExtra("add_call_mode", true);
        try {
            startActivity(addIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds only the animator started last; showCall starts three, so it ends up pointing at the
     * share button's.
     */
    public static ValueAnimator glowAnimator;

    /**
     * Scales the view to 1.2 times over 800 ms and back, endlessly, since REVERSE plays every
     * other repeat backwards. Each call starts a new animator on the view without stopping any
     * earlier one.
     */
    public static void zoomGlowEffect(View view) {
        glowAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f));
        glowAnimator.setDuration(800);

        glowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        glowAnimator.setRepeatMode(ValueAnimator.REVERSE);
        glowAnimator.start();
    }

}
