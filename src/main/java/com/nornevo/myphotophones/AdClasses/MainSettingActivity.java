/*
 * Acts as a settings hub that loads and shows an interstitial and fills a native ad slot as it
 * opens. It then wires five cards to the caller screen, announcer, dialpad, keyboard and
 * call-block screens. AnimationHelper gives the cards a press and release scale animation and
 * attaches one shared click listener, which picks the target screen from the clicked view's id.
 */
package com.nornevo.myphotophones.AdClasses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.appcompat.app.AppCompatActivity;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.BlockCalls.CallblockListActivity;
import com.nornevo.myphotophones.CallerAnnouncer.AnnouncerHomeScreenActivity;
import com.nornevo.myphotophones.CallerScreenModule.PhotoCallerScreen_SettingsActivity;
import com.nornevo.myphotophones.Dialer_Module.PhotoPhoneDialer_SettingActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.KeyboardSettingActivity;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import unnamed.AnimationHelper;

public class MainSettingActivity extends AppCompatActivity {

    public CardView callerScreenCard;
    public CardView announcerCard;
    public CardView blockCallCard;
    public CardView dialpadCard;
    public CardView keyboardCard;

    /**
     * Maps the clicked card's resource id to its target screen. An id that matches none of the
     * five branches returns without starting anything, so a card added to the AnimationHelper call
     * without a matching branch here does nothing when tapped.
     */
    private void onCardClicked(View view) {
        Intent intent;
        int viewId = view.getId();

        if (viewId == R.id.CallerScreen) {
            intent = new Intent(this, PhotoCallerScreen_SettingsActivity.class);

        } else if (viewId == R.id.CallerAnnouncer) {
            intent = new Intent(this, AnnouncerHomeScreenActivity.class);

        } else if (viewId == R.id.Dialpad) {
            intent = new Intent(this, PhotoPhoneDialer_SettingActivity.class);

        } else if (viewId == R.id.Keyboard) {
            // Only the keyboard target receives an extra, with backflg set to false.
            intent = new Intent(this, KeyboardSettingActivity.class).putExtra("backflg", false);

        } else if (viewId == R.id.Blockcall) {
            intent = new Intent(this, CallblockListActivity.class);

        } else {
            return;
        }

        // The intent adds no flags, so each tap stacks the target on top of this hub, and back
        // returns here.
        startActivity(intent);
    }

    /**
     * A single listener instance serves all five cards, because the real dispatch happens on the
     * view id inside onCardClicked.
     */
    public final View.OnClickListener createClickListener() {
        return (View.OnClickListener) view -> onCardClicked(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_setting);

        // Load and show are requested one right after the other in the same step. Whether an ad is
        // actually ready to show at that moment is decided inside AllAdsKeyPlace.
        AllAdsKeyPlace.LoadInterstitialAds(MainSettingActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);

        ViewGroup nativeContainer = findViewById(R.id.nativeContainer);
        AllCommonAds.NativeAdd(this, nativeContainer, R.drawable.ads);

        // These five ids must match both the layout and the id checks in onCardClicked, or a tap
        // falls through to the early return.
        callerScreenCard = (CardView) findViewById(R.id.CallerScreen);
        dialpadCard = (CardView) findViewById(R.id.Dialpad);
        keyboardCard = (CardView) findViewById(R.id.Keyboard);
        announcerCard = (CardView) findViewById(R.id.CallerAnnouncer);
        blockCallCard = (CardView) findViewById(R.id.Blockcall);
        
        // The press animation runs for 50 ms and the release for 125 ms. The click listener is set
        // last, after the animation settings, on the same builder.
        AnimationHelper.animate(callerScreenCard, dialpadCard, keyboardCard, announcerCard, blockCallCard)
                .setScale(1, 8.0F)
                .setPressDuration(50L)
                .setReleaseDuration(125L)
                .setPressInterpolator(AnimationHelper.DEFAULT_INTERPOLATOR)
                .setReleaseInterpolator(AnimationHelper.DEFAULT_INTERPOLATOR)
                .setOnClickListener(createClickListener());

    }

}
