/*
 * Lists blocked numbers from the blacklist database and lets the user add or remove them. A
 * floating button opens a menu of three actions: the calls log, a manual add screen (BlacklistAdd)
 * and a contact picker that checks the contacts permission first. Results come back in
 * onActivityResult, which inserts picked numbers and reloads the list. A long press starts a modal
 * multi-select whose delete action removes each selected row, reading its id and number from the
 * shared cursor, and then reloads while keeping the scroll position. The cursor, the selection
 * list and the scroll fields are static and shared by the listener and the reload.
 */
package com.nornevo.myphotophones.BlockCalls;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.nornevo.myphotophone.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sdk.ads.adsCode.AllAdsKeyPlace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BlacklistDb;
import unnamed.BlockedAdapter;

public class CallblockListActivity extends AppCompatActivity {
    public BlacklistDb blacklistDb;
    public BlockedAdapter blockedAdapter;
    /**
     * Static so the selection listener and reload share one cursor. Each loadBlacklist call
     * closes and replaces it; onDestroy closes the last one.
     */
    public static Cursor blockedCursor;

    /**
     * Holds the selected list positions as strings, the same indexes later used to move
     * blockedCursor when deleting. Because the elements are String objects, remove takes them out
     * by value, not by index.
     */
    public static List<String> selectedPositions = new ArrayList<>();
    public TextView emptyText;
    public Context context;
    public ListView blacklistListView;
    /**
     * Scroll state is saved before a delete and reapplied right after the reload that follows it.
     */
    public static int scrollPosition;
    public static int scrollOffset;

    public LinearLayout fabLayout1;
    public LinearLayout fabLayout2;
    public LinearLayout fabLayout3;
    public LinearLayout extraLayout;
    public FloatingActionButton mainFab;
    public FloatingActionButton logFab;
    public FloatingActionButton addFab;
    public FloatingActionButton contactFab;
    public FloatingActionButton extraFab;
    public View fabBackground;
    public boolean fabMenuOpen = false;
    public RelativeLayout toolLayout;
    public static Context appContext;

    public AbsListView.MultiChoiceModeListener choiceListener = new AbsListView.MultiChoiceModeListener() {

        @Override
        @SuppressLint("NewApi")
        public void onDestroyActionMode(ActionMode mode) {
            // mode.finish() in onActionItemClicked leads here, and this clears the selection, so
            // the delete loop must read the list before finishing.
            CallblockListActivity.selectedPositions.clear();
            CallblockListActivity.this.getWindow().setStatusBarColor(ContextCompat.getColor(CallblockListActivity.this.context, R.color.colorPrimaryDark));
            mainFab.show();
            toolLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // Toggles membership instead of reading checked, so a position is added on its first
            // change and removed on its next. Example: selecting rows 0 and 3 leaves ["0","3"] and
            // the title "2 Selected".
            if (CallblockListActivity.selectedPositions.contains(String.valueOf(position))) {
                CallblockListActivity.selectedPositions.remove(String.valueOf(position));
            } else {
                CallblockListActivity.selectedPositions.add(String.valueOf(position));
            }
            CallblockListActivity.this.blockedAdapter.notifyDataSetChanged();
            mode.setTitle(CallblockListActivity.selectedPositions.size() + " Selected");
        }

        @Override
        @SuppressLint("NewApi")
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.action_mode_blacklist, menu);
            CallblockListActivity.this.getWindow().setStatusBarColor(ContextCompat.getColor(CallblockListActivity.this.context, R.color.colorPrimaryDark));
            // The main button and the tool layout stay hidden while the action mode lasts;
            // onDestroyActionMode brings both back.
            mainFab.hide();
            toolLayout.setVisibility(View.GONE);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the menu inflated in onCreateActionMode is not changed
            // afterwards.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only the delete item is handled; returning false marks any other item as not
            // consumed here.
            if (item.getItemId() != R.id.action_mode_delete) {
                return false;
            }
            // Saved before anything changes, because the reload below sets a new adapter and the
            // list would otherwise start again from the top.
            CallblockListActivity.this.saveScrollPosition();

            boolean isDeleted = false;
            Iterator<String> it = CallblockListActivity.selectedPositions.iterator();

            while (it.hasNext()) {
                // Each stored string is parsed back to a row index of blockedCursor, the cursor
                // the adapter shows. That row's _id and PhoneNumber columns identify what
                // deleteNumber removes.
                blockedCursor.moveToPosition(Integer.parseInt(it.next()));
                isDeleted = CallblockListActivity.this.blacklistDb.deleteNumber((long) CallblockListActivity.blockedCursor.getInt(CallblockListActivity.blockedCursor.getColumnIndexOrThrow("_id")),
                        CallblockListActivity.blockedCursor.getString(CallblockListActivity.blockedCursor.getColumnIndexOrThrow("PhoneNumber")));
            }
            CallblockListActivity.blockedCursor.close();

            Context context;
            int toastMessage;
            // isDeleted keeps only the result of the last deleteNumber call, and it stays false
            // when nothing was selected.
            if (isDeleted) {
                context = CallblockListActivity.this.context;
                toastMessage = R.string.unblocked;
            } else {
                context = CallblockListActivity.this.context;
                toastMessage = R.string.something_went_wrong;
            }
            Toast.makeText(context, CallblockListActivity.this.getString(toastMessage), Toast.LENGTH_LONG).show();
            // The reload comes before mode.finish(), and the position saved before deleting is
            // reapplied to the new adapter.
            CallblockListActivity.this.loadBlacklist();
            CallblockListActivity.this.restoreScrollPosition();
            mode.finish();
            return true;
        }
    };

    /**
     * Static entry point that reloads the given activity's list.
     */
    public static void reloadBlacklist(CallblockListActivity activity) {
        activity.loadBlacklist();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_call_block_list);

        AllAdsKeyPlace.LoadInterstitialAds(CallblockListActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(CallblockListActivity.this);

        context = this;
        appContext = getApplicationContext();
        fabLayout1 = findViewById(R.id.fabLayout1);
        fabLayout2 = findViewById(R.id.fabLayout2);
        fabLayout3 = findViewById(R.id.fabLayout3);
        extraLayout = findViewById(R.id.fabLayout4);
        mainFab = findViewById(R.id.fab);
        logFab = findViewById(R.id.fab1);
        addFab = findViewById(R.id.fab2);
        contactFab = findViewById(R.id.fab3);
        extraFab = findViewById(R.id.fab4);
        fabBackground = findViewById(R.id.fabBGLayout);
        toolLayout = findViewById(R.id.rlTool);

        // Fades the main button in after a half-second delay; see createFadeInAnimation.
        mainFab.startAnimation(CallblockListActivity.createFadeInAnimation());
        mainFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fabMenuOpen decides the toggle; openFabMenu and closeFabMenu are the only
                // methods that change it.
                if (!fabMenuOpen) {
                    expandFabMenu(CallblockListActivity.this);
                } else {
                    collapseFabMenu(CallblockListActivity.this);
                }
            }
        });

        // Tapping the background view, which is shown while the menu is open, closes the menu.
        fabBackground.setOnClickListener(v -> closeFabMenu());

        fabLayout1.setOnClickListener(v -> {
            openCallsLog();
            closeFabMenu();
        });

        logFab.setOnClickListener(v ->
        {
            openCallsLog();
            closeFabMenu();
        });

        // The add screen returns RESULT_OK only after a new insert, and onActivityResult turns
        // that into a reload.
        fabLayout2.setOnClickListener(v -> openAddBlacklist());

        addFab.setOnClickListener(v -> openAddBlacklist());

        fabLayout3.setOnClickListener(v -> requestContactPick());

        contactFab.setOnClickListener(v -> requestContactPick());


        blacklistDb = new BlacklistDb(this);
        blacklistDb.open();
        blacklistListView = (ListView) findViewById(R.id.blacklistListView);
        emptyText = (TextView) findViewById(R.id.blacklistEmptyText);
        // 3 is CHOICE_MODE_MULTIPLE_MODAL: a long press starts choiceListener's action mode, while
        // a plain tap only shows a hint.
        blacklistListView.setChoiceMode(3);
        blacklistListView.setMultiChoiceModeListener(choiceListener);
        blacklistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Toast.makeText(CallblockListActivity.this.context, R.string.to_unblock_press_long, Toast.LENGTH_LONG).show();
            }
        });
        // The scroll fields are static and outlive earlier instances, so each new screen resets
        // them and starts from the top.
        scrollOffset = 0;
        scrollPosition = 0;
        loadBlacklist();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open FAB menu and leaves the screen only when the menu is already
        // closed.
        if (fabMenuOpen) {
            closeFabMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Cursor cursor;
        String id;
        Cursor phoneCursor;
        String number;

        // Request code 1 is handled as a contact pick. A cancelled pick ends here.
        if (requestCode == 1) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // A contact was picked: block its first phone number
            cursor = managedQuery(data.getData(), null, null, null, null);
            // If the picked contact's cursor has no row, the method returns without reloading.
            if (!cursor.moveToFirst()) {
                return;
            }
            id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));

            // has_phone_number is compared as the text "1"; a contact without a number is ignored.
            if (cursor.getString(cursor.getColumnIndex("has_phone_number")).equalsIgnoreCase("1")) {
                // Phone rows are looked up by contact_id and only the first one is read; data1
                // holds its number and display_name the contact's name.
                phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + id, null, null);
                phoneCursor.moveToFirst();
            } else {
                return;
            }
            // Cleaned the same way as manual input: "+91 12345 67890" gives "1234567890".
            number = phoneCursor.getString(phoneCursor.getColumnIndex("data1")).replace("+91","").replace(" ","").trim();
            String name = phoneCursor.getString(phoneCursor.getColumnIndex("display_name"));
            phoneCursor.close();
            // A positive insertNumber result falls through to the reload below; otherwise the
            // duplicate toast is shown and the method returns without reloading.
            if (blacklistDb.insertNumber(number.trim(), name.trim()) > 0) {
                Toast.makeText(this, name.trim() + " " + getString(R.string.blocked), Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(this, name.trim() + " " + getString(R.string.is_already_blocked), Toast.LENGTH_LONG).show();
                return;
            }
        } else if (resultCode != RESULT_OK) {
            // Any other request code, such as 2 from openAddBlacklist, reaches the reload only
            // when the child returned RESULT_OK.
            return;
        }
        loadBlacklist();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_sec, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static cursor is closed only here, because the adapter kept reading it while the
        // screen was alive; the database is closed after it.
        if (blockedCursor != null) {
            blockedCursor.close();
        }
        blacklistDb.close();
    }

    public final void openCallsLog() {
        startActivityForResult(new Intent(this, BlacklistCallsLog.class), 1);
    }

    public final void openCallsLogAndCloseMenu() {
        openCallsLog();
        closeFabMenu();
    }

    /**
     * From API 23 the contacts permission is checked at runtime. If it is missing, the picker
     * opens from onRequestPermissionsResult only after a grant, and a denial does nothing. The
     * menu is closed on every branch.
     */
    public final void requestContactPick() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.READ_CONTACTS}, 2);
            } else {
                pickContact();
            }
        } else {
            pickContact();
        }
        closeFabMenu();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 here belongs to requestPermissions, which is separate from the activity
        // result codes; grantResults can be empty if the request was interrupted.
        if (requestCode == 2 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickContact();
        }
    }

    public final void pickContact() {
        // Opens the system contact picker; the chosen contact's URI comes back with request code
        // 1.
        startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 1);
    }

    public final void openAddBlacklist() {
        startActivityForResult(new Intent(this, BlacklistAdd.class), 2);
        closeFabMenu();
    }

    public final void closeFabMenu() {
        fabMenuOpen = false;
        fabBackground.setVisibility(View.GONE);
        // Rotates the main button back by the 45 degrees that openFabMenu added and slides the
        // three layouts back to their resting place.
        mainFab.animate().rotationBy(-45);
        fabLayout2.animate().translationY(0);
        fabLayout1.animate().translationY(0);
        // This listener stays on fabLayout3's animator for later animations, including the one
        // openFabMenu starts. onAnimationEnd therefore hides the layouts only if the menu is still
        // closed, so reopening during the slide back keeps them visible.
        fabLayout3.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!fabMenuOpen) {
                    CallblockListActivity.this.fabLayout2.setVisibility(View.GONE);
                    CallblockListActivity.this.fabLayout3.setVisibility(View.GONE);
                    CallblockListActivity.this.fabLayout1.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void loadBlacklist() {
        // The previous cursor is closed before the new query replaces it.
        if (blockedCursor != null) {
            blockedCursor.close();
        }
        blockedCursor = blacklistDb.getBlacklist();
        // At least one row gets a fresh BlockedAdapter; deleting the last entry, for example,
        // reaches the empty branch instead.
        if (blockedCursor.getCount() > 0) {
            blacklistListView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            blockedAdapter = new BlockedAdapter(this.context, blockedCursor);
            blacklistListView.setAdapter(blockedAdapter);
            return;
        }
        // an empty list lets go of the adapter whose cursor was closed
        blacklistListView.setAdapter(null);
        blacklistListView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

    public void saveScrollPosition() {
        // Stores the first visible index and how far that row's top lies from the top padding.
        // Example: first row 4 with its top at -12 px and a padding of 8 px saves 4 and -20.
        scrollPosition = blacklistListView.getFirstVisiblePosition();
        View view = blacklistListView.getChildAt(0);
        scrollOffset = view != null ? view.getTop() - blacklistListView.getPaddingTop() : 0;
    }

    public void restoreScrollPosition() {
        // setSelectionFromTop measures from the top edge plus padding, matching how
        // saveScrollPosition took the offset, so row 4 comes back 20 px above the padding line.
        blacklistListView.setSelectionFromTop(scrollPosition, scrollOffset);
    }

    public final void openFabMenu() {
        fabMenuOpen = true;
        fabBackground.setVisibility(View.VISIBLE);
        mainFab.animate().rotationBy(45);
        // The three layouts stack upward at the standard_75, standard_150 and standard_225
        // distances and are made visible as they slide.
        fabLayout1.animate().translationY(-getResources().getDimension(R.dimen.standard_75));
        fabLayout1.setVisibility(View.VISIBLE);
        fabLayout2.animate().translationY(-getResources().getDimension(R.dimen.standard_150));
        fabLayout2.setVisibility(View.VISIBLE);
        fabLayout3.animate().translationY(-getResources().getDimension(R.dimen.standard_225));
        fabLayout3.setVisibility(View.VISIBLE);
    }

    /**
     * Static wrappers that the main button's click listener uses to toggle the menu.
     */
    public static void expandFabMenu(CallblockListActivity activity) {
        activity.openFabMenu();
    }

    public static void collapseFabMenu(CallblockListActivity activity) {
        activity.closeFabMenu();
    }

    public static Animation createFadeInAnimation() {
        // Alpha goes from 0 to 1 over 500 ms after a 500 ms start offset; fillAfter keeps the view
        // fully opaque once the animation ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setStartOffset(500);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }


}
