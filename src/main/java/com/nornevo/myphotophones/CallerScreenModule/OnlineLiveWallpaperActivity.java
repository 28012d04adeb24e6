/*
 * Fetches a JSON catalogue of live wallpapers with a Volley request and shows the entries whose
 * video is not yet saved in a two-column grid, with a download button and a tap action per cell.
 * onCreate sets the layout, adds ads and calls init, which wires the views, helpers and adapter
 * before requestItems sends the request; parseItems or showError then updates the screen. The
 * activity and its inner adapter share one items list, so parseItems appends to it and notifies
 * the adapter. Downloads go through DownloadHelper and update the cell's progress ring, and a tap
 * opens a preview for images, or for videos already on disk.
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
import android.widget.LinearLayout;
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
import com.sdk.ads.adsCode.AllCommonAds;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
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

public class OnlineLiveWallpaperActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyText;
    public BannerHelper urlProvider;
    public BackgroundStore jsonStore;
    public LiveWallpaperAdapter adapter;
    public LiveWallpaperAdapter.LiveWallpaperHolder currentHolder;
    /**
     * The same list object is handed to the adapter in init, so entries appended here appear in
     * the grid once the adapter is notified.
     */
    public ArrayList<WallpaperItem> items = new ArrayList<>();
    public int downloadIndex = 0;


    /**
     * Builds grid entries from the response's "Live_Wallpaper" array. Thumbnail and full URLs are
     * video_baseurl + folder_name + "/thumbnail/" or "/themeImage/" + the file name, with no
     * separator added: base "B/", folder "F" and themeImage "v.mp4" give "B/F/themeImage/v.mp4".
     * Every entry's full URL goes into urls, but the item is listed only if no matching .mp4 file
     * exists.
     */
    private void parseItems(String response) {
        // The spinner is hidden first, so it goes away on both the success path and the
        // parse-failure path.
        progressBar.setVisibility(View.GONE);
        ArrayList<String> urls = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.getJSONArray("Live_Wallpaper");
            for (int index=0; array.length()>index; index++) {
                WallpaperItem item = new WallpaperItem();
                JSONObject object = array.getJSONObject(index);
                item.setThumbnailUrl(jsonObject.getString("video_baseurl") + object.getString("folder_name")+"/thumbnail/" + object.getString("thumbnail"));
                item.setFullUrl(jsonObject.getString("video_baseurl") + object.getString("folder_name")+"/themeImage/" + object.getString("themeImage"));
                item.setName(object.getString("name"));
                // contentType decides later what a thumbnail tap does: "image" and "video" are
                // handled, and any other value does nothing.
                item.setContentType(object.getString("contentType"));
                // This is the same string as the full URL, and it is added before the on-disk
                // check, so urls also holds entries left out of the grid.
                urls.add(jsonObject.getString("video_baseurl") + object.getString("folder_name")+"/themeImage/" + object.getString("themeImage"));
                String downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Video";
                File mediaStorageDir = new File(downloadDirectory);
                if (!mediaStorageDir.exists()) {
                    // mkdir creates only the last folder level and runs only while My_Video is
                    // missing.
                    mediaStorageDir.mkdir();
                }
                // only items that are not downloaded yet are listed
                String name = item.getBaseName()+".mp4";
                // The name is the base name plus ".mp4", the same name onBindViewHolder checks and
                // downloads to, so a saved video hides its item on the next load.
                File file = new File(mediaStorageDir, name);
                if (!file.exists()) {
                    items.add(item);
                }
            }
            Gson converter =  new Gson();
            // Gson turns the list into a JSON array of strings before it goes to jsonStore.
            String json = converter.toJson(new ArrayList<>(urls));
            // Runs only when the whole array parses. A JSONException skips the save; the catch
            // below announces items appended before it.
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
        adapter  = new LiveWallpaperAdapter(this, items);
        // With stable ids turned on, the ids come from getItemId, which returns the position.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        requestItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before init and before the native banner call, because both look up views
        // in this layout.
        setContentView(R.layout.activity_online_live_wallpaper);
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        // The native banner ad is placed in the layout's nativeBannerContainer before the list is
        // requested.
        AllCommonAds.NativeBannerAds(OnlineLiveWallpaperActivity.this,(ViewGroup)findViewById(R.id.nativeBannerContainer));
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
     * Re-initialises DownloadHelper with logging on every call, then enqueues the task built for
     * this URL, folder and file name, and resets downloadIndex to 0.
     */
    public void startDownload(String url, String folderPath, String name, LiveWallpaperAdapter.LiveWallpaperHolder holder) {
        DownloadHelper.init(this, DownloadConfig.builder()
                .setLogging(true)
                .build());
        DownloadHelper.enqueue(this.createDownloadTask(url, folderPath, name, holder));
        downloadIndex = 0;
    }

    /**
     * Builds a download of url into folderPath under name and attaches callbacks bound to the
     * given holder; the chain's final value is the int passed to enqueue. The start, pause and
     * stop listeners do nothing.
     */
    public int createDownloadTask(String url, String folderPath, String name, LiveWallpaperAdapter.LiveWallpaperHolder holder) {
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
                        // Gives a percentage: 3 MB of 12 MB gives 300 / 12 = 25. Multiplying by
                        // 100L before dividing keeps the fraction from truncating to 0.
                        holder.progressIndicator.setCurrentProgress((progress.downloaded*100L)/progress.total);
                    }
                })
                .setOnComplete(new OnCompleteListener() {
                    @Override
                    public void onError(DownloadError error) {
                        // On failure the progress ring is hidden and the download control is shown
                        // again, so the cell can be retried.
                        Toast.makeText(OnlineLiveWallpaperActivity.this, "Download Failed", Toast.LENGTH_SHORT).show();
                        holder.progressLayout.setVisibility(View.GONE);
                        holder.downloadLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        Toast.makeText(OnlineLiveWallpaperActivity.this, "Download Successful", Toast.LENGTH_SHORT).show();
                        // Only the progress ring is hidden here; the download control was already
                        // hidden when the button was clicked, so the cell ends showing just its
                        // thumbnail.
                        holder.progressLayout.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * Grid adapter over the activity's items, built on the dialercaller row layout. Download state
     * comes from the .mp4 check in My_Video.
     */
    public class LiveWallpaperAdapter extends RecyclerView.Adapter<LiveWallpaperAdapter.LiveWallpaperHolder> {

        public ArrayList<WallpaperItem> items = new ArrayList<>();
        public Context context;
        /**
         * Records the last video cell tapped; it is set whether or not the preview then opens.
         */
        public int selectedPosition;


        public LiveWallpaperAdapter(Context context, ArrayList<WallpaperItem> items) {
            this.context = context;
            // Replaces the default empty list with the caller's list, so the adapter and the
            // activity share one list.
            this.items = items;
        }

        @Override
        public LiveWallpaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LiveWallpaperHolder(LayoutInflater.from(context).inflate(R.layout.dialercaller, parent, false));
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
        public void onBindViewHolder(LiveWallpaperHolder holder, int position) {
            // After a layout pass, currentHolder refers to the most recently bound cell.
            currentHolder = holder;

            Glide.with(context).load(items.get(position).getThumbnailUrl())
                    .into(holder.thumbnail);
            // Taking the holder out of the recycle pool keeps the download callbacks attached to
            // it pointing at this cell.
            holder.setIsRecyclable(false);
            String downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Video";
            File mediaStorageDir = new File(downloadDirectory);
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdir();
            }
            String name = items.get(position).getBaseName()+".mp4";
            File file = new File(mediaStorageDir, name);
            // The download control is shown only when My_Video has no file named with the base
            // name plus ".mp4".
            if (!file.exists()) {
                holder.downloadLayout.setVisibility(View.VISIBLE);
            }
            else  {
                holder.downloadLayout.setVisibility(View.GONE);
            }
            // Here the click target is the download button itself, not the surrounding layout. It
            // switches the cell to its progress view before starting.
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadIndex = 0;
                    holder.downloadLayout.setVisibility(View.GONE);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    startDownload(items.get(position).getFullUrl(), downloadDirectory, name, holder);
                }

            });

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Image items open the preview with "ImageUrl" at once, whatever their
                    // download state.
                    if (items.get(position).getContentType().equals("image")) {
                        Intent intent = new Intent(context, PreviewActivityNew.class);
                        intent.putExtra("ImageUrl", items.get(position).getFullUrl());
                        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                    else if (items.get(position).getContentType().equals("video")) {
                        // handle video item click
                        selectedPosition = position;
                        // exists() is checked at tap time, so a video opens only after its file is
                        // on disk; before that the tap does nothing. The preview gets "VideoUrl"
                        // and the base name under "name".
                        if (file.exists()) {
                            holder.progressLayout.setVisibility(View.GONE);
                            Intent intent = new Intent(context, PreviewActivityNew.class);
                            intent.putExtra("VideoUrl", items.get(position).getFullUrl());
                            intent.putExtra("name", items.get(position).getBaseName());
                            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the cell's views, looked up once per inflated row, including the LLAdsLoader
         * layout.
         */
        public class LiveWallpaperHolder extends RecyclerView.ViewHolder{
            public ImageView thumbnail,downloadButton;
            public CircularProgressIndicator progressIndicator;
            public ConstraintLayout progressLayout,downloadLayout;
            public LinearLayout adsLoaderLayout;
            public LiveWallpaperHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.ddd);
                progressIndicator = itemView.findViewById(R.id.circularProgress);
                progressLayout = itemView.findViewById(R.id.progressllayout);
                downloadLayout = itemView.findViewById(R.id.downloadlayout);
                downloadButton = itemView.findViewById(R.id.downloadbtn);
                adsLoaderLayout = itemView.findViewById(R.id.LLAdsLoader);
            }
        }

    }

}
