package com.nornevo.myphotophones;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.AdClasses.ExitActivity;
import com.nornevo.myphotophones.AdClasses.MainSettingActivity;
import com.nornevo.myphotophones.AdClasses.MoreActivity;
import com.nornevo.myphotophones.Contact.Act_MainActivity;
import com.nornevo.myphotophones.Dialer_Module.PhotoPhoneDialer_HomeActivity;
import com.nornevo.myphotophones.Service.DailyService;
import com.nornevo.myphotophones.newService.FloatingWidgetService;
import com.nornevo.myphotophones.CallerScreenModule.DefaultCallerActivity;
import com.nornevo.myphotophones.Contact.MainActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.KeyboardHomeActivity;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

/**
 * Home screen: one card for each part of the app. Splash, Skip and Exit open it; adShow asks for
 * the interstitial on the way in.
 */
public class HomeBannerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_banner);

        if (getIntent().getBooleanExtra("adShow", false)) {
            AllAdsKeyPlace.LoadInterstitialAds(this);
            AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        }
        AllCommonAds.BannerAds(this, findViewById(R.id.bannerContainer));
        // the daily reminder's alarm chain
        startService(new Intent(this, DailyService.class));

        openOnClick(R.id.more_apps, MoreActivity.class);
        openOnClick(R.id.settings, MainSettingActivity.class);
        openOnClick(R.id.dialer, PhotoPhoneDialer_HomeActivity.class);
        openOnClick(R.id.contacts, Act_MainActivity.class);
        findViewById(R.id.floating_button).setOnClickListener(view -> startService(new Intent(this, FloatingWidgetService.class)));
        openOnClick(R.id.caller_themes, DefaultCallerActivity.class);
        openOnClick(R.id.ringtones, MainActivity.class);
        findViewById(R.id.video_caller).setOnClickListener(view ->
                startActivity(new Intent(this, DashboardPreviewActivity.class).putExtra("pos", 0)));
        openOnClick(R.id.keyboard, KeyboardHomeActivity.class);
    }

    private void openOnClick(int cardId, Class<?> screen) {
        findViewById(cardId).setOnClickListener(view -> startActivity(new Intent(this, screen)));
    }

    /**
     * Home stays under the exit screen, whose home button comes back with CLEAR_TOP.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
    }
}
