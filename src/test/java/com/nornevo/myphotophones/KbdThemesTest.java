package com.nornevo.myphotophones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.ApplyDownloadedSingleThemeActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.ApplySingleThemeActivity;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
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
	Application app = RuntimeEnvironment.getApplication();
	StandInServer server;

	@Before
	public void start() throws Exception {
		server = new StandInServer(new File("stubs/server-data"), 0);
		server.useAsProxy();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppSettings.init(app);
	}

	@After
	public void stop() {
		server.stop();
	}

	SharedPreferences prefs() {
		return app.getSharedPreferences(AppSettings.prefsName, Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds (background downloads post their results). */
	static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
		assertTrue("timed out", done.getAsBoolean());
	}

	static <T extends Fragment> T page(ListThemeActivity gallery, Class<T> type) {
		for (Fragment f : gallery.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return type.cast(f);
		}
		throw new AssertionError(type);
	}

	SimpleKeypadIME keyboard() {
		SimpleKeypadIME ime = Robolectric.buildService(SimpleKeypadIME.class).create().get();
		ime.setInputView(ime.onCreateInputView());
		return ime;
	}

	@Test
	public void bundledThemesListedAndOneAppliedIsWhatTheKeyboardShows() {
		ListThemeActivity gallery = Robolectric.buildActivity(ListThemeActivity.class).setup().get();
		ThemeListFragment local = page(gallery, ThemeListFragment.class);
		GridView grid = local.rootView.findViewById(R.id.gridView1);
		assertEquals(4, grid.getAdapter().getCount());
		int pinkbow = 0;
		while (!local.themes.get(pinkbow).path.endsWith("2pinkbow.webp")) pinkbow++;
		grid.performItemClick(grid.getAdapter().getView(pinkbow, null, grid), pinkbow, pinkbow);
		Intent open = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ApplySingleThemeActivity.class.getName(), open.getComponent().getClassName());

		ApplySingleThemeActivity apply = Robolectric.buildActivity(ApplySingleThemeActivity.class, open).setup().get();
		apply.findViewById(R.id.ApplyThemeOnline).performClick();
		assertEquals(2, prefs().getInt("tmpPos", -1));
		assertEquals(SimpleKeypadIME.themeColors[2], prefs().getInt("textColorCode", 0));
		assertEquals(2, keyboard().currentThemeIndex);
	}

	@Test
	public void onlineThemesFromBothSourcesDownloadUnpackAndApply() {
		ListThemeActivity gallery = Robolectric.buildActivity(ListThemeActivity.class).setup().get();
		OnlineThemeFragment online = page(gallery, OnlineThemeFragment.class);
		await(() -> online.recyclerView.getAdapter() != null && online.gridView != null);
		assertEquals(2, online.recyclerView.getAdapter().getItemCount());
		assertEquals(1, online.gridView.getAdapter().getCount());
		assertEquals("Sky", online.themelist.get(0).themeName);

		ThemeRecyclerAdapter themes = (ThemeRecyclerAdapter) online.recyclerView.getAdapter();
		themes.download(themes.items.get(0));
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent applyIntent = shadowOf(app).getNextStartedActivity();
		assertEquals("Neon", applyIntent.getStringExtra("ThemeName"));
		assertTrue(new File(PrefKeys.themesPath + "1/Neon/mdpi/key_unpresed.9.png").length() > 0);

		ActivityDownloadTheme downloaded = Robolectric.buildActivity(ActivityDownloadTheme.class).setup().get();
		RecyclerView list = downloaded.findViewById(R.id.rv);
		assertEquals(1, list.getAdapter().getItemCount());
		RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
		list.getAdapter().bindViewHolder(row, 0);
		row.itemView.performClick();
		Intent open = shadowOf(downloaded).getNextStartedActivity();
		ApplyDownloadedSingleThemeActivity apply = Robolectric.buildActivity(ApplyDownloadedSingleThemeActivity.class, open).setup().get();
		apply.findViewById(R.id.ApplyThemeOnline).performClick();
		assertEquals("Neon", PrefUtils.getString(app, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, ""));

		SimpleKeypadIME ime = keyboard();
		ime.keyboardView.layout(0, 0, 480, 300);
		ime.keyboardView.draw(new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888)));
		assertTrue(ime.keyboardView.hasCustomImage);
	}

	@Test
	public void rotationBroadcastSetsTheNextBundledThemeTheKeyboardShows() {
		prefs().edit().putString("folderName", "0clouds").putInt("theme_no", 2).putInt("folderPosition", 0).commit();
		new MyThemeSelectReceiver().onReceive(app, new Intent(app, MyThemeSelectReceiver.class));
		assertEquals(3, prefs().getInt("tmpPos", -1));
		assertEquals(SimpleKeypadIME.themeColors[3], prefs().getInt("textColorCode", 0));
		new MyThemeSelectReceiver().onReceive(app, new Intent(app, MyThemeSelectReceiver.class));
		assertEquals(0, prefs().getInt("theme_no", -1));
		prefs().edit().putInt("folderPosition", 1).putInt("theme_no", 1).commit();
		new MyThemeSelectReceiver().onReceive(app, new Intent(app, MyThemeSelectReceiver.class));
		assertEquals((2 + 7) % 4, prefs().getInt("tmpPos", -1));
		assertEquals(1, keyboard().currentThemeIndex);
	}
}
