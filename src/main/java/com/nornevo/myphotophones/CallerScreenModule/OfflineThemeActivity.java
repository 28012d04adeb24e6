/*
 * Lists the .webp files of the My_Wallpaper folder inside the public Downloads directory as a
 * two-column thumbnail grid, and opens a tapped file in OfflinePreviewActivity as an image.
 * onCreate sets the layout and requests interstitial ads, then calls init to bind the views before
 * starting ThemeLoadTask. The task fills the activity's filePaths list on a background thread.
 * Back on the main thread it either shows the empty message or passes that same list to a new
 * ThemeAdapter, whose cells Glide draws from the file paths.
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

import java.io.File;
import java.util.ArrayList;

import unnamed.BackgroundStore;
import unnamed.BannerHelper;
import unnamed.MediaItem;

public class OfflineThemeActivity extends AppCompatActivity {


    public RecyclerView recyclerView;
    public ThemeAdapter adapter;
    /**
     * Replaced by a new list in init, in onPreExecute and when the folder cannot be listed; the
     * adapter keeps the list current when onPostExecute creates it.
     */
    public ArrayList<String> filePaths = new ArrayList<>();

    public BannerHelper dataHelper;
    public BackgroundStore preferenceHelper;
    public ArrayList<MediaItem> items = new ArrayList<>();
    public ProgressBar loadingBar;
    public TextView emptyText;

    /**
     * Must follow setContentView, because each findViewById searches the activity_offline_abstract
     * layout and returns null before it is set.
     */
    public final void init(){
        dataHelper = new BannerHelper(this);
        preferenceHelper = new BackgroundStore(this);

        recyclerView = findViewById(R.id.differentCallerRecyclerview);
        loadingBar = findViewById(R.id.progressBar);
        emptyText = findViewById(R.id.txtNodta);

        filePaths = new ArrayList<>();

        // Two columns, so seven files give four rows with one thumbnail in the last.
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_abstract);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        init();

        // Started after init so that onPostExecute finds its three views already bound.
        new ThemeLoadTask().execute();

    }
    /**
     * One cell per path; paths is the very list passed in, shared with the activity.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder>{

        public Context context;
        public ArrayList<String> paths = new ArrayList<>();

        public ThemeAdapter(Context context,ArrayList<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, int position) {

            // Glide decodes the .webp file from its absolute path into the thumbnail.
            Glide.with(context).load(paths.get(position)).into(holder.thumbnail);


            holder.setIsRecyclable(false);
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ImageUrl makes the preview show the file with Glide in its image view; name
                    // carries the absolute path, and CLEAR_TOP removes activities above an
                    // existing preview.
                    Intent intent = new Intent(context,OfflinePreviewActivity.class);
                    intent.putExtra("type","ImageUrl");
                    intent.putExtra("name",paths.get(position));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });

        }

        /**
         * The position is the stable id declared by setHasStableIds in onPostExecute; each
         * position maps to one path, so ids are unique.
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
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, because RecyclerView adds the cell to the grid itself.
            return new ThemeViewHolder(LayoutInflater.from(context).inflate(R.layout.dialercaller,parent,false));
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }


        public class ThemeViewHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;
            public CircularProgressIndicator progressIndicator;
            public ConstraintLayout progressLayout;
            public ConstraintLayout downloadLayout;
            public ImageView downloadButton;

            public ThemeViewHolder(View itemView) {
                super(itemView);

                // Only thumbnail is read by the adapter; the other lookups bind the rest of the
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
     * doInBackground scans the folder off the main thread; the two callbacks around it run on the
     * main thread and touch the views.
     */
    public class ThemeLoadTask extends AsyncTask<Void, Void, Void> {

            @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A fresh list per run keeps a repeated execute from appending to an earlier result.
            filePaths = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... voids) {
            String downloadsPath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
            ).toString();

            String filePath = downloadsPath + File.separator + "My_Wallpaper";
            // listFiles gives null for a missing or unreadable folder and an empty array for an
            // empty one.
            File[] listFile = new File(filePath).listFiles();

            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    // endsWith is case-sensitive: photo.webp is kept, while photo.WEBP and
                    // photo.png are skipped.
                    if (listFile[i].getAbsolutePath().endsWith(".webp")) {
                        filePaths.add(listFile[i].getAbsolutePath());
                    }
                }
            }

            else {
                // The empty list leads onPostExecute to show the empty message.
                filePaths = new ArrayList<>();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.e("Size555",""+filePaths.size());
            // With no .webp files the empty text shows and spinner and grid are hidden; otherwise
            // only the spinner is hidden.
            if (filePaths.size() == 0){
                emptyText.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);

            }
            else {

                loadingBar.setVisibility(View.GONE);
                // The adapter gets filePaths itself, as filled by doInBackground.
                adapter = new ThemeAdapter(OfflineThemeActivity.this,filePaths);
                adapter.setHasStableIds(true);
                recyclerView.setAdapter(adapter);
            }

        }
    }
}
