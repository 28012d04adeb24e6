/*
 * Lists keyboard dictionaries and downloads missing ones as text files into the app's dictionaries
 * folder. onCreate fills the list from the .txt files already in that folder, marked downloaded,
 * then starts a FetchDictionariesTask whose callback onOnlineDictionariesLoaded appends remote
 * names that have no local file. Clicking an entry not yet downloaded, or calling
 * downloadDictionary, starts a background task that streams the file over HTTP, shows a percentage
 * in a progress dialog, and on success flags the entry as downloaded. The tasks keep the current
 * connection, streams and last error in the activity's fields through the static accessors, so
 * abortDownload can close them and delete a partial file.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppSettings;
import unnamed.KeyboardItem;
import unnamed.FetchDictionariesTask;
import unnamed.DictionaryListCallback;
import unnamed.DictionaryAdapter;
import unnamed.DictionaryItem;

/**
 * Serves as the callback target of FetchDictionariesTask and as the click listener of its own
 * list.
 */
public class DictionaryLoadActivity extends Activity implements DictionaryListCallback, AdapterView.OnItemClickListener {
    public ListView listView;
    /**
     * File names found in the dictionaries folder, with their .txt suffix;
     * onOnlineDictionariesLoaded checks remote names against it, so it must be filled before that
     * callback runs.
     */
    public String[] aStrings;
    public DictionaryAdapter dictionaryAdapter;
    /**
     * Backing list of the adapter: local entries come first in folder order, and remote-only
     * entries are appended after them. A download task indexes this list with the clicked
     * position.
     */
    public ArrayList<DictionaryItem> dictionaries = new ArrayList<>();
    /**
     * Assigned in onCreate and cleared in onDestroy only by the activity it still points to.
     */
    public static DictionaryLoadActivity instance;
    /**
     * Connection, streams and error of the running download, shared between the activity and its
     * download tasks through the static accessors below and read by abortDownload.
     */
    public HttpURLConnection connection;
    public OutputStream outputStream;
    public InputStream inputStream;
    public IOException error;

    // Static accessors used by the download tasks
    public static HttpURLConnection getConnection(DictionaryLoadActivity activity) {
        return activity.connection;
    }

    /**
     * Each setter returns the value it stored, so it can be used inline.
     */
    public static HttpURLConnection setConnection(DictionaryLoadActivity activity, HttpURLConnection connection) {
        activity.connection = connection;
        return connection;
    }

    public static OutputStream getOutputStream(DictionaryLoadActivity activity) {
        return activity.outputStream;
    }

    public static OutputStream setOutputStream(DictionaryLoadActivity activity, OutputStream outputStream) {
        activity.outputStream = outputStream;
        return outputStream;
    }

    public static InputStream getInputStream(DictionaryLoadActivity activity) {
        return activity.inputStream;
    }

    public static InputStream setInputStream(DictionaryLoadActivity activity, InputStream inputStream) {
        activity.inputStream = inputStream;
        return inputStream;
    }

    public static IOException getError(DictionaryLoadActivity activity) {
        return activity.error;
    }

    public static IOException setError(DictionaryLoadActivity activity, IOException error) {
        activity.error = error;
        return error;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window stays awake while this activity is visible, including while a download dialog
        // is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(com.nornevo.myphotophone.R.layout.activity_load_dictionary);

        // Interstitial ads are loaded and shown on creation; the native banner goes into the
        // nativeBannerContainer view of the layout.
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        ViewGroup bannerContainer = findViewById(R.id.nativeBannerContainer);
        AllCommonAds.NativeBannerAds(this,bannerContainer);


        // The button1 view acts as back, going through onBackPressed, which only calls the default
        // behavior.
        findViewById(com.nornevo.myphotophone.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        listView = findViewById(com.nornevo.myphotophone.R.id.listView1);
        // File.list returns null when the folder is missing or cannot be read; the fallback keeps
        // the loop below and the later Arrays.asList working on an empty array.
        aStrings = new File(AppSettings.dataPath + "/dictionaries").list();
        if (aStrings == null) aStrings = new String[0];
        instance = this;
        // Example: a folder holding english.txt adds an entry named english marked downloaded.
        // replace removes every .txt occurrence in the name, not only the suffix.
        for (String str : aStrings) {
            dictionaries.add(new DictionaryItem(str.replace(".txt", ""), true));
        }
        dictionaryAdapter = new DictionaryAdapter(this, dictionaries);
        listView.setAdapter(dictionaryAdapter);
        listView.setOnItemClickListener(this);
        // On newer API levels the remote list is fetched on the thread pool, so it does not wait
        // behind downloads queued on the serial executor.
        if (AppSettings.isNewerApi) {
            new FetchDictionariesTask(this, "com.mykeyboard.myphotokeyboard", "dictionary").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new FetchDictionariesTask(this, "com.mykeyboard.myphotokeyboard", "dictionary").execute(new Void[0]);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Closes the streams and the connection of a download that failed while transferring, and
     * removes its partial file.
     */
    public void abortDownload(String name) {
        // All three fields are used without null checks, so the caller must have set them for the
        // current download first; the download tasks store their output stream just before calling
        // this.
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        connection.disconnect();
        // The partial file is deleted only after the streams are closed and the connection
        // dropped.
        new File(AppSettings.dataPath + "/dictionaries/" + name + ".txt").delete();
    }

    @Override
    public void onDestroy() {
        // Clearing only when instance still points to this activity keeps the reference of a newer
        // activity created before this one was destroyed.
        if (instance == this) instance = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void showOfflineMessage(boolean offline) {
        // The offline flag is not read: the same toast appears on every call.
        Toast.makeText(this, "Connect Internet to get more dictionaries Online", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRemoteListFetched(ArrayList<KeyboardItem> arrayList) {
    }

    @Override
    public void onOnlineDictionariesLoaded(String[] names) {
        // Local names are stored as file names, so each remote name gets .txt appended before the
        // lookup. Example: local files [english.txt] and remote names [english, french] add only
        // french, marked not downloaded, so no entry appears twice.
        ArrayList arrayList = new ArrayList(Arrays.asList(aStrings));
        for (String name : names) {
            if (!arrayList.contains(new StringBuilder(String.valueOf(name)).append(".txt").toString())) {
                this.dictionaries.add(new DictionaryItem(name, false));
            }
        }
        // The list is refreshed once, after all new entries are appended.
        this.dictionaryAdapter.notifyDataSetChanged();
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The task later updates dictionaries at this position, which relies on the adapter's
        // positions following the order of that list.
        DictionaryItem dictionaryItem = (DictionaryItem) adapterView.getItemAtPosition(position);
        // An entry whose name resolves outside the dictionaries folder is ignored with no message;
        // see isInDictionaryFolder.
        if (!dictionaryItem.downloaded && !isInDictionaryFolder(dictionaryItem.name)) {
            return;
        }
        // Entries already downloaded skip the task and fall through to the message at the end.
        if (!dictionaryItem.downloaded) {
            AsyncTask<Integer, Integer, Boolean> task = new AsyncTask<Integer, Integer, Boolean>() {
                // Set from the execute argument in doInBackground and read back in onPostExecute
                // to find the entry to mark.
                public int itemIndex = 0;
                public ProgressDialog progressDialog;

                @Override
                @SuppressLint({"ResourceType"})
                public void onPreExecute() {
                    this.progressDialog = new ProgressDialog(DictionaryLoadActivity.this, R.style.AppCompatAlertDialogStyle);
                    this.progressDialog.setTitle("Showing progress...");
                    // Style 1 is ProgressDialog's horizontal bar, whose default maximum of 100
                    // matches the percent published from doInBackground.
                    this.progressDialog.setProgressStyle(1);
                    this.progressDialog.show();
                    super.onPreExecute();
                }

                @Override
                public void onProgressUpdate(Integer... params) {
                    this.progressDialog.setProgress(params[0].intValue());
                    super.onProgressUpdate(params);
                }

                @Override
                public void onPostExecute(Boolean bool) {
                    // The dialog is dismissed for every outcome; only TRUE marks the entry
                    // downloaded, while FALSE (HTTP error, cancel, setup failure) and null
                    // (failure during transfer) leave it unchanged.
                    this.progressDialog.dismiss();
                    if (bool != null && bool.booleanValue()) {
                        ((DictionaryItem) DictionaryLoadActivity.this.dictionaries.get(this.itemIndex)).downloaded = true;
                        DictionaryLoadActivity.this.dictionaryAdapter.notifyDataSetChanged();
                    }
                    super.onPostExecute(bool);
                }

                @Override
                public Boolean doInBackground(Integer... params) {
                    this.itemIndex = params[0].intValue();
                    OutputStream outputStream;
                    Boolean bool;
                    try {
                        // The address is the fixed base followed by the entry name and .txt, so
                        // name french requests french.txt under it. The new connection replaces
                        // the shared field, so abortDownload and the close calls below act on this
                        // download.
                        DictionaryLoadActivity.setConnection(DictionaryLoadActivity.this, (HttpURLConnection) new URL(new StringBuilder(String.valueOf("http://dictionary-host.example/keyboarddictionary/")).append(dictionaryItem.name).append(".txt").toString()).openConnection());
                        // Identity encoding asks the server not to compress, so getContentLength
                        // counts the same bytes the loop reads and the percentage can reach 100.
                        DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).setRequestProperty("Accept-Encoding", "identity");
                        DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).connect();
                        // Any status other than 200 returns false before a file is created; the
                        // streams closed here are whatever the shared fields still hold.
                        if (DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).getResponseCode() != HttpURLConnection.HTTP_OK) {
                            bool = Boolean.valueOf(false);
                            if (!(DictionaryLoadActivity.getOutputStream(DictionaryLoadActivity.this) == null)) {
                                try {
                                    DictionaryLoadActivity.getOutputStream(DictionaryLoadActivity.this).close();
                                } catch (IOException e) {
                                    return Boolean.valueOf(false);
                                }
                            }
                            if (!(DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this) == null)) {
                                DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this).close();
                            }
                            if (!(DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this) == null)) {
                                DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).disconnect();
                            }
                            return bool;
                        }
                        // getContentLength gives -1 when the server sends no length; then no
                        // progress is published and the bar stays at 0.
                        int contentLength = DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).getContentLength();
                        DictionaryLoadActivity.setInputStream(DictionaryLoadActivity.this, DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).getInputStream());
                        // Opening with append false truncates any earlier file of the same name
                        // before writing.
                        outputStream = new FileOutputStream(new File(new StringBuilder(String.valueOf(AppSettings.dataPath)).append("/dictionaries/").append(dictionaryItem.name).append(".txt").toString()), false);
                        try {
                            byte[] buffer = new byte[4096];
                            long total = 0;
                            while (true) {
                                // Reads up to 4096 bytes per pass until read returns -1.
                                int read = DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this).read(buffer);
                                // End of stream: the file is closed first, and a failed close
                                // returns false even though every byte was written; then input and
                                // connection are released and TRUE is returned.
                                if (read == -1) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        return Boolean.valueOf(false);
                                    }
                                    if (!(DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this) == null)) {
                                        DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this).close();
                                    }
                                    if (!(DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this) == null)) {
                                        DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).disconnect();
                                    }
                                    return Boolean.valueOf(true);
                                } else if (isCancelled()) {
                                    Log.i("DownloadTask", "Cancelled");
                                    DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this).close();
                                    bool = Boolean.valueOf(false);
                                    try {
                                        outputStream.close();
                                    } catch (IOException e2) {
                                        return Boolean.valueOf(false);
                                    }
                                    if (!(DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this) == null)) {
                                        DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this).close();
                                    }
                                    if (!(DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this) == null)) {
                                        DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).disconnect();
                                    }
                                    return bool;
                                } else {
                                    total += (long) read;
                                    // Long arithmetic keeps 100 * total from overflowing an int on
                                    // large files. Example: contentLength 10000 after two reads of
                                    // 4096 gives 100 * 8192 / 10000 = 81.
                                    if (contentLength > 0) {
                                        publishProgress(new Integer[]{Integer.valueOf((int) ((100 * total) / ((long) contentLength)))});
                                    }
                                    outputStream.write(buffer, 0, read);
                                }
                            }
                        } catch (IOException e) {
                            // A failure while transferring closes the streams and removes the partial file
                            DictionaryLoadActivity.setError(DictionaryLoadActivity.this, e);
                            // The local stream is stored in the shared field before abortDownload,
                            // which closes outputStream from that field; otherwise it would close
                            // a stream from an earlier download or null.
                            DictionaryLoadActivity.setOutputStream(DictionaryLoadActivity.this, outputStream);
                            DictionaryLoadActivity.getError(DictionaryLoadActivity.this).printStackTrace();
                            abortDownload(dictionaryItem.name);
                            // Returns null rather than false; onPostExecute treats both as
                            // failure.
                            return null;
                        } catch (Throwable th) {
                            // Any other throwable during the transfer closes the file, input and
                            // connection in that order and also returns null.
                            DictionaryLoadActivity.setOutputStream(DictionaryLoadActivity.this, outputStream);
                            if (!(DictionaryLoadActivity.getOutputStream(DictionaryLoadActivity.this) == null)) {
                                try {
                                    DictionaryLoadActivity.getOutputStream(DictionaryLoadActivity.this).close();
                                } catch (IOException e4) {
                                    return Boolean.valueOf(false);
                                }
                            }
                            if (!(DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this) == null)) {
                                DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this).close();
                            }
                            if (!(DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this) == null)) {
                                DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).disconnect();
                            }
                            th.printStackTrace();
                            return null;
                        }
                    } catch (IOException e) {
                        // Reached when opening, connecting, reading the status, getting the input
                        // stream or creating the file throws; the error is recorded and false is
                        // returned after closing what the shared fields hold.
                        DictionaryLoadActivity.setError(DictionaryLoadActivity.this, e);
                        DictionaryLoadActivity.getError(DictionaryLoadActivity.this).printStackTrace();
                        bool = Boolean.valueOf(false);
                        if (!(DictionaryLoadActivity.getOutputStream(DictionaryLoadActivity.this) == null)) {
                            try {
                                DictionaryLoadActivity.getOutputStream(DictionaryLoadActivity.this).close();
                            } catch (IOException e3) {
                                return Boolean.valueOf(false);
                            }
                        }
                        if (!(DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this) == null)) {
                            // A failed input close is only logged here, unlike the output close
                            // above, which returns false at once.
                            try {
                                DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this).close();
                            } catch (IOException e3) {
                                e3.printStackTrace();
                            }
                        }
                        if (!(DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this) == null)) {
                            DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).disconnect();
                        }
                        return bool;
                    }
                }
            };
            if (AppSettings.isNewerApi) {
                // With SERIAL_EXECUTOR, downloads started by several clicks run one after another,
                // so one task at a time uses the shared connection and stream fields.
                task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Integer[]{Integer.valueOf(position)});
                return;
            } else {
                task.execute(new Integer[]{Integer.valueOf(position)});
                return;
            }
        }
        // Reached only for entries already marked downloaded.
        showMessage(dictionaryItem.name + " Dictionary was already downloaded");
    }


    /**
     * Runs the same download flow as onItemClick, but the caller passes the entry and its position
     * directly; position must index that entry in dictionaries, since the task marks
     * dictionaries.get(position) on success. The view argument is not read.
     */
    public void downloadDictionary(final DictionaryItem dictionaryItem, View view, int position) {
        // The same folder check applies: a name resolving outside dictionaries returns with no
        // message.
        if (!dictionaryItem.downloaded && !isInDictionaryFolder(dictionaryItem.name)) {
            return;
        }
        // Entries already downloaded only produce the toast below.
        if (!dictionaryItem.downloaded) {
            AsyncTask<Integer, Integer, Boolean> task = new AsyncTask<Integer, Integer, Boolean>() {
                public int itemIndex = 0;
                public ProgressDialog progressDialog;

                @Override
                @SuppressLint({"ResourceType"})
                public void onPreExecute() {
                    // The dialog is created and shown on the UI thread before the background work
                    // starts, so onProgressUpdate always has a dialog to update.
                    this.progressDialog = new ProgressDialog(DictionaryLoadActivity.this, R.style.AppCompatAlertDialogStyle);
                    this.progressDialog.setTitle("Showing progress...");
                    this.progressDialog.setProgressStyle(1);
                    this.progressDialog.show();
                    super.onPreExecute();
                }

                @Override
                public void onProgressUpdate(Integer... params) {
                    this.progressDialog.setProgress(params[0].intValue());
                    super.onProgressUpdate(params);
                }

                @Override
                public void onPostExecute(Boolean bool) {
                    this.progressDialog.dismiss();
                    // Both null from a transfer failure and false leave the entry unchanged; TRUE
                    // marks the entry at the passed position.
                    if (bool != null && bool.booleanValue()) {
                        ((DictionaryItem) DictionaryLoadActivity.this.dictionaries.get(this.itemIndex)).downloaded = true;
                        DictionaryLoadActivity.this.dictionaryAdapter.notifyDataSetChanged();
                    }
                    super.onPostExecute(bool);
                }

                @Override
                public Boolean doInBackground(Integer... params) {
                    this.itemIndex = params[0].intValue();
                    OutputStream outputStream;
                    Boolean bool;
                    try {
                        // Builds the address from the entry name and stores the connection in the
                        // shared field for the close calls below.
                        DictionaryLoadActivity.setConnection(DictionaryLoadActivity.this, (HttpURLConnection) new URL(new StringBuilder(String.valueOf("http://dictionary-host.example/keyboarddictionary/")).append(dictionaryItem.name).append(".txt").toString()).openConnection());
                        DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).setRequestProperty("Accept-Encoding", "identity");
                        DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).connect();
                        // A status other than 200 returns false before any file is opened.
                        if (DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).getResponseCode() != HttpURLConnection.HTTP_OK) {
                            bool = Boolean.valueOf(false);
                            if (!(DictionaryLoadActivity.getOutputStream(DictionaryLoadActivity.this) == null)) {
                                try {
                                    DictionaryLoadActivity.getOutputStream(DictionaryLoadActivity.this).close();
                                } catch (IOException e) {
                                    return Boolean.valueOf(false);
                                }
                            }
                            if (!(DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this) == null)) {
                                DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this).close();
                            }
                            if (!(DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this) == null)) {
                                DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).disconnect();
                            }
                            return bool;
                        }
                        // A content length of -1 means no progress is published for this download.
                        int contentLength = DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).getContentLength();
                        DictionaryLoadActivity.setInputStream(DictionaryLoadActivity.this, DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).getInputStream());
                        // Opening without append overwrites any earlier copy of the dictionary
                        // file.
                        outputStream = new FileOutputStream(new File(new StringBuilder(String.valueOf(AppSettings.dataPath)).append("/dictionaries/").append(dictionaryItem.name).append(".txt").toString()), false);
                        try {
                            byte[] buffer = new byte[4096];
                            long total = 0;
                            while (true) {
                                int read = DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this).read(buffer);
                                if (read == -1) {
                                    try {
                                        outputStream.close();
                                    } catch (IOException e) {
                                        return Boolean.valueOf(false);
                                    }
                                    if (!(DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this) == null)) {
                                        DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this).close();
                                    }
                                    if (!(DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this) == null)) {
                                        DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).disconnect();
                                    }
                                    return Boolean.valueOf(true);
                                } else if (isCancelled()) {
                                    Log.i("DownloadTask", "Cancelled");
                                    DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this).close();
                                    bool = Boolean.valueOf(false);
                                    try {
                                        outputStream.close();
                                    } catch (IOException e2) {
                                        return Boolean.valueOf(false);
                                    }
                                    if (!(DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this) == null)) {
                                        DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this).close();
                                    }
                                    if (!(DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this) == null)) {
                                        DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).disconnect();
                                    }
                                    return bool;
                                } else {
                                    total += (long) read;
                                    // Example: 2048 bytes received of a 4096-byte file publish 50.
                                    if (contentLength > 0) {
                                        publishProgress(new Integer[]{Integer.valueOf((int) ((100 * total) / ((long) contentLength)))});
                                    }
                                    outputStream.write(buffer, 0, read);
                                }
                            }
                        } catch (IOException e) {
                            // A failure while transferring closes the streams and removes the partial file
                            DictionaryLoadActivity.setError(DictionaryLoadActivity.this, e);
                            // Storing the local stream first lets abortDownload close this file
                            // before deleting it.
                            DictionaryLoadActivity.setOutputStream(DictionaryLoadActivity.this, outputStream);
                            DictionaryLoadActivity.getError(DictionaryLoadActivity.this).printStackTrace();
                            abortDownload(dictionaryItem.name);
                            return null;
                        } catch (Throwable th) {
                            // Non-IO throwables get the same close sequence, without deleting the
                            // file, and null is returned.
                            DictionaryLoadActivity.setOutputStream(DictionaryLoadActivity.this, outputStream);
                            if (!(DictionaryLoadActivity.getOutputStream(DictionaryLoadActivity.this) == null)) {
                                try {
                                    DictionaryLoadActivity.getOutputStream(DictionaryLoadActivity.this).close();
                                } catch (IOException e4) {
                                    return Boolean.valueOf(false);
                                }
                            }
                            if (!(DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this) == null)) {
                                DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this).close();
                            }
                            if (!(DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this) == null)) {
                                DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).disconnect();
                            }
                            th.printStackTrace();
                            return null;
                        }
                    } catch (IOException e) {
                        // Setup failures before the transfer loop land here and return false.
                        DictionaryLoadActivity.setError(DictionaryLoadActivity.this, e);
                        DictionaryLoadActivity.getError(DictionaryLoadActivity.this).printStackTrace();
                        bool = Boolean.valueOf(false);
                        if (!(DictionaryLoadActivity.getOutputStream(DictionaryLoadActivity.this) == null)) {
                            try {
                                DictionaryLoadActivity.getOutputStream(DictionaryLoadActivity.this).close();
                            } catch (IOException e3) {
                                return Boolean.valueOf(false);
                            }
                        }
                        if (!(DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this) == null)) {
                            try {
                                DictionaryLoadActivity.getInputStream(DictionaryLoadActivity.this).close();
                            } catch (IOException e3) {
                                e3.printStackTrace();
                            }
                        }
                        if (!(DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this) == null)) {
                            DictionaryLoadActivity.getConnection(DictionaryLoadActivity.this).disconnect();
                        }
                        return bool;
                    }
                }
            };
            if (AppSettings.isNewerApi) {
                // Serial execution keeps the shared fields to one download at a time on this path
                // as well.
                task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Integer[]{Integer.valueOf(position)});
                return;
            } else {
                task.execute(new Integer[]{Integer.valueOf(position)});
                return;
            }
        }
        // Reached only when the passed entry is already marked downloaded.
        showMessage(dictionaryItem.name + " Dictionary was already downloaded");
    }


    /**
     * Short toast through the application context, used by both download paths when an entry is
     * already downloaded.
     */
    public final void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves both paths canonically, which removes .. segments, then requires the file path to
     * start with the folder path plus a separator. Example: name ../x resolves outside the folder
     * and gives false; name english gives a path under dictionaries and true. An IOException while
     * resolving also gives false.
     */
    private static boolean isInDictionaryFolder(String name) {
        try {
            String folder = new File(AppSettings.dataPath + "/dictionaries").getCanonicalPath();
            String file = new File(AppSettings.dataPath + "/dictionaries/" + name + ".txt").getCanonicalPath();
            return file.startsWith(folder + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
