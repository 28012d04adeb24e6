/*
 * Robolectric tests of the dial pad, its contacts tab, the screens that pick key style and
 * background, the settings switches, the contacts screen and the floating button service. The fake
 * `Phones` provider stands in for the contacts phone table; `setUp` refills its static rows and
 * clears the dial activity's static number, so every test starts from the same two contacts and no
 * number. The dial helper grants `DIAL_PERMISSIONS` before building the activity, because without
 * them the pager gets no adapter. Choices made on one screen are checked on another: grid picks
 * and switches are stored, then read back when a new dial pad or settings screen is built.
 */
package com.nornevo.myphotophones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.Contact.Act_MainActivity;
import com.nornevo.myphotophones.Dialer_Module.PhotoPhoneDialer_ButtonActivity;
import com.nornevo.myphotophones.Dialer_Module.PhotoPhoneDialer_DefaultBGActivity;
import com.nornevo.myphotophones.Dialer_Module.PhotoPhoneDialer_DialActivity;
import com.nornevo.myphotophones.Dialer_Module.PhotoPhoneDialer_SettingActivity;
import com.nornevo.myphotophones.newService.FloatingWidgetService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundStore;

@RunWith(RobolectricTestRunner.class)
public class DialerTest {
    /** The contacts provider's phone table: the rows in ROWS, in the columns asked for. */
    public static class Phones extends ContentProvider {
        /**
         * Shared by every query and kept across tests; `setUp` clears and refills it. Each row is
         * {name, number} or {name, number, photo URI}.
         */
        public static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Fills each requested column by name; any other column is null. Example:
                    // projection {display_name, data1, photo_uri} with row {"Bob", "555 1234"}
                    // gives {"Bob", "555 1234", null}, since the row has no third entry.
                    values[i] = projection[i].equals("display_name") ? row[0] : projection[i].equals("data1") ? row[1]
                            : projection[i].equals("photo_uri") && row.length > 2 ? row[2] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Ten permissions; the grant-result arrays in `withoutThePermissionsThePadWaitsForTheGrant`
     * must line up with them one for one.
     */
    static final String[] DIAL_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The two contacts here are what the count, filter and tap tests below rely on.
        Phones.ROWS.clear();
        Phones.ROWS.add(new String[]{"Alice", "+91 98765 43210"});
        Phones.ROWS.add(new String[]{"Bob", "555 1234"});
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        // Static, so it outlives each activity; clearing it keeps one test's number out of the
        // next.
        PhotoPhoneDialer_DialActivity.phoneNumber = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    PhotoPhoneDialer_DialActivity dial(Intent intent) {
        // Granted before the activity is built, so its setup finds the permissions and builds the
        // pager at once.
        shadowOf(app).grantPermissions(DIAL_PERMISSIONS);
        PhotoPhoneDialer_DialActivity activity = Robolectric.buildActivity(PhotoPhoneDialer_DialActivity.class, intent).setup().get();
        // Drains the main looper so posted work, such as loading contacts, has run before the test
        // looks.
        idle();
        return activity;
    }

    @Test
    public void dialIntentOpensThePadWhoseKeysBuildTheNumberAndCall() {
        new BackgroundStore(app).setSwitchOn(true);
        new BackgroundStore(app).setVSwitchOn(true);
        // A dial intent opens page 1, the keypad. The number "+919876543210" is shown as
        // "9876543210", without the leading +91.
        PhotoPhoneDialer_DialActivity activity = dial(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+919876543210")));
        assertEquals(1, activity.viewPager.getCurrentItem());
        TextView number = activity.findViewById(R.id.keypadNumber);
        assertEquals("9876543210", number.getText().toString());

        activity.findViewById(R.id.keypadDelete).performClick();
        activity.findViewById(R.id.key7).performClick();
        activity.findViewById(R.id.keyHash).performClick();
        // Worked through: delete drops the final 0, leaving 987654321; key 7 gives 9876543217;
        // hash appends #.
        assertEquals("9876543217#", number.getText().toString());
        // Tone 0 is key 7's; tone 1, from the hash key, must be the DTMF P tone.
        assertEquals(ToneGenerator.TONE_DTMF_P, ShadowToneGenerator.getPlayedTones().get(1).type());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        activity.findViewById(R.id.keypadCall).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The # in the number is percent-encoded as %23 in the tel URI.
        assertEquals("tel:9876543217%23", call.getDataString());
        assertEquals(1, activity.tabLayout.getSelectedTabPosition());
        // Selecting tab 0 must also move the pager to page 0, so tabs and pages stay linked.
        activity.tabLayout.getTabAt(0).select();
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void keysAreSilentWhenSwitchedOffAndAnEmptyNumberIsNotCalled() {
        // No switches are set here, so keys are expected to play no tone and vibrate for 0 ms.
        PhotoPhoneDialer_DialActivity activity = dial(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")));
        activity.findViewById(R.id.key1).performClick();
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        activity.findViewById(R.id.keypadDelete).performClick();
        // Key 1 then delete leaves the number empty; calling it starts nothing and shows a toast
        // instead.
        activity.findViewById(R.id.keypadCall).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Enter a number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutThePermissionsThePadWaitsForTheGrant() {
        PhotoPhoneDialer_DialActivity activity = Robolectric.buildActivity(PhotoPhoneDialer_DialActivity.class).setup().get();
        assertNull(activity.viewPager.getAdapter());
        // Without the grants the pager has no adapter, and the activity asks for permissions with
        // request code 123.
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Nine grants (0) and one denial (−1): a single denial still leaves the pager empty.
        activity.onRequestPermissionsResult(123, DIAL_PERMISSIONS, new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, -1});
        assertNull(activity.viewPager.getAdapter());
        // A new `int[10]` is all zeros, i.e. every permission granted, which yields the two-page
        // adapter.
        activity.onRequestPermissionsResult(123, DIAL_PERMISSIONS, new int[10]);
        assertEquals(2, activity.viewPager.getAdapter().getCount());
    }

    static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // The row's getX/getY are relative to the list, so the touch lands 5 px inside the row in
        // the list's coordinates; the list must be laid out first or there is no child.
        float x = row.getX() + 5, y = row.getY() + 5;
        long now = SystemClock.uptimeMillis();
        // A down then an up 50 ms later, sent through the list's own touch dispatch rather than a
        // click on the row.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void contactsTabListsFiltersAndCallsATappedContact() throws InterruptedException {
        // An intent without the dial action opens page 0, the contacts tab.
        PhotoPhoneDialer_DialActivity activity = dial(new Intent(app, PhotoPhoneDialer_DialActivity.class));
        assertEquals(0, activity.viewPager.getCurrentItem());
        RecyclerView list = activity.findViewById(R.id.contactsList);
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.searchContacts)).setText("555");
        // Only "555 1234" contains "555", so the list should drop to one row. The loop sleeps in
        // real time and drains the main looper, up to 500 rounds (about 10 s), letting work
        // finished off the main thread post its result.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // Measures and lays out the list at 480×800 so its rows exist as children before `tap`.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        tap(list, 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The space in "555 1234" is encoded as %20.
        assertEquals("tel:555%201234", call.getDataString());
    }

    @Test
    public void aContactsProviderPhotoShowsInItsRow() {
        Uri photo = Uri.parse("content://com.android.contacts/display_photo/2");
        // Only Bob's row gets a photo URI; Alice's photo column stays null.
        Phones.ROWS.set(1, new String[]{"Bob", "555 1234", photo.toString()});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Reading the photo URI yields a 7×7 PNG, so a width of 7 proves the row loaded this
        // stream.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        PhotoPhoneDialer_DialActivity activity = dial(new Intent(app, PhotoPhoneDialer_DialActivity.class));
        RecyclerView list = activity.findViewById(R.id.contactsList);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Position 1 is Bob; the list must be laid out first, or the holder lookup finds nothing.
        ImageView bob = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.contact_pic);
        assertEquals(7, ((BitmapDrawable) bob.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void withoutContactsTheTabSaysSo() {
        Phones.ROWS.clear();
        PhotoPhoneDialer_DialActivity activity = dial(new Intent(app, PhotoPhoneDialer_DialActivity.class));
        // With no rows the empty-state view is shown and the adapter holds nothing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contactsEmpty).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.contactsList)).getAdapter().getItemCount());
    }

    static void clickGridItem(Activity activity, int listId, int position) {
        RecyclerView grid = activity.findViewById(listId);
        // A 4000 px tall layout binds enough items for the positions clicked below, up to 5, to
        // have view holders.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void keyStyleAndBackgroundChosenInTheGridsShowOnThePad() {
        // Position 3 of the button grid is expected to become the `dialpad_4` key background, and
        // position 5 of the background grid the `photo6` pad background; both are read back on a
        // fresh pad.
        clickGridItem(Robolectric.buildActivity(PhotoPhoneDialer_ButtonActivity.class).setup().get(), R.id.btn, 3);
        assertEquals("Button Selected", ShadowToast.getTextOfLatestToast());
        clickGridItem(Robolectric.buildActivity(PhotoPhoneDialer_DefaultBGActivity.class).setup().get(), R.id.recycler, 5);
        assertEquals("Background Selected", ShadowToast.getTextOfLatestToast());

        PhotoPhoneDialer_DialActivity activity = dial(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:1")));
        assertEquals(R.drawable.dialpad_4, shadowOf(activity.findViewById(R.id.key0).getBackground()).getCreatedFromResId());
        ImageView background = activity.findViewById(R.id.keypadBackground);
        assertEquals(R.drawable.photo6, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsSwitchesAreStored() {
        PhotoPhoneDialer_SettingActivity settings = Robolectric.buildActivity(PhotoPhoneDialer_SettingActivity.class).setup().get();
        // The click must store the state at once and toast "On".
        settings.findViewById(R.id.vswitchOnOff).performClick();
        assertTrue(new BackgroundStore(app).isVSwitchOn());
        assertEquals("On", ShadowToast.getTextOfLatestToast());
        // A newly built screen takes its switches from storage: the clicked one on, the other
        // still off.
        settings = Robolectric.buildActivity(PhotoPhoneDialer_SettingActivity.class).setup().get();
        assertTrue(settings.vSwitchOnOff.isChecked());
        assertTrue(!settings.switchOnOff.isChecked());
    }

    @Test
    public void contactsScreenShowsTheContactsInItsPagerOnceEachOpen() {
        // The screen is opened twice; the second must still list two contacts, not a copy for each
        // open.
        Robolectric.buildActivity(Act_MainActivity.class).setup();
        Act_MainActivity screen = Robolectric.buildActivity(Act_MainActivity.class).setup().get();
        idle();
        assertEquals(2, screen.tabLayout.getTabCount());
        assertEquals("Contacts", screen.tabLayout.getTabAt(0).getText().toString());
        RecyclerView list = screen.findViewById(R.id.contactsList);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void floatingButtonShowsOverOtherAppsAndFollowsADrag() {
        FloatingWidgetService service = Robolectric.buildService(FloatingWidgetService.class).create().get();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.overlayView.getLayoutParams();
        // The overlay must be an application overlay window, so it shows over other apps.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(1, service.headFab.getCount());
        long now = SystemClock.uptimeMillis();
        // A drag of +50, +20 from the down point; the test expects the window at x 50 and y 120
        // afterwards.
        service.headFab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
        service.headFab.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 250, 320, 0));
        params = (WindowManager.LayoutParams) service.overlayView.getLayoutParams();
        assertEquals(50, params.x);
        assertEquals(120, params.y);
        // Destroying the service must detach the overlay view from the window.
        service.onDestroy();
        assertNull(service.overlayView.getParent());
    }
}
