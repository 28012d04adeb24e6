/*
 * Shows the promotion grid only when the device is online and HotlinkUtils.hotlinks holds at least
 * one entry. Otherwise it hides the list and shows the netStatusText message instead. An
 * interstitial is loaded and shown as the screen opens.
 */
package com.nornevo.myphotophones.AdClasses;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;

import unnamed.HotlinkAdapter;
import unnamed.HotlinkUtils;

public class MoreActivity extends AppCompatActivity {

    public RecyclerView moreList;
    public TextView netStatusText;


    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        AllAdsKeyPlace.LoadInterstitialAds(MoreActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);

        netStatusText = (TextView) findViewById(R.id.mNet);
        moreList = (RecyclerView) findViewById(R.id.list);
        moreList.setLayoutManager(new GridLayoutManager(this, 3));


        // The null check runs before isEmpty, so a list that was never filled falls to the message
        // instead of throwing. An offline device shows the message even when entries are present.
        if (HotlinkUtils.isOnline(this) && HotlinkUtils.hotlinks!=null && !HotlinkUtils.hotlinks.isEmpty()) {

            // Both views get an explicit visibility in each branch, so the result never depends on
            // the layout's defaults.
            netStatusText.setVisibility(View.GONE);
            moreList.setVisibility(View.VISIBLE);

            HotlinkAdapter adapter = new HotlinkAdapter(this, HotlinkUtils.hotlinks, true);
            moreList.setAdapter(adapter);
        } else {
            netStatusText.setVisibility(View.VISIBLE);
            moreList.setVisibility(View.GONE);
        }
    }
}
