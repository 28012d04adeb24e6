/*
 * Shows the dialer's home menu: cards and icons that share one press animation and one click
 * listener, which routes each view id to an action. Most actions open another screen. The gallery
 * card picks an image whose file path is kept in the static backgroundPath and written to the
 * sharedPrefs preferences with type gallery. The shortcut card asks the launcher to pin a DialPad
 * shortcut, and BackgroundStore records that it was added. onBackPressed reads that record, so
 * back keeps offering the shortcut dialog until it is set.
 */
package com.nornevo.myphotophones.Dialer_Module;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.IconCompat;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.CallerScreenModule.PhotoCallscreen_HomeActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.KeyboardHomeActivity;
import com.nornevo.myphotophones.newService.uninstallShortCut;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import unnamed.AnimationHelper;
import unnamed.BackgroundStore;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

public class PhotoPhoneDialer_HomeActivity extends AppCompatActivity {

    /**
     * Each card's id is one of the cases in getMenuClickListener.
     */
    public CardView settingCard, dialpadCard, defaultBgCard,
            chooseButtonCard, chooseBgCard, createShortcutCard;
    public ImageView photoCallMakerIcon,photoKeyboardIcon;

    /**
     * Holds the shortcut-created flag that showShortcutDialog sets and onBackPressed reads.
     */
    public BackgroundStore prefs;
    /**
     * Last picked gallery image path; it is static, so it stays set across instances, and it is
     * also saved under the path key.
     */
    public static String backgroundPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Created first because onBackPressed and the shortcut dialog depend on it.
        prefs = new BackgroundStore(this);
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        // Fills the nativeContainer view with a native ad, with R.drawable.ads passed as the
        // drawable argument.
        AllCommonAds.NativeAdd(this,findViewById(R.id.nativeContainer),R.drawable.ads);

        settingCard = findViewById(R.id.setting);
        dialpadCard = findViewById(R.id.dialpad);
        defaultBgCard = findViewById(R.id.defaultBG);
        chooseButtonCard = findViewById(R.id.chooseBtn);
        chooseBgCard = findViewById(R.id.chooseBG);
        createShortcutCard = findViewById(R.id.CreateShortCut);
        photoCallMakerIcon = findViewById(R.id.photocallmaker);
        photoKeyboardIcon = findViewById(R.id.photokeyboard);

        // The launcher sends this broadcast, so the receiver is exported (a flag Android 13+ requires).
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(new uninstallShortCut(), new IntentFilter("com.android.launcher.action.UNINSTALL_SHORTCUT"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(new uninstallShortCut(), new IntentFilter("com.android.launcher.action.UNINSTALL_SHORTCUT"));
        }

        // Gives all eight views the same press and release timing and interpolators, plus the
        // single menu click listener.
        AnimationHelper
                .animate(settingCard, dialpadCard, defaultBgCard, chooseButtonCard, chooseBgCard, createShortcutCard,photoCallMakerIcon,photoKeyboardIcon)
                .setScale(1, 8)
                .setPressDuration(50)
                .setReleaseDuration(125)
                .setPressInterpolator(AnimationHelper.DEFAULT_INTERPOLATOR)
                .setReleaseInterpolator(AnimationHelper.DEFAULT_INTERPOLATOR)
                .setOnClickListener(getMenuClickListener());
    }

    public final View.OnClickListener getMenuClickListener() {
        return view -> {
            // Dispatches on the clicked view's id; an id not listed here does nothing.
            switch (view.getId()) {
                case R.id.setting:
                    openSettings();
                    break;
                case R.id.dialpad:
                    openDialpad();
                    break;
                case R.id.defaultBG:
                    openDefaultBackground();
                    break;
                case R.id.chooseBtn:
                    openButtonSettings();
                    break;
                case R.id.chooseBG:
                    pickBackground();
                    break;
                case R.id.CreateShortCut:
                    showShortcutDialog();
                    break;
                case R.id.photocallmaker:
                    Intent photoIntent = new Intent(PhotoPhoneDialer_HomeActivity.this, PhotoCallscreen_HomeActivity.class);
                    startActivity(photoIntent);
                    break;
                case R.id.photokeyboard:
                    Intent intent = new Intent(PhotoPhoneDialer_HomeActivity.this, KeyboardHomeActivity.class);
                    startActivity(intent);
                    break;
            }
        };
    }

    public void openSettings() {
        Intent intent = new Intent(this, PhotoPhoneDialer_SettingActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and clears the
        // activities above it, instead of stacking a copy.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void openDialpad() {
        Intent intent = new Intent(this, PhotoPhoneDialer_DialActivity.class);
        // The explicit intent has no action, so DialActivity's getAction().equals throws inside
        // its try and the screen starts on Contacts; the type extra is not read there.
        startActivity(intent.putExtra("type", "direct").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }


    public void openDefaultBackground() {
        Intent intent = new Intent(this, PhotoPhoneDialer_DefaultBGActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void openButtonSettings() {
        Intent intent = new Intent(this, PhotoPhoneDialer_ButtonActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void pickBackground() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, missing data or an unreadable pick leaves the stored background
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Asks only for the DATA column, which holds the picked image's file path.
            Cursor cursor = selectedImage == null ? null : getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // An empty cursor or a missing DATA column yields null, which ends the method below.
            String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;

            // Closed before the null check, so the cursor is released on both paths.
            cursor.close();
            if (picturePath == null) {
                return;
            }

            backgroundPath = picturePath;

            // apply writes the path and the gallery type in the background; both keys change
            // together.
            SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("path", backgroundPath);
            editor.putString("type", "gallery");
            editor.apply();
            Toast.makeText(this, "Background Selected", Toast.LENGTH_SHORT).show();
        }
    }

    public void showShortcutDialog() {
        // Only launchers that accept pin requests get the dialog; others just get a toast.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(getApplicationContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this,
                    R.style.AlertDialogTheme
            );
            View view = getLayoutInflater().inflate(
                    R.layout.custom_aler_shortcut,
                    null
            );
            builder.setView(view);
            // The dialog can only be closed with its two buttons.
            builder.setCancelable(false);

            builder.setPositiveButton("ADD SHORTCUT", (dialogInterface, i) -> {
                // The fixed id "#1" makes each request refer to the same shortcut.
                ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(
                        getApplicationContext(), "#1")
                        .setIntent(new Intent(
                                getApplicationContext(),
                                PhotoPhoneDialer_DialActivity.class)
                                .setAction(Intent.ACTION_MAIN))
                        .setShortLabel("DialPad")
                        .setIcon(IconCompat
                                .createWithResource(getApplicationContext(), R.mipmap.ic_launcher))
                        .build();
                // The null callback means no confirmation comes back; the toast and the flag below
                // follow as soon as the request is sent, whether or not the launcher's prompt is
                // accepted.
                ShortcutManagerCompat.requestPinShortcut(getApplicationContext(), shortcutInfo, null);
                Toast.makeText(this, "Shortcut Created", Toast.LENGTH_LONG).show();
                // Once set, onBackPressed stops reopening this dialog.
                prefs.setShortcutCreated(true);
                dialogInterface.dismiss();
            });

            builder.setNegativeButton("CANCEL", (dialogInterface, i) -> {
                dialogInterface.dismiss();
                // Calls super directly, so it skips the override below that would reopen the
                // dialog.
                super.onBackPressed();
            });

            builder.create();
            builder.show();

        } else {
            // Unsupported launchers never set the flag, and onBackPressed behaves normally for
            // them.
            Toast.makeText(this, "launcher does not support short cut icon", Toast.LENGTH_LONG).show();
        }
    }



    @Override
    public void onBackPressed() {
        // Back keeps showing the dialog until ADD SHORTCUT has set the flag, unless the launcher
        // can't pin shortcuts.
        if (!prefs.isShortcutCreated() && ShortcutManagerCompat.isRequestPinShortcutSupported(getApplicationContext())) {
            showShortcutDialog();
        } else {
            super.onBackPressed();
        }
    }
}
