/*
 * Shows a grid of keyboard themes built from two sources: image folders bundled under the app's
 * "albums" assets and theme folders on disk under PrefKeys.themesPath. initViews reads the saved
 * selection from shared preferences and starts ThemeLoadTask, which disables the grid, lists the
 * themes off the main thread, then fills the shared themes list, sets a ThemeAdapter and calls
 * populateThemes. populateThemes adds the saved asset theme and the disk folders, reorders the
 * list and installs a second adapter. A tap on a grid item opens ApplySingleThemeActivity with
 * extras that depend on whether the item is an asset or a disk theme.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.ApplySingleThemeActivity;
import com.nornevo.myphotophones.KeyBoardModule.online.ListThemeActivity;
import com.sdk.ads.adsCode.AllCommonAds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ThemeListFragment extends BaseFragment {
    public View rootView;

    public String selectedTheme;
    public String prefsName = AppSettings.prefsName;
    public SharedPreferences prefs;

    /**
     * Shared by the task, populateThemes and the click handler; adapters are given this same list
     * object, so grid positions index straight into it.
     */
    public ArrayList<ThemeItem> themes = new ArrayList<>();
    public GridView gridView;
    public ThemeAdapter adapter;

    /**
     * Chooses how selectedTheme is built in initViews: from the saved folder name when false, from
     * the saved pack name when true.
     */
    public boolean onlineThemeSelected;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.offlline_freg, container, false);
        ViewGroup NativeBannerAd;
        NativeBannerAd = rootView.findViewById(R.id.nativeBannerContainer);
        AllCommonAds.NativeBannerAds(getContext(), NativeBannerAd);
        initViews(rootView);
        return rootView;
    }

    public String[] listAssets(String path) throws IOException {
        // Goes through the static ListThemeActivity.instance rather than this fragment's own
        // context, so that activity must already have set its instance.
        AssetManager assetManager = ListThemeActivity.instance.getAssets();
        String assets[] = assetManager.list(path);
        return assets;
    }

    /**
     * Written both by doInBackground on a worker thread and by populateThemes on the main thread;
     * the click handler maps an item back to its folder through this array.
     */
    public String [] albumNames;


    public class ThemeLoadTask extends AsyncTask<String, Void, ArrayList<ThemeItem>> implements AdapterView.OnItemClickListener {
        @Override
        public void onPostExecute(final ArrayList<ThemeItem> themes) {
            // Clears before adding so the result of a repeated load replaces the earlier items
            // instead of adding to them.
            ThemeListFragment.this.themes.clear();
            ThemeListFragment.this.themes.addAll(themes);
            if (AppSettings.staticTheme) {
                selectedTheme = "Static Selected";
            }
            // An empty saved theme name means the adapter is told to mark selectedTheme; once a
            // name is saved it gets an empty selection instead.
            if (PrefUtils.getString(context, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "").equalsIgnoreCase("")) {
                adapter = new ThemeAdapter(ListThemeActivity.instance, ThemeListFragment.this.themes, selectedTheme);
            } else {
                adapter = new ThemeAdapter(ListThemeActivity.instance, ThemeListFragment.this.themes, "");

            }
            gridView.setAdapter(adapter);
            gridView.setEnabled(true);
            gridView.setOnItemClickListener(this);

            // Runs after the first adapter is set and adds more items to the same list, then
            // installs its own adapter in place of the one created here.
            populateThemes();
            super.onPostExecute(themes);
        }

        @Override
        public void onPreExecute() {
            // Turned back on in onPostExecute, so the grid takes no taps while the list is
            // loading.
            gridView.setEnabled(false);
            super.onPreExecute();
        }

        @Override
        public ArrayList<ThemeItem> doInBackground(String... params) {
            ArrayList<ThemeItem> loaded = new ArrayList<>();

            try {
                albumNames = listAssets("albums");
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < albumNames.length; i++) {

                // Skips the asset whose URL equals the saved theme name, ignoring case;
                // populateThemes later adds that entry back so it can be moved to the front.
                if (!PrefUtils.getString(getContext(), PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "").equalsIgnoreCase("file:///android_asset/albums/" + albumNames[i])) {
                    loaded.add(new ThemeItem(("file:///android_asset/albums/" + albumNames[i]), true, ""));
                }
            }
            // An empty string contains no other string, so this test comes down to the saved name
            // being empty: disk folders are added here only while no theme name is saved.
            if (PrefUtils.getString(getContext(), PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "").isEmpty() & !PrefUtils.getString(getContext(), PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "").contains("file:///android_asset/albums/")) {
                if (countFolders()>0) {
                    ArrayList<String> themes = listThemeFolders();
                    for (int i = 0; i < themes.size(); i++) {
                        loaded.add(new ThemeItem(themes.get(i), false, ""));
                    }
                }
            }
            return loaded;
        }

        public final ArrayList<String> listThemeFolders() {
            ArrayList<String> result = new ArrayList<>();

            File filesDir = new File(PrefKeys.themesPath);

            if (filesDir.exists() && filesDir.isDirectory()) {

                for (final File folder : filesDir.listFiles()) {
                    if (folder.isDirectory()) {
                        // Each folder's preview image is expected inside it with the folder's own
                        // name, e.g. folder "sky" gives themesPath/sky/sky.png.
                        result.add(filesDir.getAbsolutePath() + "/" + folder.getName() + "/" + folder.getName() + ".png");
                    }
                }
            }

            return result;
        }


        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            try {


                // The task declares no field of this name, so themes here is the fragment's list,
                // the one the grid adapter shows.
                ThemeItem current = ((ThemeItem) themes.get(i));
                if (current.isAsset) {
                    String folderName = "";
                    int Position = 0;
                    // When more than one album name occurs in the item path, the last match wins;
                    // if none matches, Position stays 0 and folderName stays empty.
                    for (int in = 0; in < albumNames.length; in++) {
                        if (current.path.contains(albumNames[in])) {
                            // Drops the first character of the album name, e.g. "0diwali.png"
                            // becomes "diwali.png".
                            folderName = albumNames[in].substring(1).trim();
                            Position = in;
                        }
                    }
                    // split takes a regular expression in which "." matches any character;
                    // "diwali.png" splits to ["diwali"], and an empty folderName gives [""], so
                    // index 0 always exists.
                    String[] image_name = String.valueOf(folderName).split(".png");
                    Intent intent = new Intent(context, ApplySingleThemeActivity.class);
                    intent.putExtra("folderName", albumNames[Position]);
                    intent.putExtra("folderPosition", Position);
                    intent.putExtra("Position", image_name[0]);
                    intent.putExtra("PackName", current.path);
                    Log.e("PackName", current.path);
                    startActivity(intent);

                } else {
                    // Disk themes are identified by name and number instead of by folder and asset
                    // path.
                    Intent intent = new Intent(context, ApplySingleThemeActivity.class);
                    intent.putExtra("ThemeName", themes.get(i).getName());
                    intent.putExtra("Position", themes.get(i).getName());
                    intent.putExtra("NumberTheme", themes.get(i).getNumber());
                    startActivity(intent);
                }
            } catch (Exception e) {
                // Any error raised while the extras are built or the activity is started is shown
                // in a short toast instead of being thrown.
                e.printStackTrace();

                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Counts only subdirectories; plain files in themesPath are ignored, and a missing path
         * gives 0.
         */
        public int countFolders() {
            int result = 0;

            File filesDir = new File(PrefKeys.themesPath);

            if (filesDir.exists() && filesDir.isDirectory()) {

                for (final File folder : filesDir.listFiles()) {
                    if (folder.isDirectory()) {
                        result++;
                    }
                }
            }

            return result;
        }
    }

    /**
     * Called on the main thread from onPostExecute, so the asset listing below runs there again.
     */
    public final void populateThemes() {
        try {
            albumNames = listAssets("albums");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < albumNames.length; i++) {
            // Adds only the asset that equals the saved theme name, the same one doInBackground
            // left out.
            if (PrefUtils.getString(getContext(), PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "").equalsIgnoreCase("file:///android_asset/albums/" + albumNames[i])) {
                themes.add(new ThemeItem("file:///android_asset/albums/" + albumNames[i], true, ""));
            }
        }

        File filesDir = new File(PrefKeys.themesPath);

        if (filesDir.exists()) {

            File[] themeDirectories = filesDir.listFiles();
            if (themeDirectories != null) {
                for (final File folder : themeDirectories) {

                    // Disk themes start with an empty path and are given the folder name and the
                    // names of its files.
                    ThemeItem themeItem = new ThemeItem("", false, "");

                    // Builds the path by plain concatenation, so themesPath is expected to end
                    // with a separator.
                    File currentTheme = new File(PrefKeys.themesPath + folder.getName());

                    themeItem.setName(folder.getName());


                    File[] themeFiles = currentTheme.listFiles();
                    if (themeFiles != null) {
                        for (File themeFile : themeFiles) {
                            themeItem.addFile(themeFile.getName());
                        }
                    }

                    themes.add(themeItem);

                }
                // Collections.sort is stable, so items that compare equal keep the reversed order
                // set here.
                Collections.reverse(themes);
                // Preset themes go first, then the selected theme is moved to the top.
                if (PrefUtils.getString(context, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "").equalsIgnoreCase("")) {
                    Collections.sort(themes, new Comparator<ThemeItem>() {
                        @Override
                        public int compare(final ThemeItem s1, final ThemeItem s2) {
                            // Compares negated flags with the arguments swapped: a preset s1
                            // against a non-preset s2 gives compare(true, false) = 1, so
                            // non-preset items sort ahead of preset ones.
                            return Boolean.compare(!s2.isPreset(), !s1.isPreset());
                        }
                    });
                    for (int i = 0; i < themes.size(); i++) {
                        // Asset items carry their URL as path, so this matches the asset-style
                        // value selectedTheme holds when no online theme is selected.
                        if (themes.get(i).path.equals(selectedTheme)) {
                            ThemeItem item = themes.get(i);
                            themes.remove(i);
                            themes.add(0, item);
                        }
                    }
                    adapter = new ThemeAdapter(ListThemeActivity.instance, themes, selectedTheme);
                } else {
                    Collections.sort(themes, new Comparator<ThemeItem>() {
                        @Override
                        public int compare(final ThemeItem s1, final ThemeItem s2) {
                            return Boolean.compare(!s2.isPreset(), !s1.isPreset());
                        }
                    });
                    for (int i = 0; i < themes.size(); i++) {
                        if (themes.get(i).getName() != null) {
                            // Unlike the asset filtering above, this match is case-sensitive and
                            // compares the folder name, not a path.
                            if (themes.get(i).getName().equals(PrefUtils.getString(context, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, ""))) {
                                ThemeItem item = themes.get(i);
                                themes.remove(i);
                                themes.add(0, item);
                            }
                        }
                    }
                    adapter = new ThemeAdapter(ListThemeActivity.instance, themes, "");
                }
                gridView.setAdapter(adapter);
                gridView.setEnabled(true);

            }
        }
    }

    @SuppressLint("WrongConstant")
    public final void initViews(View rootView) {
        ContextSetup.init(context);
        gridView = (GridView) rootView.findViewById(R.id.gridView1);

        // Clears so that a view recreated on the same fragment does not keep items from the last
        // load.
        themes.clear();
        if (getActivity() != null) {
            prefs=getActivity().getSharedPreferences(prefsName, getActivity().MODE_PRIVATE);
        }
        selectedTheme = prefs.getString("selectedTheme", "0diwali");
        onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
        if (!onlineThemeSelected) {
            selectedTheme = "file:///android_asset/albums" + prefs.getString("folderName", "0diwali") + ".png";
        } else {
            selectedTheme = prefs.getString("packName", ListThemeActivity.instance.getPackageName());
        }

        // Reads the same keys again, so the values set by the lines above are replaced here
        // whenever prefs is not null.
        if (prefs != null) {
            selectedTheme = prefs.getString("selectedTheme", "0diwali");
            onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
            if (!onlineThemeSelected) {
                selectedTheme = "file:///android_asset/albums/" + prefs.getString("folderName", "0diwali") + ".png";
            } else {
                selectedTheme = prefs.getString("packName", ListThemeActivity.instance.getPackageName());
            }

            // Copied into a static flag that onPostExecute reads to decide whether selectedTheme
            // becomes "Static Selected".
            AppSettings.staticTheme = prefs.getBoolean("staticTheme", false);
        }

        // On newer API levels the task runs on the shared thread pool, so it can run alongside
        // other AsyncTasks; otherwise execute() uses the default executor.
        if (AppSettings.isNewerApi) {

            new ThemeLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new ThemeLoadTask().execute();
        }
    }
}
