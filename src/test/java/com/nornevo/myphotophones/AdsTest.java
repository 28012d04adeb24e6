/*
 * Robolectric tests of the ad SDK's placement calls, run on a blank activity with the sample ads
 * config loaded through AdsUpdater before each test. Tests that want ads write the switch and unit
 * ids into AppPrefrence first. Work the SDK posts to the main looper runs only when idle() is
 * called, so assertions before it see a slot's first state and those after it see what the queued
 * loads left. A filled slot is checked by the tag of its single child, which names the layout
 * shown.
 */
package com.nornevo.myphotophones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.nornevo.myphotophone.R;
import com.sdk.ads.ads.AllNewProductAdsDesign;
import com.sdk.ads.ads.RedirectTestActivity;
import com.sdk.ads.adsCode.AllAdsKeyPlace;
import com.sdk.ads.adsCode.AllCommonAds;
import com.sdk.ads.adsCode.AllInterstitialAdsPriority;
import com.sdk.ads.sdkData.AppPrefrence;
import com.sdk.ads.sdkData.SdkMainModel;
import com.sdk.ads.sdkmodels.ProductAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import unnamed.AdsUpdater;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsTest {
    private Activity activity;
    private FrameLayout slot;

    @Before
    public void setUp() throws Exception {
        // These flags are static, so they are cleared before each test rather than carried over
        // from one that ran earlier in the same class loader.
        AllInterstitialAdsPriority.FBCreateLoadedFlag = false;
        AllInterstitialAdsPriority.FBCreateRequestFlag = false;
        // setup() takes the activity through create, start and resume, so views can be attached to
        // it and it can start other activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        slot = new FrameLayout(activity);
        useConfig(config());
    }

    /**
     * The path is relative to the working directory, so the tests must run from the folder that
     * holds stubs/; the bytes are decoded as UTF-8.
     */
    private static String config() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server-data/config.example/config-ads.json")), "UTF-8");
    }

    /** What SplashActivity keeps of a config: the switch, the network ids and the house ads. */
    private void useConfig(String json) {
        SdkMainModel model = new Gson().fromJson(json, SdkMainModel.class);
        // Only the constructor's effect is wanted; the object is not kept.
        new AdsUpdater(activity, model.getAds(), "com.nornevo.myphotophone", 1);
    }

    private void adsOn() {
        // Turns ads on with the AM priority and writes an id for each unit the placements here
        // read: native, adaptive banner and interstitial under one prefix, and native, banner and
        // interstitial under the other.
        AppPrefrence prefs = new AppPrefrence(activity);
        prefs.setAds_On_Off("on");
        prefs.setAM_FB_Priority("AM");
        prefs.setAM_NATIVE_BIG_HOME("YOUR_ADMOB_NATIVE_ID");
        prefs.setAM_Adaptive_Banner("YOUR_ADMOB_ADAPTIVE_BANNER_ID_1");
        prefs.setAM_INTERTITIAL("YOUR_ADMOB_INTERSTITIAL_ID");
        prefs.setFB_NATIVE_BIG_HOME("FB_NATIVE");
        prefs.setFB_BANNER_HOME("FB_BANNER");
        prefs.setFB_INTERTITIAL("FB_INTERSTITIAL");
    }

    private static void idle() {
        // Runs every task queued on the main looper up to now; without it the posted ad loads and
        // view swaps never happen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object shownTag(FrameLayout container) {
        // Exactly one child is required, so a slot that stacked a house ad over its placeholder
        // fails here.
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0).getTag();
    }

    @Test
    public void adsOff_slotsKeepPlaceholders_andNavigationGoesOnAtOnce() {
        AllCommonAds.NativeAdd(activity, slot);
        FrameLayout banner = new FrameLayout(activity);
        AllCommonAds.BannerAds(activity, banner);
        AllAdsKeyPlace.LoadInterstitialAds(activity);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(activity);
        idle();

        // adsOn() was not called: the native slot keeps its placeholder, the banner stays empty
        // and no interstitial dialog opens.
        assertEquals("layout/sdk_default_ads_container_0", shownTag(slot));
        assertEquals(0, banner.getChildCount());
        assertNull(ShadowDialog.getLatestDialog());

        // Navigation goes on at once; the "true" argument makes the calling activity finish, while
        // the last test shows that "false" leaves it open.
        AllAdsKeyPlace.ChangeActivityWithAds(activity, RedirectTestActivity.class, "true");
        assertEquals(RedirectTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsOn_everyNetworkFails_houseAdsFillTheSlots() {
        adsOn();
        FrameLayout banner = new FrameLayout(activity);
        FrameLayout nativeBanner = new FrameLayout(activity);
        AllCommonAds.NativeAdd(activity, slot);
        AllCommonAds.BannerAds(activity, banner);
        AllCommonAds.NativeBannerAds(activity, nativeBanner);
        // Before idling the native slot still holds the placeholder, so the swap to the house ad
        // happens in posted work.
        assertEquals("layout/sdk_default_ads_container_0", shownTag(slot));

        idle();

        assertEquals("layout/sdk_native_ad_view_0", shownTag(slot));
        assertEquals("layout/sdk_banner_ad_view_0", shownTag(banner));
        assertEquals("layout/sdk_native_banner_ad_view_0", shownTag(nativeBanner));
        assertEquals("Photo Gallery", ((TextView) slot.findViewById(R.id.titleText)).getText().toString());
    }

    private static long liveTimers() {
        // java.util.Timer names its thread "Timer-" followed by a number, so this counts the live
        // timers in the JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    @Test
    public void productSlider_stopsTurningItsPagesOnceOffTheScreen() throws Exception {
        ProductAd ad = new Gson().fromJson(config(), SdkMainModel.class).getAds().getProductAds().get(0);
        // The slot becomes the activity's content so the slider is attached to a window, and
        // detached again when it is removed.
        activity.setContentView(slot);
        long before = liveTimers();
        slot.addView(new AllNewProductAdsDesign().ProductNativeAdsSliderDesigns(activity, ad));
        assertEquals(before + 1, liveTimers());
        slot.removeAllViews();
        // A timer's thread ends some time after it is cancelled, so this polls for up to 100 × 20
        // ms = 2 s before the final check.
        for (int i = 0; i < 100 && liveTimers() > before; i++) Thread.sleep(20);
        assertEquals(before, liveTimers());
    }

    @Test
    public void houseAdTap_opensLandingPageWithUrlAndTitle() {
        adsOn();
        AllCommonAds.NativeAdd(activity, slot);
        idle();

        slot.findViewById(R.id.clickView).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedirectTestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://config.example/ads/landing.html", intent.getStringExtra("URL"));
        assertEquals("Photo Gallery", intent.getStringExtra("Title"));

        RedirectTestActivity page = Robolectric.buildActivity(RedirectTestActivity.class, intent).setup().get();
        assertEquals("www.config.example", page.binding.urlText.getText().toString());
        assertEquals("Photo Gallery", page.binding.titleText.getText().toString());
        page.binding.backButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void houseNativeAd_playsItsVideo_orShowsItsImage() throws Exception {
        adsOn();
        AllCommonAds.NativeAdd(activity, slot);
        idle();
        assertEquals(View.VISIBLE, slot.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, slot.findViewById(R.id.videoView).getVisibility());

        // The replace is literal, so it only takes effect while config-ads.json holds this exact
        // fragment with the same spacing; otherwise the ad stays an image and the video assertions
        // fail.
        useConfig(config().replace("\"adContentType\": \"Image\", \"videoLink\": \"\",",
                "\"adContentType\": \"Video\", \"videoLink\": \"http://config.example/ads/clip.mp4\","));
        FrameLayout videoSlot = new FrameLayout(activity);
        AllCommonAds.NativeAdd(activity, videoSlot);
        idle();
        VideoView video = videoSlot.findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, videoSlot.findViewById(R.id.imageView).getVisibility());
        assertEquals("http://config.example/ads/clip.mp4", shadowOf(video).getVideoPath());
    }

    @Test
    public void adsOn_gatedNavigation_waitsForTheHouseInterstitial_orGoesOnWithoutOne() {
        adsOn();
        AllAdsKeyPlace.LoadInterstitialAds(activity);
        idle();

        // With a house interstitial loaded, navigation waits: a dialog shows and no activity
        // starts until its close button is tapped.
        AllAdsKeyPlace.ChangeActivityWithAds(activity, RedirectTestActivity.class, "true");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.findViewById(R.id.closeButton).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(RedirectTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // An empty config leaves no house ads, so there is no interstitial to wait for.
        useConfig("{}");
        // A new activity is needed because the first one is already finishing.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        AllAdsKeyPlace.LoadInterstitialAds(other);
        idle();
        AllAdsKeyPlace.ChangeActivityWithAds(other, RedirectTestActivity.class, "false");
        assertEquals(RedirectTestActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertFalse(other.isFinishing());
    }
}
