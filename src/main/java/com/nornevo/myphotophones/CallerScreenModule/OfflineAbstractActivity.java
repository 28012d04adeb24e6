/*
 * Lists the files in the Downloads/My_Wallpaper folder and shows them as images in a two-column
 * grid; tapping one opens OfflinePreviewActivity with that file's absolute path. onCreate loads
 * ads, sets up the views in init, then starts LoadImagesTask. The task clears the path list, fills
 * it off the main thread, and afterwards either shows the empty-state text or hands the list to an
 * ImageAdapter. The adapter shares that same list, loads each image with Glide and keeps one view
 * per row.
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

import unnamed.BannerHelper;
import unnamed.BackgroundStore;
import unnamed.WallpaperItem;

public class OfflineAbstractActivity extends AppCompatActivity {

    public ArrayList<WallpaperItem> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public ImageAdapter adapter;
    public ProgressBar progressBar;
    public TextView emptyText;
    public BannerHelper fileHelper;
    public BackgroundStore themePrefs;
    public ArrayList<String> imagePaths = new ArrayList<>();

    public final void init() {
        fileHelper = new BannerHelper(this);
        themePrefs = new BackgroundStore(this);

        recyclerView = findViewById(R.id.differentCallerRecyclerview);
        progressBar = findViewById(R.id.progressBar);
        emptyText = findViewById(R.id.txtNodta);

        // Reset here and again in onPreExecute, so each load starts from an empty list.
        imagePaths = new ArrayList<>();

        recyclerView.setLayoutManager(new GridLayoutManager(OfflineAbstractActivity.this, 2));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_abstract);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);

        init();
        // Must run after init, since onPostExecute uses the views that init looks up.
        new LoadImagesTask().execute();
    }

    /**
     * onPreExecute runs on the main thread, then doInBackground on a worker thread, then
     * onPostExecute back on the main thread.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            String MY_MEDIA = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Wallpaper";
            File extStore = new File(MY_MEDIA);
            // listFiles returns null when the folder does not exist or cannot be read; an existing
            // empty folder gives a zero-length array, and both cases end in the empty state.
            File[] list = extStore.listFiles();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    // Every entry is added, with no filtering by file type.
                    imagePaths.add(list[i].getAbsolutePath());
                }
            } else {
                imagePaths = new ArrayList<>();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            imagePaths = new ArrayList<>();

        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            Log.e("Size555", "" + imagePaths.size());

            // With zero paths, the spinner and grid are hidden and the empty text is shown;
            // otherwise only the spinner is hidden and the grid, still visible, gets the adapter.
            if (imagePaths.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);

                // The adapter gets this list by reference rather than a copy.
                adapter = new ImageAdapter(OfflineAbstractActivity.this, imagePaths);

                // Item ids are the positions, so ids stay stable only while the list is left
                // unchanged after this point.
                adapter.setHasStableIds(true);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        public ArrayList<String> imagePaths = new ArrayList<>();
        public Context context;

        public ImageAdapter(Context context, ArrayList<String> imagePaths) {
            this.context = context;
            this.imagePaths = imagePaths;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.dialercaller, parent, false);
            return new ImageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, final int position) {

            Glide.with(context).load(imagePaths.get(position)).into(holder.image);

            // Together with getItemViewType returning the position, this makes each row keep its
            // own view instead of taking over another row's.
            holder.setIsRecyclable(false);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, OfflinePreviewActivity.class);
                    intent.putExtra("type", "ImageUrl");
                    // position is captured when the row is bound; the preview receives the file's
                    // absolute path under "name", with type "ImageUrl".
                    intent.putExtra("name", imagePaths.get(position));
                    // If OfflinePreviewActivity is already in the task, the activities above it
                    // are closed and it is brought forward instead of another copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a view made for one row is never bound to a
            // different row.
            return position;
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView image, downloadButton;
            public ConstraintLayout progressLayout, downloadLayout;
            public CircularProgressIndicator progressIndicator;

            /**
             * Looks up the row's views in the dialercaller layout, once for each holder.
             */
            public ImageViewHolder(View itemView) {
                super(itemView);

                image = itemView.findViewById(R.id.ddd);
                progressIndicator = itemView.findViewById(R.id.circularProgress);
                progressLayout = itemView.findViewById(R.id.progressllayout);
                downloadLayout = itemView.findViewById(R.id.downloadlayout);
                downloadButton = itemView.findViewById(R.id.downloadbtn);
            }
        }
    }

}
