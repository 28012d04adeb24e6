/*
 * Robolectric tests for the caller-screen features: online lists filled from a local server, tile
 * downloads into the public Downloads folder, offline and online previews, the video caller's
 * photo pages, settings switches and the ringtone and song lists. The server starts once for the
 * class and is reached through the http proxy system properties. Each test builds activities,
 * clicks their views and then checks what BackgroundStore or PrefsHelper holds. Background work is
 * awaited with waitFor, which pumps the main looper, and dialogs, started intents and activity
 * results go through Robolectric shadows.
 */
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
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;
import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;
import com.nornevo.myphotophones.CallerScreenModule.OfflineLivewallpaperActivity;
import com.nornevo.myphotophones.CallerScreenModule.OfflinePreviewActivity;
import com.nornevo.myphotophones.CallerScreenModule.OnlineAbstractActivity;
import com.nornevo.myphotophones.CallerScreenModule.OnlineLiveWallpaperActivity;
import com.nornevo.myphotophones.CallerScreenModule.OnlineThemeActivity;
import com.nornevo.myphotophones.CallerScreenModule.PhotoCallscreen_HomeActivity;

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
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.CallerThemeRoute;
import standin.StandInServer;
import unnamed.BackgroundStore;
import android.provider.MediaStore;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.nornevo.myphotophones.CallerScreenModule.DefaultCallerActivity;
import com.nornevo.myphotophones.CallerScreenModule.DifferentCallerActivity;
import com.nornevo.myphotophones.CallerScreenModule.PhotoCallerScreen_SettingsActivity;
import com.nornevo.myphotophones.CallerScreenModule.PreviewActivityNew;
import com.nornevo.myphotophones.Contact.MainActivity;
import com.nornevo.myphotophones.CallerScreenModule.PhotoCallscreen_RingtoneActivity;

import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class CallerScreenTest {
    /**
     * Shared by every test in the class, so a route changed by one test must be put back, as
     * failedTileDownloadGivesTheButtonBack does in its finally block.
     */
    static StandInServer server;
    /**
     * The public Downloads folder, under which the screens look for My_Wallpaper and My_Video;
     * tests put files here so that items count as already on disk.
     */
    private final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    @BeforeClass
    public static void startServer() throws Exception {
        // Serves files from stubs/server-data; port 0 lets the system pick a free port.
        server = new StandInServer(new File("stubs/server-data"), 0);
        server.route(CallerThemeRoute.HOST, new CallerThemeRoute());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void useServer() {
        // Runs before each test; serverDownShowsNoData overwrites the http.proxyHost and
        // http.proxyPort properties through proxyTo and leaves them changed.
        server.useAsProxy();
    }

    /**
     * Points plain Java HTTP connections at a proxy on this machine; in serverDownShowsNoData
     * nothing listens on the port, so each request fails to connect.
     */
    private static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Pumps the main looper until done holds, so callbacks posted by background loads can run.
     * After 1500 rounds of at least 10 ms, roughly 15 seconds, it stops; the last idle and
     * assertTrue then fail the test instead of letting it hang.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Creates a three-byte file under Downloads, making any missing parent folders; only the
     * file's path and existence matter to the screens that list it.
     */
    private File file(String path) throws Exception {
        File file = new File(downloads, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    /**
     * Built for each read over the same application the activities use, so every assertion sees
     * what is stored at that moment.
     */
    private static BackgroundStore store() {
        return new BackgroundStore(RuntimeEnvironment.getApplication());
    }

    @Test
    public void homeSwitchesKeepTheirState() {
        // setup() takes the activity through create, start and resume, so the switches show their
        // stored state.
        Activity home = Robolectric.buildActivity(PhotoCallscreen_HomeActivity.class).setup().get();
        SwitchCompat callerId = home.findViewById(R.id.callerIdIV);
        SwitchCompat announcer = home.findViewById(R.id.callannouncer);
        // The caller-id switch is compared with its own starting value, but the announcer is
        // expected on after a single click, so the test assumes the announcer starts off.
        boolean callerIdWas = callerId.isChecked();
        callerId.performClick();
        announcer.performClick();
        // A second, new activity has to read the clicked values back, which holds only if the
        // clicks were stored and not just shown.
        home = Robolectric.buildActivity(PhotoCallscreen_HomeActivity.class).setup().get();
        assertEquals(!callerIdWas, ((SwitchCompat) home.findViewById(R.id.callerIdIV)).isChecked());
        assertTrue(((SwitchCompat) home.findViewById(R.id.callannouncer)).isChecked());
    }

    @Test
    public void onlineListsFillFromServerAndTileDownloads() throws Exception {
        OnlineThemeActivity themes = Robolectric.setupActivity(OnlineThemeActivity.class);
        OnlineLiveWallpaperActivity live = Robolectric.setupActivity(OnlineLiveWallpaperActivity.class);
        OnlineAbstractActivity images = Robolectric.setupActivity(OnlineAbstractActivity.class);
        // Three themes, three live wallpapers and two images are what the server data holds for
        // the three lists.
        waitFor(() -> themes.items.size() == 3 && live.items.size() == 3 && images.items.size() == 2);
        RecyclerView list = images.findViewById(R.id.differentCallerRecyclerview);
        View tile = list.getChildAt(0);
        tile.findViewById(R.id.downloadlayout).performClick();
        // The image is served as a1.jpg but is expected to be saved with a .jpeg ending under
        // My_Wallpaper.
        File saved = new File(downloads, "My_Wallpaper/a1.jpeg");
        // Waiting on both the byte length and the hidden progress layout checks that the file is
        // written in full before the tile leaves its progress state.
        waitFor(() -> saved.length() == 314 && tile.findViewById(R.id.progressllayout).getVisibility() == View.GONE);
        assertEquals(100.0, ((CircularProgressIndicator) tile.findViewById(R.id.circularProgress)).getProgress(), 0);
        // an item on disk leaves the online list
        OnlineAbstractActivity again = Robolectric.setupActivity(OnlineAbstractActivity.class);
        // Only a2 is left, because a1.jpeg now exists in Downloads.
        waitFor(() -> again.items.size() == 1);
        assertEquals("a2", again.items.get(0).getBaseName());
    }

    @Test
    public void failedTileDownloadGivesTheButtonBack() throws Exception {
        // the server has lost the first tile's image
        server.route(CallerThemeRoute.HOST, (dir, uri) -> uri.getPath().endsWith("/a1.jpg") ? null : new CallerThemeRoute().answer(dir, uri));
        // The route is restored in finally, since the server is shared and later tests expect
        // a1.jpg to be served.
        try {
            OnlineAbstractActivity images = Robolectric.setupActivity(OnlineAbstractActivity.class);
            waitFor(() -> images.items.size() == 2);
            View tile = ((RecyclerView) images.findViewById(R.id.differentCallerRecyclerview)).getChildAt(0);
            tile.findViewById(R.id.downloadlayout).performClick();
            // The download button coming back visible marks that the failure has been handled on
            // the main thread.
            waitFor(() -> tile.findViewById(R.id.downloadlayout).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, tile.findViewById(R.id.progressllayout).getVisibility());
            assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        } finally {
            server.route(CallerThemeRoute.HOST, new CallerThemeRoute());
        }
    }

    @Test
    public void serverDownShowsNoData() throws Exception {
        // Binding port 0 gets a free port; leaving the try block closes the socket, so connections
        // to that port are refused afterwards.
        try (ServerSocket closed = new ServerSocket(0)) {
            proxyTo(closed.getLocalPort());
        }
        OnlineThemeActivity themes = Robolectric.setupActivity(OnlineThemeActivity.class);
        // Once the request fails, the empty-state text must show and the progress bar must be
        // hidden.
        waitFor(() -> themes.findViewById(R.id.txtNodta).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, themes.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void offlineVideoSetAsCallerOnceDefaultDialer() throws Exception {
        // The video has to exist before the grid is set up so that the grid lists it.
        File video = file("My_Video/v1.mp4");
        OfflineLivewallpaperActivity grid = Robolectric.setupActivity(OfflineLivewallpaperActivity.class);
        // The grid's adapter is set by background work, so the test waits for it before reading
        // rows.
        waitFor(() -> grid.adapter != null);
        RecyclerView list = grid.findViewById(R.id.differentCallerRecyclerview);
        list.getChildAt(0).findViewById(R.id.ddd).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        // The preview is opened with the file's absolute path in the name extra.
        assertEquals(video.getAbsolutePath(), open.getStringExtra("name"));

        OfflinePreviewActivity preview = Robolectric.buildActivity(OfflinePreviewActivity.class, open).setup().get();
        preview.binding.setCallerButton.performClick();
        // Setting the caller first asks to become the default dialer, through a request for a
        // result.
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(OfflinePreviewActivity.DEFAULT_APP_REQ, request.requestCode);
        // declined: nothing stored
        shadowOf(preview).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(store().getSource());
        // Registering the app as holder of the dialer role before the second result makes that OK
        // result count as granted, and only then is the path stored.
        ShadowRoleManager.addRoleHolder(RoleManager.ROLE_DIALER, preview.getPackageName(), Process.myUserHandle());
        shadowOf(preview).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(video.getAbsolutePath(), store().getSource());
    }

    /** A cursor over the given rows (column names first), for the gallery and the music store. */
    static class Rows extends BaseCursor {
        final String[] columns;
        final String[][] rows;
        /**
         * Row position, -1 until moveToFirst, as with a cursor that sits before its first row.
         */
        int at = -1;

        /**
         * rows may be empty, which gives a cursor whose moveToFirst returns false.
         */
        Rows(String[] columns, String[]... rows) {
            this.columns = columns;
            this.rows = rows;
        }

        @Override public int getCount() { return rows.length; }
        @Override public boolean moveToFirst() { at = 0; return rows.length > 0; }
        /**
         * Advances and then tests, so from the last row it returns false, with at equal to
         * rows.length.
         */
        @Override public boolean moveToNext() { return ++at < rows.length; }
        /**
         * A column not in columns gives -1; the _id-only cursor in
         * galleryPickWithoutAFilePathLeavesTheBackgroundOnBothPages relies on this for _data.
         */
        @Override public int getColumnIndex(String name) { return java.util.Arrays.asList(columns).indexOf(name); }
        /**
         * Reads the current row, so callers must have moved onto a row first.
         */
        @Override public String getString(int column) { return rows[at][column]; }
        /**
         * Nothing to release, because the rows live in memory.
         */
        @Override public void close() { }
    }

    /**
     * Clicking the card opens a list dialog; position 0 starts the camera and position 1 the
     * gallery, as the intent checks in the tests show.
     */
    private static void chooseInDialog(View card, int item) {
        card.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    /** The video caller's two photo pages, with every permission they ask for granted. */
    private static DifferentCallerActivity photoTabs() {
        // Granted before setup, so the activity and its pages find the permissions already held
        // instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DifferentCallerActivity tabs = Robolectric.setupActivity(DifferentCallerActivity.class);
        // Idling lets the pages' fragments attach and create their views before the tests look
        // them up.
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    @Test
    public void ownPhotoFromCameraOrGalleryAndRandomMode() throws Exception {
        DifferentCallerActivity tabs = photoTabs();
        List<Fragment> pages = tabs.getSupportFragmentManager().getFragments();
        // Exactly two pages, and each of them is used below.
        assertEquals(2, pages.size());

        chooseInDialog(pages.get(0).requireView().findViewById(R.id.mainAdd), 0);
        ShadowActivity.IntentForResult camera = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // An 8 by 8 bitmap in the data extra, the form a camera thumbnail result takes.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(tabs).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The camera photo is saved to a .jpg file, and that file's path becomes the background.
        assertTrue(store().getSource().endsWith(".jpg") && new File(store().getSource()).exists());

        // Any existing file will do as the gallery path; the server's a2.jpg is used because it is
        // present on disk.
        File picked = new File("stubs/server-data/callertheme.example/img/abs/themeImage/a2.jpg").getAbsoluteFile();
        android.net.Uri uri = android.net.Uri.parse("content://gallery.example/images/7");
        // The gallery result's uri is resolved through this cursor, whose _data column carries the
        // file path.
        shadowOf(tabs.getContentResolver()).setCursor(uri, new Rows(new String[]{"_data"}, new String[]{picked.getPath()}));
        chooseInDialog(pages.get(1).requireView().findViewById(R.id.mainAdd), 1);
        ShadowActivity.IntentForResult gallery = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(tabs).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(picked.getPath(), store().getSource());

        // random mode needs three downloaded videos
        CompoundButton random = tabs.findViewById(R.id.randomSwitch);
        // With no videos in My_Video, both the switch and the store must stay off.
        random.performClick();
        assertFalse(random.isChecked() || store().usesVideoFolder());
        // Creates v0, v1 and v2, which meets the count, so the next click turns random mode on and
        // the store reads from the video folder.
        for (int i = 0; i < 3; i++) file("My_Video/v" + i + ".mp4");
        random.performClick();
        assertTrue(random.isChecked() && store().usesVideoFolder());
    }

    @Test
    public void galleryPickWithoutAFilePathLeavesTheBackgroundOnBothPages() {
        DifferentCallerActivity tabs = photoTabs();
        // A known value, so that any overwrite shows.
        store().setBackground("kept.jpg");
        android.net.Uri empty = android.net.Uri.parse("content://gallery.example/images/8");
        android.net.Uri noPath = android.net.Uri.parse("content://gallery.example/images/9");
        // A cursor with no rows.
        shadowOf(tabs.getContentResolver()).setCursor(empty, new Rows(new String[]{"_data"}));
        // A row with no _data column, so looking up that column gives -1.
        shadowOf(tabs.getContentResolver()).setCursor(noPath, new Rows(new String[]{"_id"}, new String[]{"9"}));
        // Both pages with both uris makes four picks, and each must leave kept.jpg stored.
        for (Fragment page : tabs.getSupportFragmentManager().getFragments()) {
            for (android.net.Uri uri : new android.net.Uri[]{empty, noPath}) {
                chooseInDialog(page.requireView().findViewById(R.id.mainAdd), 1);
                ShadowActivity.IntentForResult gallery = shadowOf(tabs).getNextStartedActivityForResult();
                shadowOf(tabs).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
                assertEquals("kept.jpg", store().getSource());
            }
        }
    }

    @Test
    public void cameraPhotoThatCantBeSavedIsToldOnBothPages() throws Exception {
        DifferentCallerActivity tabs = photoTabs();
        store().setBackground("kept.jpg");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder is made first so that the file below can be created inside it.
        pictures.mkdirs();
        // a file where the app's picture folder belongs
        new File(pictures, tabs.getString(R.string.app_name)).createNewFile();
        for (Fragment page : tabs.getSupportFragmentManager().getFragments()) {
            chooseInDialog(page.requireView().findViewById(R.id.mainAdd), 0);
            ShadowActivity.IntentForResult camera = shadowOf(tabs).getNextStartedActivityForResult();
            // Cleared before each result so that the toast read next comes from this page's save
            // attempt.
            ShadowToast.reset();
            shadowOf(tabs).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
            assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
            // The failed save leaves the earlier background in place.
            assertEquals("kept.jpg", store().getSource());
        }
    }

    @Test
    public void previewsStoreWhatTheCallScreenReads() throws Exception {
        DefaultCallerActivity themes = Robolectric.setupActivity(DefaultCallerActivity.class);
        RecyclerView grid = themes.findViewById(R.id.dialerCollection);
        // The second theme in the grid, which the assertions below tie to R.drawable.wallpaper1.
        grid.getChildAt(1).findViewById(R.id.ddd).performClick();
        PreviewActivityNew theme = Robolectric.buildActivity(PreviewActivityNew.class, shadowOf(themes).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, theme.binding.flashButton.getVisibility());
        assertEquals(View.VISIBLE, theme.binding.vibrateButton.getVisibility());
        theme.binding.setCallerButton.performClick();
        // A built-in theme is stored as its drawable resource id written as a string.
        assertEquals(String.valueOf(R.drawable.wallpaper1), store().getSource());
        // with no extra the preview shows the stored background
        PreviewActivityNew stored = Robolectric.setupActivity(PreviewActivityNew.class);
        // The stored value is a resource id, so the drawable is checked by the resource it was
        // created from.
        assertEquals(R.drawable.wallpaper1, shadowOf(stored.binding.previewImage.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, stored.binding.flashButton.getVisibility());

        // The url names the theme host, which the local server answers through the proxy.
        String url = "http://callertheme.example/img/abs/themeImage/a1.jpg";
        PreviewActivityNew online = Robolectric.buildActivity(PreviewActivityNew.class, new Intent().putExtra("ImageUrl", url)).setup().get();
        assertEquals(View.VISIBLE, online.binding.vibrateButton.getVisibility());
        online.binding.setCallerButton.performClick();
        // An online image is stored as its url and is not downloaded.
        assertEquals(url, store().getSource());

        // an online video not yet on disk is fetched first, then set as the file
        Intent videoUrl = new Intent().putExtra("VideoUrl", "http://callertheme.example/video/live/themeImage/video0.mp4").putExtra("name", "video0");
        PreviewActivityNew onlineVideo = Robolectric.buildActivity(PreviewActivityNew.class, videoUrl).setup().get();
        // The video view turns visible only once the fetch is done, so the button is clicked after
        // that.
        waitFor(() -> onlineVideo.binding.previewVideo.getVisibility() == View.VISIBLE);
        onlineVideo.binding.setCallerButton.performClick();
        // The stored source is then a local file whose length matches the video0.mp4 that the
        // server serves.
        assertEquals(3937, new File(store().getSource()).length());

        // The card at pos 2 looks for video2.mp4 in My_Video; with that file present it offers the
        // set-caller button.
        File video = file("My_Video/video2.mp4");
        DashboardPreviewActivity dashboard = Robolectric.buildActivity(DashboardPreviewActivity.class, new Intent().putExtra("pos", 2)).setup().get();
        assertEquals(View.VISIBLE, dashboard.binding.setCallerButton.getVisibility());
        dashboard.binding.flashButton.performClick();
        dashboard.binding.setCallerButton.performClick();
        assertEquals(video.getAbsolutePath(), store().getSource());
        // Flash chosen on the card is stored under flashlight_key along with the background.
        assertTrue((Boolean) PrefsHelper.get(dashboard, "flashlight_key"));
    }

    @Test
    public void videoCardWithoutItsVideoOffersNoSetCallerButItsToggles() {
        // Opened with no pos extra, so no video is found for the card.
        DashboardPreviewActivity card = Robolectric.setupActivity(DashboardPreviewActivity.class);
        assertEquals(View.GONE, card.binding.setCallerButton.getVisibility());
        // its flash and ring/vibrate toggles work without a video
        assertEquals(View.VISIBLE, card.binding.flashButton.getVisibility());
        assertEquals(View.VISIBLE, card.binding.vibrateButton.getVisibility());
    }

    @Test
    public void homePreviewHandsAStoredJpegToGlide() throws Exception {
        File jpeg = new File(downloads, "My_Wallpaper/a1.jpeg");
        jpeg.getParentFile().mkdirs();
        // A real JPEG is copied in because Glide has to decode it, and the three-byte files made
        // by file() are not images.
        Files.copy(new File("stubs/server-data/callertheme.example/img/abs/themeImage/a1.jpg").toPath(), jpeg.toPath());
        store().setBackground(jpeg.getPath());
        PreviewActivityNew preview = Robolectric.setupActivity(PreviewActivityNew.class);
        // Glide's bitmap of the file, not a fixed drawable
        waitFor(() -> preview.binding.previewImage.getDrawable() instanceof BitmapDrawable);
        // -1 means the drawable was not made from a resource, so it came from the decoded file.
        assertEquals(-1, shadowOf(preview.binding.previewImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsSwitchesAreStoredAndShownByThePreview() {
        PhotoCallerScreen_SettingsActivity settings = Robolectric.setupActivity(PhotoCallerScreen_SettingsActivity.class);
        // One click on each switch turns it on, as the assertions below require.
        settings.findViewById(R.id.VswitchOnOff).performClick();
        settings.findViewById(R.id.FswitchOnOff).performClick();
        assertTrue(store().isVibrateEnabled());
        assertTrue((Boolean) PrefsHelper.get(settings, "flashlight_key"));
        // A preview of an online image by name, whose buttons reflect the settings just stored.
        Intent open = new Intent().putExtra("type", "ImageUrl").putExtra("name", "x.jpg");
        OfflinePreviewActivity preview = Robolectric.buildActivity(OfflinePreviewActivity.class, open).setup().get();
        // These are the icons the preview shows once vibrate and flash are on.
        assertEquals(R.drawable.ic_phone, shadowOf(preview.binding.vibrateButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_flashon, shadowOf(preview.binding.flashButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ringtonesAndSongsListAndPlay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A song row for the media store; is_music set to 1 marks it as music.
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("_display_name", "song.mp3");
        row.put("mime_type", "audio/mpeg");
        row.put("title", "Song");
        row.put("artist", "Artist");
        row.put("is_music", 1);
        // Reading the row back gives the _data path the store assigned, which is the path the song
        // list will play.
        android.database.Cursor added = RuntimeEnvironment.getApplication().getContentResolver().query(
                RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row), null, null, null, null);
        added.moveToFirst();
        String song = added.getString(added.getColumnIndex("_data"));
        MainActivity screen = Robolectric.setupActivity(MainActivity.class);
        File bell = new File(screen.getFilesDir(), "ringtones/Bell.wav");
        // The ringtones are copied into the app's files directory in the background, and Bell.wav
        // appearing marks that this has happened.
        waitFor(bell::exists);
        // ShadowMediaPlayer needs media info for a data source before it can prepare and play it:
        // here a 500 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bell.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(500, 0));
        RecyclerView ringtones = screen.findViewById(R.id.rcvRingtone);
        // Three ringtones are listed.
        assertEquals(3, ringtones.getAdapter().getItemCount());
        // Tapping the first ringtone plays it through the shared static previewPlayer.
        ringtones.getChildAt(0).performClick();
        assertTrue(PhotoCallscreen_RingtoneActivity.previewPlayer.isPlaying());

        // Switching to the system tab loads the songs, and idling lets the list fill.
        screen.findViewById(R.id.system).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView songs = screen.findViewById(R.id.recyclerview);
        songs.getChildAt(0).performClick();
        // The player's source is the path of the inserted song.
        assertEquals(DataSource.toDataSource(song), shadowOf(PhotoCallscreen_RingtoneActivity.previewPlayer).getDataSource());
        assertTrue(PhotoCallscreen_RingtoneActivity.previewPlayer.isPlaying());
    }
}
