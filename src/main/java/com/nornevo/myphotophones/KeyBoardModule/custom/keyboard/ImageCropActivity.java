/*
 * Lets the user crop a stored photo into a keyboard background for portrait or landscape, then
 * saves it as a PNG in the app's files directory. onCreate decodes
 * ChooseKeypadImageActivity.photoFile, reads the "flg" extra to choose the orientation and crop
 * ratio, and fills in default keyboard heights. A click on the save button takes the crop on the
 * UI thread and hands it to SaveCroppedImageTask. That task scales and writes the file in the
 * background, then deletes the source photo, records the photo flags in AppSettings and
 * preferences, reschedules the daily notification and finishes with RESULT_OK.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.nornevo.myphotophones.KeyBoardModule.receivers.MyThemeSelectReceiver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import unnamed.AppSettings;
import com.squareup.picasso.Picasso;

@TargetApi(9)
public class ImageCropActivity extends Activity implements OnClickListener {

	/**
	 * Set from the "flg" extra in onCreate and read by SaveCroppedImageTask to pick the target
	 * file, the size and the preference keys.
	 */
	public boolean isPortrait = true;
	public CropImageView cropView;
	/**
	 * Created in onCreate; scheduleDailyNotification and SaveCroppedImageTask only stage values in
	 * it, and onPostExecute applies or commits them together.
	 */
	public Editor prefsEditor;

	public void scheduleDailyNotification() {
		// Request code 0 with FLAG_CANCEL_CURRENT, followed by cancel(), replaces any alarm set by
		// an earlier save, so repeated saves leave a single repeating alarm.
		PendingIntent pendingIntent = PendingIntent.getService(
				getApplicationContext(),
				0,
				new Intent(getApplicationContext(),
						ShowPhotoNotification.class),
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);

		Calendar calendar = Calendar.getInstance();
		// The date comes from now plus the reminder delay; the hour, minute and second are then
		// overwritten with the configured time, keeping that day.
		calendar.setTimeInMillis(System.currentTimeMillis() + AppSettings.reminderDelayMillis);

		// Only staged here; it reaches storage when onPostExecute applies the editor after this
		// method returns.
		prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());

		calendar.set(Calendar.HOUR_OF_DAY, AppSettings.reminderHour);
		calendar.set(Calendar.MINUTE, AppSettings.reminderMinute);
		calendar.set(Calendar.SECOND, AppSettings.reminderSecond);
		// Repeats every 86,400,000 ms (24 hours) and wakes the device.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), 24 * 60 * 60 * 1000L, pendingIntent);

	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			// The crop is taken on the UI thread before the task starts, so the background work
			// only handles a bitmap and never reads the crop view.
			AsyncTask<Void, Void, Void> saveTask = new SaveCroppedImageTask(
					cropView.getCroppedImage());
			if(AppSettings.isNewerApi){
				saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				saveTask.execute();
			}
			break;

		}
	}

	public class SaveCroppedImageTask extends AsyncTask<Void, Void, Void> {

		public Bitmap bitmap;
		public ProgressDialog progressDialog;

		public SaveCroppedImageTask(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public Void doInBackground(Void... params) {
			DisplayMetrics dMetrics = getResources().getDisplayMetrics();

			AppSettings.screenWidth = dMetrics.widthPixels;
			AppSettings.screenHeight = dMetrics.heightPixels;

			File finalImgPath = new File(getFilesDir().getAbsolutePath()
					+ "/keyboard_image.png");
			File finalImgPath_1 = new File(getFilesDir().getAbsolutePath()
					+ "/keyboard_image_land.png");
			try {
				if (isPortrait){

					try {
						// If scaling throws, the catch keeps the unscaled crop, which is then
						// written as is.
						bitmap = Bitmap.createScaledBitmap(bitmap, AppSettings.screenWidth, AppSettings.portraitKeyboardHeight, false);
					} catch (Exception e) {
					}

					FileOutputStream out = new FileOutputStream(finalImgPath);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				}else{
					try {
						// The landscape image is scaled to screenHeight wide and
						// landscapeKeyboardHeight tall, with the same unscaled fallback on
						// failure.
						bitmap = Bitmap.createScaledBitmap(bitmap, AppSettings.screenHeight, AppSettings.landscapeKeyboardHeight, false);
					} catch (Exception e) {
					}

					FileOutputStream out = new FileOutputStream(finalImgPath_1);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				}

				// Drops Picasso's cached copy for this path so the next load reads the new PNG
				// instead of a stale image.
				Picasso.get().invalidate(isPortrait ? finalImgPath : finalImgPath_1);
			} catch (IOException e) {
				// A write failure is swallowed; onPostExecute still runs and marks the photo as
				// set.
				return null;
			}
			return null;
		}

		@Override
		public void onPostExecute(Void aVoid) {
			if(ChooseKeypadImageActivity.photoFile.exists()){
				ChooseKeypadImageActivity.photoFile.delete();
			}
			
			// Each orientation keeps its own pair of in-memory and stored flags: the photo flag is
			// set and the colour-background flag cleared.
			if (isPortrait){
				AppSettings.portraitPhotoSet = true;
				prefsEditor.putBoolean("isPhotoSet", true);
				AppSettings.portraitColorBg = false;
				prefsEditor.putBoolean("ispotraitbgcolorchange", false);
			}else{
				AppSettings.landscapePhotoSet = true;
				prefsEditor.putBoolean("isLandScapePhotoSet", true);
				AppSettings.landscapeColorBg = false;
				prefsEditor.putBoolean("islandscapebgcolorchange", false);
			}
			scheduleDailyNotification();
			MyThemeSelectReceiver.setDailyRotation(ImageCropActivity.this, false);
			// Persisting after scheduleDailyNotification is needed so its CurrentMiliSeconds value
			// is written in the same batch.
			if(AppSettings.isNewerApi){
				prefsEditor.apply();
			}else{
				prefsEditor.commit();
			}
			progressDialog.dismiss();
			setResult(RESULT_OK);
			finish();
			super.onPostExecute(aVoid);
		}

		@Override
		public void onPreExecute() {
			progressDialog = new ProgressDialog(ImageCropActivity.this);
			progressDialog.setMessage("Saving...");
			// Not cancelable, so the user cannot dismiss it while the file is written;
			// onPostExecute dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
			super.onPreExecute();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_image_crop);

		AllAdsKeyPlace.LoadInterstitialAds(this);
		AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);

		AllCommonAds.NativeBannerAds(ImageCropActivity.this,(ViewGroup) findViewById(R.id.nativeBannerContainer));
		// Must exist before any save, since the task and scheduleDailyNotification write through
		// this editor.
		prefsEditor = getSharedPreferences(AppSettings.prefsName, MODE_PRIVATE)
				.edit();
		Display display = ((WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dMetrics = new DisplayMetrics();
		display.getMetrics(dMetrics);

		DisplayMetrics resourceMetrics = getResources().getDisplayMetrics();

		AppSettings.screenWidth = resourceMetrics.widthPixels;
		AppSettings.screenHeight = resourceMetrics.heightPixels;

		int height;
		int dwidth;
		// Fallback sizes come from the window display: on a 1080x1920 display the portrait height
		// becomes 640 and the landscape height 540.
		height = dMetrics.heightPixels / 3;
		dwidth = dMetrics.widthPixels / 2;
		// -1 means no height is known yet; only then is the fallback used.
		if (AppSettings.portraitKeyboardHeight == -1) {
			AppSettings.portraitKeyboardHeight = height;
		}
		if (AppSettings.landscapeKeyboardHeight == -1) {
			AppSettings.landscapeKeyboardHeight = dwidth;
		}

		// decode stored photo image
		Bitmap photo = BitmapFactory.decodeFile(ChooseKeypadImageActivity.photoFile
				.getAbsolutePath());

		findViewById(R.id.BackButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Bundle bundle = getIntent().getExtras();
		isPortrait = true;
		// The caller must pass extras; "flg" true selects landscape, while false or absent keeps
		// portrait.
		if (bundle.getBoolean("flg")) {
			isPortrait = false;
		}
		cropView = (CropImageView) findViewById(R.id.imageView1);
		// The crop box keeps a fixed shape: 10:7 for portrait and 10:4 for landscape.
		cropView.setFixedAspectRatio(true);
		if (isPortrait) {
			cropView.setAspectRatio(10, 7);
		}else{
			cropView.setAspectRatio(10, 4);
		}
		cropView.setImageBitmap(photo);
		findViewById(R.id.save_btn).setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
