/*
 * Lets the user browse ringtones in two lists: ringtones from RingtoneStore in ringtoneList, and
 * music files from the device's media store in songList, switched by two tabs. The first launch
 * runs SetupTask in the background to initialise the store and copy the ringtones, then writes a
 * version number to shared preferences so setup does not run again. The song list only loads once
 * phone-state and storage permissions are granted, either right away or in the permission
 * callback. The screen's MediaPlayer is published as
 * PhotoCallscreen_RingtoneActivity.previewPlayer for the rows to play through, and is paused,
 * reclaimed or released as the lifecycle moves.
 */
package com.nornevo.myphotophones.Contact;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.CallerScreenModule.PhotoCallscreen_RingtoneActivity;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingDialog;
import unnamed.OnItemClickListener;
import unnamed.RecyclerItemClickListener;
import unnamed.RingtoneAdapter;
import unnamed.RingtoneStore;
import unnamed.Song;
import unnamed.SongAdapter;

public class MainActivity extends AppCompatActivity {

    public SharedPreferences preferences;
    public RecyclerView ringtoneList;
    public RingtoneAdapter  ringtoneAdapter;
    public RingtoneStore ringtoneStore;
    public MediaPlayer player;

    public TextView externalTab,systemTab;
    public View systemPanel,externalPanel;
    public RecyclerView songList;
    public ArrayList<Song> songs;


    /**
     * Calls onBackPressed, so it stops the preview player and closes the screen.
     */
    public void back(View v){
        onBackPressed();
    }

    /**
     * Returns true only on API 23+ when both phone-state and external-storage access are already
     * granted. If either is missing, it requests the missing ones and returns false. Below API 23
     * it returns true, since permissions are granted at install.
     */
    public final boolean checkPermissions(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            final int hasReadContactsPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE);
            final int hasWriteContactsPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

            List<String> permissions = new ArrayList<String>();

            if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (!permissions.isEmpty()) {
                // Request code 1 is the only code that onRequestPermissionsResult acts on.
                ActivityCompat.requestPermissions(MainActivity.this, permissions.toArray(new String[permissions.size()]), 1);
            } else {
                // We already have permissions, so handle as normal
                return true;
            }

            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes and an empty result (a cancelled request) are ignored, and a single
        // denied permission also leaves the songs unloaded.
        if (requestCode != 1 || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        loadAndShowSongs();
    }

    public final void initRingtoneList(){
        ringtoneList = findViewById(R.id.rcvRingtone);
    }

    public final void initRingtoneStore(){
        ringtoneStore = new RingtoneStore(MainActivity.this);
        ringtoneAdapter = new RingtoneAdapter(MainActivity.this, ringtoneStore.getRingtones());
    }

    @Override
    public void onBackPressed() {

        // Stops any playing preview before the screen closes.
        player.stop();

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        AllCommonAds.NativeBannerAds(this, findViewById(R.id.nativeBannerContainer));

        /*
        Setup ringtone recyclerview list
         */

        initRingtoneList();
        songList = findViewById(R.id.recyclerview);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // This must come after preferences is assigned, because checkFirstRun reads the stored
        // version from it.
        checkFirstRun();

        // The rows play through the shared preview player.
        player = PhotoCallscreen_RingtoneActivity.previewPlayer = new MediaPlayer();
        player.stop();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // ringtoneAdapter stays null until this call, so it must come before setAdapter below and
        // before onResume uses the adapter.
        initRingtoneStore();

        ringtoneList.setLayoutManager(layoutManager);
        ringtoneList.setItemAnimator(new DefaultItemAnimator());
        ringtoneList.setAdapter(ringtoneAdapter);

        // If a permission is missing, the system dialog opens instead, and the songs load later
        // from onRequestPermissionsResult.
        if (checkPermissions()) {
            loadAndShowSongs();
        }

        // Tab init
        externalTab = findViewById(R.id.external);
        systemTab = findViewById(R.id.system);
        systemPanel = findViewById(R.id.view1);
        externalPanel = findViewById(R.id.view2);

        // The system tab shows the device music list and hides the ringtone list; the external tab
        // below does the reverse and swaps the tab colours.
        systemTab.setOnClickListener(view -> {

            systemPanel.setVisibility(View.VISIBLE);
            externalPanel.setVisibility(View.GONE);
            ringtoneList.setVisibility(View.GONE);
            songList.setVisibility(View.VISIBLE);
            systemTab.setTextColor(getResources().getColor(R.color.primary));
            externalTab.setTextColor(getResources().getColor(R.color.gray));
        });

        externalTab.setOnClickListener(view -> {

            systemPanel.setVisibility(View.GONE);
            externalPanel.setVisibility(View.VISIBLE);
            ringtoneList.setVisibility(View.VISIBLE);
            songList.setVisibility(View.GONE);
            externalTab.setTextColor(getResources().getColor(R.color.primary));
            systemTab.setTextColor(getResources().getColor(R.color.gray));
        });

    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the preview so nothing keeps playing while the screen is hidden.
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the static selection and redrawing the list means no row shows as selected when
        // the screen returns.
        RingtoneAdapter.selectedRingtone = "";
        ringtoneAdapter.notifyDataSetChanged();
        // A screen opened over this one makes its own player the shared one; this screen's player
        // takes that place again on return.
        PhotoCallscreen_RingtoneActivity.previewPlayer = player;
    }

    @Override
    public void onDestroy() {
        // This screen releases only its own player, and clears the shared one if it is still that.
        if (PhotoCallscreen_RingtoneActivity.previewPlayer == player) {
            PhotoCallscreen_RingtoneActivity.previewPlayer = null;
        }
        // The shared reference is cleared before release, so no other code is left holding a
        // player that has been released.
        player.release();
        super.onDestroy();
    }

    public final void showSongList() {

        // With no songs (none found, or permission not yet granted) no adapter is set and the list
        // stays empty.
        if (songs != null && songs.size()>0) {

            SongAdapter adapter = new SongAdapter(songs,getApplication(), MainActivity.this);

            songList.setAdapter(adapter);
            songList.setLayoutManager(new LinearLayoutManager(this));

            songList.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.this, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                }
            }));
        }

    }

    /*
    ==================================================
              Check the app firsttime launched or not
    ==================================================
     */
    public final void checkFirstRun() {

        // The stored "lastVersion" defaults to 0, so a fresh install gives 1 > 0 and setup runs;
        // once SetupTask writes 1, 1 > 1 is false and setup is skipped. This constant must match
        // the value written in onPostExecute.
        final int CURRENT_VERSION = 1;
        final String PREF_VERSION_CODE_KEY = "lastVersion";

        int lastVersion = preferences.getInt(PREF_VERSION_CODE_KEY, 0);

        // Check for first run or upgrade

        if (CURRENT_VERSION > lastVersion) {
            // This is a new install (or the user cleared the shared preferences)

            new SetupTask(MainActivity.this).execute("");
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * thread. Being an inner class, it writes through the outer activity's preferences.
     */
    public class SetupTask extends AsyncTask<String, String, String> {

        public RingtoneStore dataStore;
        public Context context;

        public SetupTask(Context cont) {
            super();
            context = cont;
            dataStore = new RingtoneStore(cont);
        }

        /**
         * Shows the loading dialog while setup runs.
         */
        @Override
        public void onPreExecute(){
            LoadingDialog.show(context);
        }

        /**
         * Run through setup procedure: initialize the ringtone store,
         * then copy the ringtones.
         */
        @Override
        public String doInBackground(String... args) {

            dataStore.init();
            dataStore.copyRingtones();

            return null;
        }

        /**
         * Dismisses the loading dialog and stores the setup version.
         */
        @Override
        public void onPostExecute(String result) {
            LoadingDialog.dismiss();
            SharedPreferences.Editor editor = preferences.edit();
            // The version is stored only after the background work finishes, so if the process
            // dies first, setup runs again on the next launch.
            editor.putInt("lastVersion", 1);
            editor.apply();
        }

    }

    /**
     * Queries only rows flagged as music, sorted by title, and builds one Song per row from the
     * file path, title, album and artist. If the cursor is null or has no rows, songs is not
     * replaced.
     */
    public final void loadSongs(){
        ContentResolver contentResolver = this.getContentResolver();
        Uri songUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor songCursor = contentResolver.query(songUri, null, android.provider.MediaStore.Audio.Media.IS_MUSIC + "!= 0", null, android.provider.MediaStore.Audio.Media.TITLE + " ASC");
        if(songCursor != null && songCursor.getCount()>0){
            songs = new ArrayList<>();
            while(songCursor.moveToNext()){
                String songLink = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String songTitle = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String songAlbumName = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                String songArtist = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                songs.add(new Song(songLink,songTitle,songAlbumName,songArtist));
            }
        }

        if (songCursor != null) {
            songCursor.close();
        }
    }

    /**
     * Loading must come before showing, because showSongList reads the songs field that loadSongs
     * fills.
     */
    public final void loadAndShowSongs() {
        loadSongs();
        showSongList();
    }

}
