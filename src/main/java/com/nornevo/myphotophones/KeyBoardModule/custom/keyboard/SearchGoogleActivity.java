/*
 * Shows a full-width search field at the top of the screen with the soft keyboard forced visible.
 * While the screen is up, it sets the shared AppSettings.googleSearchEnabled flag and a static
 * activeInstance reference. Back, Done, onPause and onDestroy each clear the flag. Losing window
 * focus finishes the activity, and onPause then clears the flag.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.nornevo.myphotophone.R;

import unnamed.AppSettings;

public class SearchGoogleActivity extends Activity {

	/**
	 * Set in onCreate and set back to null only in onBackPressed; Done, a loss of focus or
	 * onDestroy leave it unchanged.
	 */
	public static Activity activeInstance = null;
	public EditText searchField;

	/**
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// googleSearchEnabled is cleared before the keyboard is hidden with the search field's window
		// token. The activity then finishes and the task moves behind others.
		AppSettings.googleSearchEnabled = false;
		activeInstance = null;

		((InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		finish();
		moveTaskToBack(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_google_search);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		// Gravity and width are written directly into the window's attribute object rather than
		// passed back through setAttributes.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.TOP;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;

		// googleSearchEnabled stays true only while this screen is up. Back, Done, onPause and onDestroy
		// all reset it.
		AppSettings.googleSearchEnabled = true;
		SearchGoogleActivity.activeInstance = this;

		searchField = (EditText) findViewById(R.id.editText1);

		final Button done = (Button) findViewById(R.id.DoneBtn);

		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppSettings.googleSearchEnabled = false;
				finish();
				InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Done hides the keyboard with toggleSoftInput(HIDE_NOT_ALWAYS), while Back hides
				// it through the search field's window token; the toggle still runs in this click
				// even though finish was called first.
				imeManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

			}
		});
	}

	@Override
	public void onDestroy() {
		AppSettings.googleSearchEnabled = false;
		System.gc();
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		AppSettings.googleSearchEnabled = false;
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("FINISH","FOCUS = "+ hasFocus);
		// Any loss of focus, such as another window coming to the front, ends the activity, and
		// onPause then clears the search flag.
		if (!hasFocus) {
			finish();
		}
	}

}
