/*
 * Fetches a theme count and URL pattern with a Volley request, generates one numbered .webp entry
 * per theme, and shows the entries not yet saved in a two-column grid with download and preview
 * actions. onCreate sets the layout and calls init, which wires the views, helpers and adapter
 * before requestItems sends the request; parseItems or showError then updates the screen. The
 * activity and its inner adapter share one items list, so parseItems appends to it and notifies
 * the adapter. Downloads go through DownloadHelper, whose callbacks drive the cell's progress ring
 * and buttons.
 */
package com.nornevo.myphotophones.CallerScreenModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackgroundStore;
import unnamed.BannerHelper;
import unnamed.DownloadConfig;
import unnamed.DownloadError;
import unnamed.DownloadHelper;
import unnamed.OnCompleteListener;
import unnamed.OnPauseListener;
import unnamed.OnProgressListener;
import unnamed.OnStartListener;
import unnamed.OnStopListener;
import unnamed.ProgressInfo;
import unnamed.RequestManager;
import unnamed.WallpaperItem;

public class OnlineThemeActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyText;
    public BannerHelper urlProvider;
    public BackgroundStore jsonStore;
    public ThemeAdapter adapter;
    public ThemeAdapter.ThemeHolder currentHolder;
    /**
     * The same list object is handed to the adapter in init, so entries appended here appear in
     * the grid once the adapter is notified.
     */
    public ArrayList<WallpaperItem> items = new ArrayList<>();
    public int downloadIndex = 0;


    /**
     * Builds entries from theme_category_cnt rather than from an array: with a count of 3, base
     * "B/" and category URL "c/", it makes names "1" to "3" with URLs "B/c/1.webp", "B/c/2.webp"
     * and "B/c/3.webp". The thumbnail and full URLs are the same string. A count of 0 or less
     * produces no entries but still saves an empty array.
     */
    private void parseItems(String response) {
        // The spinner is hidden first, so it goes away on both the success path and the
        // parse-failure path.
        progressBar.setVisibility(View.GONE);
        ArrayList<String> urls = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            int totalCount = jsonObject.getInt("theme_category_cnt");
            for (int index=0; totalCount>index; index++) {
                WallpaperItem item = new WallpaperItem();
                item.setThumbnailUrl(jsonObject.getString("img_baseurl") + jsonObject.getString("theme_category_url") + (index+1) + ".webp");
                item.setFullUrl(jsonObject.getString("img_baseurl") + jsonObject.getString("theme_category_url") + (index+1) + ".webp");
                // Names start at 1 because they are index + 1, matching the number in the URL.
                item.setName((index+1)+"");
                item.setContentType("theme");
                // This URL is added before the on-disk check, so urls lists every theme, including
                // those left out of the grid.
                urls.add(jsonObject.getString("img_baseurl") + jsonObject.getString("theme_category_url") + (index+1) + ".webp");
                String downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Wallpaper";
                File mediaStorageDir = new File(downloadDirectory);
                if (!mediaStorageDir.exists()) {
                    // mkdir creates only the last folder level and runs only while My_Wallpaper is
                    // missing.
                    mediaStorageDir.mkdir();
                }
                // only items that are not downloaded yet are listed
                String name = item.getBaseName()+".webp";
                // The name is the base name plus ".webp", the same name onBindViewHolder checks
                // and downloads to, so a saved theme hides its entry on the next load.
                File file = new File(mediaStorageDir, name);
                if (!file.exists()) {
                    items.add(item);
                }
            }

            Gson converter =  new Gson();
            // Gson turns the list into a JSON array of strings before it goes to jsonStore.
            String json = converter.toJson(new ArrayList<>(urls));
            // A JSONException from a missing key skips the save. The catch below announces any
            // items appended before it.
            this.jsonStore.save(json);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            adapter.notifyDataSetChanged();
            // The empty-text view appears only if nothing was appended before the failure.
            if (items.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Volley calls this when the request fails. It replaces the grid and spinner with the
     * empty-text view, and any exception from the view calls is printed and dropped.
     */
    private void showError(VolleyError error) {
        try{
            emptyText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Views and helpers are set before requestItems runs, because the response callbacks use
     * progressBar, emptyText, recyclerView and adapter.
     */
    public final void init() {
        recyclerView = (RecyclerView) findViewById(R.id.differentCallerRecyclerview);
         progressBar= (ProgressBar) findViewById(R.id.progressBar);
         emptyText= (TextView) findViewById(R.id.txtNodta);
        urlProvider = new BannerHelper(this);
        jsonStore = new BackgroundStore(this);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter  = new ThemeAdapter(this, items);
        // With stable ids turned on, the ids come from getItemId, which returns the position.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        requestItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before init, because init looks up its views in this layout.
        setContentView(R.layout.activity_online_theme);
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        init();
    }

    /**
     * Shows the spinner and queues a request with method code 1, which is Volley's POST, to the
     * URL from urlProvider. The lambdas send the response to parseItems and any failure to
     * showError.
     */
    public final void requestItems() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(
                1,
                this.urlProvider.getUrl(),
                response -> parseItems(response),
                error -> showError(error)
        );
        RequestManager.getInstance(this).add(request);
    }

    /**
     * Re-initialises DownloadHelper with logging on every call, enqueues the task built for this
     * URL, folder and file name, and resets downloadIndex to 0.
     */
    public void startDownload(String url, String folderPath, String name, ThemeAdapter.ThemeHolder holder) {
        DownloadHelper.init(this, DownloadConfig.builder()
                .setLogging(true)
                .build());
        DownloadHelper.enqueue(this.createDownloadTask(url, folderPath, name, holder));
        downloadIndex = 0;
    }

    /**
     * Builds a download into folderPath under name with callbacks bound to the given holder; the
     * chain's final value is the int passed to enqueue. The start, pause and stop listeners do
     * nothing.
     */
    public int createDownloadTask(String url, String folderPath, String name, ThemeAdapter.ThemeHolder holder) {
        return DownloadHelper.create(url, folderPath, name)
                .build()
                .setOnStart(new OnStartListener() {
                    @Override
                    public void onStart() {

                    }
                })
                .setOnPause(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnStop(new OnStopListener() {
                })
                .setOnProgress(new OnProgressListener() {
                    @Override
                    public void onProgress(ProgressInfo progress) {
                        // Gives a percentage: 750 of 1000 bytes gives 75000 / 1000 = 75.
                        // Multiplying by 100L first avoids truncating to 0.
                        holder.progressIndicator.setCurrentProgress((progress.downloaded*100L)/progress.total);
                    }
                })
                .setOnComplete(new OnCompleteListener() {
                    @Override
                    public void onError(DownloadError error) {
                        Toast.makeText(OnlineThemeActivity.this, "Download Failed", Toast.LENGTH_SHORT).show();
                        // On failure the progress ring is hidden and the download control is shown
                        // again, so the cell can be retried.
                        holder.progressLayout.setVisibility(View.GONE);
                        holder.downloadLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        Toast.makeText(OnlineThemeActivity.this, "Download Successful", Toast.LENGTH_SHORT).show();
                        // On success both layouts are hidden, which matches a cell whose file
                        // already exists.
                        holder.progressLayout.setVisibility(View.GONE);
                        holder.downloadLayout.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * Grid adapter over the generated theme entries, built on the online_row layout. Download
     * state comes from the .webp check in My_Wallpaper.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {

        public ArrayList<WallpaperItem> items = new ArrayList<>();
        public Context context;

        public ThemeAdapter(Context context, ArrayList<WallpaperItem> items) {
            this.context = context;
            // Replaces the default empty list with the caller's list, so the adapter and the
            // activity share one list.
            this.items = items;
        }

        @Override
        public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThemeHolder(LayoutInflater.from(context).inflate(R.layout.online_row, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder is only ever reused for its own
            // position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids hold only while entries are appended and
            // never reordered.
            return position;
        }

        @Override
        public void onBindViewHolder(ThemeHolder holder, int position) {
            // After a layout pass, currentHolder refers to the most recently bound cell.
            currentHolder = holder;

            Glide.with(context).load(items.get(position).getThumbnailUrl())
                    .into(holder.thumbnail);
            // Taking the holder out of the recycle pool keeps the download callbacks attached to
            // it pointing at this cell.
            holder.setIsRecyclable(false);
            String downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Wallpaper";
            File mediaStorageDir = new File(downloadDirectory);
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdir();
            }
            String name = items.get(position).getBaseName()+".webp";
            File file = new File(mediaStorageDir, name);
            // The download control is shown only when My_Wallpaper has no file named with the base
            // name plus ".webp".
            if (!file.exists()) {
                holder.downloadLayout.setVisibility(View.VISIBLE);
            }
            else  {
                holder.downloadLayout.setVisibility(View.GONE);
            }
            // The whole download layout is the click target. It switches to the progress view,
            // then downloads to the directory and name checked above.
            holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.downloadLayout.setVisibility(View.GONE);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    startDownload(items.get(position).getFullUrl(), downloadDirectory, name, holder);
                }

            });

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview gets the .webp URL in the "ImageUrl" extra.
                    // FLAG_ACTIVITY_CLEAR_TOP reuses a preview already in the task by clearing the
                    // activities above it.
                    Intent intent = new Intent(context, PreviewActivityNew.class);
                    intent.putExtra("ImageUrl", items.get(position).getFullUrl());
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the cell's views, looked up once per inflated row.
         */
        public class ThemeHolder extends RecyclerView.ViewHolder{
            public ImageView thumbnail,downloadButton;
            public CircularProgressIndicator progressIndicator;
            public ConstraintLayout progressLayout,downloadLayout;

            public ThemeHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.ddd);
                progressIndicator = itemView.findViewById(R.id.circularProgress);
                progressLayout = itemView.findViewById(R.id.progressllayout);
                downloadLayout = itemView.findViewById(R.id.downloadlayout);
                downloadButton = itemView.findViewById(R.id.downloadbtn);
            }
        }

    }

}
