/*
 * Shows a preview of the incoming-call screen with a candidate background and lets the user store
 * it as the caller background. The intent decides the source: "ImageUrl" is loaded with Glide,
 * "ImageInt" is a drawable resource, and "VideoUrl" with "name" is cached as
 * Downloads/My_Video/<name>.mp4, downloaded first by DownloadTask when absent. With none of these
 * extras, the currently stored background from BackgroundStore is shown instead. Pressing the set
 * button writes the chosen source into BackgroundStore as a URL, a file path or a resource id
 * string, the same three forms that the no-extra branch reads back; flash and ring toggles write
 * to the store immediately.
 */
package com.nornevo.myphotophones.CallerScreenModule;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ActivityPreviewBinding;
import unnamed.BackgroundStore;

// Previews a caller screen background (image or video) and lets the user apply it.
public class PreviewActivityNew extends AppCompatActivity {
    public ActivityPreviewBinding binding;
    public BackgroundStore sharedPref;
    public File file;
    /**
     * Static so DownloadTask.doInBackground can read the video URL; it is set in onCreate before
     * the task is executed.
     */
    public static String proxyUrl;
    /**
     * fileName comes from the "name" extra and is the base of the cached .mp4 name; file is the
     * cached video that the set button stores by absolute path.
     */
    public String fileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityPreviewBinding) DataBindingUtil.setContentView(this, R.layout.activity_preview_new);
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);

        sharedPref = new BackgroundStore(this);
        binding.flashButton.setImageResource(sharedPref.isFlashEnabled() ? R.drawable.ic_flashon : R.drawable.ic_flashoff);
        binding.vibrateButton.setImageResource(sharedPref.isRingEnabled() ? R.drawable.ic_phone : R.drawable.ic_phonevibration);

        if (getIntent().hasExtra("ImageUrl")) {
            Log.e("@@@@@", getIntent().getStringExtra("ImageUrl"));
            Glide.with(this).load(getIntent().getStringExtra("ImageUrl")).into(binding.previewImage);
            binding.previewImage.setVisibility(View.VISIBLE);
            binding.previewVideo.setVisibility(View.GONE);
            binding.setCallerButton.setVisibility(View.VISIBLE);
        } else if (getIntent().hasExtra("VideoUrl")) {
            Log.e("@@@@@", getIntent().getStringExtra("VideoUrl"));
            proxyUrl = getIntent().getStringExtra("VideoUrl");
            fileName = getIntent().getStringExtra("name");
            // This path must stay identical to the ones built in downloadfile and onPostExecute,
            // otherwise the exists() check would never find the cached video and it would be
            // downloaded on every open.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Video/" + fileName + ".mp4";
            file = new File(path);
            if (!file.exists()) {
                Log.e("exist", "No");
                new DownloadTask().execute();
            } else {
                Log.e("exist", "Yes");
                binding.setCallerButton.setVisibility(View.VISIBLE);
                binding.flashButton.setVisibility(View.VISIBLE);
                binding.vibrateButton.setVisibility(View.VISIBLE);
                binding.previewImage.setVisibility(View.GONE);
                binding.previewVideo.setVisibility(View.VISIBLE);
                binding.previewVideo.setVideoPath(file.getAbsolutePath());
                // Restarting on completion makes the preview video loop; the prepared listener
                // starts playback as soon as the file is loaded.
                binding.previewVideo.setOnCompletionListener(mediaPlayer -> mediaPlayer.start());
                binding.previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            }
        } else {
            if (getIntent().hasExtra("ImageInt")) {
                binding.previewImage.setImageResource(getIntent().getIntExtra("ImageInt", R.drawable.one));
                binding.previewImage.setVisibility(View.VISIBLE);
                binding.previewVideo.setVisibility(View.GONE);
                binding.setCallerButton.setVisibility(View.VISIBLE);
            } else {

                // With no preview extra, the stored background is shown, decided as the call
                // screen does: .mp4 goes to the video view, digits are a drawable, anything else
                // (a file or URL) goes to Glide.
                if (sharedPref.getBackground() != null) {
                    if (sharedPref.getBackground().endsWith(".mp4")) {
                        binding.previewImage.setVisibility(View.GONE);
                        binding.previewVideo.setVisibility(View.VISIBLE);
                        binding.previewVideo.setVideoPath(sharedPref.getBackground());
                        binding.previewVideo.setOnCompletionListener(mediaPlayer -> mediaPlayer.start());
                        binding.previewVideo.setOnPreparedListener(mediaPlayer -> mediaPlayer.start());
                    } else {
                        // A string of only digits is taken as a drawable resource id, as stored by
                        // the set button for "ImageInt" (for example "123" becomes
                        // setImageResource(123)); a path or URL such as "/storage/x/a.jpg" goes to
                        // Glide.
                        if (sharedPref.getBackground().matches("\\d+")) {
                            binding.previewImage.setImageResource(Integer.parseInt(sharedPref.getBackground()));
                        } else {
                            Glide.with(this).load(sharedPref.getBackground()).into(binding.previewImage);
                        }
                        binding.previewImage.setVisibility(View.VISIBLE);
                        binding.previewVideo.setVisibility(View.GONE);

                    }
                } else {
                    // Nothing stored yet: a built-in wallpaper is shown and the set, flash and
                    // vibrate buttons are hidden because there is no chosen source to apply.
                    binding.previewImage.setVisibility(View.VISIBLE);
                    binding.previewImage.setImageResource(R.drawable.wallpaper4);
                    binding.previewVideo.setVisibility(View.GONE);
                    binding.setCallerButton.setVisibility(View.GONE);
                    binding.flashButton.setVisibility(View.GONE);
                    binding.vibrateButton.setVisibility(View.GONE);
                }
            }
        }

        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibration);
        binding.declineButton.startAnimation(anim);
        binding.answerButton.startAnimation(anim);

        binding.declineButton.setOnClickListener(view -> finish());
        binding.answerButton.setOnClickListener(view -> finish());

        // Each toggle flips the stored setting first and then redraws the icon from the stored
        // value, so the icon always reflects what was saved.
        binding.vibrateButton.setOnClickListener(view -> {
            sharedPref.setRingMode(!sharedPref.isRingMode());
            binding.vibrateButton.setImageResource(sharedPref.isRingMode() ? R.drawable.ic_phone : R.drawable.ic_phonevibration);
        });

        binding.flashButton.setOnClickListener(view -> {
            sharedPref.setFlashEnabled(!sharedPref.isFlashEnabled());
            binding.flashButton.setImageResource(sharedPref.isFlashEnabled() ? R.drawable.ic_flashon : R.drawable.ic_flashoff);
        });

        binding.setCallerButton.setOnClickListener(view -> {
            // Storing a chosen background first clears the default-background flag. For a video
            // the local file path is stored, not the URL, so the stored value ends in .mp4 and the
            // call screen plays it from disk.
            if (sharedPref.isDefaultBackground()) {
                sharedPref.setDefaultBackground(false);
            }
            if (getIntent().hasExtra("ImageUrl")) {
                sharedPref.setBackground(getIntent().getStringExtra("ImageUrl"));
            } else if (getIntent().hasExtra("VideoUrl")) {
                sharedPref.setBackground(file.getAbsolutePath());
            } else if (getIntent().hasExtra("ImageInt")) {
                sharedPref.setBackground(String.valueOf(getIntent().getIntExtra("ImageInt", R.drawable.wallpaper1)));
            }
            Toast.makeText(this, "Successfull Set Caller", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Downloads videourl into Downloads/My_Video/<fileName>.mp4 on the background thread; every
     * IOException, including a rejected name or a bad response, is only logged, so the caller
     * cannot tell success from failure.
     */
    private void downloadfile(String videourl) {
        final String timeStamp = new SimpleDateFormat("yymmhh").format(new Date());

        String imageName = fileName + ".mp4";

        try {
            String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Video";
            File myDir = new File(root);
            myDir.mkdir();

            File target = new File(myDir, imageName);
            // Canonical paths resolve ".." segments: a name like "../x" makes the target
            // Downloads/x.mp4, which is outside My_Video, so it is rejected before any network
            // access.
            if (!target.getCanonicalPath().startsWith(myDir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + fileName);
            }

            URL url = new URL(videourl);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            try {
                c.connect();
                // Only HTTP 200 is accepted, and the check happens before the target file is
                // created, so an error page is never saved as a video.
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Unexpected response code: " + c.getResponseCode());
                }
                try (FileOutputStream fos = new FileOutputStream(target);
                     InputStream is = c.getInputStream()) {
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    // A partial file is deleted on a copy failure so that onCreate's exists()
                    // check does not later treat a truncated download as a cached video.
                    target.delete();
                    throw e;
                }
            } finally {
                c.disconnect();
            }

        } catch (IOException e) {
            Log.d("Error....", e.toString());
        }
    }

    /**
     * Runs downloadfile off the main thread; its parameters are ignored and the URL comes from the
     * static proxyUrl. onPostExecute runs on the main thread after every attempt, whether or not
     * the download succeeded, because downloadfile swallows its errors.
     */
    public class DownloadTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... voids) {
            downloadfile(proxyUrl);
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public void onPostExecute(String message) {
            super.onPostExecute(message);

            binding.setCallerButton.setVisibility(View.VISIBLE);
            binding.flashButton.setVisibility(View.VISIBLE);
            binding.vibrateButton.setVisibility(View.VISIBLE);
            binding.previewImage.setVisibility(View.GONE);

            // The path is rebuilt from fileName and reassigned to file so the set button stores
            // the downloaded file's absolute path.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Video/" + fileName + ".mp4";
            file = new File(path);
            binding.previewVideo.setVisibility(View.VISIBLE);
            binding.previewVideo.setVideoPath(file.getAbsolutePath());
            binding.previewVideo.setOnCompletionListener(mediaPlayer -> mediaPlayer.start());

            binding.previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }
    }
}
