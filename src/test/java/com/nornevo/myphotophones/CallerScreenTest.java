package com.nornevo.myphotophones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;
import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;
import com.nornevo.myphotophones.CallerScreenModule.OfflineLivewallpaperActivity;
import com.nornevo.myphotophones.CallerScreenModule.OfflinePreviewActivity;
import com.nornevo.myphotophones.CallerScreenModule.OnlineAbstractActivity;
import com.nornevo.myphotophones.CallerScreenModule.OnlineLiveWallpaperActivity;
import com.nornevo.myphotophones.CallerScreenModule.OnlineThemeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowRoleManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import standin.CallerThemeRoute;
import standin.StandInServer;
import unnamed.BackgroundStore;

@RunWith(RobolectricTestRunner.class)
public class CallerScreenTest {
    static StandInServer server;
    private final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(new File("stubs/server-data"), 0);
        server.route(CallerThemeRoute.HOST, new CallerThemeRoute());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void useServer() {
        server.useAsProxy();
    }

    private static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private File file(String path) throws Exception {
        File file = new File(downloads, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    private static BackgroundStore store() {
        return new BackgroundStore(RuntimeEnvironment.getApplication());
    }

    @Test
    public void onlineListsFillFromServerAndTileDownloads() throws Exception {
        OnlineThemeActivity themes = Robolectric.setupActivity(OnlineThemeActivity.class);
        OnlineLiveWallpaperActivity live = Robolectric.setupActivity(OnlineLiveWallpaperActivity.class);
        OnlineAbstractActivity images = Robolectric.setupActivity(OnlineAbstractActivity.class);
        waitFor(() -> themes.items.size() == 3 && live.items.size() == 2 && images.items.size() == 2);
        RecyclerView list = images.findViewById(R.id.differentCallerRecyclerview);
        View tile = list.getChildAt(0);
        tile.findViewById(R.id.downloadlayout).performClick();
        File saved = new File(downloads, "My_Wallpaper/a1.jpeg");
        waitFor(() -> saved.length() == 314 && tile.findViewById(R.id.progressllayout).getVisibility() == View.GONE);
        assertEquals(100.0, ((CircularProgressIndicator) tile.findViewById(R.id.circularProgress)).getProgress(), 0);
        // an item on disk leaves the online list
        OnlineAbstractActivity again = Robolectric.setupActivity(OnlineAbstractActivity.class);
        waitFor(() -> again.items.size() == 1);
        assertEquals("a2", again.items.get(0).getBaseName());
    }

    @Test
    public void serverDownShowsNoData() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            proxyTo(closed.getLocalPort());
        }
        OnlineThemeActivity themes = Robolectric.setupActivity(OnlineThemeActivity.class);
        waitFor(() -> themes.findViewById(R.id.txtNodta).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, themes.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void offlineVideoSetAsCallerOnceDefaultDialer() throws Exception {
        File video = file("My_Video/v1.mp4");
        OfflineLivewallpaperActivity grid = Robolectric.setupActivity(OfflineLivewallpaperActivity.class);
        waitFor(() -> grid.adapter != null);
        RecyclerView list = grid.findViewById(R.id.differentCallerRecyclerview);
        list.getChildAt(0).findViewById(R.id.ddd).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(video.getAbsolutePath(), open.getStringExtra("name"));

        OfflinePreviewActivity preview = Robolectric.buildActivity(OfflinePreviewActivity.class, open).setup().get();
        preview.binding.setCallerButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(OfflinePreviewActivity.DEFAULT_APP_REQ, request.requestCode);
        // declined: nothing stored
        shadowOf(preview).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(store().getSource());
        ShadowRoleManager.addRoleHolder(RoleManager.ROLE_DIALER, preview.getPackageName(), Process.myUserHandle());
        shadowOf(preview).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(video.getAbsolutePath(), store().getSource());
    }
}
