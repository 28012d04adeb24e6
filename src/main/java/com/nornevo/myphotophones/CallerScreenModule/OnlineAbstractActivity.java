/*
 * Fetches a JSON catalogue of caller images with a Volley request and shows the entries not yet
 * saved on the device in a two-column grid, where each cell offers a download and a full-size
 * preview. onCreate sets the layout and calls init, which wires the views, helpers and adapter
 * before requestItems sends the request; parseItems or showError then updates the screen. The
 * activity and its inner adapter share one items list, so parseItems only appends to it and calls
 * notifyDataSetChanged. A download started from a cell goes through DownloadHelper, and its
 * callbacks drive that cell's progress ring and buttons.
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

public class OnlineAbstractActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyText;
    public BannerHelper urlProvider;
    public BackgroundStore jsonStore;
    public AbstractWallpaperAdapter adapter;
    public AbstractWallpaperAdapter.AbstractWallpaperHolder currentHolder;
    /**
     * The same list object is handed to the adapter in init, so entries appended here appear in
     * the grid once the adapter is notified.
     */
    public ArrayList<WallpaperItem> items = new ArrayList<>();
    public int downloadIndex = 0;


    /**
     * Builds grid entries from the response's "Caller_Images" array. Thumbnail and full URLs are
     * img_baseurl + folder_name + "/thumbnail/" or "/themeImage/" + the file name, with no
     * separator added, so any slash must come from the values: base "B/", folder "F" and thumbnail
     * "t.jpg" give "B/F/thumbnail/t.jpg". Every entry's URL goes into urls, but the item itself is
     * listed only if no matching file exists.
     */
    private void parseItems(String response) {
            // The spinner is hidden first, so it goes away on both the success path and the
            // parse-failure path.
            progressBar.setVisibility(View.GONE);
        ArrayList<String> urls = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.getJSONArray("Caller_Images");
            for (int index=0; array.length()>index; index++) {
                WallpaperItem item = new WallpaperItem();
                JSONObject object = array.getJSONObject(index);
                item.setThumbnailUrl(jsonObject.getString("img_baseurl") + object.getString("folder_name")+"/thumbnail/" + object.getString("thumbnail"));
                item.setFullUrl(jsonObject.getString("img_baseurl") + object.getString("folder_name")+"/themeImage/" + object.getString("themeImage"));
                item.setName(object.getString("name"));
                item.setContentType(object.getString("contentType"));
                // This URL is built from base_url, not img_baseurl, and is added before the
                // on-disk check, so urls also holds entries left out of the grid.
                urls.add(jsonObject.getString("base_url") + "themeImage/" + object.getString("themeImage"));
                String downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Wallpaper";
                File mediaStorageDir = new File(downloadDirectory);
                if (!mediaStorageDir.exists()) {
                    // mkdir creates only the last folder level and runs only while the folder is
                    // missing, so later iterations skip it.
                    mediaStorageDir.mkdir();
                }
                // only items that are not downloaded yet are listed
                String name = item.getBaseName()+".jpeg";
                // The name is the base name plus ".jpeg", the same name onBindViewHolder checks
                // and passes to startDownload, so a downloaded file hides its item on the next
                // load.
                File file = new File(mediaStorageDir, name);
                if (!file.exists()) {
                    items.add(item);
                }
            }

            Gson converter =  new Gson();
            // Gson turns the list into a JSON array of strings, for example ["u1","u2"], before it
            // goes to jsonStore.
            String json = converter.toJson(new ArrayList<>(urls));
            // Runs only after the whole array parses. A missing key throws JSONException, which
            // skips the save. The catch below notifies the adapter of items appended before the
            // failure.
            this.jsonStore.save(json);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            // The empty-text view appears only if nothing was appended before the failure;
            // otherwise the partial list stays visible.
            if (items.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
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
     * Views and helpers are set before requestItems runs, because the response callbacks touch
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
        adapter  = new AbstractWallpaperAdapter(this, items);
        // With stable ids turned on, the ids come from getItemId, which returns the position.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        requestItems();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before init, because init looks up its views in this layout.
        setContentView(R.layout.online_abstract);
        // The interstitial ad load and display calls run before init, so they happen before the
        // list request is queued.
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        init();
    }

    /**
     * Shows the spinner and queues a request with method code 1, which is Volley's POST, to the
     * URL from urlProvider. The lambdas send the response body to parseItems and any failure to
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
     * Re-initialises DownloadHelper with logging on every call, then enqueues the task that
     * createDownloadTask builds for this URL, folder and file name. downloadIndex is then reset to
     * 0.
     */
    public void startDownload(String url, String folderPath, String name, AbstractWallpaperAdapter.AbstractWallpaperHolder holder) {
        DownloadHelper.init(this, DownloadConfig.builder()
                .setLogging(true)
                .build());
        DownloadHelper.enqueue(this.createDownloadTask(url, folderPath, name, holder));
        downloadIndex = 0;
    }

    /**
     * Builds a download of url into folderPath under name and attaches callbacks bound to the
     * given cell's holder; the chain's final value is the int passed to enqueue. The start, pause
     * and stop listeners do nothing.
     */
    public int createDownloadTask(String url, String folderPath, String name, AbstractWallpaperAdapter.AbstractWallpaperHolder holder) {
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
                        // Gives a percentage: 512 of 2048 bytes gives 51200 / 2048 = 25.
                        // Multiplying by 100L before dividing keeps the fraction from truncating
                        // to 0.
                        holder.progressIndicator.setCurrentProgress((progress.downloaded*100L)/progress.total);
                    }
                })
                .setOnComplete(new OnCompleteListener() {
                    @Override
                    public void onError(DownloadError error) {
                        // On failure the progress ring is hidden and the download control is shown
                        // again, so the cell can be retried.
                        Toast.makeText(OnlineAbstractActivity.this, "Download Failed", Toast.LENGTH_SHORT).show();
                        holder.progressLayout.setVisibility(View.GONE);
                        holder.downloadLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        Toast.makeText(OnlineAbstractActivity.this, "Download Successful", Toast.LENGTH_SHORT).show();
                        // On success both layouts are hidden, which matches how onBindViewHolder
                        // shows a cell whose file already exists.
                        holder.progressLayout.setVisibility(View.GONE);
                        holder.downloadLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Grid adapter over the activity's items. Each cell shows a thumbnail, a download control tied
     * to the on-disk check and a tap-to-preview action.
     */
    public class AbstractWallpaperAdapter extends RecyclerView.Adapter<AbstractWallpaperAdapter.AbstractWallpaperHolder> {

        public ArrayList<WallpaperItem> items = new ArrayList<>();
        public Context context;

        public AbstractWallpaperAdapter(Context context, ArrayList<WallpaperItem> items) {
            this.context = context;
            // Replaces the default empty list with the caller's list, so the adapter and the
            // activity share one list.
            this.items = items;
        }

        @Override
        public AbstractWallpaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AbstractWallpaperHolder(LayoutInflater.from(context).inflate(R.layout.online_row, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder created for one position is only
            // ever reused for that same position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids hold only while entries are appended and
            // never reordered.
            return position;
        }

        @Override
        public void onBindViewHolder(AbstractWallpaperHolder holder, int position) {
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
            String name = items.get(position).getBaseName()+".jpeg";
            File file = new File(mediaStorageDir, name);
            // The download control is shown only when Downloads/My_Wallpaper has no file named
            // with the base name plus ".jpeg".
            if (!file.exists()) {
                holder.downloadLayout.setVisibility(View.VISIBLE);
            }
            else  {
                holder.downloadLayout.setVisibility(View.GONE);
            }
            // The click target is the whole download layout. It switches to the progress view,
            // then downloads to the same directory and name that were checked above.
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
                    // The preview gets the full-size URL in the "ImageUrl" extra.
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
         * Holds the cell's views, looked up once per inflated row from online_row.
         */
        public class AbstractWallpaperHolder extends RecyclerView.ViewHolder{
            public ImageView thumbnail,downloadButton;
            public CircularProgressIndicator progressIndicator;
            public ConstraintLayout progressLayout,downloadLayout;
            public AbstractWallpaperHolder(View itemView) {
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
