/*
 * Shows twenty default background photos in a two-column grid. onCreate starts the interstitial
 * and native banner ads, creates the photos list, fills it through init with one PhotoItem per
 * drawable, and passes the list to a PhotoAdapter that backs the grid. The static photoIcons array
 * lists the same drawables in the same order as the grid.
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

import unnamed.PhotoAdapter;
import unnamed.PhotoItem;

public class PhotoPhoneDialer_DefaultBGActivity extends AppCompatActivity {

    /**
     * Lists the same twenty drawables in the same order as init, so grid position n corresponds to
     * index n in this array (photo1 at 0, photo20 at 19).
     */
    public static Integer[] photoIcons = {

            R.drawable.photo1, R.drawable.photo2, R.drawable.photo3, R.drawable.photo4,
            R.drawable.photo5, R.drawable.photo6, R.drawable.photo7, R.drawable.photo8,
            R.drawable.photo9, R.drawable.photo10, R.drawable.photo11, R.drawable.photo12,
            R.drawable.photo13, R.drawable.photo14, R.drawable.photo15, R.drawable.photo16,
            R.drawable.photo17, R.drawable.photo18, R.drawable.photo19, R.drawable.photo20
    };

    public List<PhotoItem> photos;
    public RecyclerView photoGrid;
    public PhotoAdapter adapter;


    /**
     * Appends the twenty photos to the existing list without clearing it, so photos must already
     * be created and empty; calling it twice would list every photo twice.
     */
    public final void init(){

        photos.add(new PhotoItem(R.drawable.photo1));
        photos.add(new PhotoItem(R.drawable.photo2));
        photos.add(new PhotoItem(R.drawable.photo3));
        photos.add(new PhotoItem(R.drawable.photo4));
        photos.add(new PhotoItem(R.drawable.photo5));
        photos.add(new PhotoItem(R.drawable.photo6));
        photos.add(new PhotoItem(R.drawable.photo7));
        photos.add(new PhotoItem(R.drawable.photo8));
        photos.add(new PhotoItem(R.drawable.photo9));
        photos.add(new PhotoItem(R.drawable.photo10));
        photos.add(new PhotoItem(R.drawable.photo11));
        photos.add(new PhotoItem(R.drawable.photo12));
        photos.add(new PhotoItem(R.drawable.photo13));
        photos.add(new PhotoItem(R.drawable.photo14));
        photos.add(new PhotoItem(R.drawable.photo15));
        photos.add(new PhotoItem(R.drawable.photo16));
        photos.add(new PhotoItem(R.drawable.photo17));
        photos.add(new PhotoItem(R.drawable.photo18));
        photos.add(new PhotoItem(R.drawable.photo19));
        photos.add(new PhotoItem(R.drawable.photo20));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_bg);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        AllCommonAds.NativeBannerAds(this, findViewById(R.id.nativeBannerContainer));

        // A new list is created on each onCreate, so a recreated screen starts again with exactly
        // twenty items instead of adding to an older list.
        photos = new ArrayList<>();
        init();

        photoGrid = findViewById(R.id.recycler);

        // Two columns lay the twenty photos out as ten rows of two.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        photoGrid.setLayoutManager(layoutManager);
        // The adapter is given the filled list, so init must run before this line for the grid to
        // show any photos.
        adapter = new PhotoAdapter(PhotoPhoneDialer_DefaultBGActivity.this, photos);
        photoGrid.setAdapter(adapter);


    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
