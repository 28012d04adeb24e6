/*
 * Lists ringtones from RingtoneStore in a vertical RecyclerView and manages a MediaPlayer shared
 * through the static previewPlayer. On first run, a background task copies the ringtones behind a
 * loading dialog and records "lastVersion" = 1 in the default shared preferences so it does not
 * run again. The player is paused when the screen pauses, stopped on back, and released on destroy
 * by the screen that created it.
 */
package com.nornevo.myphotophones.CallerScreenModule;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import unnamed.LoadingDialog;
import unnamed.RingtoneAdapter;
import unnamed.RingtoneStore;

public class PhotoCallscreen_RingtoneActivity extends AppCompatActivity {
    public static MediaPlayer previewPlayer;
    private MediaPlayer ownedPlayer;
    public SharedPreferences preferences;
    public RecyclerView ringtoneList;

    /**
     * Runs RingtoneStore init and copy off the main thread, between showing and dismissing
     * LoadingDialog. The version mark is written only after the copy returns, so a copy cut short
     * before that runs again on the next create.
     */
    public class LastVersionTask extends AsyncTask<String, String, String> {
        public Context context;

        public RingtoneStore ringtoneStore;

        public LastVersionTask(Context context) {
            this.context = context;
            this.ringtoneStore = new RingtoneStore(context);
        }

        @Override
        public String doInBackground(String... strArr) {
            this.ringtoneStore.init();
            this.ringtoneStore.copyRingtones();
            return null;
        }

        @Override
        public void onPostExecute(String str) {
            LoadingDialog.dismiss();
            SharedPreferences.Editor edit = PhotoCallscreen_RingtoneActivity.this.preferences.edit();
            edit.putInt("lastVersion", 1);
            edit.apply();
        }

        @Override
        public void onPreExecute() {
            LoadingDialog.show(this.context);
        }
    }

    /**
     * With no stored value, the default 0 is below 1 and the task runs; once 1 is stored, the task
     * is skipped.
     */
    public final void runMigrationIfNeeded() {
        if (1 > this.preferences.getInt("lastVersion", 0)) {
            new LastVersionTask(this).execute(new String[]{""});
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the shared player, which points at this screen's own player from the latest
        // onResume on, then closes the screen.
        previewPlayer.stop();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.callerscreen_activity_ringtone);
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        ViewGroup viewGroup = findViewById(R.id.nativeBannerContainer);
        AllCommonAds.NativeBannerAds(this, viewGroup);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        runMigrationIfNeeded();
        // Each onCreate makes a new player the shared one. This screen owns it and releases it in
        // onDestroy; a player another screen put there is left to that screen.
        previewPlayer = new MediaPlayer();
        ownedPlayer = previewPlayer;
        previewPlayer.stop();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        this.ringtoneList = (RecyclerView) findViewById(R.id.rcvRingtone);
        this.ringtoneList.setLayoutManager(linearLayoutManager);
        this.ringtoneList.setItemAnimator(new DefaultItemAnimator());
        this.ringtoneList.setAdapter(new RingtoneAdapter(this, new RingtoneStore(this).getRingtones()));
    }

    @Override
    public void onPause() {
        super.onPause();
        previewPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the adapter's static selectedRingtone to empty each time the screen returns.
        RingtoneAdapter.selectedRingtone = "";
        // A screen opened over this one makes its own player the shared one and is destroyed only
        // after this resume; this screen's own player takes the shared place again.
        previewPlayer = ownedPlayer;
    }

    @Override
    public void onDestroy() {
        // The shared reference is cleared only if it still points at this screen's player, so a
        // player set by another screen stays in place.
        if (ownedPlayer != null) {
            if (previewPlayer == ownedPlayer) {
                previewPlayer = null;
            }
            ownedPlayer.release();
            ownedPlayer = null;
        }
        super.onDestroy();
    }
}
