/*
 * Plays a previously saved video as a looping preview of an incoming-call screen and lets the user
 * turn on flash and vibration or choose that video as the caller video. The "pos" intent extra
 * selects the file, and BackgroundStore holds the flash, vibration and caller settings, which the
 * buttons read and toggle. Interstitial ads are loaded and shown as soon as the screen is created.
 */
package com.nornevo.myphotophones;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;

import java.io.File;

import unnamed.ActivityPreviewBinding;
import unnamed.BackgroundStore;

public class DashboardPreviewActivity extends AppCompatActivity {
    public ActivityPreviewBinding binding;
    /**
     * Index from the "pos" extra, used only to build the video file name.
     */
    public int position;
    public BackgroundStore controller;
    public File videoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityPreviewBinding) DataBindingUtil.setContentView(this, R.layout.activity_preview_new);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);

        controller = new BackgroundStore(this);

        // The icons are set from the stored settings before any listener is attached, so the
        // screen opens showing the saved state.
        binding.flashButton.setImageResource(controller.isFlashOn() ? R.drawable.ic_flashon : R.drawable.ic_flashoff);
        binding.vibrateButton.setImageResource(controller.isVibrationEnabled() ? R.drawable.ic_phone : R.drawable.ic_phonevibration);

        position = getIntent().getIntExtra("pos", 0);
        // Example: pos 3 gives the public Downloads directory followed by /My_Video/video3.mp4; a
        // missing extra falls back to video0.mp4.
        String videoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Video/video" + position + ".mp4";
        videoFile = new File(videoPath);

        // If the file does not exist, the set-caller, flash and vibrate buttons, the image and the
        // video keep the visibility the layout gives them, and no playback is started.
        if (videoFile.exists()) {
            binding.setCallerButton.setVisibility(View.VISIBLE);
            binding.flashButton.setVisibility(View.VISIBLE);
            binding.vibrateButton.setVisibility(View.VISIBLE);
            binding.previewImage.setVisibility(View.GONE);
            binding.previewVideo.setVisibility(View.VISIBLE);
            binding.previewVideo.setVideoPath(videoFile.getAbsolutePath());
            // Restarting the player each time playback completes makes the preview loop; the
            // prepared listener starts the first play.
            binding.previewVideo.setOnCompletionListener(mp -> mp.start());
            binding.previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }

        // One Animation object drives both buttons, so they pulse in step.
        Animation blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibration);
        binding.declineButton.startAnimation(blinkAnimation);
        binding.answerButton.startAnimation(blinkAnimation);

        // Both the decline and answer buttons only close the preview; neither one changes any
        // setting.
        binding.declineButton.setOnClickListener(v -> {
            finish();
        });
        binding.answerButton.setOnClickListener(v -> {
            finish();
        });

        binding.vibrateButton.setOnClickListener(v -> {
            // Flips the stored vibration setting and then reads it back to choose the icon, so the
            // icon shows what was actually stored.
            controller.setVibration(!controller.isVibrationOn());
            binding.vibrateButton.setImageResource(controller.isVibrationOn() ? R.drawable.ic_phone : R.drawable.ic_phonevibration);
        });

        binding.flashButton.setOnClickListener(v -> {
            controller.setFlash(!controller.isFlashOn());
            binding.flashButton.setImageResource(controller.isFlashOn() ? R.drawable.ic_flashon : R.drawable.ic_flashoff);
        });

        // An existing caller is cleared first, so the new video path replaces it. A second tap on
        // the same screen sets the same path again.
        binding.setCallerButton.setOnClickListener(v -> {
            if (controller.isCallerSet()) {
                controller.clearCaller(false);
            }
            controller.setCaller(videoFile.getAbsolutePath());
            Toast.makeText(this, "Successfull Set Caller", Toast.LENGTH_SHORT).show();
        });
    }
}
