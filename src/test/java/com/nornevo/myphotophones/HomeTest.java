/*
 * Drives the home screen, the exit dialog, the thank-you screen and the more-apps list under
 * Robolectric, checking each step by the next activity the shadowed activity was asked to start.
 * Dialogs are read back through ShadowDialog's latest dialog. Started intents are taken one at a
 * time by next, so each assertion sees only what was launched since the previous call. The shared
 * hotlink list is emptied before every test, so only the test that adds an entry sees one.
 */
package com.nornevo.myphotophones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.AdClasses.ExitActivity;
import com.nornevo.myphotophones.AdClasses.MoreActivity;
import com.nornevo.myphotophones.AdClasses.ThankActivity;
import com.sdk.ads.sdkData.AllHotlink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import unnamed.HotlinkUtils;

/** Home, the exit flow, the thank-you screen and more apps. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The hotlink list is static, so without clearing it here an entry added by the more-apps test
     * would change the adapter count seen by later tests.
     */
    @Before
    public void reset() {
        HotlinkUtils.hotlinks.clear();
    }

    /**
     * Pops the oldest intent this activity started since the last call from its Robolectric
     * shadow, or null when nothing was started.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeWithAdShowStaysAndBackOpensExit() {
        // With adShow set to true, the home screen must neither show a dialog nor launch anything,
        // even after the ten-second idle below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeBannerActivity.class).putExtra("adShow", true);
        Activity home = Robolectric.buildActivity(HomeBannerActivity.class, intent).setup().get();
        // Advances the paused main looper by ten seconds so any delayed work the screen posted has
        // run before the null checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(next(home));

        home.findViewById(R.id.more_apps).performClick();
        assertEquals(MoreActivity.class.getName(), next(home).getComponent().getClassName());
        // Back from home must open the exit screen while home keeps running, as isFinishing stays
        // false.
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), next(home).getComponent().getClassName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void exitDialogYesNoHome() {
        Activity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Back on the exit screen shows a dialog, and No closes it without starting anything.
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.No).performClick();
        assertFalse(dialog.isShowing());
        assertNull(next(exit));

        exit.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // Home starts the home screen with adShow true, the same extra the first test passes in.
        dialog.findViewById(R.id.Home).performClick();
        Intent home = next(exit);
        assertEquals(HomeBannerActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("adShow", false));

        dialog.findViewById(R.id.Yes).performClick();
        assertFalse(dialog.isShowing());
        Intent thanks = next(exit);
        assertEquals(ThankActivity.class.getName(), thanks.getComponent().getClassName());

        // The thank-you screen is built from the very intent the exit screen started, so it gets
        // that intent's extras, and its yes button finishes it.
        Activity thank = Robolectric.buildActivity(ThankActivity.class, thanks).setup().get();
        thank.findViewById(R.id.ll_yes).performClick();
        assertTrue(thank.isFinishing());

        exit.findViewById(R.id.homebtn).performClick();
        // The exit screen's own home button must start an activity whose flags include
        // FLAG_ACTIVITY_CLEAR_TOP, checked by masking the flags.
        assertTrue((next(exit).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void moreAppsShowsHotlinksOnlineElseTheNoNetworkText() {
        // One empty hotlink entry is enough for the list adapter to report a count of one while a
        // network is active.
        HotlinkUtils.hotlinks.add(new AllHotlink());
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        RecyclerView list = more.findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, more.findViewById(R.id.mNet).getVisibility());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the check sees no network, so the activity built next must
        // show the no-network view and hide the list.
        shadowOf(manager).setActiveNetworkInfo(null);
        more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals(View.VISIBLE, more.findViewById(R.id.mNet).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.list).getVisibility());
    }
}
