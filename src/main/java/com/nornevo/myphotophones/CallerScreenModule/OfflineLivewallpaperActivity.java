/*
 * Lists every entry of the My_Video folder inside the public Downloads directory as a two-column
 * thumbnail grid, and opens a tapped entry in OfflinePreviewActivity as a video. onCreate sets the
 * layout, requests ads and a native banner, then calls init to bind the views before starting
 * WallpaperLoadTask. The task gathers absolute paths into the activity's filePaths list on a
 * background thread. Back on the main thread it either shows the empty message or hands that same
 * list to a new WallpaperAdapter, whose cells Glide fills from the file paths.
 */
package com.nornevo.myphotophones.CallerScreenModule;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.bumptech.glide.Glide;
import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import java.io.File;
import java.util.ArrayList;

import unnamed.BackgroundStore;
import unnamed.BannerHelper;
import unnamed.MediaItem;

public class OfflineLivewallpaperActivity extends AppCompatActivity {


    public RecyclerView recyclerView;
    public WallpaperAdapter adapter;
    /**
     * Replaced by a new list in init, in the task's onPreExecute and when the folder cannot be
     * listed; the adapter keeps whichever list is current when onPostExecute builds it.
     */
    public ArrayList<String> filePaths = new ArrayList<>();

    public BannerHelper dataHelper;
    public BackgroundStore preferenceHelper;
    public ArrayList<MediaItem> items = new ArrayList<>();
    public ProgressBar loadingBar;
    public TextView emptyText;

    /**
     * Must run after setContentView, because each findViewById searches the
     * activity_offline_live_wallpaper layout and returns null before it is set.
     */
    public final void init(){
        dataHelper = new BannerHelper(this);
        preferenceHelper = new BackgroundStore(this);

        recyclerView = findViewById(R.id.differentCallerRecyclerview);
        loadingBar = findViewById(R.id.progressBar);
        emptyText = findViewById(R.id.txtNodta);

        filePaths = new ArrayList<>();
        // Two columns, so five files fill three rows with one thumbnail in the last.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_live_wallpaper);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);

        // The native banner is placed inside nativeBannerContainer of this layout.
        AllCommonAds.NativeBannerAds(this,(ViewGroup) findViewById(R.id.nativeBannerContainer));

        init();
        // Started after init so that onPostExecute finds the recycler view, progress bar and empty
        // text already bound.
        new WallpaperLoadTask().execute();
    }

    /**
     * One cell per path; paths is the list object passed in, so the adapter and the activity share
     * it.
     */
    public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder>{

        public Context context;
        public ArrayList<String> paths = new ArrayList<>();

        public WallpaperAdapter(Context context,ArrayList<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public void onBindViewHolder(WallpaperViewHolder holder, int position) {

            // Glide loads the absolute file path directly into the cell's thumbnail.
            Glide.with(context).load(paths.get(position)).into(holder.thumbnail);

            holder.setIsRecyclable(false);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the path as name and VideoUrl as type, which makes the preview play
                    // the file in its looping video view; CLEAR_TOP removes activities above an
                    // existing preview in the task.
                    Intent intent = new Intent(context,OfflinePreviewActivity.class);
                    intent.putExtra("type","VideoUrl");
                    intent.putExtra("name",paths.get(position));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });

        }

        /**
         * The position serves as the stable id that setHasStableIds in onPostExecute declares; ids
         * stay unique because each position maps to one path.
         */
        @Override
        public long getItemId(int position) {
            return  position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to parent, since RecyclerView attaches the cell itself.
            return new WallpaperViewHolder(LayoutInflater.from(context).inflate(R.layout.dialercaller,parent,false));
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }


        public class WallpaperViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;
            public CircularProgressIndicator progressIndicator;
            public ConstraintLayout progressLayout;
            public ConstraintLayout downloadLayout;
            public ImageView downloadButton;

            public WallpaperViewHolder(View itemView) {
                super(itemView);

                // The adapter reads only thumbnail; the other lookups bind the rest of the
                // dialercaller cell.
                thumbnail = itemView.findViewById(R.id.ddd);
                progressIndicator = itemView.findViewById(R.id.circularProgress);
                progressLayout = itemView.findViewById(R.id.progressllayout);
                downloadLayout = itemView.findViewById(R.id.downloadlayout);
                downloadButton = itemView.findViewById(R.id.downloadbtn);

            }


        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, which scans the
     * folder off it.
     */
    public class WallpaperLoadTask extends AsyncTask<Void, Void, Void> {




        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Each run starts from an empty list, so a second execute does not append to the first
            // result.
            filePaths = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Builds the Downloads path and appends File.separator and My_Video to reach the
            // folder that is scanned.
            String downloadsPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
            ).toString();

            String filePath = downloadsPath + File.separator + "My_Video";
            // listFiles returns null when the folder is missing or unreadable, and an empty array
            // when it has no entries.
            File[] listFile = new File(filePath).listFiles();

            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    // Entries are added in the order listFiles returns them, with no filter by
                    // type.
                    filePaths.add(listFile[i].getAbsolutePath());
                }
            }

            else {
                // Leaves an empty list, which onPostExecute turns into the empty message.
                filePaths = new ArrayList<>();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.e("Size555",""+filePaths.size());
            // With zero paths the empty text shows and both spinner and grid are hidden; otherwise
            // only the spinner is hidden and the grid stays as laid out.
            if (filePaths.size() == 0){
                emptyText.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);

            }
            else {

                loadingBar.setVisibility(View.GONE);
                // The adapter receives filePaths itself, the list just filled by doInBackground.
                adapter = new WallpaperAdapter(OfflineLivewallpaperActivity.this,filePaths);
                adapter.setHasStableIds(true);
                recyclerView.setAdapter(adapter);
            }

        }
    }

}
