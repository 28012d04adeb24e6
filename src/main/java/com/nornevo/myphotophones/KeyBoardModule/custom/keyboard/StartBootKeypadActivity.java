/*
 * Does its work with no layout of its own and finishes at the end of onCreate; MyKeypadReceiver
 * starts it with the extra "boot" set to true. It reloads AppSettings, copies the isSelectedAll
 * preference into AppSettings.allSelected and re-arms the ShowPhotoNotification alarm. It then
 * gathers contact and user-dictionary words into AppSettings.userWords and starts a
 * DictionaryLoadTask for the selected language's dictionary file. Settings are loaded before
 * scheduleNotifications because that method reads the mode flags and times from AppSettings.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import java.io.File;
import java.util.Calendar;

import unnamed.AppSettings;
import unnamed.DictionaryLoadTask;

public class StartBootKeypadActivity extends Activity {

	/**
	 * Set in onCreate and not cleared anywhere here.
	 */
	public static StartBootKeypadActivity activeInstance;

	@SuppressWarnings("deprecation")
	@SuppressLint("WrongConstant")
	public final void scheduleNotifications() {

		// setting notification according to selected mode
		Log.v("SetAlaram","Set notification");
		if (AppSettings.fiveMinEnabled == false && AppSettings.sevenDayEnabled == false) {
			return;

		} else {
			PendingIntent myTriggeredAppIntent;
			AlarmManager scheduler;

			long time, millis;

			if (AppSettings.fiveMinEnabled) {
				AppSettings.notificationSet = false;
				Log.v("FiveMin","Set notification");
				// set notification for five mins mode

				// pendingIntent and alarm manager are created object for
				// Notification
				myTriggeredAppIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				scheduler = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

				// Cancel Alaram Manager and Pending Intent then Recreate it
				scheduler.cancel(myTriggeredAppIntent);

				// Five-minute mode restores the alarm ShowPhotoNotification set: first at the
				// stored nextAlarmTime, then every 24 h.
				time = AppSettings.nextAlarmTime;
				millis = 86400000L;

			} else {
				Log.v("SevenDay","Set notification");

				AppSettings.notificationSet = false;
				// setting notification for seven day mode

				// pendingIntent and alarm manager are created object for
				// Notification
				myTriggeredAppIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				scheduler = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

				// Cancel Alaram Manager and Pending Intent then Recreate it
				scheduler.cancel(myTriggeredAppIntent);

				// Keeps the date of baseTime plus the delay but replaces its time of day. For
				// example, if that instant falls at 14:20 and the reminder time is 9:00:00, the
				// alarm is set for 09:00 of the same day. A time already in the past makes the
				// first alarm fire right away. The millisecond field is not reset, so it carries
				// over from the base time.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(AppSettings.baseTime + AppSettings.reminderDelayMillis);
				calendar.set(Calendar.HOUR_OF_DAY, AppSettings.reminderHour);
				calendar.set(Calendar.MINUTE, AppSettings.reminderMinute);
				calendar.set(Calendar.SECOND, AppSettings.reminderSecond);
				time = calendar.getTimeInMillis();
				millis = 86400000L;
			}
			scheduler.setRepeating(AlarmManager.RTC_WAKEUP, time, millis, myTriggeredAppIntent);
		}

	}

	/**
	 * Adds each space-separated word from contact display names and the user dictionary to
	 * userWords (the words the keyboard suggests besides the list), skipping words already present. Each source has its own try, so a failed
	 * contacts query still lets the user dictionary be read.
	 */
	public void loadContactWords() {

		// try-with-resources closes the cursor. A null cursor throws at getCount and is swallowed
		// by the empty catch, and words added before any failure stay in userWords.
		try (Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)) {

			int Idx = cursor.getCount();

			if (Idx > 0) {
				while (cursor.moveToNext()) {

					// The name is split on single spaces, so "Ann  Lee" gives "Ann", an empty
					// string and "Lee", and the empty string is added like any other word; a null
					// name ends the contacts pass.
					String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					if (name.contains(" ")) {
						String[] splits = name.split(" ");
						for (int i = 0; i < splits.length; i++) {
							if (!AppSettings.userWords.contains(splits[i])) {
								AppSettings.userWords.add(splits[i]);
							}
						}
					} else {
						if (!AppSettings.userWords.contains(name)) {
							AppSettings.userWords.add(name);
						}
					}

				}
			}
		} catch (Exception e) {

		}
		// Has its own try, so it runs even when the contacts pass failed; an empty table just
		// makes moveToNext return false at once.
		try (Cursor cursor = getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null)) {

			while (cursor.moveToNext()) {

				String word = cursor.getString(cursor.getColumnIndex(UserDictionary.Words.WORD));
				if (word.contains(" ")) {
					String[] splits = word.split(" ");
					for (int i = 0; i < splits.length; i++) {
						if (!AppSettings.userWords.contains(splits[i])) {
							AppSettings.userWords.add(splits[i]);
						}
					}
				} else {
					if (!AppSettings.userWords.contains(word)) {
						AppSettings.userWords.add(word);
					}
				}
			}

		} catch (Exception e) {

		}

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("WrongConstant")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// bootInProgress is cleared before any other step runs.
		AppSettings.bootInProgress = false;

		StartBootKeypadActivity.activeInstance = this;

		// Must come before any AppSettings field is read below.
		AppSettings.loadSettings(StartBootKeypadActivity.this);

		SharedPreferences appPrefs = getSharedPreferences(AppSettings.prefsName, Context.MODE_PRIVATE);

		// Only ever sets allSelected to true; a false or missing preference leaves the value that
		// loadSettings gave it.
		if (appPrefs.getBoolean("isSelectedAll", false)) {
			AppSettings.allSelected = true;
		}

		scheduleNotifications();

		// Reading selected dictionary,and loading it in background
		try {
			// Any exception other than NumberFormatException, such as an index past the end of
			// dictionaryNames, is swallowed by the outer catch, so finish still runs.
			loadContactWords();

			try {
				// Trimmed the same way as in LangLoadActivity: cut at the first "(" or else the
				// first "."; for example, "French.11" becomes "French".
				String dictname = AppSettings.dictionaryNames.get(AppSettings.selectedLang);
				String trim = "";
				if (dictname.contains("(")) {
					int index = dictname.indexOf("(", 0);
					trim = dictname.substring(0, index);

				} else {
					int index = dictname.indexOf(".", 0);
					trim = dictname.substring(0, index);

				}
				File dictFile = new File(AppSettings.dataPath + "/dictionaries/" + trim + ".txt");
				Log.d("main", "file exist? " + dictFile.exists() + "  FilePAth: " + dictFile.getAbsolutePath());
				if (dictFile.exists()) {
					if (AppSettings.isNewerApi) {
						DictionaryLoadTask dictLoadTask = new DictionaryLoadTask(getApplicationContext());
						dictLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,  dictFile);
					} else {
						DictionaryLoadTask dictLoadTask = new DictionaryLoadTask(getApplicationContext());
						dictLoadTask.execute(dictFile);
					}
				}
			} catch (NumberFormatException nfe) {
				Log.d("main", "Numberformat exception");
			}
		} catch (Exception e1) {
		}

		// The activity ends right after starting the load; the task holds the application context,
		// so it keeps running after this activity is gone.
		finish();
	}

	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Transition animations are set to none on pause and resume, so the brief appearance of
		// this screen shows no animation.
		overridePendingTransition(0, 0);

	}

	@Override
	public void onResume() {
		super.onResume();
		overridePendingTransition(0, 0);
	}

}
