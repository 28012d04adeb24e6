/*
 * Robolectric tests for the call-blocking screens and the blacklist database. Each test starts
 * from the list activity built in setUp, with a contacts provider stub registered under the real
 * contacts authority. The add helper walks the FAB menu to the add screen, fills it in and hands
 * that screen's result code back to the list, so later assertions read the refreshed list through
 * the row helper. Other tests cover contact picking, multi-select unblocking, rendering of the
 * calls log, and the database methods' return values.
 */
package com.nornevo.myphotophones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.BlockCalls.BlacklistAdd;
import com.nornevo.myphotophones.BlockCalls.BlacklistCallsLog;
import com.nornevo.myphotophones.BlockCalls.CallblockListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BlacklistDb;
import unnamed.CallRecord;

@RunWith(RobolectricTestRunner.class)
public class BlockerTest {
    Application app;
    CallblockListActivity list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The provider is registered before the activity is built so that contact lookups go to
        // this stub; the pick test expects contact id 7 to resolve to Alice with number
        // 9876543210.
        Robolectric.setupContentProvider(AnnouncerTest.Contacts.class, ContactsContract.AUTHORITY);
        list = Robolectric.buildActivity(CallblockListActivity.class).setup().get();
    }

    ListView listView() {
        return list.findViewById(R.id.blacklistListView);
    }

    /**
     * Passing a null convertView makes the adapter build a fresh row, so the text comes straight
     * from the adapter's data at that position.
     */
    String row(ListView view, int position, int id) {
        return ((TextView) view.getAdapter().getView(position, null, view).findViewById(id)).getText().toString();
    }

    /** Opens the add screen from the FAB menu, types, taps insert; the list gets the result. */
    BlacklistAdd add(String number, String name) {
        // Tapping fab opens the menu, and fab2 then starts the add screen; that intent is captured
        // so it can be matched when the result is returned.
        list.findViewById(R.id.fab).performClick();
        list.findViewById(R.id.fab2).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        BlacklistAdd add = Robolectric.buildActivity(BlacklistAdd.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.blacklistInputNumber)).setText(number);
        ((EditText) add.findViewById(R.id.blacklistInputNumberName)).setText(name);
        add.findViewById(R.id.btnBlacklistInputInsert).performClick();
        // Only the result code is forwarded, with null data.
        shadowOf(list).receiveResult(intent, shadowOf(add).getResultCode(), null);
        return add;
    }

    @Test
    public void addByHand() {
        assertEquals(View.VISIBLE, list.findViewById(R.id.blacklistEmptyText).getVisibility());
        // isFinishing being true shows the add screen closed itself after a successful insert.
        assertTrue(add("+91 98765 43210", "Bob").isFinishing());
        assertEquals("+91 98765 43210 blocked", ShadowToast.getTextOfLatestToast());
        add("555 0000", "");
        assertEquals(2, listView().getCount());
        // Stored numbers are cleaned, so "555 0000" loses its space and "+91 98765 43210" becomes
        // "9876543210". The entry added second is at row 0.
        assertEquals("5550000", row(listView(), 0, R.id.blockedNumber));
        assertEquals("9876543210", row(listView(), 1, R.id.blockedNumber));
        assertEquals("Bob", row(listView(), 1, R.id.blockedName));

        // The duplicate check works on cleaned numbers, so this matches the "+91" entry added
        // earlier.
        add("9876543210", "");
        assertEquals("9876543210 is already blocked", ShadowToast.getTextOfLatestToast());
        // "+91 " alone is an empty number once cleaned
        BlacklistAdd empty = add("+91 ", "");
        // A rejected input starts an animation on the number field, and the screen stays open.
        assertNotNull(empty.findViewById(R.id.blacklistInputNumber).getAnimation());
        assertFalse(empty.isFinishing());
        assertEquals(2, listView().getCount());
    }

    @Test
    public void addFromContacts() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        list.findViewById(R.id.fab3).performClick();
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result imitates a picker that returns the URI of contact 7.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("Alice blocked", ShadowToast.getTextOfLatestToast());
        assertEquals("9876543210", row(listView(), 0, R.id.blockedNumber));
    }

    @Test
    public void longPressSelectThenDeleteUnblocks() {
        add("111", "");
        add("222", "");
        listView().setItemChecked(1, true);
        // mChoiceActionMode is ListView's private field for the action mode that item checking
        // starts. It is read by reflection so the delete item can be triggered.
        ActionMode mode = ReflectionHelpers.getField(listView(), "mChoiceActionMode");
        assertTrue(mode.getMenu().performIdentifierAction(R.id.action_mode_delete, 0));
        assertEquals("Unblocked", ShadowToast.getTextOfLatestToast());
        assertEquals(1, listView().getCount());
        // Position 1 held "111", so "222" is the only row left.
        assertEquals("222", row(listView(), 0, R.id.blockedNumber));
        // the last one unblocked leaves the empty list
        listView().setItemChecked(0, true);
        // The field is read again after the new check instead of reusing the earlier mode.
        mode = ReflectionHelpers.getField(listView(), "mChoiceActionMode");
        assertTrue(mode.getMenu().performIdentifierAction(R.id.action_mode_delete, 0));
        assertEquals(View.VISIBLE, list.findViewById(R.id.blacklistEmptyText).getVisibility());
    }

    @Test
    public void callsLogListsWhatTheCallLayerRecorded() {
        BlacklistDb db = new BlacklistDb(app).open();
        CallRecord record = new CallRecord();
        record.setNumber("9876543210");
        record.setName("Alice");
        // The time is stored as a string of epoch milliseconds, which the log formats with the
        // pattern checked below.
        record.setTime("1700000000000");
        db.insertBlockedCall(record);
        db.close();
        list.findViewById(R.id.fab1).performClick();
        BlacklistCallsLog log = Robolectric.buildActivity(BlacklistCallsLog.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ListView view = log.findViewById(R.id.callsLogListView);
        assertEquals("Alice", row(view, 0, R.id.callsLogName));
        assertEquals("9876543210", row(view, 0, R.id.callsLogNumber));
        assertEquals(android.text.format.DateFormat.format("dd MMM yyyy, hh:mm a", 1700000000000L).toString(),
                row(view, 0, R.id.callsLogTime));
    }

    @Test
    public void databaseRulesTheCallLayerUses() {
        BlacklistDb db = new BlacklistDb(app).open();
        assertEquals(0, db.getBlockedCount("123"));
        // blockNumber returns a positive value on insert and a non-positive one for an existing
        // number, even under a different name; countEntries confirms only one row exists.
        assertTrue(db.blockNumber("123", "A") > 0);
        assertTrue(db.blockNumber("123", "B") <= 0);
        assertEquals(1, db.countEntries("123"));
        // A row id that does not match the number makes the delete fail. unblockNumber succeeds
        // once and then returns false.
        assertFalse(db.deleteNumber(999, "123"));
        assertTrue(db.unblockNumber("123"));
        assertEquals(0, db.getBlockedCount("123"));
        assertFalse(db.unblockNumber("123"));
        db.close();
    }
}
