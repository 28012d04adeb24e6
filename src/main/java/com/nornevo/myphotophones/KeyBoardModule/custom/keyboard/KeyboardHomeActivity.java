/*
 * Prepares shared keyboard state and shows a home screen of cards that open the feature screens.
 * initHome picks the API mode, the storage folder and the screen size, and writes first-run
 * defaults to preferences. It also ensures English.txt exists under the dictionaries folder and,
 * unless this was already done in the process, starts LoadAssetsTask. That task writes a default
 * keyboard image if missing and fills AppSettings.wordList with contact names, user-dictionary
 * words and the English asset words. If this input method is not both enabled and default, a setup
 * activity is started for result, and any result other than RESULT_OK finishes this screen.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.nornevo.myphotophones.KeyBoardModule.online.ListThemeActivity;
import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

import unnamed.AppSettings;
import unnamed.DictionaryLoadTask;

public class KeyboardHomeActivity extends Activity implements OnClickListener {

	public CardView fontLayout, themeLayout, langLayout, settingLayout, imageLayout,
			dictionaryLayout;
	public boolean inputMethodEnabled, defaultInputMethodSet;
	public SharedPreferences prefs;
	public Editor prefsEditor;
	/**
	 * Set by initHome to temp_photo.jpeg on external storage when it is mounted, otherwise in
	 * internal files.
	 */
	public static File tempPhotoFile;

	public File keyboardImageFile;
	/**
	 * Request code for the setup activity; onActivityResult matches on it.
	 */
	public int requestCode = 123;
	public String menuItems[] = { "Setting", "Tell Your Friend", "Rate Us" };
	/**
	 * Holds the last created instance, assigned in initHome.
	 */
	public static Activity activity;

	public final boolean isKeyboardEnabled() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> methodList = imm.getEnabledInputMethodList();
		// Matches by substring on the whole list's text, so any enabled input method whose
		// description contains this package name counts.
		if (methodList.toString().contains(
				this.getApplicationContext().getPackageName())) {
			return true;
		}
		return false;
	}

	public final boolean isDefaultKeyboard() {
		ComponentName cnCurrentInputMethod = new ComponentName(
				getApplicationContext(), SimpleKeypadIME.class);
		// Compares against the system default input method; if that setting is unset,
		// unflattenFromString yields null and the result is false.
		return cnCurrentInputMethod.equals(ComponentName
				.unflattenFromString(Settings.Secure.getString(
						getApplicationContext().getContentResolver(),
						Settings.Secure.DEFAULT_INPUT_METHOD)));
	}

	/*
	 * Copies the English dictionary from assets if it is missing, then loads
	 * its words together with the user's words into the word list.
	 */
	public void loadDictionary() {
		// Any IOException ends loading silently, leaving whatever words were added so far.
		try {
			InputStream is = getAssets().open("english.txt");
			File dicFilePath = new File(AppSettings.dataPath + "/dictionaries/"
					+ "English.txt");
			if (!dicFilePath.getParentFile().exists()) {
				dicFilePath.getParentFile().mkdirs();
			}
			// The copy happens only when English.txt is missing; the words below are always read
			// from the asset, not from the copied file.
			if (!dicFilePath.exists()) {
				OutputStream myOutput = new FileOutputStream(dicFilePath);

				// Transfer bytes from the inputfile to the outputfile
				try {
					byte[] buffer = new byte[1024];
					int length;
					while ((length = is.read(buffer)) != -1) {
						myOutput.write(buffer, 0, length);
					}
					myOutput.flush();
					myOutput.close();
				} catch (IOException e) {
					// Delete the partial file so a later exists() check copies again.
					closeQuietly(myOutput);
					dicFilePath.delete();
					throw e;
				}
			}
			// The first stream may have been read to the end by the copy, so a fresh stream is
			// opened for reading words.
			is.close();
			is = getAssets().open("english.txt");
			// The flag is set before reading. The list is cleared and gets the contact and user
			// words first, so the asset words follow them; asset lines are added without a
			// duplicate check.
			AppSettings.isDictionaryLoaded = true;
			AppSettings.wordList.clear();
			loadUserWords();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(is));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				AppSettings.wordList.add(line);
			}
			bufferedReader.close();
			is.close();
		} catch (IOException e) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Copies the asset in 1 KB chunks. On an IOException the partial file is deleted, so later
	 * exists() checks do not treat it as present.
	 */
	public void copyAssetToFile(String assetName, File outFile) {
		InputStream is = null;
		OutputStream out = null;
		// Nothing propagates from here; a caller learns of failure only from outFile being absent
		// afterwards.
		try {
			is = getAssets().open(assetName);
			out = new FileOutputStream(outFile);
			byte[] buffer = new byte[1024];
			int bytesRead = 0;
			while ((bytesRead = is.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
			is.close();
			out.close();

		} catch (IOException e) {
			closeQuietly(out);
			outFile.delete();
		} finally {
			// Runs on every path; closeQuietly accepts the null left by a failed open.
			closeQuietly(is);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(Closeable c) {
		// Null is allowed, so callers can pass streams that were never opened; close failures are
		// ignored.
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Stores whether emoji characters are supported on this device.
	 */

	public final void checkEmojiSupport() {
		new TextView(this.getApplicationContext());
		try {
			// Emoji support is decided by API level alone: 19 or higher means supported.
			if (Build.VERSION.SDK_INT >= 19) {
				AppSettings.isEmojiSupported = true;
			} else {
				AppSettings.isEmojiSupported = false;
			}
		} catch (Exception e) {
			AppSettings.isEmojiSupported = false;
		}
		// Only staged; initHome calls this in its first-run block before that block's apply or
		// commit.
		prefsEditor.putBoolean("emojisupport", AppSettings.isEmojiSupported);
	}

	/**
	 * Collects words from the contact names and the user dictionary and
	 * appends them to the current dictionary.
	 * 
	 */

	public void loadUserWords() {
		try {
			ContentResolver cr = getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
					null, null, null, null);
			// Each display name is split on single spaces and each part is added if not already in
			// the list, so "Ann Lee" adds "Ann" and "Lee".
			if ((cur.getCount() > 0)) {
				while (cur.moveToNext()) {
					String name = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					if (name.contains(" ")) {
						String[] nparts = name.split(" ");
						for (int i = 0; i < nparts.length; i++) {
							if (!AppSettings.wordList.contains(nparts[i])) {
								AppSettings.wordList.add(nparts[i]);
							}
						}
					} else {
						if (!AppSettings.wordList.contains(name)) {
							AppSettings.wordList.add(name);
						}
					}
				}
			} else {
				Log.d("main", "cursor getcount 0");
			}
			cur.close();
		} catch (Exception e) {
			// Any failure, such as a failed query or a null name, ends contact loading here, but
			// the user dictionary below is still tried.
			Log.d("main", "getmobiledata exception " + e);
		}
		// User dictionary words go through the same split and duplicate check; failures are
		// ignored.
		try {
			Cursor wordscursor = getContentResolver().query(
					UserDictionary.Words.CONTENT_URI, null, null, null,

					null);
			while (wordscursor.moveToNext()) {
				String mediatype = wordscursor.getString(wordscursor
						.getColumnIndex(UserDictionary.Words.WORD));
				if (mediatype.contains(" ")) {
					String[] nparts = mediatype.split(" ");
					for (int i = 0; i < nparts.length; i++) {
						if (!AppSettings.wordList.contains(nparts[i])) {
							AppSettings.wordList.add(nparts[i]);
						}
					}
				} else {
					if (!AppSettings.wordList.contains(mediatype)) {
						AppSettings.wordList.add(mediatype);
					}
				}

			}
			wordscursor.close();
		} catch (Exception e) {
		}
	}

	@Override
	@TargetApi(9)
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_start_home_layout);
		AllCommonAds.NativeAdd(this, (ViewGroup) findViewById(R.id.nativeContainer), R.drawable.ads);
		initHome();
	}

	public final void initHome() {
		if (Build.VERSION.SDK_INT >= 11) {
			// isNewerApi chooses apply over commit and the thread-pool executor over serial
			// execute, here and in the crop screen.
			AppSettings.isNewerApi = true;
		}
		String state = Environment.getExternalStorageState();
		// With external storage mounted, the temp photo goes to the storage root and the folder to
		// the app's external files directory; otherwise both use internal files.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpeg");
			AppSettings.folderPath = getExternalFilesDir(null).getAbsolutePath()
					.toString() + "/.MyPhotoKeyboardFolder/";
		} else {
			tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
			AppSettings.folderPath = getFilesDir().getAbsolutePath().toString()
					+ "/.MyPhotoKeyboardFolder/";
		}
		prefs = getSharedPreferences(AppSettings.prefsName, MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// On first run isFirst is still true here, since it is only cleared at the end of
		// initHome, so sdpath is stored once.
		if (prefs.getBoolean("isFirst", true)) {
			prefsEditor.putString("sdpath", AppSettings.folderPath);
		}
		File myFolder = new File(AppSettings.folderPath);
		if (!myFolder.exists())
			myFolder.mkdirs();
		activity = this;
		if (AppSettings.isNewerApi) {
			prefsEditor.apply();
		} else {
			prefsEditor.commit();
		}
		AppSettings.loadSettings(this);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		AppSettings.screenWidth = outMetrics.widthPixels;
		AppSettings.screenHeight = outMetrics.heightPixels;
		// loadDictionary and loadLanguageDictionary build their dictionary paths from this value.
		AppSettings.dataPath = getFilesDir().getAbsolutePath();
		keyboardImageFile = new File(AppSettings.dataPath + "/keyboard_image.png");
		// An empty word list means no language dictionary has been loaded in this process yet.
		if (AppSettings.wordList.size() < 1) {
			loadLanguageDictionary();
		}
		File dicLoadPath = new File(AppSettings.dataPath + "/dictionaries");
		if (!dicLoadPath.exists()) {
			dicLoadPath.mkdirs();
		}
		final File dicFilePath = new File(
				dicLoadPath.getAbsolutePath() + "/" + "English.txt");
		// Copied in the background only when missing; LoadAssetsTask reads its words from the
		// asset, so it does not wait for this copy.
		if (!dicFilePath.exists()) {
			if (AppSettings.isNewerApi) {
				AsyncTask<Void, Void, Void> copyTask = new AsyncTask<Void, Void, Void>() {
					@Override
					public Void doInBackground(Void... params) {
						copyAssetToFile("english.txt", dicFilePath);
						return null;
					}
				};
				copyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				AsyncTask<Void, Void, Void> copyTask = new AsyncTask<Void, Void, Void>() {
					@Override
					public Void doInBackground(Void... params) {
						copyAssetToFile("english.txt", dicFilePath);
						return null;
					}
				};
				copyTask.execute();
			}
		}
		// The flag is static, so a recreated activity in the same process skips reloading.
		if (!AppSettings.isDictionaryLoaded) {
			AsyncTask<String, String, String> mytask = new LoadAssetsTask();
			if (AppSettings.isNewerApi) {
				mytask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
			} else {
				mytask.execute("load");
			}
		}
		inputMethodEnabled = isKeyboardEnabled();
		defaultInputMethodSet = isDefaultKeyboard();
		// Either check failing sends the user to setup; interstitial ads are shown only when both
		// checks pass.
		if (!inputMethodEnabled || !defaultInputMethodSet) {
			startActivityForResult(
					new Intent(getApplicationContext(),
							SetKeypadKeyBoardActivity.class), requestCode);
		} else {
			AllAdsKeyPlace.LoadInterstitialAds(KeyboardHomeActivity.this);
			AllAdsKeyPlace.ShowInterstitialAdsOnCreate(KeyboardHomeActivity.this);
		}
		themeLayout = (CardView) findViewById(R.id.ThemeLay);
		imageLayout = (CardView) findViewById(R.id.ImageLay);
		langLayout = (CardView) findViewById(R.id.LangLay);
		fontLayout = (CardView) findViewById(R.id.FontLay);
		dictionaryLayout = (CardView) findViewById(R.id.DictionaryLay);
		settingLayout = (CardView) findViewById(R.id.SettingLay);
		themeLayout.setOnClickListener(this);
		imageLayout.setOnClickListener(this);
		langLayout.setOnClickListener(this);
		fontLayout.setOnClickListener(this);
		dictionaryLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		// Applies the first-run defaults. checkEmojiSupport runs before the apply or commit so its
		// value is stored in the same write, and storing isFirst false stops this block and the
		// sdpath write on later launches.
		if (prefs.getBoolean("isFirst", true)) {
			prefsEditor.putInt("theme_no", 0);
			prefsEditor.putBoolean("isSelectedAll", false);
			prefsEditor.putBoolean("staticTheme", false);
			prefsEditor.putString("selectedTheme", "0clouds/clouds 1.png");
			prefsEditor.putString("folderName", "0clouds");
			prefsEditor.putInt("folderPosition", 0);
			prefsEditor.putString("packName", getPackageName());
			prefsEditor.putBoolean("isFirst", false);
			prefsEditor.putInt("textColorCode", Color.BLACK);
			prefsEditor.putInt("tmpPos", 0);
			checkEmojiSupport();
			if (Build.VERSION.SDK_INT >= 11) {
				AppSettings.isNewerApi = true;
			}
			if (AppSettings.isNewerApi) {
				prefsEditor.apply();
			} else {
				prefsEditor.commit();
			}
		}
	}

	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the setup request is handled: any result but RESULT_OK closes the home screen,
		// while results for requests 6 and 7 just reach super.
		if (requestCode == this.requestCode) {
			if (resultCode != RESULT_OK) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageLay:
			Intent intent = new Intent(getApplicationContext(),
					ChooseKeypadImageActivity.class);
			// Tells the image chooser it was not opened from a notification.
			intent.putExtra("NotificationFlg", false);
			startActivityForResult(intent, 7);
			break;
		case R.id.LangLay:
			Intent languagesIntent = new Intent(KeyboardHomeActivity.this,
					LangLoadActivity.class);
			startActivity(languagesIntent);
			break;
		case R.id.SettingLay:
			Intent settingsIntent = new Intent(KeyboardHomeActivity.this,
					KeyboardSettingActivity.class);
			settingsIntent.putExtra("backflg", false);
			startActivity(settingsIntent);
			break;
		case R.id.ThemeLay:
			Intent themesIntent = new Intent(getApplicationContext(),
					ListThemeActivity.class);
			startActivityForResult(themesIntent, 6);
			break;
		case R.id.FontLay:
			Intent fontsIntent = new Intent(getApplicationContext(),
					FontLoadActivity.class);
			fontsIntent.putExtra("fontflg", false);
			startActivity(fontsIntent);
			break;
		case R.id.DictionaryLay:
			Intent dictionariesIntent = new Intent(getApplicationContext(),
					DictionaryLoadActivity.class);
			startActivity(dictionariesIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Runs on a worker thread: it writes the default keyboard image when keyboard_image.png is
	 * missing, then loads the dictionary; the returned tag is not used.
	 */
	public class LoadAssetsTask extends AsyncTask<String, String, String> {
		public String tag = "load";

		@Override
		public String doInBackground(String... params) {
			if (!keyboardImageFile.exists()) {
				AppSettings.saveDefaultKeyboardImage(getApplicationContext(), 0);
			}
			loadDictionary();

			return tag;
		}

		@Override
		public void onPostExecute(String result) {
			// Sets the flag even when loadDictionary stopped early on an IOException, so initHome
			// will not start another load in this process.
			AppSettings.isDictionaryLoaded = true;
		}

		@Override
		public void onProgressUpdate(String... values) {
		}

		@Override
		public void onPreExecute() {
		}
	}

	@TargetApi(11)
	public final void loadLanguageDictionary() {
		try {
			String curlang = AppSettings.dictionaryFileName;
			// Cuts the file name down to the language name: "French(FR).txt" gives "French",
			// "German.txt" gives "German", and a name with neither is kept. The dot branch cuts at
			// the first dot, so "a.b.txt" gives "a".
			if (curlang.contains("(")) {
				int pos = curlang.indexOf("(", 0);
				curlang = curlang.substring(0, pos);
			} else {
				if (curlang.lastIndexOf(".") >= 0) {
					int pos = curlang.indexOf(".", 0);
					curlang = curlang.substring(0, pos);
				}
			}
			final File dicFilePath = new File(AppSettings.dataPath
					+ "/dictionaries/" + curlang + ".txt");
			// A missing file means nothing is loaded; otherwise DictionaryLoadTask receives the
			// file on the executor chosen by isNewerApi.
			if (!dicFilePath.exists()) {
				return;
			} else {
				if (AppSettings.isNewerApi) {
					DictionaryLoadTask dtask = new DictionaryLoadTask(
							this.getApplicationContext());
					dtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							dicFilePath);
				} else {
					DictionaryLoadTask dtask = new DictionaryLoadTask(
							this.getApplicationContext());
					dtask.execute(dicFilePath);
				}
			}
		} catch (NumberFormatException e) {
		}
	}
}
