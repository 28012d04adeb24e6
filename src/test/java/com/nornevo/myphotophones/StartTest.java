/*
 * Drives the app start under Robolectric: each test launches SplashActivity, steps the main looper
 * until the splash either starts another screen or shows a dialog, and then checks where it went
 * and what it stored. A StandInServer, started once for the whole class and set up with
 * useAsProxy, answers the config request. Each test points config.example/config.json at a
 * different file with replace. Before every test, reset() clears HotlinkUtils.hotlinks and calls
 * replace with null for that path.
 */
package com.nornevo.myphotophones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.AdClasses.SkipActivity;
import com.nornevo.myphotophones.AdClasses.SplashActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import standin.StandInServer;
import unnamed.HotlinkUtils;

/** App start: splash, config from the stand-in server, then home or the hotlink screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new File("stubs/server-data"), 0);
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after the last test of the class.
        server.stop();
    }

    @Before
    public void reset() {
        HotlinkUtils.hotlinks.clear();
        server.replace("config.example/config.json", null);
    }

    /** Runs the splash until it starts the next screen; returns that intent. */
    static Intent splashUntilNext(Activity splash) throws InterruptedException {
        // Each of up to 1000 rounds advances the main looper by 100 ms of looper time and then
        // sleeps 10 ms of real time. After 1000 rounds with no result it gives up and returns
        // null.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // When only a dialog appears, next is null, and that null is returned. The
            // forced-update test relies on getting null here.
            if (next != null || ShadowDialog.getLatestDialog() != null) return next;
            // idleFor moves only the main looper, so this real-time pause gives work running off
            // that looper time to finish.
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void startGoesThroughSplashToHome() throws Exception {
        // setup() takes the activity through create, start and resume, so the splash starts its
        // work here.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(AppController.getInstance());
        Intent next = splashUntilNext(splash);
        assertEquals(HomeBannerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("adShow", false));
        assertTrue(splash.isFinishing());
        // With the default config, the stored priority is expected to be "AM".
        assertEquals("AM", AppController.prefs.getAM_FB_Priority());
    }

    @Test
    public void configWithHotlinksOpensSkipThenHome() throws Exception {
        server.replace("config.example/config.json", "config.example/config-hotlinks.json");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = splashUntilNext(splash);
        assertEquals(SkipActivity.class.getName(), next.getComponent().getClassName());
        // hotlinkList first, then the cross-platform cache (fewer than 10: five shuffled copies)
        assertEquals(1 + 2 * 5, HotlinkUtils.hotlinks.size());
        assertEquals("Photo Gallery", HotlinkUtils.hotlinks.get(0).getAppName());

        // The SkipActivity is built from the intent the splash produced, so it receives the same
        // extras.
        Activity skip = Robolectric.buildActivity(SkipActivity.class, next).setup().get();
        skip.findViewById(R.id.swipe_btn).performClick();
        Intent home = shadowOf(skip).getNextStartedActivity();
        assertEquals(HomeBannerActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("adShow", false));

        // A second SkipActivity built from the same intent tests the back path on its own, apart
        // from the swipe click above.
        Activity again = Robolectric.buildActivity(SkipActivity.class, next).setup().get();
        again.onBackPressed();
        // The default passed is true, so this only passes if the started intent carries adShow set
        // explicitly to false.
        assertFalse(shadowOf(again).getNextStartedActivity().getBooleanExtra("adShow", true));
    }

    @Test
    public void serverErrorOrBadJsonStillGoesHome() throws Exception {
        // A config path that leads to no file still has to end on the home screen.
        server.replace("config.example/config.json", "config.example/missing.json");
        Intent next = splashUntilNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(HomeBannerActivity.class.getName(), next.getComponent().getClassName());

        // A PNG served as config.json cannot be parsed as JSON, and the start must still reach
        // home.
        server.replace("config.example/config.json", "config.example/logos/music.png");
        next = splashUntilNext(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(HomeBannerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forcedUpdateShowsDialogWhoseButtonOpensTheLink() throws Exception {
        server.replace("config.example/config.json", "config.example/config-update.json");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The update dialog shows without any activity being started, so splashUntilNext returns
        // null.
        assertEquals(null, splashUntilNext(splash));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing the dialog's down button is expected to start an ACTION_VIEW intent for the
        // store link.
        dialog.findViewById(R.id.down).performClick();
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://store.example/apps/myphotophone", link.getDataString());
    }
}
