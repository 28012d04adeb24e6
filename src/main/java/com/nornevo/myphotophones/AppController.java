/*
 * Holds app-wide state for the application process and offers one dialog that links out to a web
 * address. onCreate runs once when the process starts: it initialises the ad SDK, publishes the
 * instance through a static field, creates the shared preferences wrapper and three empty hotlink
 * lists, and sets a StrictMode VM policy. The static prefs field is only assigned in onCreate, so
 * showDownloadDialog relies on onCreate having run first.
 */
package com.nornevo.myphotophones;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.nornevo.myphotophone.R;
import com.sdk.ads.sdkData.AllHotlink;
import com.sdk.ads.sdkData.AppPrefrence;

import java.util.ArrayList;

import unnamed.DigRdBinding;
import unnamed.SdkInitializer;

public class AppController extends Application {

    public ArrayList<AllHotlink> hotlinkCache;
    public static AppController instance;

    public ArrayList<AllHotlink> hotlinkBuffer;
    public static AppPrefrence prefs;
    public ArrayList<AllHotlink> hotlinkList;

    /**
     * Returns the value stored by onCreate, or null if it is called before the Application has
     * been created.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK is initialised before the static instance is published, so code run inside init
        // cannot reach it through getInstance yet.
        SdkInitializer.init(this);
        instance = this;

        prefs = new AppPrefrence(this);

        hotlinkBuffer = new ArrayList<>();
        hotlinkCache = new ArrayList<>();
        hotlinkList = new ArrayList<>();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * The dialog cannot be cancelled, and its only listener is on the download view, which opens
     * the URL from prefs.getCURL in whatever app handles ACTION_VIEW. Nothing here dismisses the
     * dialog, so it stays open after that click.
     */
    public static void showDownloadDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.SDKTheme_Dialog);
        // Inflated with a null parent, so the binding's root becomes the dialog's whole content
        // view.
        DigRdBinding dialogBinding = (DigRdBinding) DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dig_rd, null, false);
        dialog.setContentView(dialogBinding.getRoot());
        dialog.setCancelable(false);
        dialogBinding.logo.setImageResource(R.mipmap.ic_launcher);
        dialog.findViewById(R.id.down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myWebLink = new Intent(Intent.ACTION_VIEW);
                myWebLink.setData(Uri.parse(prefs.getCURL()));
                activity.startActivity(myWebLink);

            }
        });
        dialog.show();
    }
}
