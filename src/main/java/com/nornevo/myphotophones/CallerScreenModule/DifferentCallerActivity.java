/*
 * Hosts a two-tab ViewPager, ONLINE and OFFLINE, whose pages are CallerScreenFragment and
 * OfflineFragment, plus a switch that turns random theme selection on or off. onCreate builds the
 * tab views with tab 0 styled as selected, then calls checkPermissionsAndSetupTabs. That method
 * attaches the pager adapter only when all ten runtime permissions are already held, and otherwise
 * requests them with code 123. onRequestPermissionsResult repeats the same pager and tab wiring
 * once every permission comes back granted. The switch saves its state to BackgroundStore only
 * when the Downloads/My_Video folder holds at least three files.
 */
package com.nornevo.myphotophones.CallerScreenModule;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nornevo.myphotophone.R;
import com.google.android.material.tabs.TabLayout;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import java.io.File;

import unnamed.BannerHelper;
import unnamed.BackgroundStore;
import unnamed.ActivityDifferentCallerBinding;
import unnamed.CallerScreenFragment;
import unnamed.OfflineFragment;
import unnamed.TabPageTransformer;

public class DifferentCallerActivity extends AppCompatActivity {
    /**
     * Static accessor for the activity field, used inside the dialog's click listener to pass this
     * activity to requestPermissions; it returns null until onCreate assigns the field.
     */
    public static Activity getActivity(DifferentCallerActivity callerActivity) {
        return callerActivity.activity;
    }

    /**
     * Once onCreate has run, both activity and context refer to this instance;
     * checkPermissionsAndSetupTabs reads activity, so the field must be set before that call.
     */
    public Activity activity;
    public Context context;
    public RelativeLayout randomLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ActivityDifferentCallerBinding binding;
    /**
     * Mirrors BackgroundStore's random flag; its listener may put it back to the stored value.
     */
    public SwitchCompat randomSwitch;
    public BannerHelper fileHelper;
    public BackgroundStore themePrefs;

    /**
     * Checks ten runtime permissions and either requests the missing ones or, when all are held,
     * connects the pager to the tab layout. The results of a request arrive in
     * onRequestPermissionsResult under code 123.
     */
    public void checkPermissionsAndSetupTabs() {
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        int readContactPermissionCheck = ContextCompat.checkSelfPermission
                (activity, Manifest.permission.READ_CONTACTS);

        int writeContactPermissionCheck = ContextCompat.checkSelfPermission
                (activity, Manifest.permission.WRITE_CONTACTS);


        int writeExternalPermissionCheck = ContextCompat.checkSelfPermission
                (activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int readExternalPermissionCheck = ContextCompat.checkSelfPermission
                (activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        int callPhoneCheck = ContextCompat.checkSelfPermission
                (activity, Manifest.permission.CALL_PHONE);

        int readPhoneCheck = ContextCompat.checkSelfPermission
                (activity, Manifest.permission.READ_PHONE_STATE);

        int modifyAudioCheck = ContextCompat.checkSelfPermission
                (activity, Manifest.permission.MODIFY_AUDIO_SETTINGS);

        int gpsCheckLocation = ContextCompat.checkSelfPermission
                (activity, Manifest.permission.ACCESS_FINE_LOCATION);

        int gpsCoarseCheck = ContextCompat.checkSelfPermission
                (activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        // checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum
        // is 0 only when all ten are granted; with camera and fine location denied, for example,
        // the sum is -2 and the request path runs.
        if (cameraPermissionCheck + writeContactPermissionCheck + writeExternalPermissionCheck +
                readContactPermissionCheck + readExternalPermissionCheck + callPhoneCheck + readPhoneCheck + modifyAudioCheck
                + gpsCheckLocation + gpsCoarseCheck
                != PackageManager.PERMISSION_GRANTED) {
            // True when the user has already refused at least one of these, so an explanation
            // dialog comes first and the request is made only if OK is tapped.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CONTACTS)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.MODIFY_AUDIO_SETTINGS)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Camera, Read Contacts and Write External Storage permissions are required to do the task.");
                builder.setTitle("Please grant those permissions");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Requests the same ten permissions in the same order as the direct
                        // request below; onRequestPermissionsResult reads the results by that
                        // order.
                        ActivityCompat.requestPermissions(DifferentCallerActivity.getActivity(DifferentCallerActivity.this),
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                                        Manifest.permission.WRITE_CONTACTS,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CALL_PHONE,
                                        Manifest.permission.READ_PHONE_STATE,
                                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
                    }
                });
                // Cancel just closes the dialog without a request, so the pager is left with no
                // adapter.
                builder.setNeutralButton("Cancel", null);
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                // No explanation is needed, so the system permission prompt opens directly.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                                Manifest.permission.WRITE_CONTACTS,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
            }

        } else {
            // tabCount is 2 here, from the two tabs added in onCreate before this method runs, so
            // the adapter serves pages 0 and 1.
            TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(adapter);
            viewPager.setPageTransformer(true, new TabPageTransformer());
            // Swiping the pager selects the matching tab, and the tab listener below does the
            // reverse, so taps and swipes stay in step.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Moves the pager, then restyles both custom tab views: the selected one gets
                    // white text and the selected background, the other gets primary text and the
                    // plain background.
                    DifferentCallerActivity.this.viewPager.setCurrentItem(tab.getPosition());

                    // Only two tabs exist, so any position other than 0 means tab 1.
                    if (tab.getPosition() == 0) {
                        ((TextView) DifferentCallerActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabTxt)).setTextColor(getResources().getColor(R.color.white));
                        ((TextView) DifferentCallerActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabTxt)).setTextColor(getResources().getColor(R.color.primary));
                        ((RelativeLayout) DifferentCallerActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabMain)).setBackground(getResources().getDrawable(R.drawable.normal_tab));
                        ((RelativeLayout) DifferentCallerActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabMain)).setBackground(getResources().getDrawable(R.drawable.normal_selected_tab));

                    } else {
                        ((TextView) DifferentCallerActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabTxt)).setTextColor(getResources().getColor(R.color.white));
                        ((TextView) DifferentCallerActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabTxt)).setTextColor(getResources().getColor(R.color.primary));
                        ((RelativeLayout) DifferentCallerActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabMain)).setBackground(getResources().getDrawable(R.drawable.normal_selected_tab));
                        ((RelativeLayout) DifferentCallerActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabMain)).setBackground(getResources().getDrawable(R.drawable.normal_tab));
                    }
                }

                // onTabSelected resets the styling of both tabs, so unselect and reselect need no
                // work.
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is kept in a field, while the views below are looked up with findViewById in
        // the same inflated layout.
        binding = (ActivityDifferentCallerBinding) DataBindingUtil.setContentView(this, R.layout.activity_different_caller);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        AllCommonAds.NativeBannerAds(this, (ViewGroup) findViewById(R.id.nativeBannerContainer));

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Assigned before checkPermissionsAndSetupTabs is called, since that method and
        // getActivity read this field.
        activity = DifferentCallerActivity.this;
        context = DifferentCallerActivity.this;
        // Each tab needs its own inflated custom_tab view because a view can have only one parent.
        View online = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        View offline = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);


        // Both tabs must exist before getTabAt(0) and getTabAt(1) are used below, and their count
        // later sizes the pager adapter.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.getTabAt(0).setCustomView(online);
        // The tab selected when the first tab is added fires no listener, since the listener is
        // attached later, so the labels and colours set next give ONLINE the same selected look
        // that onTabSelected applies for position 0.
        tabLayout.getTabAt(1).setCustomView(offline);

        randomLayout = findViewById(R.id.random);

        ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabTxt)).setText("OFFLINE");
        ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabTxt)).setText("ONLINE");
        ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabTxt)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabTxt)).setTextColor(getResources().getColor(R.color.primary));
        ((RelativeLayout) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabMain)).setBackground(getResources().getDrawable(R.drawable.normal_tab));
        ((RelativeLayout) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabMain)).setBackground(getResources().getDrawable(R.drawable.normal_selected_tab));

        // Runtime permission checks, and the tab wiring that goes with them, run on every API
        // level; below 23 (M) the checks report the install-time grants.
        checkPermissionsAndSetupTabs();
        // Created after the permission check; the store is read next to set the switch's starting
        // state.
        fileHelper = new BannerHelper(this);
        themePrefs = new BackgroundStore(this);

        randomSwitch = findViewById(R.id.randomSwitch);
        // The starting state comes from the stored flag and is set before the listener is
        // attached, so it does not trigger the folder check.
        randomSwitch.setChecked(themePrefs.isRandomEnabled());

        randomSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The folder is listed on every toggle, on the main thread; listFiles returns null
                // when the folder is missing or unreadable, and that is treated like having fewer
                // than three files.
                String MY_MEDIA = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Video";
                File extStore = new File(MY_MEDIA);
                File[] list = extStore.listFiles();
                // Trace: with 5 files and b true, the flag is stored as true and setChecked(true)
                // matches the switch, so no second callback fires. With 2 files, b true and a
                // stored false, setChecked(false) fires this listener again with b false, which
                // equals the stored value, so neither branch runs and the toast shows only once.
                if (list != null && list.length >= 3) {
                    themePrefs.setRandomEnabled(b);
                    randomSwitch.setChecked(themePrefs.isRandomEnabled());
                } else if (b != themePrefs.isRandomEnabled()) {
                    randomSwitch.setChecked(themePrefs.isRandomEnabled());
                    Toast.makeText(DifferentCallerActivity.this, "Please Download More Theme!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 123 is handled, which is the code used by both request calls in
        // checkPermissionsAndSetupTabs.
        switch (requestCode) {
            case 123:
                // An empty result array means the permission request was interrupted, so nothing
                // is set up.
                if (grantResults.length > 0) {
                    // Reads ten results in the order they were requested; each is 0 when granted
                    // and -1 when denied, so the sum is 0 only if all ten were granted.
                    int sum =
                            grantResults[0] + grantResults[1] + grantResults[2] + grantResults[3] + grantResults[4] + grantResults[5] + grantResults[6] + grantResults[7] + grantResults[8] + grantResults[9];

                    // Same wiring as the granted branch of checkPermissionsAndSetupTabs; if any
                    // permission was refused, the pager keeps no adapter, because the check runs
                    // again only from onCreate.
                    if (sum == PackageManager.PERMISSION_GRANTED) {
                        TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());
                        viewPager.setAdapter(adapter);
                        viewPager.setPageTransformer(true, new TabPageTransformer());
                        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                DifferentCallerActivity.this.viewPager.setCurrentItem(tab.getPosition());
                                if (tab.getPosition() == 0) {
                                    ((TextView) DifferentCallerActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabTxt)).setTextColor(getResources().getColor(R.color.white));
                                    ((TextView) DifferentCallerActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabTxt)).setTextColor(getResources().getColor(R.color.primary));
                                    ((RelativeLayout) DifferentCallerActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabMain)).setBackground(getResources().getDrawable(R.drawable.normal_tab));
                                    ((RelativeLayout) DifferentCallerActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabMain)).setBackground(getResources().getDrawable(R.drawable.normal_selected_tab));
                                } else {
                                    ((TextView) DifferentCallerActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabTxt)).setTextColor(getResources().getColor(R.color.white));
                                    ((TextView) DifferentCallerActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabTxt)).setTextColor(getResources().getColor(R.color.primary));
                                    ((RelativeLayout) DifferentCallerActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabMain)).setBackground(getResources().getDrawable(R.drawable.normal_tab));
                                    ((RelativeLayout) DifferentCallerActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabMain)).setBackground(getResources().getDrawable(R.drawable.normal_selected_tab));
                                }
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {
                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }

                        });
                    }
                }
                break;
        }
    }

    /**
     * Serves the two pager pages. FragmentPagerAdapter keeps the fragments it creates in the
     * fragment manager and calls getItem only for positions it has not created yet.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        // Count number of tabs
        public int tabCount;
        public Context context;

        public TabPagerAdapter(Context c, FragmentManager fragManager, int tabCount) {
            super(fragManager);
            this.context = c;
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int id) {

            // Position 0 is the ONLINE tab and position 1 the OFFLINE tab, matching the labels set
            // in onCreate.
            switch (id) {
                case 0:
                    return new CallerScreenFragment();

                case 1:
                    return new OfflineFragment();
            }
            // Not reached while getCount is 2, since only positions 0 and 1 are requested.
            return null;
        }

        @Override
        public int getCount() {
            // Fixed at construction from the tab layout's count at that moment.
            return tabCount;
        }
    }
}
