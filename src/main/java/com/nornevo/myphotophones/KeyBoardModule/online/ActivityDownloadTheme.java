/*
 * Shows the downloaded themes in a two-column grid with a back arrow. onCreate inflates the layout
 * before initViews, which binds the views, runs the preference load through PrefUtils and attaches
 * the adapter. It shows the empty-state text when the adapter has no items.
 */
package com.nornevo.myphotophones.KeyBoardModule.online;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.DownloadedThemeAdapter;
import unnamed.PrefKeys;
import unnamed.PrefUtils;

public class ActivityDownloadTheme extends AppCompatActivity implements View.OnClickListener {
    public ImageView ivBack;
    public RecyclerView rvTheme;
    public TextView tvDataNot;

    public final void initViews() {
        this.rvTheme = (RecyclerView) findViewById(R.id.rv);
        this.tvDataNot = (TextView) findViewById(R.id.tvDataNot);
        this.ivBack = (ImageView) findViewById(R.id.ivBack);
        this.rvTheme.setLayoutManager(new GridLayoutManager(this, 2));
        this.ivBack.setOnClickListener(this);
        // Runs before the adapter is created, so the adapter is built only after this call
        // returns.
        PrefUtils.loadThemes(this, PrefKeys.downloadThemeKey, PrefKeys.downloadThemeValue, "0");
        // The themes unpacked under themesPath (<number>/<name>/), or "no data" when there are none.
        DownloadedThemeAdapter adapter = new DownloadedThemeAdapter(this);
        this.rvTheme.setAdapter(adapter);
        // Checked only here, once per creation; the empty text is not updated afterwards.
        this.tvDataNot.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            // Closes the screen the same way as the system back key.
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_download_theme);
        // Must follow setContentView, because initViews looks up views in the inflated layout.
        initViews();
    }
}
