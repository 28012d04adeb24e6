/*
 * Shows two on/off switches stored in BackgroundStore, one through isSwitchOn/setSwitchOn and the
 * other through isVSwitchOn/setVSwitchOn. Each switch takes its stored value before its listener
 * is attached, so opening the screen saves nothing and shows no toast. Each later toggle saves the
 * new state at once and toasts On or Off.
 */
package com.nornevo.myphotophones.Dialer_Module;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import unnamed.BackgroundStore;

public class PhotoPhoneDialer_SettingActivity extends AppCompatActivity {

    public BackgroundStore prefs;

    public SwitchCompat switchOnOff, vSwitchOnOff;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Created before either switch reads its stored value.
        prefs = new BackgroundStore(this);
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        AllCommonAds.NativeAdd(this, (ViewGroup) findViewById(R.id.nativeContainer), R.drawable.ads);

        switchOnOff = findViewById(R.id.switchOnOff);
        // Must stay before setOnCheckedChangeListener; if the order were reversed, a stored true
        // would fire the listener while the screen opens.
        switchOnOff.setChecked(prefs.isSwitchOn());
        switchOnOff.setOnCheckedChangeListener((buttonView, isChecked) -> {
            prefs.setSwitchOn(isChecked);
            if (isChecked) {
                Toast.makeText(PhotoPhoneDialer_SettingActivity.this, "On", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PhotoPhoneDialer_SettingActivity.this, "Off", Toast.LENGTH_SHORT).show();
            }
        });

        vSwitchOnOff = findViewById(R.id.vswitchOnOff);
        vSwitchOnOff.setChecked(prefs.isVSwitchOn());
        vSwitchOnOff.setOnCheckedChangeListener((buttonView, isChecked) -> {
            prefs.setVSwitchOn(isChecked);
            if (isChecked) {
                Toast.makeText(PhotoPhoneDialer_SettingActivity.this, "On", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PhotoPhoneDialer_SettingActivity.this, "Off", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
