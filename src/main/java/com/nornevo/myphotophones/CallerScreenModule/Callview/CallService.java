/*
 * Handles telephony calls as they are added to or removed from the system and decides, per call,
 * whether to show the in-call screen, open a SIM chooser or reject it. Outgoing dialing calls go
 * straight to CallActivity.launchCall. Any other added call is first checked against BlacklistDb
 * by its normalized number: a blocked one is logged as a CallRecord and disconnected, otherwise it
 * is shown, or routed to SimChooseActivity when Telecom still needs a phone account and more than
 * one is available. Static flags on CallActivity (mergeRequested, callList, showNumber) steer
 * which calls get a screen, and the static instance is refreshed whenever a call reaches a launch
 * path.
 */
package com.nornevo.myphotophones.CallerScreenModule.Callview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.InCallService;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;

import com.nornevo.myphotophones.CallerScreenModule.SimChooseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.BlacklistDb;
import unnamed.CallNotifier;
import unnamed.CallRecord;
import androidx.core.content.PermissionChecker;

@SuppressLint("NewApi")
public class CallService extends InCallService {

    public static CallService instance;
    public boolean isCallActive = false;
    public Context appContext;
    public boolean isCallHandled = false;
    public BlacklistDb database;

    /**
     * Returns the first matching display name from the contacts PhoneLookup filter, or "" when the
     * query throws a RuntimeException (for example without contacts permission), returns a null
     * cursor or finds no row, so callers never get null.
     */
    public String getContactName(String phoneNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};


        String name = "";
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
        } catch (RuntimeException e) {
            return name;
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                name = cursor.getString(0);
            }
            cursor.close();
        }

        return name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Publishes this service through the static instance as soon as Telecom creates it;
        // appContext is the service itself, used later to look up contacts, open the database and
        // start activities.
        instance = null;
        instance = this;
        appContext = this;
    }

    /**
     * @return the call-capable phone accounts, or null below API 23 or without phone state permission
     */
    public List<PhoneAccountHandle> getSimAccounts() {
        // TelecomManager.getCallCapablePhoneAccounts needs API 23 and READ_PHONE_STATE; a null
        // result is treated by onCallAdded the same as a single account, so the call is launched
        // without the chooser.
        if (Build.VERSION.SDK_INT < 23) {
            return null;
        }
        TelecomManager telecomm = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return telecomm.getCallCapablePhoneAccounts();
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);

        Log.e("call_details",String.valueOf(call.getDetails()));
        // A fresh BlacklistDb is made for every added call; it is opened only in the non-dialing
        // branch and closed in that branch's finally block.
        database = new BlacklistDb(appContext);
        // Outgoing calls in the dialing state skip the blacklist check entirely and are shown
        // unless a merge is in progress.
        if (call.getState() == Call.STATE_DIALING) {
            CallActivity.showNumber = false;
            instance = null;
            instance = this;
            if (!CallActivity.mergeRequested) {
                appContext = this;
                Log.e("call", "again" + call);
                CallNotifier caller = null;
                // The CallNotifier is handed the call only when CallActivity has no call list yet;
                // otherwise an empty notifier is passed along with the call.
                if (CallActivity.callList == null) {
                    caller = new CallNotifier();
                    caller.setCall(call);
                } else {
                    caller = new CallNotifier();
                }
                CallActivity.launchCall(appContext, call, caller);
            }
        } else {
            try {
                database.open();
                String phoneNumber = CallActivity.numberOf(call);
                String name = getContactName(phoneNumber, appContext);
                // The normalized number, with "+91" and spaces removed, is both the key for
                // getBlockedCount and the number stored in a blocked-call record, while the
                // contact name was looked up with the raw number.
                phoneNumber = phoneNumber.replace("+91", "");
                phoneNumber = phoneNumber.replace(" ", "");
                phoneNumber = phoneNumber.trim();

                // a non-zero count means the number is blocked
                if (database.getBlockedCount(phoneNumber) == 0) {
                    if (database.getBlockedCount(phoneNumber) == 0) {
                        if (call.getState() == Call.STATE_SELECT_PHONE_ACCOUNT) {
                            // With zero or one usable account (or null), Telecom's account choice
                            // is left as is and the in-call screen opens; with two or more,
                            // SimChooseActivity is started instead.
                            if (getSimAccounts() == null || getSimAccounts().size() == 1) {
                                CallActivity.showNumber = false;
                                instance = null;
                                instance = this;
                                if (!CallActivity.mergeRequested) {
                                    appContext = this;
                                    Log.e("call", "again" + call);
                                    CallNotifier caller = null;
                                    if (CallActivity.callList == null) {
                                        caller = new CallNotifier();
                                        caller.setCall(call);
                                    } else {
                                        caller = new CallNotifier();
                                    }
                                    CallActivity.launchCall(appContext, call, caller);
                                }
                            } else {
                                Intent inte = new Intent(appContext, SimChooseActivity.class);
                                // SimChooseActivity parses the "uri" extra, so it must hold a tel:
                                // URI built from the handle's number. FLAG_ACTIVITY_NEW_TASK is
                                // required to start an activity from a service context, and
                                // CLEAR_TASK only takes effect together with it.
                                inte.putExtra("uri", Uri.parse("tel:" + call.getDetails().getHandle().getSchemeSpecificPart()).toString());
                                inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(inte);
                            }
                        } else {
                            CallActivity.showNumber = false;
                            instance = null;
                            instance = this;
                            // the merged (conference) call is the one shown while a merge is requested
                            if (!CallActivity.mergeRequested || call.getDetails().hasProperty(Call.Details.PROPERTY_CONFERENCE)) {
                                appContext = this;
                                Log.e("call", "again" + call);
                                CallNotifier caller = null;
                                if (CallActivity.callList == null) {
                                    caller = new CallNotifier();
                                    caller.setCall(call);
                                } else {
                                    caller = new CallNotifier();
                                }
                                CallActivity.launchCall(appContext, call, caller);
                            }
                        }
                    }
                } else {
                    CallRecord record = new CallRecord();
                    record.setNumber(phoneNumber);
                    record.setName(name);

                    Date dNow = new Date();
                    // Formatting and parsing back drops the milliseconds, so the stored time is
                    // epoch millis truncated to the second: 10:15:30.750 PM becomes the value for
                    // 10:15:30.000 PM. The "a" marker keeps hh (1-12) unambiguous across the round
                    // trip.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
                    String currentDate = dateFormat.format(dNow);

                    Date date = null;
                    try {
                        date = dateFormat.parse(currentDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    record.setTime(date.getTime() + "");


                    database.insertBlockedCall(record);
                    // The record is written before the call is disconnected; any exception in this
                    // branch or the lookup is only printed, and the finally block still closes the
                    // database.
                    call.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.close();
            }

        }


    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);

        // A removed call is only wrapped in a new CallNotifier here; no database or UI work is
        // done on removal.
        CallNotifier caller = new CallNotifier();
        caller.setCall(call);


    }


}
