/*
 * A started service that checks every two seconds on a Timer thread whether this app's keyboard is
 * both enabled and the default input method. The first time it is, the service posts a
 * notification that opens ChooseKeypadImageActivity. It then re-arms a daily RTC_WAKEUP alarm that
 * restarts this same service, stores the next trigger time in AppSettings and shared preferences,
 * reloads AppSettings, and stops itself and its timer. Until the keyboard is set up, the timer
 * keeps checking until the service is destroyed.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.nornevo.myphotophone.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppSettings;

public class ShowPhotoNotification extends Service {

	public Timer timer;
	/**
	 * Runs on the Timer's background thread, so showPhotoNotification and everything it calls run
	 * off the main thread; a TimerTask can be scheduled only once, so this instance cannot be
	 * given to a second Timer.
	 */
	public TimerTask reminderTask = new TimerTask() {
		@Override
		public void run() {
			showPhotoNotification();
			Log.e("Log", "Running");
		}
	};

	/**
	 * Looks for the package name in the string form of the enabled input-method list, so any
	 * enabled input method from this package passes.
	 */
	public final boolean isKeyboardEnabled() {
		InputMethodManager imeManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> enabledImeList = imeManager.getEnabledInputMethodList();
		if (enabledImeList.toString().contains(getApplicationContext().getPackageName())) {
			return true;
		}
		return false;
	}

	/**
	 * A stored default without a "/" unflattens to null, and the method then returns false.
	 */
	public final boolean isDefaultKeyboard() {
		ComponentName myKeyboardComponent = new ComponentName(getApplicationContext(), SimpleKeypadIME.class);
		ComponentName selectedKeyboard = ComponentName.unflattenFromString(Settings.Secure.getString(getApplicationContext().getContentResolver(),
				Secure.DEFAULT_INPUT_METHOD));
		return myKeyboardComponent.equals(selectedKeyboard);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service only runs when it is started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer();
		// First check after 2000 ms, then one every 2000 ms.
		timer.schedule(reminderTask, 2000, 2000);

	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void showPhotoNotification() {

		if (isKeyboardEnabled() && isDefaultKeyboard()) {
			Notification mNotification;

			Intent notificationIntent = new Intent(ShowPhotoNotification.this, ChooseKeypadImageActivity.class);
			notificationIntent.putExtra("NotificationFlg", true);

			// FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent that already
			// exists.
			mNotification = new Notification.Builder(this)
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
					.setContentTitle(getResources().getString(R.string.app_name))
					.setContentText(getResources().getString(com.nornevo.myphotophone.R.string.photosetNotificationText)).setDefaults(Notification.DEFAULT_ALL)
					.setSmallIcon(com.nornevo.myphotophone.R.drawable.main_logo).setChannelId("keyboard").setTicker(getResources().getString(R.string.app_name)).setWhen(System.currentTimeMillis())
					.build();
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.createNotificationChannel(new NotificationChannel("keyboard", "Keyboard", NotificationManager.IMPORTANCE_DEFAULT));
			mNotificationManager.notify(AppSettings.photoNotificationId, mNotification);

			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(400);

			Intent intent = new Intent(getApplicationContext(), ShowPhotoNotification.class);
			// Uses the same service intent and request code 0 as
			// StartBootKeypadActivity.scheduleNotifications, so the cancel below also removes an
			// alarm set there before a new one is set.
			PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			@SuppressWarnings("deprecation")
			SharedPreferences appPrefs = getSharedPreferences(AppSettings.prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsPrivateEditor = appPrefs.edit();

			AlarmManager alaramManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alaramManager.cancel(pendingIntent);

			// For example, with a reminderDelayMillis of 60000, the first alarm fires one minute
			// from now and then every 86400000 ms, which is 24 hours.
			AppSettings.nextAlarmTime = System.currentTimeMillis() + AppSettings.reminderDelayMillis;
			alaramManager.setRepeating(AlarmManager.RTC_WAKEUP, AppSettings.nextAlarmTime, 86400000L, pendingIntent);

			// Reads the clock again, so the stored value can differ from AppSettings.nextAlarmTime
			// by a few milliseconds.
			prefsPrivateEditor.putLong("tomorrowMili", System.currentTimeMillis() + AppSettings.reminderDelayMillis);
			Log.d("main", "millisecond" + (System.currentTimeMillis() + AppSettings.reminderDelayMillis));
			prefsPrivateEditor.putBoolean("fiveMinNoti", true);

			// commit runs in every case and writes synchronously; on newer APIs apply is called on
			// the same editor first.
			if (AppSettings.isNewerApi) {
				prefsPrivateEditor.apply();
			}
			prefsPrivateEditor.commit();

			AppSettings.loadSettings(getApplicationContext());

			Intent intentService = new Intent(getApplicationContext(), ShowPhotoNotification.class);
			// Cancelling the timer from inside its own task stops any further runs once this one
			// returns, and stopService leads to onDestroy, which cancels it again.
			stopService(intentService);
			timer.cancel();
			Log.i("ShowNotification", "Notification created");

		} // end of isKeyboard Check condition
	}

}
