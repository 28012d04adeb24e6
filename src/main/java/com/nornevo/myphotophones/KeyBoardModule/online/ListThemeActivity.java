/*
 * Hosts two theme pages, local and online, in a ViewPager, with two buttons that switch pages and
 * swap their pressed and unpressed images. onCreate keeps the screen on and loads and shows an
 * interstitial ad. Then initViews binds the views and creates the themes directory. onResume
 * rebuilds the pager adapter and returns to the local page each time. When started with the
 * fromKbd extra, going back also brings up KeyboardHomeActivity.
 */
package com.nornevo.myphotophones.KeyBoardModule.online;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.KeyboardHomeActivity;
import com.sdk.ads.adsCode.AllAdsKeyPlace;

import java.io.File;

import unnamed.AppSettings;
import unnamed.ConnectionDetector;
import unnamed.OnlineThemeFragment;
import unnamed.PrefKeys;
import unnamed.ThemeListFragment;

public class ListThemeActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static ListThemeActivity instance;
    public ViewPager viewPager;
    public ThemePagerAdapter pagerAdapter;
    public FrameLayout downloadContainer;
    public TextView mtvCount;
    public ImageButton mbtnOffline;
    public ImageButton mbtnOnline;
    public boolean fromKbd;

    public class ThemePagerAdapter extends FragmentPagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        public ThemePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // Any position other than 1 yields ThemeListFragment; since getCount returns 2, only 0
            // and 1 are requested.
            switch (i) {
                case 0:
                    return new ThemeListFragment();
                case 1:
                    return new OnlineThemeFragment();
                default:
                    return new ThemeListFragment();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 marks the local button as pressed. Page 1 marks the online button as pressed and,
        // if ConnectionDetector reports no connection, shows a toast, but the page still opens.
        if (position != 0) {
            if (position == 1) {
                this.mbtnOffline.setBackgroundResource(R.drawable.localbtn_unpress);
                this.mbtnOnline.setBackgroundResource(R.drawable.onlinebtn_press);
                if (!ConnectionDetector.getInstance(getApplicationContext()).isConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "Please Connect To internet!", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            this.mbtnOffline.setBackgroundResource(R.drawable.localbtn_press);
            this.mbtnOnline.setBackgroundResource(R.drawable.onlinebtn_unpress);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @SuppressLint({"NewApi"})
    public final void initViews() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        this.initHook();
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListThemeActivity.this.onBackPressed();
            }
        });
        // Set on every initViews, so it refers to the most recently created screen.
        instance = this;
        File file = new File(PrefKeys.themesPath);
        // mkdirs also creates missing parent folders; its result is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }

        this.downloadContainer = (FrameLayout) findViewById(R.id.fmDownloadTheme);
        this.mtvCount = (TextView) findViewById(R.id.tvCount);
        this.mbtnOffline = (ImageButton) findViewById(R.id.btnOffline);
        this.mbtnOnline = (ImageButton) findViewById(R.id.btnOnline);
        this.mbtnOffline.setOnClickListener(this);
        this.mbtnOnline.setOnClickListener(this);

        // Read once here; onBackPressed uses it to decide whether to reopen the keyboard home
        // screen.
        this.fromKbd = this.getIntent().getBooleanExtra("fromKbd", false);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.pagerAdapter = new ThemePagerAdapter(this.getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        // Tapping the download area opens the list of downloaded themes.
        this.downloadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListThemeActivity.this.startActivity(new Intent(ListThemeActivity.this, ActivityDownloadTheme.class));
            }
        });
    }

    /**
     * Empty here; initViews calls it before any view is bound.
     */
    public void initHook() {
    }

    @Override
    public void onBackPressed() {
        if (this.fromKbd) {
            Intent intent = new Intent(getApplicationContext(), KeyboardHomeActivity.class);
            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP: if KeyboardHomeActivity is already in
            // the task, the activities above it are closed and it comes forward. super still runs
            // afterwards, so this screen finishes as usual.
            intent.addFlags(67108864);
            this.startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOffline:
                this.viewPager.setCurrentItem(0);
                break;
            case R.id.btnOnline:
                this.viewPager.setCurrentItem(1);
                break;
            default:
                return;
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so the display stays on while
        // this window is visible.
        getWindow().addFlags(128);
        setContentView(R.layout.list_keypad_theme_activity);
        // Both ad calls run before initViews, that is, before any view is bound.
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh adapter is set on every resume, including the first one, which comes right after
        // onCreate has already set one. The pager then goes back to page 0, and the button images
        // are set directly here instead of being left to onPageSelected.
        this.pagerAdapter = new ThemePagerAdapter(this.getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(0);
        this.mbtnOffline.setBackgroundResource(R.drawable.localbtn_press);
        this.mbtnOnline.setBackgroundResource(R.drawable.onlinebtn_unpress);
    }
}
