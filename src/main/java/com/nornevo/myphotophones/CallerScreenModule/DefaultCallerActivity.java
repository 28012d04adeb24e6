/*
 * Shows the caller-theme picker: on creation it starts the interstitial and native banner ads,
 * then fills the dialerCollection RecyclerView with a CallerThemeAdapter laid out as a two-column
 * grid.
 */
package com.nornevo.myphotophones.CallerScreenModule;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import unnamed.CallerThemeAdapter;

public class DefaultCallerActivity extends AppCompatActivity {

    public RecyclerView dialerRecycler;
    public CallerThemeAdapter dialerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_caller);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        AllCommonAds.NativeBannerAds(this, (ViewGroup) findViewById(R.id.nativeBannerContainer));

        dialerRecycler = findViewById(R.id.dialerCollection);
        // Two columns per row; the adapter gets this activity as its context and supplies the
        // items itself.
        dialerRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        dialerAdapter = new CallerThemeAdapter(this);
        dialerRecycler.setAdapter(dialerAdapter);
    }



    /**
     * Adds nothing beyond the default resume behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
