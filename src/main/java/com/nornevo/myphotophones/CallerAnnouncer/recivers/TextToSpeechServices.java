/*
 * Speaks a caller or sender name aloud as a started service. Each start command reads the name and
 * the type ("call" or "message") from the intent, raises the music stream to its maximum and
 * builds a fresh TextToSpeech engine; that engine's onInit starts the speech. A message is spoken
 * at once, while a call is spoken by a Timer after a configured delay in seconds and replayed 3
 * seconds after each utterance while repeats remain. The utterance listener counts down the
 * repeats, puts the ring volume back and stops the service; onDestroy cancels the timer, shuts
 * down the engine and restores both saved volumes.
 */
package com.nornevo.myphotophones.CallerAnnouncer.recivers;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.CallerAnnouncer.BlankActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.PrefsHelper;

public class TextToSpeechServices extends Service implements
		TextToSpeech.OnInitListener {

	public TextToSpeech tts;

	public NotificationManager notificationManager;

	public String callerName;
	public String callType, messageBody;
	public boolean started;

	/**
	 * Every utterance uses this one id, and the listeners ignore the id they receive, so they
	 * react to every finished utterance.
	 */
	public String utteranceId = "my utterance id";

	/**
	 * repeatNumbers is the number of call utterances still to be spoken; the two saved volumes are
	 * read before this service changes them.
	 */
	public int repeatNumbers, savedRingVolume, savedMusicVolume;

	public AudioManager audioManager;
	public Handler handler = new Handler();
	public Runnable stopRunnable;
	/**
	 * Holds the latest Timer from scheduleSpeech, so a reschedule or onDestroy can cancel it.
	 */
	private Timer speechTimer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Posts an ongoing notification with id 0 whose tap opens BlankActivity; onDestroy cancels the
	 * same id.
	 */
	@SuppressLint("WrongConstant")
	public final void showNotification() {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				getApplicationContext());
		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setContentTitle("Caller Name Speaker");
		builder.setContentText("Tap To Stop Speeking");
		builder.setAutoCancel(true);
		builder.setOngoing(true);
		builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
				new Intent(getApplicationContext(), BlankActivity.class),
				Intent.FLAG_ACTIVITY_NEW_TASK));

		notificationManager = (NotificationManager) getApplication()
				.getSystemService(Service.NOTIFICATION_SERVICE);
		notificationManager.notify(0, builder.build());

	}

	@Override
	@SuppressLint("NewApi")
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Read again on each start, so a new start command resets the replay count.
		repeatNumbers = (Integer) PrefsHelper.getValue(
				getApplicationContext(), "repeat_Caller_name");

		audioManager = ((AudioManager) getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE));

		// Both volumes are saved before music is raised to maximum, so onDestroy can put them
		// back.
		// Only the first start saves them: a later start, while speech runs, would read the raised
		// music volume and the ring volume lowered by scheduleSpeech.
		if (tts == null)
			savedRingVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_RING);

		// With a null name no engine is built, but the music volume is still raised; onDestroy
		// puts it back.
		callerName = intent.getStringExtra("callerName");
		callType = intent.getStringExtra("isMessageOrCall");
		if (null != callType && callType.equalsIgnoreCase("message"))
			messageBody = intent.getStringExtra("messageBody");
		Log.d("", "num " + callerName + " body " + messageBody);
		if (tts == null)
			savedMusicVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);

		// TextToSpeech plays on the music stream by default, so this makes the speech loud
		// whatever the media volume was.
		audioManager.setStreamVolume(
				AudioManager.STREAM_MUSIC,
				audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

		if (callerName != null) {

			// The old engine is shut down and started is cleared, so the new engine's onInit
			// speaks the new name.
			if (tts != null) {
				tts.shutdown();
				started = false;
			}
			tts = new TextToSpeech(this.getApplicationContext(), this);
			tts.setSpeechRate((Float) PrefsHelper.getValue(
					getApplicationContext(), "audio_speed"));
			tts.setPitch((Float) PrefsHelper.getValue(
					getApplicationContext(), "audio_pitch"));

			// Below API 15 only the older completion listener exists; later versions use
			// UtteranceProgressListener.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

				tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {

					@Override
					public void onUtteranceCompleted(String arg0) {
						// Example with repeat_Caller_name 2: onInit lowers it to 1, the first
						// utterance ends, it drops to 0 and a replay is scheduled; after the
						// second utterance it is 0, so the service stops.
						if (callType.equals("call") && repeatNumbers > 0) {
							repeatNumbers--;
							scheduleSpeech(3);
						} else if (callType.equals("message")
								|| repeatNumbers == 0) {
							stopService(new Intent(getApplicationContext(),
									TextToSpeechServices.class));
						}

						audioManager.setStreamVolume(
								AudioManager.STREAM_RING, savedRingVolume,
								AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
										| AudioManager.FLAG_ALLOW_RINGER_MODES);

					}
				});
			} else {

				tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

					@Override
					public void onStart(String arg0) {

					}

					@Override
					public void onError(String arg0) {

					}

					@Override
					public void onDone(String arg0) {
						// callType is checked for null here, so an intent without a type ends by
						// the repeat count alone.
						if (callType != null && callType.equals("call")
								&& repeatNumbers > 0) {
							// replay

							repeatNumbers--;
							scheduleSpeech(3);
						} else if ((callType != null
								&& callType.equals("message"))
								|| repeatNumbers == 0) {
							stopService(new Intent(getApplicationContext(),
									TextToSpeechServices.class));
						}

						// Runs after every utterance, undoing the ring volume lowered by
						// scheduleSpeech.
						audioManager.setStreamVolume(
								AudioManager.STREAM_RING, savedRingVolume,
								AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
										| AudioManager.FLAG_ALLOW_RINGER_MODES);

					}
				});
			}
		}
		// Not sticky: a restart after the process is killed would bring a null intent.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {

		// Any exception in the cleanup skips the remaining steps but is only printed, so
		// super.onDestroy still runs.
		try {
			if (speechTimer != null) {
				speechTimer.cancel();
			}
			if (tts != null) {
				tts.stop();
				tts.shutdown();
			}

			audioManager.setStreamVolume(AudioManager.STREAM_RING,
					savedRingVolume,
					AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
							| AudioManager.FLAG_ALLOW_RINGER_MODES);

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					savedMusicVolume,
					AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

			if (handler != null) {
				handler.removeCallbacks(stopRunnable);
			}
			if (notificationManager != null) {
				notificationManager.cancel(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// US English is chosen only when the engine supports it; otherwise the engine keeps
			// its default language.
			if (tts.isLanguageAvailable(Locale.US) >= 0)
				tts.setLanguage(Locale.US);
			// The started flag makes each engine start speaking from onInit only once; a new start
			// command that replaces the engine clears it.
			if (!started) {
				started = true;
				HashMap<String, String> myHashAlarm = new HashMap<String, String>();
				myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
						utteranceId);

				// The tap-to-stop notification appears only for messages, and only when
				// stop_speaking_on_Key_press is true.
				if (callType != null && callType.equals("message")
						&& (Boolean) PrefsHelper.getValue(
								getApplicationContext(),
								"stop_speaking_on_Key_press")) {
					showNotification();
				}

				if (callType != null && callType.equals("message")) {

					// read_sms_content decides whether the message body follows the phrase, giving
					// "<before> <name> <after>. <body>".
					if ((Boolean) PrefsHelper.getValue(
							getApplicationContext(), "read_sms_content")) {
						tts.speak(
								(String) PrefsHelper.getValue(getApplicationContext(),
										"before_sender_name")
										+ " "
										+ callerName
										+ " "
										+ (String) PrefsHelper.getValue(
												getApplicationContext(),
												"after_sender_name") + ". "
										+ messageBody, TextToSpeech.QUEUE_FLUSH,
								myHashAlarm);
					} else {
						tts.speak(
								(String) PrefsHelper.getValue(getApplicationContext(),
										"before_sender_name")
										+ " "
										+ callerName
										+ " "
										+ (String) PrefsHelper.getValue(
												getApplicationContext(),
												"after_sender_name") + ". ",
								TextToSpeech.QUEUE_FLUSH, myHashAlarm);
					}
				} else if (callType != null && callType.equals("call")) {
					// This decrement counts the first call utterance as one of the repeats.
					repeatNumbers--;
					// In this branch callType is "call", so the call_initial_time_delay setting
					// gives the delay.
					if (callType != null
							&& callType.equalsIgnoreCase("message"))

						scheduleSpeech((Integer) PrefsHelper
								.getValue(getApplicationContext(),
										"sms_initial_time_delay"));
					else
						scheduleSpeech((Integer) PrefsHelper
								.getValue(getApplicationContext(),
										"call_initial_time_delay"));
				}
			}
		}

	}

	/**
	 * The delay is in seconds; 3 becomes 3000 ms. Each call cancels the previous Timer and creates
	 * its own, and speech is started from that timer's thread. onDestroy cancels the last one.
	 */
	public void scheduleSpeech(int delay) {
		if (speechTimer != null)
			speechTimer.cancel();
		Timer myTimer = new Timer();
		speechTimer = myTimer;
		TimerTask myTask = new TimerTask() {
			@Override
			public void run() {
				// While the name is spoken, a ring volume above 2 is set to 2 so the ringtone does
				// not cover the speech; the utterance listener restores it.
				if ((Boolean) PrefsHelper.getValue(
						getApplicationContext(), "lower_ringtone_volume")) {
					if (savedRingVolume > 2) {
						audioManager.setStreamVolume(
								AudioManager.STREAM_RING,
								2,
								AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
										| AudioManager.FLAG_ALLOW_RINGER_MODES);
					}
				}
				HashMap<String, String> myHashAlarm = new HashMap<String, String>();
				myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
						utteranceId);
				// Runs on the Timer's thread; QUEUE_FLUSH drops any speech still queued, so a
				// replay never stacks on an older one.
				tts.speak(
						(String) PrefsHelper.getValue(getApplicationContext(),
								"before_Caller_name") + " "
								+ callerName
								+ " "
								+ (String) PrefsHelper.getValue(getApplicationContext(),
										"after_Caller_name"),
						TextToSpeech.QUEUE_FLUSH, myHashAlarm);
			}
		};
		// The delay is in seconds, so the default replay delay of 3 becomes 3000 ms.
		myTimer.schedule(myTask, delay * 1000);

	}

}
