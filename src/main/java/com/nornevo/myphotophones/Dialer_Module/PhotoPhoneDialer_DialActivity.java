/*
 * Hosts a two-tab dialer screen, Contacts and Keypad, in a ViewPager driven by a TabLayout with
 * custom tab views. onCreate builds the tabs and picks the starting tab from the launch intent.
 * For dial-style intents it also stores the number in the static phoneNumber, then calls
 * checkPermissions. The pager adapter, the page listener and the tab listener are attached only
 * once all ten runtime permissions are held. That happens either at once in checkPermissions, or
 * later in onRequestPermissionsResult when request code 123 comes back fully granted. Both paths
 * read startTabIndex, so it must be set before either runs.
 */
package com.nornevo.myphotophones.Dialer_Module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nornevo.myphotophone.R;
import com.google.android.material.tabs.TabLayout;
import com.sdk.ads.adsCode.AllAdsKeyPlace;

import unnamed.ContactsFragment;
import androidx.fragment.app.FragmentPagerAdapter;
import unnamed.KeypadFragment;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import unnamed.TabPageTransformer;

public class PhotoPhoneDialer_DialActivity extends AppCompatActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Set to this in onCreate; checkPermissions and getActivity read it, so it must be assigned
     * before checkPermissions runs.
     */
    public Activity activity;
    public Context context;
    /**
     * Written only when the activity starts with a dial-style action; being static, on other
     * launches it keeps whatever value it last held.
     */
    public static String phoneNumber;
    /**
     * 0 selects Contacts and 1 selects Keypad; both the pager position and the tab selection read
     * it after the permissions are held.
     */
    public int startTabIndex;

    /**
     * Static accessor that lets the dialog's anonymous OK listener reach the activity field of its
     * outer instance.
     */
    public static Activity getActivity(PhotoPhoneDialer_DialActivity dialActivity) {
        return dialActivity.activity;
    }

    /**
     * Either asks for the missing permissions and returns with the pager still empty, or, when all
     * are held, shows the interstitial and wires the pager and tabs.
     */
    public void checkPermissions() {
        // checkSelfPermission gives 0 for granted and -1 for denied, so the ten results sum to
        // zero only when all are granted; two denied, for example, give -2 and take the request
        // path.
        if (((((((((ContextCompat.checkSelfPermission(this.activity, "android.permission.CAMERA") + ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_CONTACTS")) + ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_CONTACTS")) + ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE")) + ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE")) + ContextCompat.checkSelfPermission(this.activity, "android.permission.CALL_PHONE")) + ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_PHONE_STATE")) + ContextCompat.checkSelfPermission(this.activity, "android.permission.MODIFY_AUDIO_SETTINGS")) + ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION")) + ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            // If the system wants a rationale shown for any one of the ten, explain first and
            // request only after OK; otherwise request straight away.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.CAMERA") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.READ_CONTACTS") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.WRITE_CONTACTS") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.READ_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.CALL_PHONE") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.READ_PHONE_STATE") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.MODIFY_AUDIO_SETTINGS") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.ACCESS_FINE_LOCATION") || ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.ACCESS_COARSE_LOCATION")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage("Camera, Read Contacts and Write External Storage permissions are required to do the task.");
                builder.setTitle("Please grant those permissions");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Asks for all ten again, not only the denied ones; the answer arrives in
                        // onRequestPermissionsResult under code 123.
                        ActivityCompat.requestPermissions(PhotoPhoneDialer_DialActivity.getActivity(PhotoPhoneDialer_DialActivity.this), new String[]{"android.permission.CAMERA", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE", "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 123);
                    }
                });
                // Cancel only closes the dialog, so no request is made. Since checkPermissions is
                // called only from onCreate, the pager stays without an adapter until the activity
                // is created again.
                builder.setNeutralButton("Cancel", (DialogInterface.OnClickListener) null);
                builder.create().show();
                return;
            }
            // No rationale is due, so the system prompt is shown directly with the same list and
            // code.
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.CAMERA", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE", "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 123);
            return;
        }
        // Reached only when every permission was already held; the grant path in
        // onRequestPermissionsResult builds the same pager without this call.
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        // The tab count is 2, from the two tabs added in onCreate, so the adapter serves Contacts
        // at 0 and Keypad at 1.
        DialPagerAdapter dialPagerAdapter = new DialPagerAdapter(this, getSupportFragmentManager(), this.tabLayout.getTabCount());
        this.viewPager.setAdapter(dialPagerAdapter);
        // Moves to the starting page before the listeners below are attached.
        this.viewPager.setCurrentItem(this.startTabIndex);
        // The true argument makes the pager draw its pages in reverse order while
        // TabPageTransformer animates them.
        this.viewPager.setPageTransformer(true, new TabPageTransformer());
        // A swipe selects the matching tab, which fires onTabSelected below; its setCurrentItem
        // then targets the page already shown.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }

            // Moves the pager, then gives the chosen tab the selected colour and blue icon and the
            // other tab gray and the plain icon.
            public void onTabSelected(TabLayout.Tab tab) {
                PhotoPhoneDialer_DialActivity.this.viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                    ((TextView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabTxt)).setTextColor(PhotoPhoneDialer_DialActivity.this.getResources().getColor(R.color.selected));
                    ((TextView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabTxt)).setTextColor(PhotoPhoneDialer_DialActivity.this.getResources().getColor(R.color.gray));
                    ((ImageView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.imgTabicon)).setImageResource(R.drawable.ic_contacts_blue);
                    ((ImageView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.imgTabicon)).setImageResource(R.drawable.ic_dial);
                    return;
                }
                ((TextView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabTxt)).setTextColor(PhotoPhoneDialer_DialActivity.this.getResources().getColor(R.color.gray));
                ((TextView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabTxt)).setTextColor(PhotoPhoneDialer_DialActivity.this.getResources().getColor(R.color.selected));
                ((ImageView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.imgTabicon)).setImageResource(R.drawable.ic_contacts);
                ((ImageView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.imgTabicon)).setImageResource(R.drawable.ic_dial_blue);
            }
        });
        // The pager moved to startTabIndex before the listeners existed; selecting that tab now
        // styles it and lets a tap on the other tab switch pages.
        this.tabLayout.getTabAt(this.startTabIndex).select();
    }

    /**
     * Builds a new fragment for each position the pager asks for; getCount limits those positions
     * to the tab count passed in.
     */
    public class DialPagerAdapter extends FragmentPagerAdapter {
        public Context context;
        public int tabCount;

        public DialPagerAdapter(Context context, FragmentManager fragmentManager, int i) {
            super(fragmentManager);
            this.context = context;
            this.tabCount = i;
        }

        @Override
        public int getCount() {
            return this.tabCount;
        }

        @Override
        public Fragment getItem(int i) {
            // Position 0 is Contacts, matching the first tab's label.
            if (i == 0) {
                return new ContactsFragment();
            }
            // Any position other than 0 or 1 yields null; with a count of 2 the pager never asks
            // for one.
            if (i != 1) {
                return null;
            }
            return new KeypadFragment();
        }
    }

    /**
     * Sets up the tabs, decides the starting tab from the intent, then hands over to
     * checkPermissions on both the normal and the exception path.
     */
    public void onCreate(Bundle bundle) {
        String dataString;
        super.onCreate(bundle);
        setContentView(R.layout.activity_dial);

        // Runs before checkPermissions, which may call ShowInterstitialAdsOnCreate.
        AllAdsKeyPlace.LoadInterstitialAds(this);

        // Assigned here because checkPermissions passes this.activity to every permission call.
        this.activity = this;
        this.context = this;
        this.tabLayout = findViewById(R.id.tabLayout);
        this.viewPager = findViewById(R.id.viewPager);
        // Both tabs inflate the same layout; each copy's tabTxt and imgTabicon are filled in per
        // tab below.
        View contactsTab = LayoutInflater.from(this).inflate(R.layout.custom_dial_tab, null);
        View keypadTab = LayoutInflater.from(this).inflate(R.layout.custom_dial_tab, null);
        // Adding two tabs makes getTabCount return 2, which later sizes the pager adapter.
        this.tabLayout.addTab(this.tabLayout.newTab());
        this.tabLayout.addTab(this.tabLayout.newTab());
        this.tabLayout.getTabAt(0).setCustomView(contactsTab);
        this.tabLayout.getTabAt(1).setCustomView(keypadTab);
        ((TextView) this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabTxt)).setText("Contacts");
        ((TextView) this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabTxt)).setText("Keypad");
        ((TextView) this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabTxt)).setTextColor(getResources().getColor(R.color.selected));
        ((TextView) this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabTxt)).setTextColor(getResources().getColor(R.color.gray));
        ((ImageView) this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.imgTabicon)).setImageResource(R.drawable.ic_contacts_blue);
        ((ImageView) this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.imgTabicon)).setImageResource(R.drawable.ic_dial);
        try {
            // A null action, as with an explicit launch, makes getAction().equals throw into the
            // catch below, which falls back to the Contacts tab.
            if (getIntent().getAction().equals("android.intent.action.VIEW") || getIntent().getAction().equals("com.android.phone.action.CONTACT") || getIntent().getAction().equals("android.intent.action.DIAL")) {
                // Dial-style launches open on the Keypad tab.
                this.startTabIndex = 1;
                // A null data Uri throws here, and the catch resets startTabIndex to 0.
                dataString = getIntent().getData().toString();
                // Strip the tel: scheme and the +91 country code from the dialed number
                if (dataString.contains("tel:")) {
                    // For tel:+911234567890, number becomes +911234567890 and phoneNumber ends as
                    // 1234567890.
                    String number = dataString.replace("tel:", "");
                    phoneNumber = number;
                    if (dataString.contains("+91")) {
                        phoneNumber = number.replace("+91", "");
                    }
                } else {
                    // Data without the tel: prefix is kept as it is, apart from the +91 removal.
                    phoneNumber = dataString;
                    if (dataString.contains("+91")) {
                        phoneNumber = phoneNumber.replace("+91", "");
                    }
                }
            } else {
                this.startTabIndex = 0;
            }
            // On every API level checkPermissions builds the pager once all permissions are held.
            checkPermissions();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading the intent still builds the screen, starting on
            // Contacts.
            this.startTabIndex = 0;
            checkPermissions();
        }
    }

    /**
     * Handles the answer to the request made in checkPermissions; other request codes only reach
     * super.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 123) {
            return;
        }
        // Each result is 0 when granted and -1 when denied, so the ten sum to zero only if all
        // were granted. Any refusal leaves the pager without an adapter.
        if (grantResults.length > 0 && grantResults[0] + grantResults[1] + grantResults[2] + grantResults[3] + grantResults[4] + grantResults[5] + grantResults[6] + grantResults[7] + grantResults[8] + grantResults[9] == 0) {
            // Same wiring as in checkPermissions, but without the interstitial.
            DialPagerAdapter dialPagerAdapter = new DialPagerAdapter(this, getSupportFragmentManager(), this.tabLayout.getTabCount());
            this.viewPager.setAdapter(dialPagerAdapter);
            this.viewPager.setCurrentItem(this.startTabIndex);
            this.viewPager.setPageTransformer(true, new TabPageTransformer());
            this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
            this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                public void onTabReselected(TabLayout.Tab tab) {
                }

                public void onTabSelected(TabLayout.Tab tab) {
                    PhotoPhoneDialer_DialActivity.this.viewPager.setCurrentItem(tab.getPosition());
                    if (tab.getPosition() == 0) {
                        ((TextView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabTxt)).setTextColor(PhotoPhoneDialer_DialActivity.this.getResources().getColor(R.color.selected));
                        ((TextView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabTxt)).setTextColor(PhotoPhoneDialer_DialActivity.this.getResources().getColor(R.color.gray));
                        ((ImageView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.imgTabicon)).setImageResource(R.drawable.ic_contacts_blue);
                        ((ImageView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.imgTabicon)).setImageResource(R.drawable.ic_dial);
                        return;
                    }
                    ((TextView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tabTxt)).setTextColor(PhotoPhoneDialer_DialActivity.this.getResources().getColor(R.color.gray));
                    ((TextView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tabTxt)).setTextColor(PhotoPhoneDialer_DialActivity.this.getResources().getColor(R.color.selected));
                    ((ImageView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.imgTabicon)).setImageResource(R.drawable.ic_contacts);
                    ((ImageView) PhotoPhoneDialer_DialActivity.this.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.imgTabicon)).setImageResource(R.drawable.ic_dial_blue);
                }
            });
            // Selecting the start tab fires the new listener, so the tab styling matches the page.
            this.tabLayout.getTabAt(this.startTabIndex).select();
        }
    }
}
