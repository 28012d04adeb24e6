/*
 * Lets the user turn the incoming-call vibrate and flashlight options on or off with two switches
 * backed by BackgroundStore. onCreate restores each switch from the store, and each later change
 * is written back with a short "On"/"Off" toast. The flashlight value is also written to
 * PrefsHelper under "flashlight_key".
 */
package com.nornevo.myphotophones.CallerScreenModule;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import unnamed.BackgroundStore;
import unnamed.PrefsHelper;

public class PhotoCallerScreen_SettingsActivity extends AppCompatActivity {
    public BackgroundStore callerSettings;

    public SwitchCompat vibrateSwitch;

    public SwitchCompat flashlightSwitch;

    /**
     * Persists the vibrate choice whenever the switch changes after onCreate has attached the
     * listener.
     */
    private void onVibrateChanged(CompoundButton compoundButton, boolean isChecked) {
        this.callerSettings.setVibrateEnabled(isChecked);
        Toast.makeText(this, isChecked ? "On" : "Off", Toast.LENGTH_SHORT).show();
    }

    private void onFlashlightChanged(CompoundButton compoundButton, boolean isChecked) {
        this.callerSettings.setFlashlightEnabled(isChecked);
        // The flashlight flag is kept in two stores, here and in BackgroundStore, and each change
        // writes the same value to both.
        PrefsHelper.putBoolean(getApplicationContext(), "flashlight_key", isChecked);
        Toast.makeText(this, isChecked ? "On" : "Off", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings_home);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        ViewGroup viewGroup = findViewById(R.id.nativeContainer);
        AllCommonAds.NativeAdd(this, viewGroup, R.drawable.ads);
        this.callerSettings = new BackgroundStore(this);
        this.vibrateSwitch = (SwitchCompat) findViewById(R.id.VswitchOnOff);
        // The state is restored before the listener is attached, so opening the screen saves no
        // value and shows no toast.
        this.vibrateSwitch.setChecked(this.callerSettings.isVibrateEnabled());
        this.vibrateSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onVibrateChanged(compoundButton, isChecked));
        this.flashlightSwitch = (SwitchCompat) findViewById(R.id.FswitchOnOff);
        this.flashlightSwitch.setChecked(this.callerSettings.isFlashlightEnabled());
        this.flashlightSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onFlashlightChanged(compoundButton, isChecked));
    }
}
