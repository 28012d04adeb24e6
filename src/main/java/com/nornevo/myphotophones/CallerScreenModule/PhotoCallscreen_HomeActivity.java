/*
 * Acts as the caller-screen hub. It shows ads and an optional hotlink grid, restores the caller-ID
 * and call-announcer switches from preferences, and opens the other caller-screen, keyboard and
 * dialer screens from four animated buttons. onCreate must run first, because it sets the
 * preference stores and the static AppPrefs fields that later callbacks use. Results from other
 * screens come back through onActivityResult. Depending on the request code, it updates permission
 * icons, reloads theme paths, saves camera or gallery images, or checks the dialer role before
 * offering the vendor auto-start dialog. A one-minute handler runnable is posted in onResume and
 * removed in onPause.
 */
package com.nornevo.myphotophones.CallerScreenModule;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.PermissionChecker;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.Dialer_Module.PhotoPhoneDialer_HomeActivity;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.KeyboardHomeActivity;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppPrefs;
import unnamed.AnimationHelper;
import unnamed.BackgroundStore;
import unnamed.HotlinkAdapter;
import unnamed.HotlinkUtils;
import unnamed.PreferenceStore;
import unnamed.PrefsHelper;

public class PhotoCallscreen_HomeActivity extends AppCompatActivity {
    /**
     * Request code used when asking to become the default dialer. A result with this code checks
     * TelecomManager's default dialer package.
     */
    public static int defaultDialerRequestCode = 197;

    public AudioManager audioManager;

    public SwitchCompat callerIdSwitch;

    public CardView differentCallerButton;

    public ImageView overlayPermissionIcon;

    public LinearLayout bottomLayout;

    public Uri backgroundUri;

    /**
     * Period of the refresh runnable in milliseconds; 60000 is one minute.
     */
    public int delayMillis = 60000;

    /**
     * Component of the vendor auto-start settings screen. showAutoStartDialog picks it by brand,
     * and it is read only when the dialog's Allow text is tapped.
     */
    public String autoStartActivity;

    public String autoStartPackage;

    /**
     * Set from "videouri" when the "alvideo" flag is on, or else from "coloruri", both in onCreate
     * and on a result for code 99.
     */
    public String themePath;

    public BackgroundStore callerSettings;

    public RelativeLayout animationLayout;

    public ImageView notificationAccessIcon;

    public CardView previewButton;

    public TextView continueButton;

    public SwitchCompat announcerSwitch;

    public ValueAnimator pulseAnimator;

    public ImageView photoKeyboardButton;

    public ImageView photoPhoneDialerButton;

    public Runnable refreshRunnable;

    public PreferenceStore settingsStore;

    public Handler handler = new Handler();

    /**
     * Mirrors the stored "inCall" flag, which defaults to true and drives the caller-ID switch.
     */
    public boolean inCall = false;

    /**
     * While any of these is missing and may still be asked for, a result for request code 100
     * asks for all of them again.
     */
    public String[] requiredPermissions = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE", "android.permission.WRITE_CONTACTS", "android.permission.CAMERA", "android.permission.READ_CALL_LOG"};

    /**
     * Returns one listener shared by the four animated buttons; the clicked view's id picks the
     * target screen.
     */
    public final View.OnClickListener createClickListener() {
        return view -> openActivityForView(view);
    }

    private void openActivityForView(View view) {
        Intent intent;
        int id = view.getId();
        if (id == R.id.different) {
            intent = new Intent(this, DifferentCallerActivity.class);
        } else if (id == R.id.previewbutton) {
            intent = new Intent(this, PreviewActivityNew.class);
        } else if (id == R.id.photokeyboard) {
            intent = new Intent(this, KeyboardHomeActivity.class);
        } else if (id == R.id.photophonedailer) {
            intent = new Intent(this, PhotoPhoneDialer_HomeActivity.class);
        } else {
            return;
        }
        startActivity(intent);
    }

    // Re-posts the refresh runnable so it keeps running periodically.
    private void scheduleRefresh() {
        this.handler.postDelayed(this.refreshRunnable, this.delayMillis);
    }

    /**
     * Static accessor that the announcer listener uses to reach the switch.
     */
    public static SwitchCompat getAnnouncerSwitch(PhotoCallscreen_HomeActivity photoCallscreen_HomeActivity) {
        return photoCallscreen_HomeActivity.announcerSwitch;
    }

    /**
     * Shows a dialog that sends the user to the vendor's auto-start settings screen. The saved
     * "skipMessage" (default "NOT checked") becomes "checked" once the user ticks the skip box and
     * presses Allow, and after that the dialog is not shown again for the matched brand. A device
     * whose manufacturer or brand matches none of the branches gets no dialog.
     */
    public void showAutoStartDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.callerscreen_checkbox, null);
        String manufacturer = Build.MANUFACTURER;
        final String skipMessage = this.settingsStore.getStringOrDefault("skipMessage", "NOT checked");
        final Dialog dialog = new Dialog(this, R.style.Transparent);
        dialog.setContentView(dialogView);
        TextView textView = (TextView) dialogView.findViewById(R.id.tvallow);
        ((TextView) dialogView.findViewById(R.id.tvptext)).setText("Your device requires additional AUTO START permission to work efficiently.");
        final CheckBox skipCheckBox = (CheckBox) dialogView.findViewById(R.id.skip);
        // The listener reads autoStartPackage and autoStartActivity only on click, so the brand
        // branches below can set them after it is attached.
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    String str = skipMessage;
                    // An unticked box keeps the stored value, so a skip saved earlier is never
                    // cleared here.
                    if (skipCheckBox.isChecked()) {
                        str = "checked";
                    }
                    PhotoCallscreen_HomeActivity.this.settingsStore.putString("skipMessage", str);
                    Intent intent = new Intent();
                    // Any failure, such as the component not existing on this device, is caught
                    // below and the toast is skipped.
                    intent.setComponent(new ComponentName(PhotoCallscreen_HomeActivity.this.autoStartPackage, PhotoCallscreen_HomeActivity.this.autoStartActivity));
                    PhotoCallscreen_HomeActivity.this.startActivity(intent);
                    Toast.makeText(PhotoCallscreen_HomeActivity.this.getApplicationContext(), "Turn on autostart for this app from the list", Toast.LENGTH_SHORT).show();
                } catch (Exception unused) {
                }
            }
        });
        // Xiaomi is matched by manufacturer and the others by brand, all without regard to case.
        if (manufacturer.equalsIgnoreCase("Xiaomi")) {
            this.autoStartPackage = "com.miui.securitycenter";
            this.autoStartActivity = "com.miui.permcenter.autostart.AutoStartManagementActivity";
            if (skipMessage.equals("checked")) {
                return;
            }
        } else if (Build.BRAND.equalsIgnoreCase("Letv")) {
            this.autoStartPackage = "com.letv.android.letvsafe";
            this.autoStartActivity = "com.letv.android.letvsafe.AutobootManageActivity";
            if (skipMessage.equals("checked")) {
                return;
            }
        } else if (Build.BRAND.equalsIgnoreCase("Honor")) {
            this.autoStartPackage = "com.huawei.systemmanager";
            this.autoStartActivity = "com.huawei.systemmanager.optimize.process.ProtectActivity";
            if (skipMessage.equals("checked")) {
                return;
            }
        } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
            this.autoStartPackage = "com.vivo.permissionmanager";
            this.autoStartActivity = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
            if (skipMessage.equals("checked")) {
                return;
            }
        } else if (Build.BRAND.equalsIgnoreCase("oppo")) {
            this.autoStartPackage = "com.coloros.safecenter";
            this.autoStartActivity = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
            if (skipMessage.equals("checked")) {
                return;
            }
        } else if (Build.BRAND.equalsIgnoreCase("oneplus")) {
            this.autoStartPackage = "com.oneplus.security";
            this.autoStartActivity = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity";
            skipMessage.equals("checked");
            return;
        } else {
            return;
        }
        dialog.show();
    }

    /**
     * Dispatches on the request code with separate if blocks, so more than one block may be
     * checked for a single result unless one of them returns early.
     */
    @Override
    @SuppressLint({"NewApi"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1000 and 2000 cover notification-listener access and drawing over other apps. The
        // continue button is enabled only once both are granted, whichever result arrives second.
        if (requestCode == 1000) {
            if (NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName())) {
                Log.e("true", "Yes");
                this.notificationAccessIcon.setImageResource(R.drawable.permission_accept);
                if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(this)) {
                    this.continueButton.setEnabled(true);
                    this.continueButton.setBackgroundResource(R.drawable.blackbutton);
                }
            }
        } else if (requestCode == 2000) {
            if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(this)) {
                this.overlayPermissionIcon.setImageResource(R.drawable.permission_accept);
                if (Build.VERSION.SDK_INT >= 23 && NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName())) {
                    this.continueButton.setEnabled(true);
                    this.continueButton.setBackgroundResource(R.drawable.blackbutton);
                }
            }
        }
        // Code 99 reloads themePath the same way onCreate does, and a failing read ends the
        // method.
        if (resultCode == RESULT_OK && requestCode == 99) {
            try {
                if (this.settingsStore.getBoolean("alvideo")) {
                    this.themePath = this.settingsStore.getString("videouri");
                } else {
                    this.themePath = this.settingsStore.getString("coloruri");
                }
            } catch (Exception unused) {
                return;
            }
        }
        // Code 10 takes the camera thumbnail from the "data" extra. A null intent is ignored; a
        // failed gallery save is told to the user.
        if (requestCode == 10) {
            try {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                File file = saveBitmapToGallery(this, bitmap);
                if (file == null) {
                    Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                this.callerSettings.setImagePath(file.getAbsolutePath());
                Log.e("CallerScreen", "TakePic" + file.getAbsolutePath());
            } catch (Exception unused) {
            }
        }
        if (resultCode == RESULT_OK && requestCode == 11) {
            loadBackground();
        }
        if (requestCode == 20 && resultCode == RESULT_OK) {
            String[] projection = {"_data"};
            // For a gallery pick, the "_data" column of the returned content URI gives a file
            // path. A missing URI and a null cursor both go to the cancel branch, which finishes
            // this screen.
            Cursor cursor = data.getData() == null ? null : getContentResolver().query(data.getData(), projection, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                // A cursor with no rows or no such column yields a null path, which leads to the
                // "no image" toast.
                String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
                Bitmap picked = picturePath == null ? null : BitmapFactory.decodeFile(picturePath);
                if (picked == null) {
                    Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The original file path is saved for the caller screen, and a private copy is
                // written whose path goes to "bgThemePath". The picked URI itself goes to
                // "bgTheme".
                this.callerSettings.setImagePath(picturePath);
                this.backgroundUri = saveTempBitmap(this, picked);
                this.settingsStore.putString("bgThemePath", String.valueOf(this.backgroundUri));
                this.settingsStore.putString("bgTheme", String.valueOf(data.getData()));
                this.settingsStore.putBoolean("boolTheme", true);
                this.settingsStore.putBoolean("defaultCheck", true);
                Log.e("CallerScreen", "Gallery" + picturePath);
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
                finish();
                Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_SHORT).show();
            }
        }
        // Code 320 returns from the dialer role request and is checked only on API 29 and later.
        // Without the role, the screen is left via super.onBackPressed. With the role, the
        // auto-start dialog is shown once, guarded by the isAutoStartShown flag.
        if (requestCode == 320) {
            if (Build.VERSION.SDK_INT >= 29) {
                RoleManager roleManager = (RoleManager) getSystemService("role");
                if (!roleManager.isRoleHeld("android.app.role.DIALER")) {
                    super.onBackPressed();
                } else if (!this.callerSettings.isAutoStartShown()) {
                    this.callerSettings.setAutoStartShown(true);
                    showAutoStartDialog();
                }
            }
        }
        // Unlike code 320, this path shows the auto-start dialog each time the app is the default
        // dialer, with no shown-once flag.
        if (requestCode == defaultDialerRequestCode) {
            TelecomManager telecomManager = (TelecomManager) getSystemService("telecom");
            boolean isDefaultDialer = getPackageName().equals(telecomManager.getDefaultDialerPackage());
            if (!isDefaultDialer) {
                super.onBackPressed();
            } else {
                showAutoStartDialog();
            }
        }
    }

    /**
     * The order of steps matters. callerSettings and settingsStore must exist before the switches
     * and loadBackground read them, and AppPrefs.editor is set here for saveTempBitmap to use
     * later.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AllAdsKeyPlace.Strcheckad = "StrOpen";
        setContentView(R.layout.callerscreen_activity_home);
        this.callerSettings = new BackgroundStore(this);
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        ViewGroup viewGroup = findViewById(R.id.nativeContainer);
        AllCommonAds.NativeAdd(this, viewGroup, R.drawable.ads);
        this.animationLayout = (RelativeLayout) findViewById(R.id.rlAnim);
        this.bottomLayout = (LinearLayout) findViewById(R.id.llBottom);
        // The hotlink grid is shown only when the device is online and the list is non-empty,
        // while the bottom ad block needs at least 12 hotlinks. With 8 hotlinks, the three-column
        // grid is filled but the bottom layout stays hidden.
        if (!HotlinkUtils.isOnline(this) || HotlinkUtils.hotlinks == null || HotlinkUtils.hotlinks.isEmpty()) {
            this.bottomLayout.setVisibility(View.GONE);
        } else {
            if (HotlinkUtils.hotlinks.size() >= 12) {
                this.bottomLayout.setVisibility(View.VISIBLE);
                ViewGroup productContainer = findViewById(R.id.nativeContainerWithImage);
                AllCommonAds.OnlySdkProductNativeAds(this, productContainer);
                ViewGroup bottomNativeContainer = findViewById(R.id.nativeContainer2);
                AllCommonAds.NativeAddWithProductNative(this, bottomNativeContainer);
            } else {
                this.bottomLayout.setVisibility(View.GONE);
            }
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerviewSDK);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            HotlinkAdapter hotlinkAdapter = new HotlinkAdapter(this, HotlinkUtils.hotlinks, true);
            recyclerView.setAdapter(hotlinkAdapter);
        }
        this.audioManager = (AudioManager) getSystemService("audio");
        // The volume keys adjust media volume on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Loads the static AppPrefs fields from the "MyPref" file, where missing keys read as "".
        AppPrefs.resultImageUri = (AppPrefs.preferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE)).getString("resultUri_image_1", "");
        AppPrefs.editor = AppPrefs.preferences.edit();
        AppPrefs.backgroundImage = AppPrefs.preferences.getString("bg1", "");
        AppPrefs.cameraImageUri = AppPrefs.preferences.getString("resultUri_cameraImage_1", "");
        this.settingsStore = new PreferenceStore(this);
        this.previewButton = (CardView) findViewById(R.id.previewbutton);
        this.differentCallerButton = (CardView) findViewById(R.id.different);
        this.callerIdSwitch = (SwitchCompat) findViewById(R.id.callerIdIV);
        this.photoPhoneDialerButton = (ImageView) findViewById(R.id.photophonedailer);
        this.photoKeyboardButton = (ImageView) findViewById(R.id.photokeyboard);

        // inCall defaults to true, so on first run the caller-ID switch starts on.
        this.inCall = this.settingsStore.getBooleanOrDefault("inCall", true);
        if (this.inCall) {
            this.callerIdSwitch.setChecked(true);
        } else {
            this.callerIdSwitch.setChecked(false);
        }

        // Vibrate is forced on in the store on every create, whatever value was saved before.
        this.settingsStore.putBoolean("vibrate", true);
        loadBackground();
        if (this.settingsStore.getBoolean("alvideo")) {
            this.themePath = this.settingsStore.getString("videouri");
        } else {
            this.themePath = this.settingsStore.getString("coloruri");
        }
        Log.d("AAA", "" + this.themePath);
        AudioManager audioManager2 = (AudioManager) getSystemService("audio");
        // Sets media volume to half its maximum using integer division, so a maximum of 15 gives
        // 7; flag 0 shows no volume UI.
        audioManager2.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager2.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
        this.callerIdSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SwitchCompat switchCompat;
                boolean checked;
                // The stored flag is the source of truth, not the switch's own state. A stored
                // true is flipped to false and the switch is set to match, and the reverse.
                if (PhotoCallscreen_HomeActivity.this.inCall = PhotoCallscreen_HomeActivity.this.settingsStore.getBooleanOrDefault("inCall", true)) {
                    PhotoCallscreen_HomeActivity.this.settingsStore.putBoolean("inCall", false);
                    switchCompat = PhotoCallscreen_HomeActivity.this.callerIdSwitch;
                    checked = false;
                } else {
                    PhotoCallscreen_HomeActivity.this.settingsStore.putBoolean("inCall", true);
                    switchCompat = PhotoCallscreen_HomeActivity.this.callerIdSwitch;
                    checked = true;
                }
                switchCompat.setChecked(checked);
            }
        });
        this.announcerSwitch = (SwitchCompat) findViewById(R.id.callannouncer);
        // The stored "caller_name_speaker" value is cast to Boolean, so it must hold a Boolean.
        this.announcerSwitch.setChecked(((Boolean) PrefsHelper.getValue(this, "caller_name_speaker")).booleanValue());
        this.announcerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Writes the choice and then sets the switch from the value read back. setChecked
                // with an unchanged state fires no second callback, so this does not loop.
                PrefsHelper.putBoolean(PhotoCallscreen_HomeActivity.this, "caller_name_speaker", isChecked);
                PhotoCallscreen_HomeActivity.getAnnouncerSwitch(PhotoCallscreen_HomeActivity.this).setChecked(((Boolean) PrefsHelper.getValue(PhotoCallscreen_HomeActivity.this, "caller_name_speaker")).booleanValue());
            }
        });
        // Gives the four buttons a press and release scale animation (50 ms press, 125 ms release)
        // and routes their clicks to createClickListener.
        AnimationHelper.animate(this.differentCallerButton, this.previewButton, this.photoPhoneDialerButton, this.photoKeyboardButton).setScale(1, 8.0f).setPressDuration(50).setReleaseDuration(125).setPressInterpolator(AnimationHelper.DEFAULT_INTERPOLATOR).setReleaseInterpolator(AnimationHelper.DEFAULT_INTERPOLATOR).setOnClickListener(createClickListener());
    }

    @Override
    public void onPause() {
        // Removing the runnable here pairs with the post in onResume, so at most one refresh is
        // pending while the screen is in the foreground.
        this.handler.removeCallbacks(this.refreshRunnable);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial re-requests all permissions while one denied permission may still be asked for,
        // so the prompt repeats until each is granted or denied for good.
        if (requestCode == 100 && !hasPermissions(this, this.requiredPermissions)) {
            for (String permission : this.requiredPermissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    ActivityCompat.requestPermissions(this, this.requiredPermissions, 100);
                    return;
                }
            }
        }
    }

    @Override
    public void onResume() {
        AllAdsKeyPlace.Strcheckad = "StrOpen";
        // A new runnable is stored on each resume so that onPause removes the one actually posted;
        // the runnable only posts itself again every delayMillis.
        this.handler.postDelayed(this.refreshRunnable = () -> scheduleRefresh(), this.delayMillis);
        super.onResume();
    }

    /**
     * Writes the bitmap to a timestamped file under the public Pictures/<app name> folder. Returns
     * null if the folder can't be created or the image can't be written.
     */
    public final File saveBitmapToGallery(Context context, Bitmap bitmap) {
        // The folder is Pictures/<app name> in shared storage. The file name is the current time
        // in milliseconds, so two saves within the same millisecond get the same name.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        if (!file.exists() && !file.mkdirs()) {
            Log.i("TAG", "Can't create directory to save the image");
            return null;
        }
        String path = file.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(path);
        try {
            imageFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            new BitmapFactory.Options();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Toast.makeText(this, "Save Image Successfully..", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            return null;
        }
        // After a successful write, the file is passed to the media scanner so gallery apps can
        // list it.
        scanMediaFile(context, imageFile.getAbsolutePath());
        return imageFile;
    }

    /**
     * Copies the bitmap as a JPEG into a private app directory named "<app name>tempSave" under
     * the fixed name tempImage.jpg, so each call overwrites the previous copy. The plain absolute
     * path is saved as "bg1" with type "bg" and returned as a Uri with no scheme. A failed write
     * is only logged, and the path is still returned.
     */
    public Uri saveTempBitmap(Context context, Bitmap bitmap) {
        ContextWrapper contextWrapper = new ContextWrapper(this);
        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.app_name));
        sb.append("tempSave");
        File dir = contextWrapper.getDir(sb.toString(), Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "tempImage.jpg");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // AppPrefs.editor is set in onCreate; any error here, including a null editor, is
            // swallowed.
            AppPrefs.editor.putString("bg1", String.valueOf(Uri.parse(file.getAbsolutePath()))).commit();
            AppPrefs.editor.putString("type", "bg").commit();
        } catch (Exception unused) {
        }
        return Uri.parse(file.getAbsolutePath());
    }

    /**
     * Scan errors are logged and otherwise ignored, and the scanner's completion callback shows a
     * second success toast.
     */
    public final void scanMediaFile(Context context, String path) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String str, Uri uri) {
                    Toast.makeText(PhotoCallscreen_HomeActivity.this, "Save Image Successfully..", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue scanning gallery.");
        }
    }

    /**
     * Returns true only when every listed permission is granted, stopping at the first missing
     * one. A null context, a null array or an empty array also gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (!(context == null || permissions == null)) {
            for (String permission : permissions) {
                if (PermissionChecker.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void loadBackground() {
        this.settingsStore.getBoolean("boolTheme").booleanValue();
        String c = this.settingsStore.getString("bgThemePath");
        Glide.with(this).load(Uri.parse("file:///android_asset/" + c));
    }

    /**
     * Pulses the view between its current scale and 0.9 on both axes, 200 ms each way, repeating
     * without end (repeat count -1 is INFINITE and mode 2 is REVERSE).
     */
    public void zoomGlowEffect(View view) {
        this.pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", new float[]{0.9f}), PropertyValuesHolder.ofFloat("scaleY", new float[]{0.9f})});
        this.pulseAnimator.setDuration(200);
        this.pulseAnimator.setRepeatCount(-1);
        this.pulseAnimator.setRepeatMode(2);
        this.pulseAnimator.start();
    }
}
