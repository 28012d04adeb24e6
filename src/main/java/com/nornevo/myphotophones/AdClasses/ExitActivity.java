/*
 * Shows a three-column grid of promotion entries from the shared HotlinkUtils.hotlinks list, and
 * turns the back press into an exit dialog that carries a native ad. In the dialog, Yes dismisses
 * it and opens ThankActivity, No only dismisses it, and Home opens HomeBannerActivity with adShow
 * set to true.
 */
package com.nornevo.myphotophones.AdClasses;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.HomeBannerActivity;
import com.sdk.ads.adsCode.AllCommonAds;

import unnamed.HotlinkAdapter;
import unnamed.HotlinkUtils;

public class ExitActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ImageView homeButton;

    public HotlinkAdapter adapter;

    /**
     * The dialog is dismissed before ThankActivity starts, so it is no longer showing if the user
     * comes back to this screen.
     */
    private void dismissAndOpenThanks(Dialog dialog, View view) {
        dialog.dismiss();
        startActivity(new Intent(ExitActivity.this, ThankActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private void openHomeWithAd(View view) {
        // This start adds no FLAG_ACTIVITY_CLEAR_TOP, unlike the home button wired in onCreate.
        startActivity(new Intent(ExitActivity.this, HomeBannerActivity.class).putExtra("adShow",true));
    }

    /**
     * super.onBackPressed is never called, so back never closes this screen directly. Each back
     * press builds and shows a new dialog, and leaving happens only through the dialog's buttons
     * or the home button.
     */
    @Override
    public void onBackPressed() {
        Dialog dialog = new Dialog(this, R.style.fulldialog);
        dialog.setContentView(R.layout.exitdialogue);
        ViewGroup nativeContainer = dialog.findViewById(R.id.nativeContainer);
        // The native ad is placed into the dialog's own container, so it is requested again each
        // time the dialog is built.
        AllCommonAds.NativeAdd(this, nativeContainer, R.drawable.ads);
        dialog.findViewById(R.id.Yes).setOnClickListener(view -> dismissAndOpenThanks(dialog, view));
        dialog.findViewById(R.id.No).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.Home).setOnClickListener(view -> openHomeWithAd(view));

        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        homeButton = (ImageView)findViewById(R.id.homebtn);

        homeButton.setOnClickListener(view ->
                startActivity(new Intent(ExitActivity.this, HomeBannerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("adShow",true)));
        adapter = new HotlinkAdapter(this, HotlinkUtils.hotlinks, true);
        // A span count of 3 lays the hotlinks out in rows of three, so 7 entries fill three rows
        // with one entry in the last row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }


}
