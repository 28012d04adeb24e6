/*
 * Shows the caller announcer home screen. On create it loads and shows interstitial ads, fills a
 * native ad slot, and binds a switch to the boolean stored under "caller_name_speaker". Flipping
 * the switch writes the new state back through PrefsHelper, and two handlers open the audio and
 * call setting screens.
 */
package com.nornevo.myphotophones.CallerAnnouncer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import unnamed.PrefsHelper;

public class AnnouncerHomeScreenActivity extends Activity {
    public SwitchCompat announcerSwitch;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK shows the toast; any other result, including a
        // cancel, is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // App is now the default dialer app
            Toast.makeText(this, "Your app is now the default dialer app", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homemain);

        AllAdsKeyPlace.LoadInterstitialAds(AnnouncerHomeScreenActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(AnnouncerHomeScreenActivity.this);
        ViewGroup adContainer = findViewById(R.id.nativeContainer);
        AllCommonAds.NativeAdd(AnnouncerHomeScreenActivity.this,adContainer,R.drawable.ads);

        announcerSwitch = (SwitchCompat) findViewById(R.id.callannouncer);
        // The switch starts from the stored value, so it shows the last saved choice each time the
        // screen opens.
        announcerSwitch.setChecked((Boolean) PrefsHelper.get(AnnouncerHomeScreenActivity.this, "caller_name_speaker"));
        announcerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                PrefsHelper.put(AnnouncerHomeScreenActivity.this, "caller_name_speaker",z);
                // Re-reading the stored value keeps the switch matched to what was saved;
                // setChecked with an unchanged state does not fire this listener again, so this
                // does not loop.
                announcerSwitch.setChecked((Boolean) PrefsHelper.get(AnnouncerHomeScreenActivity.this, "caller_name_speaker"));
            }
        });
    }

    /**
     * Both handlers ignore the View argument and just start the named setting screen.
     */
    public void audioSettings(View v) {

        startActivity(new Intent(AnnouncerHomeScreenActivity.this,AudioSettingActivity.class));
    }

    public void callSettings(View v) {

        startActivity(new Intent(AnnouncerHomeScreenActivity.this,CallSettingActivity.class));
    }
}
