/*
 * Shows a mock incoming-call screen that previews one caller-screen file, and lets the user make
 * this app the phone handler so that file is stored as the caller file. onCreate reads the name
 * and type extras: ImageUrl draws the path with Glide, VideoUrl plays it in a looping video view.
 * The flash and ring buttons flip values in BackgroundStore and redraw their icons, while answer
 * and decline just close the screen. The set-caller button runs openDefaultAppDialog, which on
 * Android 10 and above always asks for the dialer role, and on older versions stores the file at
 * once if this app already is the default dialer or else asks to change it. When a prompt returns,
 * onActivityResult stores the file only if the app then holds that position.
 */
package com.nornevo.myphotophones.CallerScreenModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;

import unnamed.ActivityPreviewBinding;
import unnamed.BackgroundStore;

public class OfflinePreviewActivity extends AppCompatActivity {

    public ActivityPreviewBinding binding;
    public BackgroundStore sharedPref;
    /**
     * Request code for the Android 10+ dialer-role prompt; onActivityResult matches it.
     */
    public static final int DEFAULT_APP_REQ = 320;
    /**
     * Absolute path from the name extra; this is the value saved with setCallerFile.
     */
    public String fileName;
    /**
     * Request code for the change-default-dialer prompt used below Android 10.
     */
    private static final int SETAS_DEFAULT_DIALER = 197;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == DEFAULT_APP_REQ){
            // RoleManager exists only from Android 10, and openDefaultAppDialog sends
            // DEFAULT_APP_REQ only on those versions, so an older device never reaches this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                RoleManager roleManager = (RoleManager) getSystemService(ROLE_SERVICE);

                if(roleManager.isRoleHeld(RoleManager.ROLE_DIALER)){

                    // Every place that stores a file first turns the default-caller flag off, then
                    // calls setCallerFile and shows the success toast.
                    if (sharedPref.isDefaultCallerEnabled()) {

                        sharedPref.setDefaultCallerEnabled(false);

                    }
                    sharedPref.setCallerFile(fileName);



                    Toast.makeText(OfflinePreviewActivity.this,"Successfull Set Caller",Toast.LENGTH_SHORT).show();

                }

            }
        }
        // Here the file is stored only if this app is the default dialer after the change-dialer
        // prompt, so declining the prompt changes nothing.
        if (requestCode == SETAS_DEFAULT_DIALER && getPackageName().equals(
                ((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).getDefaultDialerPackage())) {

            if (sharedPref.isDefaultCallerEnabled()) {

                sharedPref.setDefaultCallerEnabled(false);

            }
            if (sharedPref.isDefaultCallerEnabled()) {

                sharedPref.setDefaultCallerEnabled(false);

            }
            sharedPref.setCallerFile(fileName);

            Toast.makeText(OfflinePreviewActivity.this,"Successfull Set Caller",Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data binding inflates activity_preview_new and gives typed access to its views through
        // binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preview_new);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);

        sharedPref = new BackgroundStore(this);

        // Both icons start from the stored settings, so the screen shows the current state before
        // any tap.
        binding.flashButton.setImageResource(sharedPref.isFlashEnabled() ? R.drawable.ic_flashon : R.drawable.ic_flashoff);
        binding.vibrateButton.setImageResource(sharedPref.isRingIconEnabled() ? R.drawable.ic_phone : R.drawable.ic_phonevibration);

        fileName = getIntent().getStringExtra("name");

        binding.setCallerButton.setVisibility(View.VISIBLE);
        binding.flashButton.setVisibility(View.VISIBLE);
        binding.vibrateButton.setVisibility(View.VISIBLE);

        // The type extra chooses the preview; a value other than ImageUrl or VideoUrl changes
        // neither preview view's visibility.
        if (getIntent().getStringExtra("type").equalsIgnoreCase("ImageUrl")) {
            binding.previewImage.setVisibility(View.VISIBLE);
            binding.previewVideo.setVisibility(View.GONE);

            Glide.with(this).load(fileName).into(binding.previewImage);
        } else if (getIntent().getStringExtra("type").equalsIgnoreCase("VideoUrl")) {
            binding.previewImage.setVisibility(View.GONE);
            binding.previewVideo.setVisibility(View.VISIBLE);


            // The path is a local file, so VideoView plays it straight from storage.
            binding.previewVideo.setVideoPath(fileName);

            // restart playback when the video ends so it loops
            binding.previewVideo.setOnCompletionListener(MediaPlayer::start);
            // Playback begins as soon as the video is prepared, with no user action.
            binding.previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        }

        Animation zoomAnim =
                AnimationUtils.loadAnimation(
                        getApplicationContext(),
                        R.anim.vibration);
        // Both buttons share the one vibration Animation instance loaded above.
        binding.answerButton.startAnimation(zoomAnim);
        binding.declineButton.startAnimation(zoomAnim);


        // Answer and decline only close the preview; no call is involved.
        binding.answerButton.setOnClickListener(v -> {
            finish();
        });
        binding.declineButton.setOnClickListener(v -> {
            finish();
        });
        binding.vibrateButton.setOnClickListener(v -> {
            // Flips the stored value, then reads it back to choose the icon: true becomes false
            // and shows ic_phonevibration.
            sharedPref.setRingModeEnabled(!sharedPref.isRingModeEnabled());
            binding.vibrateButton.setImageResource(sharedPref.isRingModeEnabled() ? R.drawable.ic_phone : R.drawable.ic_phonevibration);
        });
        binding.flashButton.setOnClickListener(v -> {
            // Same pattern for flash: the stored value is flipped, then the icon follows the new
            // value.
            sharedPref.setFlashEnabled(!sharedPref.isFlashEnabled());
            binding.flashButton.setImageResource(sharedPref.isFlashEnabled() ? R.drawable.ic_flashon : R.drawable.ic_flashoff);
        });

        binding.setCallerButton.setOnClickListener(v -> {
            openDefaultAppDialog(OfflinePreviewActivity.this);

        });

    }

    /**
     * NewApi is suppressed because RoleManager and createRequestRoleIntent are used only inside
     * the Android 10 check below; context must be an Activity for the role prompt's
     * startActivityForResult.
     */
    @SuppressLint("NewApi")
    public void openDefaultAppDialog(Context context) {
        // Any exception in this flow is caught, and a short message is shown when it happens.
        try {
            // Below Android 6 the same check-then-prompt flow runs as on Android 6 to 9.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                TelecomManager manager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
                if (!getPackageName().equals(manager.getDefaultDialerPackage())) {
                    Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                            .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                                    getPackageName());
                    startActivityForResult(intent, SETAS_DEFAULT_DIALER);
                } else {
                    if (sharedPref.isDefaultCallerEnabled()) {

                        sharedPref.setDefaultCallerEnabled(false);

                    }


                    sharedPref.setCallerFile(fileName);

                    Toast.makeText(OfflinePreviewActivity.this,"Successfull Set Caller",Toast.LENGTH_SHORT).show();
                }
            } else {

                // From Android 10 the role request starts even when the role is already held;
                // onActivityResult then finds it held and stores the file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    RoleManager roleManager = (RoleManager) context.getSystemService(ROLE_SERVICE);
                    Intent roleRequestIntent =
                            roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
                    ((Activity) context).startActivityForResult(roleRequestIntent, DEFAULT_APP_REQ);

                } else {
                    // Android 6 to 9: compares the system's default dialer package with this app's
                    // package name.
                    TelecomManager manager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
                    if (!getPackageName().equals(manager.getDefaultDialerPackage())) {
                        Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                                .putExtra(
                                        TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                                        getPackageName());
                        startActivityForResult(intent, SETAS_DEFAULT_DIALER);
                    } else {

                        if (sharedPref.isDefaultCallerEnabled()) {

                            sharedPref.setDefaultCallerEnabled(false);


                        }


                        sharedPref.setCallerFile(fileName);

                        Toast.makeText(OfflinePreviewActivity.this,"Successfull Set Caller",Toast.LENGTH_SHORT).show();


                    }


                }
            }

        } catch (Exception e) {
            Toast.makeText(OfflinePreviewActivity.this,"Unable to set caller",Toast.LENGTH_SHORT).show();
        }
    }
}
