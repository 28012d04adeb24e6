/*
 * Acts as the final screen after the user confirms exit. It loads and shows an interstitial, lists
 * the promotion entries in three columns, and closes the app's activities on back or when the yes
 * text is tapped.
 */
package com.nornevo.myphotophones.AdClasses;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;

import unnamed.HotlinkAdapter;
import unnamed.HotlinkUtils;

public class ThankActivity extends AppCompatActivity {
    public TextView yesText;
    public RecyclerView recyclerView;

    @Override
    public void onBackPressed() {
        // finishAffinity finishes this activity and every activity below it in the task that
        // shares its affinity, instead of returning to ExitActivity.
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);

        AllAdsKeyPlace.LoadInterstitialAds(ThankActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);


        yesText = (TextView) findViewById(R.id.ll_yes);
        recyclerView = (RecyclerView) findViewById(R.id.list);

        // The tap is routed through onBackPressed so that both ways out share the same
        // finishAffinity path.
        yesText.setOnClickListener(view -> onBackPressed());

        recyclerView.setLayoutManager(new GridLayoutManager(ThankActivity.this, 3));
        recyclerView.setAdapter(new HotlinkAdapter(ThankActivity.this, HotlinkUtils.hotlinks, true));
    }

}
