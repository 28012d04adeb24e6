/*
 * Guides the user through enabling this app's keyboard in system settings and choosing it as the
 * current input method, with a "next" card that only becomes usable once both steps are done.
 * isKeyboardEnabled and isDefaultKeyboard are read again in onCreate and on every window focus
 * change. Their results set the two switches, the card and the RESULT_OK result. In onStop,
 * settings are saved and a reminder notification is posted when the keyboard is enabled but not
 * the default; in every other case any earlier reminder is cancelled. Storage and camera
 * permissions are requested in onCreate if any is missing.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import java.util.List;

import unnamed.AppSettings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import unnamed.PrefKeys;
import unnamed.PrefUtils;

public class SetKeypadKeyBoardActivity extends Activity {

	public SwitchCompat enableKeyboardSwitch;
	public SwitchCompat selectKeyboardSwitch;
	public CardView nextCard;
	public boolean keyboardEnabled;
	public boolean keyboardDefault;

	/**
	 * Requested with request code 1, which is the only code onRequestPermissionsResult handles.
	 */
	public String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, };

	/**
	 * Returns true below Android M, or when the context or the array is null, because no check
	 * runs then; an empty array also gives true. Otherwise it returns false at the first
	 * permission that is not granted.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Looks for the package name in the string form of the enabled input-method list, so any
	 * enabled input method from this package counts, not just SimpleKeypadIME.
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
	 * Compares SimpleKeypadIME's component with the one stored in
	 * Settings.Secure.DEFAULT_INPUT_METHOD; a stored string without a "/" unflattens to null, and
	 * the method then returns false.
	 */
	public final boolean isDefaultKeyboard() {

		ComponentName myKeyboardComponent = new ComponentName(getApplicationContext(), SimpleKeypadIME.class);
		ComponentName selectedKeyboard = ComponentName.unflattenFromString(Settings.Secure.getString(getApplicationContext().getContentResolver(),
				Secure.DEFAULT_INPUT_METHOD));
		return myKeyboardComponent.equals(selectedKeyboard);

	}

	/**
	 * Posts a self-cancelling notification on the "keyboard" channel that opens
	 * KeyboardHomeActivity, then vibrates for 400 ms. It reuses AppSettings.inputNotificationId,
	 * so a new reminder replaces an older one instead of stacking.
	 */
	@SuppressLint("WrongConstant")
	public void showSetInputNotification() {

		Notification.Builder inputNotiBuilder = new Notification.Builder(this);
		inputNotiBuilder.setSmallIcon(R.drawable.main_logo);
		inputNotiBuilder.setChannelId("keyboard");

		Intent nextActIntent = new Intent(getApplicationContext(), KeyboardHomeActivity.class);

		// FLAG_IMMUTABLE states the mutability that Android 12 and later require for every
		// PendingIntent.
		PendingIntent pi = PendingIntent.getActivity(SetKeypadKeyBoardActivity.this, 0, nextActIntent, PendingIntent.FLAG_IMMUTABLE);
		inputNotiBuilder.setContentIntent(pi);

		Bitmap iconbitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.main_logo);
		inputNotiBuilder.setLargeIcon(iconbitmap);

		inputNotiBuilder.setContentTitle("Set Input Method");
		inputNotiBuilder.setContentText("you did not set input method of this keyboard");
		inputNotiBuilder.setSubText("Tap to set it now.");
		inputNotiBuilder.setAutoCancel(true);

		NotificationManager inputNotiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel is created before notify so the channel id set on the builder exists;
		// creating a channel that already exists leaves it in place.
		inputNotiManager.createNotificationChannel(new NotificationChannel("keyboard", "Keyboard", NotificationManager.IMPORTANCE_DEFAULT));
		inputNotiManager.notify(AppSettings.inputNotificationId, inputNotiBuilder.build());

		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(400);

	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_set_keypad_keyboard);


		AllAdsKeyPlace.LoadInterstitialAds(SetKeypadKeyBoardActivity.this);
		AllAdsKeyPlace.ShowInterstitialAdsOnCreate(SetKeypadKeyBoardActivity.this);
		AllCommonAds.NativeAdd(SetKeypadKeyBoardActivity.this,(ViewGroup)findViewById(R.id.nativeContainer), R.drawable.ads);

		// Request storage and camera permissions if they are missing
		if (!hasPermissions(SetKeypadKeyBoardActivity.this, permissions)) {
			ActivityCompat.requestPermissions(SetKeypadKeyBoardActivity.this, permissions, 1);
		}

		nextCard = (CardView) findViewById(R.id.nextcard);
		enableKeyboardSwitch = (SwitchCompat) findViewById(R.id.enablekeyboard);
		selectKeyboardSwitch = (SwitchCompat) findViewById(R.id.switchkeyboard);

		// Initial state, for example: not enabled and not default gives an unchecked, clickable
		// enable switch and a disabled select switch. Once enabled, the enable switch is checked
		// and locked, and the select switch is also locked here until onWindowFocusChanged runs.
		keyboardEnabled = isKeyboardEnabled();
		keyboardDefault = isDefaultKeyboard();

		enableKeyboardSwitch.setChecked(keyboardEnabled);
		selectKeyboardSwitch.setChecked(keyboardDefault);
		enableKeyboardSwitch.setEnabled(!keyboardEnabled);
		if (keyboardEnabled == false) {
			selectKeyboardSwitch.setEnabled(keyboardDefault);
		} else if (keyboardEnabled) {
			selectKeyboardSwitch.setEnabled(false);
		}

		enableKeyboardSwitch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The switch states are not taken from this request's result; they are read again
				// in onWindowFocusChanged when this window gets focus back.
				Intent intent = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
				startActivityForResult(intent, 7);
			}
		});

		selectKeyboardSwitch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imeManager != null) {
					// The system picker opens over this window, and the choice made there is
					// picked up on the next focus change.
					imeManager.showInputMethodPicker();
				} else
					Toast.makeText(SetKeypadKeyBoardActivity.this, "Error", Toast.LENGTH_LONG).show();
			}
		});

		nextCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Both branches store the same defaults, the "Clouds" theme and a height of 491 for
		// portrait and landscape. Only the toast text depends on the outcome, and only the first
		// permission's result is checked.
		switch (requestCode) {
		case 1: {
			String message = "";

			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				message = "Permission is granted.";
				PrefUtils.putString(SetKeypadKeyBoardActivity.this, PrefKeys.previousThemeFile, PrefKeys.previousThemeKey, "Clouds");
				PrefUtils.saveInt(SetKeypadKeyBoardActivity.this, PrefKeys.heightPrefsName, PrefKeys.heightKey, 491);
				PrefUtils.saveInt(SetKeypadKeyBoardActivity.this, PrefKeys.landHeightPrefsName, PrefKeys.landHeightKey, 491);

			} else {
				message = "Permission is denied !";
				PrefUtils.putString(SetKeypadKeyBoardActivity.this, PrefKeys.previousThemeFile, PrefKeys.previousThemeKey, "Clouds");
				PrefUtils.saveInt(SetKeypadKeyBoardActivity.this, PrefKeys.heightPrefsName, PrefKeys.heightKey, 491);
				PrefUtils.saveInt(SetKeypadKeyBoardActivity.this, PrefKeys.landHeightPrefsName, PrefKeys.landHeightKey, 491);

			}

			Toast.makeText(SetKeypadKeyBoardActivity.this, message, Toast.LENGTH_SHORT).show();
		}
		}

	}

	@Override
	public void onStop() {
		try {
			AppSettings.saveSettings(getApplicationContext());
			// The reminder is posted only when the keyboard is enabled but not the default. For
			// example, enabled=true and default=false posts it; every other combination cancels
			// it. The return inside try still runs finally, so super.onStop is called.
			if (!keyboardEnabled || keyboardDefault) {
				// cancel notification
				NotificationManager inputNotiManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
				inputNotiManager.cancel(AppSettings.inputNotificationId);
				return;
			}
			showSetInputNotification();
		} catch (Exception e) {
			// Errors from saving or from the notification are logged, so the finally block can
			// still call super.onStop.
			Log.e("SetKeypadKeyBoard", "onStop failed to save settings or update reminder", e);
		} finally {
			super.onStop();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Runs on both gaining and losing focus. The card is first greyed out and disabled, and it
		// is turned back on only when the keyboard is both enabled and the default, which is also
		// the only case that sets RESULT_OK.
		keyboardEnabled = isKeyboardEnabled();
		keyboardDefault = isDefaultKeyboard();

		enableKeyboardSwitch.setChecked(keyboardEnabled);
		selectKeyboardSwitch.setChecked(keyboardDefault);

		nextCard.setCardBackgroundColor(getResources().getColor(R.color.gray));
		nextCard.setEnabled(false);

		// When the keyboard is not enabled, only the enable switch is unlocked and the select
		// switch keeps whatever enabled state it had.
		if (keyboardEnabled == false) {
			enableKeyboardSwitch.setEnabled(!keyboardEnabled);
			return;
		} else if (keyboardEnabled) {
			if (keyboardDefault == true) {
				setResult(RESULT_OK);

				nextCard.setCardBackgroundColor(getResources().getColor(R.color.black));
				nextCard.setEnabled(true);
				super.onWindowFocusChanged(hasFocus);
				return;
			}

		}

		// Reached only when the keyboard is enabled but not the default: the enable switch is
		// locked and the select switch is unlocked.
		if (keyboardEnabled) {
			enableKeyboardSwitch.setEnabled(false);
		} else {
			enableKeyboardSwitch.setEnabled(true);
		}

		if (keyboardDefault) {
			selectKeyboardSwitch.setEnabled(false);
		} else {
			selectKeyboardSwitch.setEnabled(true);
		}

	}

}
