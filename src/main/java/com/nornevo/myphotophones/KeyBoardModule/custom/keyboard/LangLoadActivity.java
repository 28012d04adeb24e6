/*
 * Shows a list of keyboard languages and, when the user confirms, starts a background load of the
 * dictionary file for the currently selected language before closing. onCreate loads ads, wires
 * the back and confirm buttons, and fills the shared AppSettings.dictionaryNames list with three
 * English entries if it is empty, then saves settings. It then fills languageNames and hands that
 * list to LanguageAdapter2. The confirm handler uses AppSettings.selectedLang as an index into
 * AppSettings.dictionaryNames, so that list needs an entry at that index when the button is
 * tapped.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.DictionaryLoadTask;
import unnamed.LanguageAdapter2;

@SuppressLint("InlinedApi")
public class LangLoadActivity extends Activity {

	/**
	 * Filled by loadLanguages in display order; the adapter is built on this same list object.
	 */
	public ArrayList<String> languageNames = new ArrayList<String>();

	public ListView languageListView;
	public String menuItems[] = { "Setting", "Tell Your Friend", "Rate Us" };


	/**
	 * Appends the fixed language labels without clearing the list first, so a second call would
	 * add a second copy of every label.
	 */
	public void loadLanguages() {

		languageNames.add("English");
		languageNames.add("English(AZERTY)");
		languageNames.add("English(QWERTZ)");
		languageNames.add("Arabic");
		languageNames.add("Bulgarian");
		languageNames.add("Catalan");
		languageNames.add("Croatian");
		languageNames.add("Czech");
		languageNames.add("Danish");
		languageNames.add("Dutch");
		languageNames.add("Dutch(België)");
		languageNames.add("French");
		languageNames.add("Finnish");
		languageNames.add("Georgian");
		languageNames.add("German");
		languageNames.add("Greek");
		languageNames.add("Hebrew");
		languageNames.add("Hindi");
		languageNames.add("Hungarian");
		languageNames.add("Indonesian");
		languageNames.add("Italian");
		languageNames.add("Japanese");
		languageNames.add("Korean");
		languageNames.add("Korean(한국어)");
		languageNames.add("Lithuanian");
		languageNames.add("Malay");
		languageNames.add("Norwegian");
		languageNames.add("Persian");
		languageNames.add("Polish");
		languageNames.add("Portuguese");		
		languageNames.add("Romanian");
		languageNames.add("Russian");
		languageNames.add("Serbian");
		languageNames.add("Spanish");
		languageNames.add("Slovak");
		languageNames.add("Swedish");
		languageNames.add("Tagalog");
		languageNames.add("Thai");
		languageNames.add("Turkish");
		languageNames.add("Turkish(F key)");
		languageNames.add("Ukrainian");
		languageNames.add("Urdu");
		languageNames.add("Vietnamese");
		languageNames.add("倉頡");
		languageNames.add("注音");
		languageNames.add("速頡");
	
	}

	/**
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_load_lang);

		AllAdsKeyPlace.LoadInterstitialAds(LangLoadActivity.this);
		AllAdsKeyPlace.ShowInterstitialAdsOnCreate(LangLoadActivity.this);
		AllCommonAds.NativeBannerAds(LangLoadActivity.this,(ViewGroup)findViewById(R.id.nativeBannerContainer));

		((View) findViewById(R.id.BackButton)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		((View) findViewById(R.id.button1)).setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Only NumberFormatException is caught here; any other exception from the lookup
				// or substring leaves the handler before onBackPressed runs.
				try {
					// The name is cut at the first "(" if it has one, otherwise at the first ".";
					// "English(AZERTY).1" and "English.0" both give "English", so all three seeded
					// English entries map to English.txt.
					String dictname = AppSettings.dictionaryNames.get(AppSettings.selectedLang);
					String trim = "";
					if (dictname.contains("(")) {
						int index = dictname.indexOf("(", 0);
						trim = dictname.substring(0, index);

					} else {
						int index = dictname.indexOf(".", 0);
						trim = dictname.substring(0, index);

					}

					// The file is looked for at dataPath/dictionaries/<trimmed name>.txt; if it is
					// absent nothing is loaded, but the screen still closes.
					File dictFile = new File(AppSettings.dataPath + "/dictionaries/" + trim + ".txt");
					if (dictFile.exists()) {
						// On newer APIs the task runs on the thread-pool executor, so it does not
						// wait behind other AsyncTasks on the default serial executor.
						if (AppSettings.isNewerApi) {
							DictionaryLoadTask dictLoadTask = new DictionaryLoadTask(getApplicationContext());
							dictLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,  dictFile);
						} else {
							DictionaryLoadTask dictLoadTask = new DictionaryLoadTask(getApplicationContext());
							dictLoadTask.execute(dictFile);
						}
					}
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
				}
				// Runs whether or not a dictionary was found; the load task was given the
				// application context, so closing this activity does not stop it.
				onBackPressed();
			}
		});

		// If no names are stored, the three English layouts are seeded with suffixes ".0", ".1"
		// and ".2" ("English(AZERTY)." + 1 becomes "English(AZERTY).1") and saved, so the confirm
		// handler has entries to index.
		if (AppSettings.dictionaryNames.size() <= 0) {
			AppSettings.dictionaryNames.add("English.0");
			AppSettings.dictionaryNames.add("English(AZERTY)." + 1);
			AppSettings.dictionaryNames.add("English(QWERTZ)." + 2);
			AppSettings.saveSettings(LangLoadActivity.this);
		}

		languageListView = (ListView) findViewById(R.id.listlang);
		// The list is filled before the adapter is created, so the adapter sees every label from
		// the start.
		loadLanguages();
		LanguageAdapter2 menuAdapter = new LanguageAdapter2(LangLoadActivity.this, languageNames);
		languageListView.setAdapter(menuAdapter);

	}

	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onPause() {

		super.onPause();
	}
}
