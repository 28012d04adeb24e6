/*
 * Shows one downloaded keyboard theme and lets the user make it the active theme. The theme is
 * found through two intent extras, a theme number and a theme name, which form a folder path under
 * PrefKeys.themesPath. That folder's keyboard_image.png fills the preview views, and a
 * density-specific key_unpresed.9.png becomes the background of every key in a static keyboard
 * mockup. setupTheme runs on create and again on each resume: it binds views, schedules a styling
 * pass two seconds later, and shows either Apply or Edit depending on whether the saved theme name
 * matches. The delayed pass must run applyKeyStyle, then clearKeyBackgrounds, then
 * loadKeyBackgrounds, and all three need bindViews to have run first.
 */
package com.nornevo.myphotophones.KeyBoardModule.custom.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cdflynn.android.library.checkview.CheckView;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.KeyBoardModule.receivers.MyThemeSelectReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.PrefKeys;
import unnamed.NinePatchHelper;
import unnamed.PrefUtils;

/**
 * The key views are public fields filled by bindViews, and the styling methods dereference them
 * without null checks, so those methods depend on setupTheme having bound the views first.
 */
public class ApplyDownloadedSingleThemeActivity extends Activity {
    /**
     * Comes from the "ThemeName" extra and serves both as a folder name in the theme path and as
     * the value saved on apply; when it is null, setupTheme wires only the back button.
     */
    public String themeName = "";
    /**
     * Comes from the "NumberTheme" extra and is joined directly after PrefKeys.themesPath, so "3"
     * with theme name "Ocean" gives a path ending in 3/Ocean/keyboard_image.png.
     */
    public String numberTheme = "";
    public String[] shareOptions = {"Tell Your Friend", "Rate Us"};

    public TextView themeTitleText, editThemeText, applyThemeText;
    public CheckView checkView;
    public ImageView onlineThemeIcon;
    public ImageView previewImage;
    public RelativeLayout keyboardPreviewLayout;

    public LinearLayout buttonLayout;
    public ImageButton keyButtonA, keyButtonB, keyButtonC, keyButtonD, keyButtonE, keyButtonF, keyButtonG, keyButtonH, keyButtonI, keyButtonJ, keyButtonK;
    public ImageButton keyButtonO, keyButtonP, keyButtonQ, keyButtonR, keyButtonS, keyButtonT;
    public ImageButton keyButtonU, keyButtonV, keyButtonW, keyButtonX, keyButtonY, keyButtonZ;
    public ImageButton keyButtonL, keyButtonM, keyButtonN, keyButtonDot, keyButtonComma;
    public ImageButton shiftButton, deleteButton, spaceButton, enterButton, numButton, menuButton, closeButton, emojiButton, searchButton;
    public TextView keyLabelQ, keyLabelW, keyLabelE, keyLabelR, keyLabelT, keyLabelY, keyLabelU, keyLabelI, keyLabelO, keyLabelP;
    public TextView keyLabelA, keyLabelS, keyLabelD, keyLabelF, keyLabelG, keyLabelH, keyLabelJ, keyLabelK, keyLabelL;
    public TextView keyLabelZ, keyLabelX, keyLabelC, keyLabelV, keyLabelB, keyLabelN, keyLabelM;
    public TextView dotLabel, numLabel, commaLabel, spaceLabel;
    /**
     * Set by applyKeyStyle on each delayed pass and shared by all 30 key labels.
     */
    public Typeface keyTypeface;
    public int defaultColor = Color.BLACK;
    /**
     * bindViews overwrites this with AppSettings.keyTextColor; the styling code itself reads
     * AppSettings.keyTextColor directly.
     */
    public int textColor = Color.YELLOW;
    public ImageView shiftIcon, deleteIcon, spaceIcon, enterIcon;
    public int[] keyImageIds = {R.drawable.key_unpresed10, R.drawable.key_unpresed20, R.drawable.key_unpresed30, R.drawable.key_unpresed40};
    public int keyImageIndex = 0;
    public boolean themeLoaded = false;
    public int[] topBgIds = {R.drawable.top_bg10, R.drawable.top_bg20, R.drawable.top_bg30, R.drawable.top_bg40};
    /**
     * Icon drawables that applyKeyStyle reloads and tints, then sets as backgrounds of the icon
     * views and toolbar buttons.
     */
    public Drawable closeDrawable;
    public Drawable menuDrawable;
    public Drawable emojiDrawable;
    public Drawable searchDrawable;
    public Drawable shiftDrawable;
    public Drawable backDrawable;
    public Drawable spaceDrawable;
    public Drawable enterDrawable;
    public Drawable layoutBgDrawable;
    /**
     * Read from the "NotificationFlg" extra in onCreate; it stays false when the intent carries no
     * extras.
     */
    public boolean notificationFlag;
    public ImageView onlineCheckIcon;
    /**
     * Gives other code a handle to the live instance; it can be null after that instance is
     * destroyed.
     */
    public static Activity currentActivity;
    public ArrayList<String> pendingList = new ArrayList<>();

    /**
     * Both applyKeyStyle and loadKeyBackgrounds replace this container's background with
     * layoutBgDrawable.
     */
    public LinearLayout changeWeightLayout;

    /**
     * Looks up every key button, key label and icon view in the current layout, so it must run
     * after setContentView and before any styling method. It also copies AppSettings.keyTextColor
     * into textColor.
     */
    public final void bindViews() {
        textColor = AppSettings.keyTextColor;
        spaceLabel = findViewById(R.id.tvSpace);
        keyButtonQ = findViewById(R.id.buttonq);
        keyButtonW = findViewById(R.id.buttonw);
        keyButtonE = findViewById(R.id.buttone);
        keyButtonR = findViewById(R.id.buttonr);
        keyButtonT = findViewById(R.id.buttont);
        keyButtonY = findViewById(R.id.buttony);
        keyButtonU = findViewById(R.id.buttonu);
        keyButtonI = findViewById(R.id.buttoni);
        keyButtonO = findViewById(R.id.buttono);
        keyButtonP = findViewById(R.id.buttonp);
        keyButtonA = findViewById(R.id.buttona);
        keyButtonS = findViewById(R.id.buttons);
        keyButtonD = findViewById(R.id.buttond);
        keyButtonF = findViewById(R.id.buttonf);
        keyButtonG = findViewById(R.id.buttong);
        keyButtonH = findViewById(R.id.buttonh);
        keyButtonJ = findViewById(R.id.buttonj);
        keyButtonK = findViewById(R.id.buttonk);
        keyButtonL = findViewById(R.id.buttonl);
        keyButtonZ = findViewById(R.id.buttonz);
        keyButtonX = findViewById(R.id.buttonx);
        keyButtonC = findViewById(R.id.buttonc);
        keyButtonV = findViewById(R.id.buttonv);
        keyButtonB = findViewById(R.id.buttonb);
        keyButtonN = findViewById(R.id.buttonn);
        keyButtonM = findViewById(R.id.buttonm);
        keyButtonDot = findViewById(R.id.buttondot);
        keyButtonComma = findViewById(R.id.buttoncomma);
        shiftButton = findViewById(R.id.buttonshift);
        deleteButton = findViewById(R.id.buttonDel);
        enterButton = findViewById(R.id.buttonENter);
        numButton = findViewById(R.id.buttonnum);
        menuButton = findViewById(R.id.MenuButton);
        closeButton = findViewById(R.id.closeButton);
        emojiButton = findViewById(R.id.emojiButton);
        searchButton = findViewById(R.id.searchButton);
        spaceButton = findViewById(R.id.buttonSpace1);

        keyLabelQ = findViewById(R.id.textViewq);
        keyLabelW = findViewById(R.id.textVieww);
        keyLabelE = findViewById(R.id.textViewe);
        keyLabelR = findViewById(R.id.textViewr);
        keyLabelT = findViewById(R.id.textViewt);
        keyLabelY = findViewById(R.id.textViewy);
        keyLabelU = findViewById(R.id.textViewu);
        keyLabelI = findViewById(R.id.textViewi);
        keyLabelO = findViewById(R.id.textViewo);
        keyLabelP = findViewById(R.id.textViewp);
        keyLabelA = findViewById(R.id.textViewa);
        keyLabelS = findViewById(R.id.textViews);
        keyLabelD = findViewById(R.id.textViewd);
        keyLabelF = findViewById(R.id.textViewf);
        keyLabelG = findViewById(R.id.textViewg);
        keyLabelH = findViewById(R.id.textViewh);
        keyLabelJ = findViewById(R.id.textViewj);
        keyLabelK = findViewById(R.id.textViewk);
        keyLabelL = findViewById(R.id.textViewl);
        keyLabelZ = findViewById(R.id.textViewz);
        keyLabelX = findViewById(R.id.textViewx);
        keyLabelC = findViewById(R.id.textViewc);
        keyLabelV = findViewById(R.id.textViewv);
        keyLabelB = findViewById(R.id.textViewb);
        keyLabelN = findViewById(R.id.textViewn);
        keyLabelM = findViewById(R.id.textViewm);
        dotLabel = findViewById(R.id.textViewdot);
        commaLabel = findViewById(R.id.textViewcomma);
        numLabel = findViewById(R.id.textViewnum);

        deleteIcon = findViewById(R.id.delIcon);
        shiftIcon = findViewById(R.id.shiftIcon);
        spaceIcon = findViewById(R.id.spaceIcon);
        enterIcon = findViewById(R.id.enterIcon);
    }

    public void applyKeyStyle() {
        // Index 0 uses the bundled "rob.ttf" and falls back to bold default if that asset fails.
        // Any other index must name an existing asset in AppSettings.fontAssets, because a
        // failure there is not caught.
        if (AppSettings.fontIndex == 0) {
            try {
                keyTypeface = Typeface.createFromAsset(getAssets(), "rob.ttf");
            } catch (Exception e) {
                keyTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            }
        } else {
            // For example, fontIndex 2 loads the asset named by fontAssets[2]; an index outside
            // the array throws ArrayIndexOutOfBoundsException.
            keyTypeface = Typeface.createFromAsset(getAssets(), AppSettings.fontAssets[AppSettings.fontIndex]);
        }

        // These drawables are fetched again on each call, so the tint applied below follows
        // AppSettings.keyTextColor as it stands when the delayed pass runs.
        closeDrawable = getResources().getDrawable(R.drawable.close_unpresed10);
        menuDrawable = getResources().getDrawable(R.drawable.menu_unpresed10);
        emojiDrawable = getResources().getDrawable(R.drawable.emoji_unpresed10);
        searchDrawable = getResources().getDrawable(R.drawable.search_unpresed10);
        shiftDrawable = getResources().getDrawable(R.drawable.btn_shift_off10);
        backDrawable = getResources().getDrawable(R.drawable.btn_back10);
        spaceDrawable = getResources().getDrawable(R.drawable.btn_space10);
        enterDrawable = getResources().getDrawable(R.drawable.btn_enter10);

        // All 30 labels get the same typeface here and the same text color in the block below.
        keyLabelQ.setTypeface(keyTypeface);
        keyLabelW.setTypeface(keyTypeface);
        keyLabelE.setTypeface(keyTypeface);
        keyLabelR.setTypeface(keyTypeface);
        keyLabelT.setTypeface(keyTypeface);
        keyLabelY.setTypeface(keyTypeface);
        keyLabelU.setTypeface(keyTypeface);
        keyLabelI.setTypeface(keyTypeface);
        keyLabelO.setTypeface(keyTypeface);
        keyLabelP.setTypeface(keyTypeface);
        keyLabelA.setTypeface(keyTypeface);
        keyLabelS.setTypeface(keyTypeface);
        keyLabelD.setTypeface(keyTypeface);
        keyLabelF.setTypeface(keyTypeface);
        keyLabelG.setTypeface(keyTypeface);
        keyLabelH.setTypeface(keyTypeface);
        keyLabelJ.setTypeface(keyTypeface);
        keyLabelK.setTypeface(keyTypeface);
        keyLabelL.setTypeface(keyTypeface);
        keyLabelZ.setTypeface(keyTypeface);
        keyLabelX.setTypeface(keyTypeface);
        keyLabelC.setTypeface(keyTypeface);
        keyLabelV.setTypeface(keyTypeface);
        keyLabelB.setTypeface(keyTypeface);
        keyLabelN.setTypeface(keyTypeface);
        keyLabelM.setTypeface(keyTypeface);
        dotLabel.setTypeface(keyTypeface);
        commaLabel.setTypeface(keyTypeface);
        numLabel.setTypeface(keyTypeface);
        spaceLabel.setTypeface(keyTypeface);

        keyLabelQ.setTextColor(AppSettings.keyTextColor);
        keyLabelW.setTextColor(AppSettings.keyTextColor);
        keyLabelE.setTextColor(AppSettings.keyTextColor);
        keyLabelR.setTextColor(AppSettings.keyTextColor);
        keyLabelT.setTextColor(AppSettings.keyTextColor);
        keyLabelY.setTextColor(AppSettings.keyTextColor);
        keyLabelU.setTextColor(AppSettings.keyTextColor);
        keyLabelI.setTextColor(AppSettings.keyTextColor);
        keyLabelO.setTextColor(AppSettings.keyTextColor);
        keyLabelP.setTextColor(AppSettings.keyTextColor);
        keyLabelA.setTextColor(AppSettings.keyTextColor);
        keyLabelS.setTextColor(AppSettings.keyTextColor);
        keyLabelD.setTextColor(AppSettings.keyTextColor);
        keyLabelF.setTextColor(AppSettings.keyTextColor);
        keyLabelG.setTextColor(AppSettings.keyTextColor);
        keyLabelH.setTextColor(AppSettings.keyTextColor);
        keyLabelJ.setTextColor(AppSettings.keyTextColor);
        keyLabelK.setTextColor(AppSettings.keyTextColor);
        keyLabelL.setTextColor(AppSettings.keyTextColor);
        keyLabelZ.setTextColor(AppSettings.keyTextColor);
        keyLabelX.setTextColor(AppSettings.keyTextColor);
        keyLabelC.setTextColor(AppSettings.keyTextColor);
        keyLabelV.setTextColor(AppSettings.keyTextColor);
        keyLabelB.setTextColor(AppSettings.keyTextColor);
        keyLabelN.setTextColor(AppSettings.keyTextColor);
        keyLabelM.setTextColor(AppSettings.keyTextColor);
        dotLabel.setTextColor(AppSettings.keyTextColor);
        commaLabel.setTextColor(AppSettings.keyTextColor);
        numLabel.setTextColor(AppSettings.keyTextColor);
        spaceLabel.setTextColor(AppSettings.keyTextColor);

        // SRC_IN keeps each icon's alpha shape and replaces its colors with the key text color, so
        // icons match the labels; with Color.YELLOW, for example, every opaque pixel of the shift
        // arrow turns yellow.
        closeDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        menuDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        emojiDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        searchDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        shiftDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        backDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        spaceDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));
        enterDrawable.setColorFilter(new PorterDuffColorFilter(AppSettings.keyTextColor, PorterDuff.Mode.SRC_IN));

        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the deprecated
        // setBackgroundDrawable to the same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            deleteIcon.setBackground(backDrawable);
            enterIcon.setBackground(enterDrawable);
            shiftIcon.setBackground(shiftDrawable);
            spaceIcon.setBackground(spaceDrawable);
            menuButton.setBackground(menuDrawable);
            emojiButton.setBackground(emojiDrawable);
            searchButton.setBackground(searchDrawable);
            closeButton.setBackground(closeDrawable);
            changeWeightLayout.setBackground(layoutBgDrawable);
        } else {
            deleteIcon.setBackgroundDrawable(backDrawable);
            enterIcon.setBackgroundDrawable(enterDrawable);
            shiftIcon.setBackgroundDrawable(shiftDrawable);
            spaceIcon.setBackgroundDrawable(spaceDrawable);
            menuButton.setBackgroundDrawable(menuDrawable);
            emojiButton.setBackgroundDrawable(emojiDrawable);
            searchButton.setBackgroundDrawable(searchDrawable);
            closeButton.setBackgroundDrawable(closeDrawable);
            changeWeightLayout.setBackgroundDrawable(layoutBgDrawable);
        }
    }

    // Name of the density folder the theme's key images are stored in
    public final String getDpiName(Context context) {
        // The six exact bucket densities are matched directly. Intermediate values such as 213,
        // 280, 400, 420 or 560 dpi use the next larger bucket.
        int i = context.getResources().getDisplayMetrics().densityDpi;
        // For example, a 480 dpi screen returns "xxhdpi", so loadKeyBackgrounds reads <theme
        // folder>/xxhdpi/key_unpresed.9.png.
        switch (i) {
            case DisplayMetrics.DENSITY_LOW /*120*/:
                return "ldpi";
            case DisplayMetrics.DENSITY_MEDIUM /*160*/:
                return "mdpi";
            case DisplayMetrics.DENSITY_HIGH /*240*/:
                return "hdpi";
            case DisplayMetrics.DENSITY_XHIGH /*320*/:
                return "xhdpi";
            case DisplayMetrics.DENSITY_XXHIGH /*480*/:
                return "xxhdpi";
            case DisplayMetrics.DENSITY_XXXHIGH /*640*/:
                return "xxxhdpi";
            default:
                return MyKeypadKeyboardView.nextLargerBucket(i);
        }
    }

    /**
     * Because this runs from both onCreate and onResume, every return to the screen re-reads the
     * extras, rebinds the views, rewires the listeners and schedules another delayed styling pass.
     */
    @SuppressLint({"WrongConstant", "NewApi"})
    public final void setupTheme() {
        Intent intent = getIntent();
        themeName = intent.getStringExtra("ThemeName");
        numberTheme = intent.getStringExtra("NumberTheme");

        themeTitleText = findViewById(R.id.keyboardstyletext);
        editThemeText = findViewById(R.id.EditThemeOnline);
        checkView = findViewById(R.id.check);
        onlineCheckIcon = findViewById(R.id.iv_checkbox_online);
        applyThemeText = findViewById(R.id.ApplyThemeOnline);
        onlineThemeIcon = findViewById(R.id.ivThemeOnline);
        previewImage = findViewById(R.id.iv_image);
        keyboardPreviewLayout = findViewById(R.id.keyboardPreview);
        buttonLayout = findViewById(R.id.buttonLayout);
        changeWeightLayout = findViewById(R.id.relativeChangeWight);
        bindViews();
        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Without a theme name, the preview, the title and the apply controls keep whatever the
        // layout defines.
        if (themeName != null) {
            // This is scheduled before the image check below, so the key styling pass runs even
            // when keyboard_image.png is missing.
            loadThemeDelayed();
            // A case-insensitive match against the saved active theme name decides the control
            // state. A match shows the static check icon and Edit; otherwise only Apply is shown.
            // The animated checkView stays hidden in both cases and appears only after an Apply
            // tap.
            if (themeName.equalsIgnoreCase(PrefUtils.getString(this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, ""))) {
                checkView.setVisibility(View.GONE);
                onlineCheckIcon.setVisibility(View.VISIBLE);
                applyThemeText.setVisibility(View.GONE);
                editThemeText.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
                onlineCheckIcon.setVisibility(View.GONE);
                applyThemeText.setVisibility(View.VISIBLE);
                editThemeText.setVisibility(View.GONE);
            }
            // Edit is wired in either case but is visible only when this theme is the active one.
            editThemeText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ApplyDownloadedSingleThemeActivity.this.startActivity(new Intent(ApplyDownloadedSingleThemeActivity.this, ChooseKeypadImageActivity.class));
                }
            });
            themeTitleText.setText(themeName + " Theme");
            // This is the same file that loadPreviewImage decodes into previewImage; here it also
            // fills onlineThemeIcon.
            File file = new File(PrefKeys.themesPath + numberTheme + "/" + themeName + "/keyboard_image.png");
            if (file.exists()) {
                onlineThemeIcon.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                // Apply is wired only when the preview image exists; when it is missing, the user
                // gets a toast instead.
                applyThemeText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Saves the name and number through the static getters, which read the
                        // fields at tap time. It then stores an empty position value and turns
                        // daily rotation off through setDailyRotation(false).
                        PrefUtils.putString(ApplyDownloadedSingleThemeActivity.this, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, ApplyDownloadedSingleThemeActivity.getThemeName(ApplyDownloadedSingleThemeActivity.this));
                        PrefUtils.putString(ApplyDownloadedSingleThemeActivity.this, PrefKeys.themeNumberPrefs, PrefKeys.themeNumberKey, ApplyDownloadedSingleThemeActivity.getNumberTheme(ApplyDownloadedSingleThemeActivity.this));
                        PrefUtils.putString(ApplyDownloadedSingleThemeActivity.this, PrefKeys.POSITION_PREF_FILE, PrefKeys.POSITION_PREF_KEY, "");
                        MyThemeSelectReceiver.setDailyRotation(ApplyDownloadedSingleThemeActivity.this, false);
                        // Switches the controls to the applied state at once; on the next resume,
                        // the name comparison above replaces the animated check with
                        // onlineCheckIcon.
                        applyThemeText.setVisibility(View.GONE);
                        editThemeText.setVisibility(View.VISIBLE);
                        checkView.setVisibility(View.VISIBLE);
                        checkView.check();
                    }
                });
            } else {
                Toast.makeText(this, "Theme image not found ..!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The preview appears immediately, while key styling waits 2000 ms on a Handler tied to the
     * calling thread's looper, which is the main thread when called from onCreate or onResume.
     * Inside the runnable, clearing must come before loading, or the freshly loaded key images
     * would be wiped. If the density image is missing, the keys end up with no background.
     */
    @SuppressLint("NewApi")
    public final void loadThemeDelayed() {
        loadPreviewImage();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ApplyDownloadedSingleThemeActivity.this.applyKeyStyle();
                ApplyDownloadedSingleThemeActivity.this.clearKeyBackgrounds();
                ApplyDownloadedSingleThemeActivity.this.loadKeyBackgrounds();
            }
        }, 2000);
    }


    /**
     * Decodes the theme's nine-patch key image for this screen's density and gives one shared
     * drawable instance to all 33 key buttons. Because the instance is shared, the single setAlpha
     * call applies to every key: 0 is fully transparent and 255 is opaque.
     */
    public void loadKeyBackgrounds() {
        // The key image is looked up per density folder. If the theme lacks that folder's image,
        // the exists() check skips loading.
        File file = new File(PrefKeys.themesPath + numberTheme + "/" + themeName + "/" + getDpiName(this) + "/key_unpresed.9.png");
        if (file.exists()) {
            // Opening or closing the stream can throw IOException. The close happens before any
            // view is updated, so either failure leaves the keys as clearKeyBackgrounds left them.
            try {
                InputStream inputStream = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                NinePatchDrawable drawable = NinePatchHelper.createNinePatch(getResources(), bitmap);
                inputStream.close();
                drawable.setAlpha(AppSettings.keyAlpha);
                keyButtonQ.setBackground(drawable);
                keyButtonW.setBackground(drawable);
                keyButtonE.setBackground(drawable);
                keyButtonR.setBackground(drawable);
                keyButtonT.setBackground(drawable);
                keyButtonY.setBackground(drawable);
                keyButtonU.setBackground(drawable);
                keyButtonI.setBackground(drawable);
                keyButtonO.setBackground(drawable);
                keyButtonP.setBackground(drawable);
                keyButtonA.setBackground(drawable);
                keyButtonS.setBackground(drawable);
                keyButtonD.setBackground(drawable);
                keyButtonF.setBackground(drawable);
                keyButtonG.setBackground(drawable);
                keyButtonH.setBackground(drawable);
                keyButtonJ.setBackground(drawable);
                keyButtonK.setBackground(drawable);
                keyButtonL.setBackground(drawable);
                keyButtonZ.setBackground(drawable);
                keyButtonX.setBackground(drawable);
                keyButtonC.setBackground(drawable);
                keyButtonV.setBackground(drawable);
                keyButtonB.setBackground(drawable);
                keyButtonN.setBackground(drawable);
                keyButtonM.setBackground(drawable);
                keyButtonDot.setBackground(drawable);
                keyButtonComma.setBackground(drawable);
                shiftButton.setBackground(drawable);
                deleteButton.setBackground(drawable);
                spaceButton.setBackground(drawable);
                enterButton.setBackground(drawable);
                numButton.setBackground(drawable);
                // Reapplies layoutBgDrawable to the container, the same value applyKeyStyle set.
                changeWeightLayout.setBackground(layoutBgDrawable);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the backgrounds from the same 33 buttons that loadKeyBackgrounds fills. API 16+ uses
     * setBackground and returns early; older devices fall through to setBackgroundDrawable.
     */
    public void clearKeyBackgrounds() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            keyButtonQ.setBackground(null);
            keyButtonW.setBackground(null);
            keyButtonE.setBackground(null);
            keyButtonR.setBackground(null);
            keyButtonT.setBackground(null);
            keyButtonY.setBackground(null);
            keyButtonU.setBackground(null);
            keyButtonI.setBackground(null);
            keyButtonO.setBackground(null);
            keyButtonP.setBackground(null);
            keyButtonA.setBackground(null);
            keyButtonS.setBackground(null);
            keyButtonD.setBackground(null);
            keyButtonF.setBackground(null);
            keyButtonG.setBackground(null);
            keyButtonH.setBackground(null);
            keyButtonJ.setBackground(null);
            keyButtonK.setBackground(null);
            keyButtonL.setBackground(null);
            keyButtonZ.setBackground(null);
            keyButtonX.setBackground(null);
            keyButtonC.setBackground(null);
            keyButtonV.setBackground(null);
            keyButtonB.setBackground(null);
            keyButtonN.setBackground(null);
            keyButtonM.setBackground(null);
            keyButtonDot.setBackground(null);
            keyButtonComma.setBackground(null);
            shiftButton.setBackground(null);
            deleteButton.setBackground(null);
            spaceButton.setBackground(null);
            enterButton.setBackground(null);
            numButton.setBackground(null);
            return;
        }
        keyButtonQ.setBackgroundDrawable(null);
        keyButtonW.setBackgroundDrawable(null);
        keyButtonE.setBackgroundDrawable(null);
        keyButtonR.setBackgroundDrawable(null);
        keyButtonT.setBackgroundDrawable(null);
        keyButtonY.setBackgroundDrawable(null);
        keyButtonU.setBackgroundDrawable(null);
        keyButtonI.setBackgroundDrawable(null);
        keyButtonO.setBackgroundDrawable(null);
        keyButtonP.setBackgroundDrawable(null);
        keyButtonA.setBackgroundDrawable(null);
        keyButtonS.setBackgroundDrawable(null);
        keyButtonD.setBackgroundDrawable(null);
        keyButtonF.setBackgroundDrawable(null);
        keyButtonG.setBackgroundDrawable(null);
        keyButtonH.setBackgroundDrawable(null);
        keyButtonJ.setBackgroundDrawable(null);
        keyButtonK.setBackgroundDrawable(null);
        keyButtonL.setBackgroundDrawable(null);
        keyButtonZ.setBackgroundDrawable(null);
        keyButtonX.setBackgroundDrawable(null);
        keyButtonC.setBackgroundDrawable(null);
        keyButtonV.setBackgroundDrawable(null);
        keyButtonB.setBackgroundDrawable(null);
        keyButtonN.setBackgroundDrawable(null);
        keyButtonM.setBackgroundDrawable(null);
        keyButtonDot.setBackgroundDrawable(null);
        keyButtonComma.setBackgroundDrawable(null);
        shiftButton.setBackgroundDrawable(null);
        deleteButton.setBackgroundDrawable(null);
        spaceButton.setBackgroundDrawable(null);
        enterButton.setBackgroundDrawable(null);
        numButton.setBackgroundDrawable(null);
    }

    public void loadPreviewImage() {
        // Clearing first means a missing file leaves the preview empty instead of showing a
        // previously loaded theme; an undecodable file makes decodeFile return null, which also
        // leaves it empty.
        previewImage.setImageBitmap(null);
        File file = new File(PrefKeys.themesPath + numberTheme + "/" + themeName + "/keyboard_image.png");
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            previewImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(128);
        // The layout must be set before setupTheme, because its findViewById lookups would
        // otherwise find nothing.
        setContentView(R.layout.activity_apply_single_theme);
        // Static reference to the latest created instance; each new instance overwrites it, and
        // it is cleared when that instance is destroyed.
        currentActivity = this;
        // getBoolean returns false when the key is absent, and with no extras at all the field
        // keeps its false default.
        if (getIntent().getExtras() != null) {
            notificationFlag = getIntent().getExtras().getBoolean("NotificationFlg");
        }
        setupTheme();
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance, created before this one is destroyed, from
        // being cleared.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onCreate also calls setupTheme, a first start runs it twice and schedules two
        // delayed styling passes. Later resumes, such as returning from ChooseKeypadImageActivity,
        // recompute the Apply or Edit state from the saved preference.
        setupTheme();
    }

    /**
     * Static accessors that take the instance explicitly; the Apply listener uses getThemeName and
     * getNumberTheme to read the fields at the moment of the tap.
     */
    public static String getThemeName(ApplyDownloadedSingleThemeActivity applyDownloadedSingleThemeActivity) {
        return applyDownloadedSingleThemeActivity.themeName;
    }

    public static String getNumberTheme(ApplyDownloadedSingleThemeActivity applyDownloadedSingleThemeActivity) {
        return applyDownloadedSingleThemeActivity.numberTheme;
    }

    public static TextView getApplyThemeText(ApplyDownloadedSingleThemeActivity applyDownloadedSingleThemeActivity) {
        return applyDownloadedSingleThemeActivity.applyThemeText;
    }

    public static TextView getEditThemeText(ApplyDownloadedSingleThemeActivity applyDownloadedSingleThemeActivity) {
        return applyDownloadedSingleThemeActivity.editThemeText;
    }

    public static CheckView getCheckView(ApplyDownloadedSingleThemeActivity applyDownloadedSingleThemeActivity) {
        return applyDownloadedSingleThemeActivity.checkView;
    }
}
