/*
 * Serves as the launch screen, showing a local HTML animation in a WebView that ignores touch. It
 * then runs FetchTask, which reads values from native methods on the main thread, hands them to
 * four AuthHelper calls in the background, and then fetches the SDK configuration with Retrofit.
 * The response refills the shared hotlink lists in AppController and HotlinkUtils and stores ad
 * settings in AppPrefrence. It then either shows a download dialog or loads an interstitial and
 * schedules navigation. Network failure and any exception while handling the response both still
 * reach scheduleNavigation.
 */
package com.nornevo.myphotophones.AdClasses;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.AppController;
import com.nornevo.myphotophones.HomeBannerActivity;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.sdkData.AppPrefrence;
import com.sdk.ads.sdkData.JsonData;
import com.sdk.ads.sdkData.SdkMainModel;

import java.util.Arrays;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.AdsUpdater;
import unnamed.AuthHelper;
import unnamed.HotlinkUtils;

public class SplashActivity extends AppCompatActivity {

    public String TAG = SplashActivity.class.getSimpleName();
    /**
     * Created in onCreate before FetchTask starts, so it is already set when onResponse writes to
     * it.
     */
    public AppPrefrence prefrence;

    // Implemented in the "conference-video" native library
    public native String DescMode(String msg);

    public native int IncValue();

    public native int decCode();

    public native int[] returnUser(int userKey, int len);

    public native int[] returnfibo(int key, String packageedName, int len);

    public native int MultiValue();

    public native int PlusValue();

    // Passes values from the native library to AuthHelper, then loads the SDK data
    public class FetchTask extends AsyncTask<Void, Integer, String> {
        /**
         * These fields are filled in onPreExecute on the UI thread and read in doInBackground.
         * AsyncTask always runs onPreExecute first, so the values are ready before the background
         * step.
         */
        public int dec, inc, inc2, dec2, multi, plus;
        public String keyArray = null;
        public String userArray = null;

        @Override
        public String doInBackground(Void... params) {
            try {
                AuthHelper.saveFirstAuth(keyArray, "authentication" + multi, DescMode(getPackageName()), getApplicationContext(), inc, dec);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AuthHelper.saveSecondAuth(userArray, "authentication" + plus, DescMode(getPackageName()), getApplicationContext(), inc2, dec2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AuthHelper.saveThirdAuth(keyArray, "authentication" + DescMode(getPackageName()), getApplicationContext(), inc, dec);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AuthHelper.saveFourthAuth(userArray, "authentication", DescMode(getPackageName()) + inc2 + dec2, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            fetchSdkData();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // IncValue and decCode are each called twice. The first pair feeds returnfibo and the
            // second pair feeds returnUser and the later AuthHelper calls.
            inc = IncValue();
            dec = decCode();
            int[] keyArr = returnfibo(inc,getPackageName(),dec);

            inc2 = IncValue() ;
            dec2 = decCode() ;


            multi = MultiValue();
            plus = PlusValue();
            int[] userArr = returnUser(inc2, dec2);

            // Arrays.toString turns an array such as {1, 2, 3} into the text "[1, 2, 3]", and a
            // null array into "null".
            keyArray = Arrays.toString(keyArr) ;
            userArray = Arrays.toString(userArr) ;
        }
    }

    static {
        // Runs when the class is first loaded, before any native method declared here can be
        // called.
        System.loadLibrary("conference-video");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        WebView myWeb = findViewById(R.id.mWebview);
        myWeb.getSettings().setJavaScriptEnabled(true);
        myWeb.loadUrl("file:///android_asset/splash/demo/index.html");
        // The listener returns true for every event, consuming it, so the page can be neither
        // scrolled nor tapped.
        myWeb.setOnTouchListener((v, event) -> true);

        prefrence = new AppPrefrence(this);
        new FetchTask().execute();
    }

    public final void scheduleNavigation() {
        // The Handler binds to the calling thread's looper. Retrofit's enqueue on Android delivers
        // its callbacks on the main thread, so the delayed start runs there.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // With one or more entries the user goes to SkipActivity, and with none or a null
                // list the user goes straight home. Both intents carry FLAG_ACTIVITY_CLEAR_TASK.
                if (HotlinkUtils.hotlinks != null && HotlinkUtils.hotlinks.size() != 0) {
                    startActivity(new Intent(SplashActivity.this, SkipActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else {
                    startActivity(new Intent(SplashActivity.this, HomeBannerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("adShow", true));
                }
                finish();
            }
        }, (HotlinkUtils.isOnline(this)) ? 4000L : 2000L);
    }

    public final void fetchSdkData() {
        ApiService apiService = ApiClient.retrofit().create(ApiService.class);

        Call<SdkMainModel> call = apiService.fetchData();
        call.enqueue(new Callback<SdkMainModel>() {
            @Override
            public void onResponse(Call<SdkMainModel> call, final Response<SdkMainModel> response) {
                try {
                    // These lists are cleared and refilled here, so a second fetch in the same
                    // process does not add the same entries again.
                    AppController.getInstance().hotlinkCache.clear();
                    AppController.getInstance().hotlinkList.clear();
                    AppController.getInstance().hotlinkBuffer.clear();
                    HotlinkUtils.allHotlinks.clear();
                    HotlinkUtils.hotlinks.clear();
                    // Retrofit's body() is null for a non-2xx response, which throws at this line
                    // and jumps to the catch block. Navigation is still scheduled there, but the
                    // lists are left cleared.
                    AppController.getInstance().hotlinkCache.addAll(response.body().getCrossPlatformData());
                    AppController.getInstance().hotlinkList.addAll(response.body().getAllHotlink());
                    AppController.getInstance().hotlinkBuffer.addAll(response.body().getAccountwiseApp());

                    // allHotlinks receives each of the three groups exactly once, while hotlinks
                    // starts with the all-hotlink group only.
                    HotlinkUtils.allHotlinks.addAll(response.body().getAllHotlink());
                    HotlinkUtils.allHotlinks.addAll(response.body().getCrossPlatformData());
                    HotlinkUtils.allHotlinks.addAll(response.body().getAccountwiseApp());

                    HotlinkUtils.hotlinks.addAll(AppController.getInstance().hotlinkList);


                    // The cache size decides how many copies of the cross-platform group go into
                    // hotlinks. Under 10 entries (for example 7) adds five shuffled copies, 35
                    // entries. Exactly 11 adds three copies. A size of 10, or 12 and above, adds
                    // the list once without shuffling.
                    if (AppController.getInstance().hotlinkCache.size() < 10) {
                        shuffleAdList(5);
                    } else if (AppController.getInstance().hotlinkCache.size() > 10 && AppController.getInstance().hotlinkCache.size() < 12) {
                        shuffleAdList(3);
                    } else {
                        HotlinkUtils.hotlinks.addAll(AppController.getInstance().hotlinkCache);
                    }

                    // The account-wise group is always appended last, after the cross-platform
                    // copies.
                    HotlinkUtils.hotlinks.addAll(AppController.getInstance().hotlinkBuffer);

                    prefrence.setAds_On_Off(response.body().getAdsShowFlag());

                    // A null jsonData throws at the next line and lands in the catch block, after
                    // the lists and the ads flag have already been stored.
                    JsonData jsonData = response.body().getJsonData();

                    prefrence.setCF(jsonData.getCF());
                    prefrence.setCURL(jsonData.getCURL());
                    prefrence.setAM_FB_Priority(jsonData.getAMFBPriority());


                    // These AdMob settings are fixed strings in the code rather than values read
                    // from jsonData.
                    prefrence.setAM_AppID("YOUR_ADMOB_APP_ID");
                    prefrence.setAM_INTERTITIAL("YOUR_ADMOB_INTERSTITIAL_ID");
                    prefrence.setAM_BETA("");
                    prefrence.setAM_NATIVE_BIG_HOME("YOUR_ADMOB_NATIVE_ID");
                    prefrence.setAM_RECT_BIG_HOME("YOUR_ADMOB_RECTANGLE_ID");
                    // The server value only chooses between two fixed banner ids: an empty string
                    // picks the first, and any other value picks the second. A null value throws
                    // and falls to the catch block.
                    prefrence.setAM_Adaptive_Banner(jsonData.getAMADAPTIVEBANNER().equals("") ? "YOUR_ADMOB_ADAPTIVE_BANNER_ID_1" : "YOUR_ADMOB_ADAPTIVE_BANNER_ID_2" );


                    prefrence.setFB_AppID(jsonData.getFBAppID());
                    prefrence.setFB_INTERTITIAL(jsonData.getFBINTERSTITIAL());
                    prefrence.setFB_NATIVE_BIG_HOME(jsonData.getFBNATIVE());
                    prefrence.setFB_Native_Banner_HOME(jsonData.getFBNATIVEBANNER());
                    prefrence.setFB_RECT_BIG_HOME(jsonData.getFBRECTANGLE());
                    prefrence.setFB_BANNER_HOME(jsonData.getFBBANNER());

                    new AdsUpdater(SplashActivity.this, response.body().getAds(), "com.nornevo.myphotophone", 1);

                    // matches("true") requires the whole stored string to be exactly true, with
                    // case mattering. The branch that shows the download dialog neither loads an
                    // interstitial nor calls scheduleNavigation.
                    if (prefrence.getCF() != null && prefrence.getCF().matches("true")) {
                        AppController.showDownloadDialog(SplashActivity.this);
                    } else {
                        AllAdsKeyPlace.LoadInterstitialAds(SplashActivity.this);
                        scheduleNavigation();
                    }
                } catch (Exception ex) {
                    // Any exception in the steps above still leads to navigation, even if the
                    // lists or preferences were only partly updated.
                    scheduleNavigation();
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SdkMainModel> call, Throwable t) {
                scheduleNavigation();
                t.printStackTrace();
            }
        });
    }

    public final void shuffleAdList(int count) {
        // Each pass shuffles the cache in place and then appends all of its entries. For example,
        // count = 3 with 11 entries adds 33 entries in three shuffled orders, and the cache keeps
        // the last order.
        for (int i = 0; i < count; i++) {
            Collections.shuffle(AppController.getInstance().hotlinkCache);
            HotlinkUtils.hotlinks.addAll(AppController.getInstance().hotlinkCache);
        }
    }


}
