/*
 * Lists downloadable keyboard themes and installs the one the user picks. On view creation it
 * starts two loads: a background fetch of keyboard items that are bound to a grid, and a
 * data-store listener that builds recycler cards for numbered themes not yet on disk. Clicking a
 * grid item runs ThemeDownloadTask, which saves the archive to zipPath. On success it calls
 * startExtraction, whose ThemeUnzipTask unpacks into extractDir, runs ThemeInstaller, records the
 * name and opens the keyboard home screen. Both tasks share zipPath, extractDir, themeName and
 * progressDialog through the fragment, so onItemClick must set them before the download starts.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.ApplyDownloadedSingleThemeActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.KeyboardHomeActivity;
import com.nornevo.myphotophones.KeyBoardModule.online.ListThemeActivity;
import com.sdk.ads.adsCode.AllCommonAds;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OnlineThemeFragment extends BaseFragment implements DictionaryListCallback, AdapterView.OnItemClickListener {
    /**
     * Assigned in onCreateView to the fragment being created, so it holds the latest instance.
     */
    public static OnlineThemeFragment instance;
    public View rootView;
    public GridView gridView;
    public ThemeGridAdapter themeAdapter;
    public ArrayList<ThemeItem> themeItems;
    public RecyclerView recyclerView;
    public TextView emptyView;
    /**
     * Both start as the themes folder. onItemClick resets them and appends the archive name to
     * zipPath, and both tasks read them from here rather than from their arguments.
     */
    public String zipPath, extractDir;

    /**
     * Reassigned by ThemeDownloadTask.onPreExecute and by startExtraction; the dialog created last
     * is the one that gets dismissed.
     */
    public ProgressDialog progressDialog;
    public SharedPreferences.Editor editor;
    public SharedPreferences sharedPreferences;
    public String MyHEME_PREFRENCES = "THEME_PREFS";
    public int Ncount = 0;

    /**
     * Grid items from the remote keyboard list. onItemClick indexes this list by the clicked
     * position, so it must match the adapter's data.
     */
    public ArrayList<KeyboardItem> themelist = new ArrayList<>();
    public int pos = 0;
    /**
     * Name of the theme being downloaded. It builds zipPath, appears in dialog and toast text, and
     * is the entry added to ThemeRegistry.names.
     */
    public String themeName = "";


    public OnlineThemeFragment() {
        this.zipPath = PrefKeys.themesPath;
        this.extractDir = PrefKeys.themesPath;
    }

    /**
     * Registers a one-time read of the data node and fills the recycler. The loading indicator is
     * dismissed in both callbacks. The surrounding try only catches errors thrown while
     * registering the listener, not errors raised later inside the callbacks.
     */
    public final void fetchThemeData() {
        try {
            themeItems = new ArrayList<>();
            LoadingHelper.show(context);

            DataStore.getInstance().child("data").addValueListener(new ValueListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    LoadingHelper.dismiss();
                    String m_utl = (String) dataSnapshot.child("m_utl").getValue();
                    // Unboxing requires number to be present; a missing value throws inside the
                    // callback.
                    long number = (Long) dataSnapshot.child("number").getValue();
                    String p_url = (String) dataSnapshot.child("p_url").getValue();

                    // Ids run from 1 to number inclusive. An id is skipped when a file or folder
                    // named by it already exists in the themes folder, so only themes not yet on
                    // disk get cards.
                    for (long i = 1; i <= number; i++) {
                        File fontFile = new File(PrefKeys.themesPath + i);
                        if (!fontFile.exists()) {
                            ThemeItem item = new ThemeItem();
                            item.setCategory(m_utl);
                            item.setId(i);
                            item.setBaseUrl(p_url);

                            // The archive address is a fixed base plus the id; m_utl is only
                            // stored as the category and logged.
                            String zipUrl = "http://static.example/MyphotoPhoneKayboard/Material/" + i + ".zip";
                            // For id 3 this gives p_url followed by 3.png.
                            String previewUrl = p_url + i + ".png";

                            Log.e("ZIPP@@ fire", m_utl + i + ".zip");
                            Log.e("ZIPP@@ manual", "http://static.example/MyphotoPhoneKayboard/Material/" + i + ".zip");
                            item.setZipUrl(zipUrl);
                            item.setPreviewUrl(previewUrl);
                            // Titles are indexed from zero, so id 1 takes imageNames[0].
                            // imageNames needs at least number entries or this throws.
                            item.setTitle(PrefKeys.imageNames[(int) (i - 1)]);

                            themeItems.add(item);
                        }
                    }

                    // When every id is already on disk, or number is zero, the list is empty and
                    // the empty view replaces the recycler.
                    if (themeItems.size() != 0) {
                        ThemeRecyclerAdapter adapter = new ThemeRecyclerAdapter(context, themeItems, new ThemeRecyclerAdapter.ClickListener() {
                            @Override
                            public void onThemeSelected(String path) {
                                // A click is ignored when the fragment is no longer attached to an
                                // activity.
                                if (getActivity() != null) {
                                    File baseFolder = new File(PrefKeys.themesPath + path);
                                    if (baseFolder.exists()) {
                                        File[] files = baseFolder.listFiles();
                                        if (files != null) {
                                            // An activity is started for each entry in the theme's
                                            // folder, each carrying that entry's name and the
                                            // theme number.
                                            for (File file : files) {
                                                File themeFolder = new File(PrefKeys.themesPath + file.getName());
                                                Intent intent = new Intent(context, ApplyDownloadedSingleThemeActivity.class);
                                                // getName contains no separator, so lastIndexOf
                                                // returns -1 and substring(0) keeps the whole name.
                                                intent.putExtra("ThemeName", themeFolder.getName().substring(themeFolder.getName().lastIndexOf("/") + 1));
                                                intent.putExtra("NumberTheme", path);
                                                startActivityWith(intent);
                                            }
                                        } else {
                                            Toast.makeText(context, "Something is wrong..!", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, "Something is wrong..!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(DataError dataError) {
                    LoadingHelper.dismiss();
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    Toast.makeText(context, dataError.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Binds preferences and views, then starts two independent loads: a background thread for the
     * keyboard grid and, when the detector reports a connection, the catalogue listener.
     * ListThemeActivity.instance must be set, because the preferences, the system service and the
     * UI-thread post all go through it.
     */
    public final void initViews(View view) {
        sharedPreferences = ListThemeActivity.instance.getSharedPreferences(MyHEME_PREFRENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        recyclerView = view.findViewById(R.id.rv);
        emptyView = view.findViewById(R.id.tvDataNot);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (isNetworkAvailable()) {
                    KeyboardListFetcher listFetcher = new KeyboardListFetcher();
                    // The fetch runs off the main thread, so its result is posted back to the UI
                    // thread before any views are touched.
                    final ArrayList<KeyboardItem> keyboardItems = listFetcher.fetchKeyboards((Activity) context);
                    ListThemeActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onRemoteListFetched(keyboardItems);

                        }
                    });
                }
            }
        });
        thread.start();

        // This check uses ConnectionDetector, while the thread uses isNetworkAvailable, so the two
        // loads can differ in whether they run.
        if (ConnectionDetector.getInstance(context).isConnected(context))
            fetchThemeData();
        else
            Toast.makeText(context, "Check internet..!", Toast.LENGTH_SHORT).show();
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which gives false here.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ListThemeActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        //If network is available
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Called after a successful download. It blocks the UI with a non-cancelable dialog in spinner
     * style (style 0) and launches the unzip task, which later dismisses this dialog.
     */
    public void startExtraction() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("Please Wait...Extracting zip file ... ");
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();


        // Both branches behave the same, since ThemeUnzipTask reads the paths from the fragment
        // fields and not from its arguments.
        if (AppSettings.isNewerApi) {
            new ThemeUnzipTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            new ThemeUnzipTask().execute(this.zipPath, this.extractDir);
        }
    }

    @Override
    public void showOfflineMessage(boolean visible) {

    }

    @Override
    public void onOnlineDictionariesLoaded(String[] results) {

    }


    @Override
    public void onRemoteListFetched(ArrayList<KeyboardItem> dictionaries) {
        // Replaces the list used by onItemClick and rebinds the grid. rootView must already be
        // inflated, which onCreateView does before initViews.
        themelist = dictionaries;

        gridView = this.rootView.findViewById(R.id.gridView1);
        themeAdapter = new ThemeGridAdapter(ListThemeActivity.instance, this.themelist);
        gridView.setAdapter(this.themeAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Resetting both paths first stops a second click from appending onto the previous archive
        // name.
        this.zipPath = PrefKeys.themesPath;
        this.extractDir = PrefKeys.themesPath;
        themeName = themelist.get(position).themeName;
        String url = themelist.get(position).downloadLink;


        // For themeName Blue, zipPath becomes the themes folder plus Blue.zip, while extractDir
        // stays the themes folder itself.
        this.zipPath += themeName + ".zip";
        this.extractDir += "";
        this.pos = position;

        ThemeDownloadTask downloadTask = new ThemeDownloadTask(url);
        if (AppSettings.isNewerApi) {
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            downloadTask.execute();
        }

    }


    /**
     * Unpacks the downloaded archive into extractDir on a background thread, then hands both paths
     * to ThemeInstaller. Its Boolean result decides in onPostExecute whether the theme is recorded
     * or the archive is discarded.
     */
    public class ThemeUnzipTask extends AsyncTask<String, Void, Boolean> {


        /**
         * A missing directory that cannot be created throws a RuntimeException, which
         * doInBackground catches and turns into false.
         */
        public final void ensureDirectory(File dir) {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new RuntimeException("Can not create dir " + dir);
            }
        }

        /**
         * Directory entries only create their folder. File entries are checked against the target,
         * get their parent created, and are copied byte for byte.
         */
        public final void extractEntry(ZipFile in, ZipEntry entry, String outDir) throws IOException {
            if (entry.isDirectory()) {
                ensureDirectory(new File(outDir, entry.getName()));
            } else {
                // Example: with outDir /t, the entry ../a resolves to /a and fails the prefix
                // test. The trailing separator also stops a sibling such as /t2/a from passing as
                // inside /t.
                File outFile = new File(outDir, entry.getName());
                // reject entries that would land outside the target directory
                if (!outFile.getCanonicalPath().startsWith(new File(outDir).getCanonicalPath() + File.separator)) {
                    throw new IOException("Bad zip entry " + entry.getName());
                }
                // Parents are created here because a file entry can appear before its directory
                // entry, or without one.
                if (!outFile.getParentFile().exists())
                    ensureDirectory(outFile.getParentFile());
                BufferedInputStream inputStream = new BufferedInputStream(in.getInputStream(entry));
                try {
                    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
                    try {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end of the entry, which ends the loop; with a
                        // non-empty buffer it does not return 0.
                        for (int n; (n = inputStream.read(buffer)) > 0; ) {
                            outputStream.write(buffer, 0, n);
                        }
                        outputStream.flush();
                    } finally {
                        // The output stream closes before the input stream, and both close even
                        // when the copy throws.
                        outputStream.close();
                    }
                } finally {
                    inputStream.close();
                }
            }
        }

        /**
         * Returns false when opening, reading, extracting or installing throws. It returns true
         * only after every entry is written and install returns.
         */
        public Boolean doInBackground(String... params) {
            String zipPath = OnlineThemeFragment.this.zipPath;
            String extractDir = OnlineThemeFragment.this.extractDir;
            try {
                // One zip file.
                ZipFile zipFile = new ZipFile(new File(zipPath));
                try {
                    final Enumeration<? extends ZipEntry> entriesEnum = zipFile.entries();
                    // Go through all entries of the ZipFile.
                    while (entriesEnum.hasMoreElements()) {
                        ZipEntry entry = entriesEnum.nextElement();
                        extractEntry(zipFile, entry, extractDir);
                    }
                } finally {
                    // The archive is closed before ThemeInstaller runs.
                    zipFile.close();
                }

                new ThemeInstaller(OnlineThemeFragment.this.zipPath, OnlineThemeFragment.this.extractDir).install();
            } catch (Exception e) {
                Log.e("ThemeUnzipTask", "Extraction failed", e);
                return Boolean.valueOf(false);
            }
            return Boolean.valueOf(true);
        }

        @SuppressLint({"WrongConstant"})
        public void onPostExecute(Boolean success) {


            // The dialog from startExtraction is dismissed on both outcomes.
            OnlineThemeFragment.this.progressDialog.dismiss();
            if (success.booleanValue()) {
                try {
                    // The archive is deleted once it has been extracted; any error from the delete
                    // is ignored.
                    File file = new File(OnlineThemeFragment.this.zipPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception ig) {
                }

                // Checking first keeps each name once in the registry, even when a theme is
                // downloaded again.
                if (!ThemeRegistry.names.contains(themeName)) {
                    ThemeRegistry.names.add(themeName);
                }
                Toast.makeText(context, "Successfully Download " + themeName + " Theme.", Toast.LENGTH_LONG).show();

                // The whole registry is written as a new set under allthemeName, replacing any set
                // stored earlier.
                Set<String> set = new HashSet<>();
                set.addAll(ThemeRegistry.names);
                editor.putStringSet("allthemeName", set);
                if (AppSettings.isNewerApi) {
                    editor.apply();
                } else {
                    editor.commit();
                }

                // CLEAR_TOP returns to an existing home activity in the task and closes the
                // activities above it, instead of stacking a new copy.
                Intent intent = new Intent(context, KeyboardHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityWith(intent);
            } else {
                File file = new File(OnlineThemeFragment.this.zipPath);
                if (file.exists()) {
                    file.delete();
                }
                Toast.makeText(context, "Failed to install " + themeName + " Theme.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Downloads the clicked theme's archive into zipPath behind a horizontal progress dialog. It
     * starts extraction on success and deletes the partial file on failure.
     */
    @SuppressLint("StaticFieldLeak")
    public class ThemeDownloadTask extends AsyncTask<String, String, String> {

        /**
         * doInBackground returns null, so the outcome reaches onPostExecute through this string,
         * which is set to true or false.
         */
        public String downloadResult = "";
        public String downloadUrl;

        public ThemeDownloadTask(String url) {
            this.downloadUrl = url;
        }

        public String doInBackground(String... strArr) {
            try {
                URL url = new URL(this.downloadUrl);
                URLConnection con = url.openConnection();
                con.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = con.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(con.getInputStream());
                try {
                    OutputStream output = new FileOutputStream(OnlineThemeFragment.this.zipPath);
                    try {
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            // The percentage is bytes received so far over the reported length;
                            // for example, 512 of 2048 bytes gives 25.
                            total += count;
                            // publishing the progress....
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                            output.write(data, 0, count);
                            // After each chunk the connection is checked again. If it has dropped,
                            // the partial file is deleted and the thrown IOException sets the
                            // result to false.
                            if (!ConnectionDetector.get(ListThemeActivity.instance).isConnected(ListThemeActivity.instance)) {
                                progressDialog.dismiss();
                                try {
                                    File file = new File(OnlineThemeFragment.this.zipPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                } catch (Exception ig) {
                                }
                                throw new IOException("Connection lost");
                            }
                        }
                    } finally {
                        output.close();
                    }
                } finally {
                    input.close();
                }
                this.downloadResult = "true";


            } catch (Exception e) {
                // Any failure, including a malformed address or a lost connection, yields false.
                this.downloadResult = "false";

            }
            return null;
        }


        public void onPostExecute(String str) {
            try {
                progressDialog.dismiss();
            } catch (Exception ig) {
            }
            if (this.downloadResult.equalsIgnoreCase("true")) {
                try {
                    if (false) {
                        throw new IOException();
                    }
                    // Extraction begins only after the download dialog is dismissed;
                    // startExtraction shows its own dialog.
                    startExtraction();
                } catch (IOException e) {
                    try {
                        File file = new File(OnlineThemeFragment.this.zipPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception ig) {
                    }
                    e.printStackTrace();
                }
            } else {
                try {
                    // A failed download leaves nothing to extract, so any partial archive is
                    // removed.
                    File file = new File(OnlineThemeFragment.this.zipPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception ig) {
                }

            }
        }

        public void onProgressUpdate(String... values) {
            Log.d("ANDRO_ASYNC", values[0]);
            // The percentage arrives as text, so it is parsed back to an int for the dialog.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }


        /**
         * Runs on the UI thread before the download and creates the dialog that onProgressUpdate
         * later updates; style 1 is the horizontal bar.
         */
        public void onPreExecute() {
            super.onPreExecute();
            OnlineThemeFragment.this.progressDialog = new ProgressDialog(OnlineThemeFragment.this.context);
            OnlineThemeFragment.this.progressDialog.setMessage("Downloading " + themeName + " Theme...");
            OnlineThemeFragment.this.progressDialog.setProgressStyle(1);
            OnlineThemeFragment.this.progressDialog.setCancelable(false);
            OnlineThemeFragment.this.progressDialog.show();
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Sets the static instance, inflates the layout, fills the banner container through
        // AllCommonAds, then calls initViews to start the loads. rootView must be assigned before
        // initViews, because onRemoteListFetched looks up the grid in it.
        instance = this;
        this.rootView = layoutInflater.inflate(R.layout.online_freg, viewGroup, false);
        ViewGroup nativeBannerContainer = (ViewGroup) rootView.findViewById(R.id.nativeBannerContainer);
        AllCommonAds.NativeBannerAds(getHostActivity(), nativeBannerContainer);
        initViews(this.rootView);
        return this.rootView;
    }
}
