package com.nornevo.myphotophones;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.SimpleKeypadIME;
import com.nornevo.myphotophones.KeyBoardModule.receivers.MyThemeSelectReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class KbdThemesTest {
	Application app = RuntimeEnvironment.getApplication();

	SharedPreferences prefs() {
		return app.getSharedPreferences(AppSettings.prefsName, Context.MODE_PRIVATE);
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
		SimpleKeypadIME ime = Robolectric.buildService(SimpleKeypadIME.class).create().get();
		ime.onCreateInputView();
		assertEquals(1, ime.currentThemeIndex);
	}
}
