/*
 * Shows ten dial-pad button styles in a two-column grid. onCreate starts the ads, creates the
 * buttons list, fills it through addButtons with one ButtonItem per drawable, and hands the list
 * to a ButtonAdapter on the grid.
 */
package com.nornevo.myphotophones.Dialer_Module;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import java.util.ArrayList;
import java.util.List;

import unnamed.ButtonAdapter;
import unnamed.ButtonItem;

public class PhotoPhoneDialer_ButtonActivity extends AppCompatActivity {

    /**
     * Holds the same ten drawables in the same order as addButtons, so grid position n matches
     * index n here.
     */
    public static Integer[] buttonIcons = {

            R.drawable.dialpad_1, R.drawable.dialpad_2, R.drawable.dialpad_3, R.drawable.dialpad_4,
            R.drawable.dialpad_5, R.drawable.dialpad_6, R.drawable.dialpad_7, R.drawable.dialpad_8,
            R.drawable.dialpad_9, R.drawable.dialpad_10
    };

    public List<ButtonItem> buttons;
    public RecyclerView buttonGrid;
    public ButtonAdapter adapter;

    /**
     * Appends without clearing, so it relies on a fresh list; a second call would show every
     * button twice.
     */
    public final void addButtons() {
        buttons.add(new ButtonItem(R.drawable.dialpad_1));
        buttons.add(new ButtonItem(R.drawable.dialpad_2));
        buttons.add(new ButtonItem(R.drawable.dialpad_3));
        buttons.add(new ButtonItem(R.drawable.dialpad_4));
        buttons.add(new ButtonItem(R.drawable.dialpad_5));
        buttons.add(new ButtonItem(R.drawable.dialpad_6));
        buttons.add(new ButtonItem(R.drawable.dialpad_7));
        buttons.add(new ButtonItem(R.drawable.dialpad_8));
        buttons.add(new ButtonItem(R.drawable.dialpad_9));
        buttons.add(new ButtonItem(R.drawable.dialpad_10));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_button);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        AllCommonAds.NativeBannerAds(this, findViewById(R.id.nativeBannerContainer));

        // The list must exist before addButtons runs, since addButtons appends to it.
        buttons = new ArrayList<>();
        addButtons();

        buttonGrid = findViewById(R.id.btn);

        // Two columns turn the ten buttons into five rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        buttonGrid.setLayoutManager(layoutManager);
        adapter = new ButtonAdapter(PhotoPhoneDialer_ButtonActivity.this, buttons);
        buttonGrid.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
