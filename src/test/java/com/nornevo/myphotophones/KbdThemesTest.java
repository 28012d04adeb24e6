/*
 * Robolectric tests for keyboard themes: the bundled gallery, online themes fetched from a local
 * HTTP server and unpacked to disk, the daily rotation alarm handled by MyThemeSelectReceiver,
 * photo backgrounds cut by the crop screen, and colours from the picker dialog. Each test ends by
 * creating a SimpleKeypadIME and checking that it shows what the screens stored. Screens and
 * keyboard share state only through preferences, files under PrefKeys.themesPath and scheduled
 * alarms. start() brings up the server and runs AsyncTasks inline, and await() polls the main
 * looper for downloads that finish on other threads.
 */
package com.nornevo.myphotophones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.ApplyDownloadedSingleThemeActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.ApplySingleThemeActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.ChooseKeypadImageActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.ImageCropActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.ShowPhotoNotification;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.StartBootKeypadActivity;
import com.nornevo.myphotophones.KeyBoardModule.kbd.color.ColorPickerSquare;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.SimpleKeypadIME;
import com.nornevo.myphotophones.KeyBoardModule.online.ActivityDownloadTheme;
import com.nornevo.myphotophones.KeyBoardModule.online.ListThemeActivity;
import com.nornevo.myphotophones.KeyBoardModule.receivers.MyThemeSelectReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import unnamed.AppSettings;
import unnamed.OnlineThemeFragment;
import unnamed.PrefKeys;
import unnamed.PrefUtils;
import unnamed.ThemeListFragment;
import unnamed.ThemeRecyclerAdapter;

@RunWith(RobolectricTestRunner.class)
public class KbdThemesTest {
	/**
	 * Application context for preferences, alarms, files and started intents.
	 */
	Application app = RuntimeEnvironment.getApplication();
	StandInServer server;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; online theme lists and archives are served from
		// stubs/server-data.
		server = new StandInServer(new File("stubs/server-data"), 0);
		server.useAsProxy();
		// Runs AsyncTask background work inline; work on other threads is what await() waits for.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Loads the static settings before any screen or keyboard reads them.
		AppSettings.init(app);
	}

	@After
	public void stop() {
		server.stop();
	}

	SharedPreferences prefs() {
		// The preference file that themes, colours and the rotation position are stored in.
		return app.getSharedPreferences(AppSettings.prefsName, Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds (background downloads post their results). */
	static void await(BooleanSupplier done) {
		// A 15-second limit; the last check fails with "timed out" if the condition never holds.
		long end = System.currentTimeMillis() + 15000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			try {
				// A short pause lets background threads progress before the looper is drained
				// again.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
		assertTrue("timed out", done.getAsBoolean());
	}

	static <T extends Fragment> T page(ListThemeActivity gallery, Class<T> type) {
		// Returns the first attached fragment of the type; if none is attached, the test fails
		// naming the type.
		for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return type.cast(f);
		}
		throw new AssertionError(type);
	}

	SimpleKeypadIME keyboard() {
		// Creates the keyboard and its view without binding an input field, which is enough to
		// read the theme it loaded.
		SimpleKeypadIME ime = Robolectric.buildService(SimpleKeypadIME.class).create().get();
		ime.setInputView(ime.onCreateInputView());
		return ime;
	}

	@Test
	public void bundledThemesListedAndOneAppliedIsWhatTheKeyboardShows() {
		ListThemeActivity gallery = Robolectric.buildActivity(ListThemeActivity.class).setup().get();
		ThemeListFragment local = page(gallery, ThemeListFragment.class);
		GridView grid = local.rootView.findViewById(R.id.gridView1);
		// The gallery lists four bundled themes.
		assertEquals(4, grid.getAdapter().getCount());
		int pinkbow = 0;
		while (!local.themes.get(pinkbow).path.endsWith("2pinkbow.webp")) pinkbow++;
		grid.performItemClick(grid.getAdapter().getView(pinkbow, null, grid), pinkbow, pinkbow);
		Intent open = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ApplySingleThemeActivity.class.getName(), open.getComponent().getClassName());

		ApplySingleThemeActivity apply = Robolectric.buildActivity(ApplySingleThemeActivity.class, open).setup().get();
		apply.findViewById(R.id.ApplyThemeOnline).performClick();
		// Applying pinkbow stores its position 2 and the text colour that themeColors holds at
		// index 2.
		assertEquals(2, prefs().getInt("tmpPos", -1));
		assertEquals(SimpleKeypadIME.themeColors[2], prefs().getInt("textColorCode", 0));
		assertEquals(2, keyboard().currentThemeIndex);
	}

	@Test
	public void onlineThemesFromBothSourcesDownloadUnpackAndApplyStoppingTheRotation() {
		ListThemeActivity gallery = Robolectric.buildActivity(ListThemeActivity.class).setup().get();
		// a bundled, non-static theme arms the daily rotation; the downloaded theme applied later stops it
		Intent bundled = new Intent(app, ApplySingleThemeActivity.class).putExtra("folderName", "0clouds.webp");
		Robolectric.buildActivity(ApplySingleThemeActivity.class, bundled).setup().get().findViewById(R.id.ApplyThemeOnline).performClick();
		AlarmManager alarms = app.getSystemService(AlarmManager.class);
		// Applying the non-static bundled theme arms the rotation alarm.
		assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
		OnlineThemeFragment online = page(gallery, OnlineThemeFragment.class);
		// Both online lists fill in on the main thread after their downloads, so the test waits
		// for both adapters.
		await(() -> online.recyclerView.getAdapter() != null && online.gridView != null);
		assertEquals(2, online.recyclerView.getAdapter().getItemCount());
		assertEquals(1, online.gridView.getAdapter().getCount());
		assertEquals("Sky", online.themelist.get(0).themeName);

		ThemeRecyclerAdapter themes = (ThemeRecyclerAdapter) online.recyclerView.getAdapter();
		// Downloads the first entry in the recycler, which the next checks show is Neon.
		themes.download(themes.items.get(0));
		// The finished download starts the apply screen from the application context.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent applyIntent = shadowOf(app).getNextStartedActivity();
		assertEquals("Neon", applyIntent.getStringExtra("ThemeName"));
		// The archive is unpacked under themesPath, in folder 1 then the theme's name.
		assertTrue(new File(PrefKeys.themesPath + "1/Neon/mdpi/key_unpresed.9.png").length() > 0);

		ActivityDownloadTheme downloaded = Robolectric.buildActivity(ActivityDownloadTheme.class).setup().get();
		RecyclerView list = downloaded.findViewById(R.id.rv);
		assertEquals(1, list.getAdapter().getItemCount());
		// Builds and binds row 0 directly, since the list is never laid out in the test.
		RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
		list.getAdapter().bindViewHolder(row, 0);
		row.itemView.performClick();
		Intent open = shadowOf(downloaded).getNextStartedActivity();
		ApplyDownloadedSingleThemeActivity apply = Robolectric.buildActivity(ApplyDownloadedSingleThemeActivity.class, open).setup().get();
		apply.findViewById(R.id.ApplyThemeOnline).performClick();
		assertEquals("Neon", PrefUtils.getString(app, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, ""));
		// Applying a downloaded theme cancels the rotation alarm armed above.
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());

		SimpleKeypadIME ime = keyboard();
		// The view needs a size and a draw pass before hasCustomImage is set.
		ime.keyboardView.layout(0, 0, 480, 300);
		ime.keyboardView.draw(new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888)));
		assertTrue(ime.keyboardView.hasCustomImage);
	}

	@Test
	public void serviceThemeUnpacksWhileABadZipOrADownServerLeaveNothing() {
		ListThemeActivity gallery = Robolectric.buildActivity(ListThemeActivity.class).setup().get();
		OnlineThemeFragment online = page(gallery, OnlineThemeFragment.class);
		await(() -> online.gridView != null);
		// A link to a .png rather than a .zip must leave no theme folder 3 behind.
		online.themelist.get(0).downloadLink = "http://service.example/keyboardo/Sky.png";
		online.onItemClick(null, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!new File(PrefKeys.themesPath + "3").exists());
		online.themelist.get(0).downloadLink = "http://service.example/keyboardo/Sky.zip";
		online.onItemClick(null, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The same entry as a zip is unpacked into folder 3 under the theme's name.
		assertTrue(new File(PrefKeys.themesPath + "3/Sky/keyboard_image.png").length() > 0);
		ActivityDownloadTheme downloaded = Robolectric.buildActivity(ActivityDownloadTheme.class).setup().get();
		assertEquals(1, ((RecyclerView) downloaded.findViewById(R.id.rv)).getAdapter().getItemCount());

		// With the server stopped, a fresh gallery shows the empty view and an empty grid.
		server.stop();
		OnlineThemeFragment offline = page(Robolectric.buildActivity(ListThemeActivity.class).setup().get(), OnlineThemeFragment.class);
		await(() -> offline.emptyView.getVisibility() == View.VISIBLE && offline.gridView != null);
		assertEquals(0, offline.gridView.getAdapter().getCount());
	}

	@Test
	public void rotationBroadcastSetsTheNextBundledThemeTheKeyboardShows() {
		// Folder 0 at theme 2: one broadcast moves to position 3, and the next wraps theme_no back
		// to 0.
		prefs().edit().putString("folderName", "0clouds").putInt("theme_no", 2).putInt("folderPosition", 0).commit();
		new MyThemeSelectReceiver().onReceive(app, new Intent(app, MyThemeSelectReceiver.class));
		assertEquals(3, prefs().getInt("tmpPos", -1));
		assertEquals(SimpleKeypadIME.themeColors[3], prefs().getInt("textColorCode", 0));
		new MyThemeSelectReceiver().onReceive(app, new Intent(app, MyThemeSelectReceiver.class));
		assertEquals(0, prefs().getInt("theme_no", -1));
		prefs().edit().putInt("folderPosition", 1).putInt("theme_no", 1).commit();
		new MyThemeSelectReceiver().onReceive(app, new Intent(app, MyThemeSelectReceiver.class));
		// Folder 1 at theme 1 is expected to give position 9 mod 4, which is 1, and the keyboard
		// then shows theme 1.
		assertEquals((2 + 7) % 4, prefs().getInt("tmpPos", -1));
		assertEquals(1, keyboard().currentThemeIndex);
	}

	@Test
	public void nonStaticBundledThemeMovesToTheFoldersNextThemeEachDayUntilAStaticOneIsApplied() throws Exception {
		Robolectric.buildActivity(ListThemeActivity.class).setup();
		Intent open = new Intent(app, ApplySingleThemeActivity.class).putExtra("folderName", "0clouds.webp");
		Robolectric.buildActivity(ApplySingleThemeActivity.class, open).setup().get().findViewById(R.id.ApplyThemeOnline).performClick();
		AlarmManager alarms = app.getSystemService(AlarmManager.class);
		// The rotation alarm's PendingIntent; each send() stands for one day passing.
		PendingIntent daily = shadowOf(alarms).peekNextScheduledAlarm().operation;
		daily.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, keyboard().currentThemeIndex);
		daily.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, keyboard().currentThemeIndex);
		// The same theme applied with staticTheme set to true cancels the rotation.
		Robolectric.buildActivity(ApplySingleThemeActivity.class, open.putExtra("staticTheme", true)).setup().get().findViewById(R.id.ApplyThemeOnline).performClick();
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void galleryPhotoCroppedBecomesTheKeyboardBackgroundStopsTheRotationAndItsReminderOutlivesAReboot() throws Exception {
		AlarmManager alarms = app.getSystemService(AlarmManager.class);
		// The rotation is armed first so the test can show that setting a photo stops it.
		MyThemeSelectReceiver.setDailyRotation(app, true);
		File picked = new File(app.getCacheDir(), "picked.png");
		// A solid red 300 by 100 image, saved as a PNG, acts as the gallery pick.
		Bitmap red = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ChooseKeypadImageActivity choose = Robolectric.buildActivity(ChooseKeypadImageActivity.class).setup().get();
		choose.findViewById(R.id.btnChooseBg).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.llChooseGallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(choose).getNextStartedActivityForResult();
		// The gallery pick uses request code 98, and the crop that follows uses 7.
		assertEquals(98, pick.requestCode);
		shadowOf(choose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = shadowOf(choose).getNextStartedActivityForResult();
		assertEquals(7, crop.requestCode);
		File image = new File(app.getFilesDir(), "keyboard_image.png");

		// Compared after cancelling, to prove Back leaves the saved image untouched.
		long before = image.length();
		ImageCropActivity cancelled = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
		cancelled.findViewById(R.id.BackButton).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertEquals(before, image.length());

		ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
		Bitmap cut = ((com.theartofdev.edmodo.cropper.CropImageView) cropper.findViewById(R.id.imageView1)).getCroppedImage();
		// The crop keeps a 10:7 ratio, for example height 70 gives width 100, with integer
		// division.
		assertEquals(cut.getHeight() * 10 / 7, cut.getWidth());
		cropper.findViewById(R.id.save_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		assertTrue(image.length() != before && prefs().getBoolean("isPhotoSet", false));
		// the photo stops the theme rotation and keeps the reminder; a reboot drops the reminder, the boot screen sets it again
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		// Cancelling it acts as the reboot dropping alarms.
		alarms.cancel(shadowOf(alarms).getNextScheduledAlarm().operation);
		Robolectric.buildActivity(StartBootKeypadActivity.class).create();
		assertEquals(ShowPhotoNotification.class.getName(),
				shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

		SimpleKeypadIME ime = keyboard();
		// The input view evaluation applies the saved photo as a bitmap background.
		ime.onEvaluateInputViewShown();
		assertTrue(ime.contentsLayout.getBackground() instanceof BitmapDrawable);
	}

	/** Picks a full-saturation colour of the given hue in the colour picker dialog and confirms it. */
	static void pickColour(int hue) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Takes the first SeekBar in the dialog as the hue bar.
		SeekBar hueBar = findView(dialog.getWindow().getDecorView(), SeekBar.class);
		hueBar.setProgress(hue);
		View square = findView(dialog.getWindow().getDecorView(), ColorPickerSquare.class);
		// The dialog is never laid out in the test, so the square is given a 100 by 100 size
		// before the touch.
		square.layout(0, 0, 100, 100);
		// The touch at (100, 0) is the top right corner, which the tests expect to give full
		// strength of the chosen hue.
		square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 0, 0));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Depth-first search returning the first view of the type, or null if none.
	 */
	static <T extends View> T findView(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T found = findView(((android.view.ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void keyboardAndTextColoursChosenInThePickerAreWhatTheKeyboardUses() {
		ChooseKeypadImageActivity choose = Robolectric.buildActivity(ChooseKeypadImageActivity.class).setup().get();
		choose.findViewById(R.id.buttonchangeBgColor).performClick();
		// Hue 240 for the keyboard background and then 120 for the text, which the test expects as
		// blue and green.
		pickColour(240);
		choose.findViewById(R.id.buttonColor).performClick();
		pickColour(120);
		shadowOf(Looper.getMainLooper()).idle();

		// Reloads settings from storage so the keyboard reads what the picker saved.
		AppSettings.init(app);
		SimpleKeypadIME ime = keyboard();
		ime.onEvaluateInputViewShown();
		assertEquals(Color.BLUE, ((ColorDrawable) ime.contentsLayout.getBackground()).getColor());
		assertEquals(Color.GREEN, ime.keyboardView.labelPaint.getColor());
	}
}
