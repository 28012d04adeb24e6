/*
 * Shows the phone's contacts in a tabbed screen. On creation it starts the interstitial and native
 * banner ads, then loadContacts reads every phone-number row from the contacts provider into the
 * static list LetterDrawables.contacts and passes that list to ContactListDisplay. Only after that
 * are the tab layout, dial button and view pager looked up, and the pager is given a
 * ContactsPagerAdapter whose pages become the tabs.
 */
package com.nornevo.myphotophones.Contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.nornevo.myphotophone.R;
import com.google.android.material.tabs.TabLayout;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import unnamed.ContactItem;
import unnamed.ContactListDisplay;
import unnamed.ContactsPagerAdapter;
import unnamed.LetterDrawables;

public class Act_MainActivity extends AppCompatActivity {
    public ViewPager pager;
    public ImageView dialButton;
    public TabLayout tabLayout;

    public void loadContacts() {
        // Phone.CONTENT_URI returns one row per stored phone number, so a contact with two numbers
        // yields two items.
        Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String DISPLAY_NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
        String PHONE_NUMBER = ContactsContract.CommonDataKinds.Phone.DATA1;
        String PHOTO_ID = ContactsContract.CommonDataKinds.Phone.PHOTO_ID;

        String PHOTO_URI = ContactsContract.CommonDataKinds.Phone.PHOTO_URI;

        String[] projection = {DISPLAY_NAME, PHOTO_URI, PHONE_NUMBER, PHOTO_ID};
        Uri CONTENT_FILTER_URI = CONTENT_URI;
        // SORT_KEY_PRIMARY orders rows by the provider's display sort key, so the shared list
        // comes out in name order.
        String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;
        String selection = null;
        String[] selectionArgs = null;
        ContentResolver contentResolver = getContentResolver();
        Cursor cur = contentResolver.query(CONTENT_FILTER_URI, projection, selection, selectionArgs,
                sortOrder);
        // Each load starts from an empty list, so opening the screen again lists each contact once.
        LetterDrawables.contacts.clear();
        if (cur != null && cur.moveToFirst()) {
            do {
                // These indices follow the projection order (0 name, 1 photo URI, 2 number, 3
                // photo id); changing the projection means changing these reads too.
                String displayName = cur.getString(0);
                String phoneNumber = cur.getString(2);
                String photoUri = cur.getString(1);
                long photoId =cur.getLong(3);

                ContactItem c= new ContactItem();

                c.setName(displayName);
                c.setNumber(phoneNumber);
                c.setPhotoUri(photoUri);
                c.setPhotoId(photoId);
                c.setChecked(false);

                //not add the empty phone number contacts

                if(phoneNumber != null && !phoneNumber.isEmpty()){
                    // Items go onto the static shared list, which ContactListDisplay receives
                    // below.
                    LetterDrawables.contacts.add(c);
                }

            } while (cur.moveToNext());
        }
        if (cur != null) {
            cur.close();
        }

        // This runs even when the query returned null or no rows, so ContactListDisplay can
        // receive an empty list.
        ContactListDisplay.show(Act_MainActivity.this,LetterDrawables.contacts);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_call);

        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        AllCommonAds.NativeBannerAds(this, findViewById(R.id.nativeBannerContainer));
        // Contacts are loaded before the pager gets its adapter, so the shared list is already
        // filled when the pages are built.
        loadContacts();
        tabLayout= findViewById(R.id.tabLayout);
        dialButton= findViewById(R.id.dial);
        pager= findViewById(R.id.pager);
        pager.setAdapter(new ContactsPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(pager);
    }
}
