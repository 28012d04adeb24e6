/*
 * Lists the available font names in a ListView through FontListAdapter, shows ads, and offers a
 * settings popup with share and rate actions. onCreate reads the "fontflg" extra into fontFlag and
 * fills fontNames before it builds the adapter. The back button and the system back key both go
 * through onBackPressed. When fontFlag is set, onBackPressed first starts KeyboardHomeActivity in
 * a new task, then finishes with RESULT_OK.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nornevo.myphotophone.R;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import java.util.ArrayList;

import unnamed.FontListAdapter;

public class FontLoadActivity extends Activity {
    /**
     * The order matters: the popup's click handler treats position 0 as share and position 1 as
     * rate, so reordering this array means changing that switch too.
     */
    public String[] menuItems = new String[]{"Tell Your Friend", "Rate Us"};
    /**
     * Copied from the launch intent in onCreate; when true, going back also opens
     * KeyboardHomeActivity.
     */
    public boolean fontFlag = false;

    public ListView fontList;

    public ImageButton settingsButton;
    public ImageView backButton;
    /**
     * Stays null until populateFonts runs, so that call has to come before the adapter is created.
     */
    public ArrayList<String> fontNames = null;

    /**
     * Each call replaces the list with a new one of 33 names, with "Default" at index 0; the
     * adapter gets the names in exactly this order.
     */
    public final void populateFonts() {
        fontNames = new ArrayList<String>();

        fontNames.add("Default");
        fontNames.add("Serif-Regular");
        fontNames.add("Serif-Bold");
        fontNames.add("Serif-Italic");
        fontNames.add("Serif-Bolditalic");
        fontNames.add("Closeup Font");
        fontNames.add("Panefresco Font");
        fontNames.add("Aardvark Cafe Font");
        fontNames.add("Ultra Font");
        fontNames.add("Typewritter Font");
        fontNames.add("AYearWithoutRain Font");
        fontNames.add("AA TypeWritter Font");
        fontNames.add("Abricos Font");
        fontNames.add("Texgy Recursor Font");
        fontNames.add("King Richard Font");
        fontNames.add("Alienoid Flux Font");
        fontNames.add("Leander Font");
        fontNames.add("Maiden Orange Font");
        fontNames.add("Marketing Script Font");
        fontNames.add("Becker Font");
        fontNames.add("Podkova Font");
        fontNames.add("Renault Font");
        fontNames.add("X-Files Font");
        fontNames.add("Monitorica-Rg Font");
        fontNames.add("Johanna Italic Font");
        fontNames.add("London Font");
        fontNames.add("Sofia Font");
        fontNames.add("Slot Font");
        fontNames.add("ShortStack Font");
        fontNames.add("Rousseau Font");
        fontNames.add("Twilight Font");
        fontNames.add("Kenny Font");
        fontNames.add("Redressed Font");

    }

    @SuppressLint("NewApi")
    public void showPopupMenu(final Context context, ImageButton settingsButton) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popupdialog, null);
        ListView listView = layout.findViewById(R.id.listView1);
        ArrayAdapter mAdapter = new ArrayAdapter(getApplicationContext(), R.layout.menu_list_items, R.id.textdata, menuItems);
        listView.setAdapter(mAdapter);
        // The final true makes the popup focusable, so it takes key and touch input while it is
        // showing.
        final PopupWindow popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
        // The x and y offsets come from dimension resources in pixels; the int cast drops any
        // fraction, so 12.7 becomes 12.
        popupWindow.showAsDropDown(settingsButton, (int) getResources().getDimension(R.dimen.popup_x), (int) getResources().getDimension(R.dimen.popup_y));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position is an index into menuItems.
                switch (position) {

                    case 0:
                        // Any exception from building or starting the chooser is caught, so
                        // control still reaches the dismiss call below.
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
                            String text = "\nLet me recommend you this application\n\n";
                            // The link is built from the given context's package name;
                            // showPopupMenu is called with the application context, so this is
                            // this app's id.
                            text += "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n";
                            intent.putExtra(Intent.EXTRA_TEXT, text);
                            startActivity(Intent.createChooser(intent, "Choose one"));
                        } catch (Exception e) {
                        }
                        break;
                    case 1:
                        try {
                            // The market: URI is tried first; if no activity handles it, the
                            // ActivityNotFoundException triggers a retry with the web URL, and
                            // that retry has no handler of its own.
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                        break;
                    default:
                        // Any other position returns without closing the popup.
                        return;
                }
                popupWindow.dismiss();

            }
        });
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // When fontFlag is set, the home activity is started before this one finishes.
        if (fontFlag) {
            Intent goHome = new Intent(getApplicationContext(), KeyboardHomeActivity.class);
            goHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goHome);
        }
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_font);

        // The interstitial is loaded and then shown right away during creation.
        AllAdsKeyPlace.LoadInterstitialAds(FontLoadActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(FontLoadActivity.this);
        ViewGroup nativeBannerAd = findViewById(R.id.nativeBannerContainer);
        AllCommonAds.NativeBannerAds(FontLoadActivity.this, nativeBannerAd);

        // getExtras returns null when the intent has no extras at all; if extras exist but lack
        // "fontflg", getBoolean returns false.
        Bundle extras = getIntent().getExtras();
        fontFlag = extras.getBoolean("fontflg");
        fontList = findViewById(R.id.fontlist);

        // This has to run before the adapter is set below, which uses fontNames.
        populateFonts();

        backButton = findViewById(R.id.BackButton);
        settingsButton = findViewById(R.id.btnkeyboardSetting);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context passed here is used only to read the package name for
                // the share and store links.
                showPopupMenu(getApplicationContext(), settingsButton);
            }
        });
        fontList.setAdapter(new FontListAdapter(getApplicationContext(), fontNames));
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Asks the runtime to collect garbage before teardown; the call is only a hint.
        System.gc();
        super.onDestroy();
    }
}
