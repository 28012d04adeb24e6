/*
 * Builds a list adapter from the phone accounts TelecomManager reports as call-capable. When a row
 * is tapped, select finds the live call that is waiting for an account and has the same number as
 * the chooser's callUri. It gives that call the tapped account, opens the call screen and closes
 * the activity. cancel uses the same match test to disconnect such calls. The activity must be a
 * SimChooseActivity, because the match test casts it to one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.telecom.Call;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.CallerScreenModule.Callview.CallActivity;
import com.nornevo.myphotophones.CallerScreenModule.Callview.CallService;
import com.nornevo.myphotophones.CallerScreenModule.SimChooseActivity;

import java.util.List;

/**
 * The SIM chooser's list: one row per call-capable phone account. A tap selects that account for
 * the chooser's call (its callUri) waiting for one, opens the call screen for it and closes the chooser.
 */
@SuppressLint("MissingPermission")
public class SimManager {
    public final Activity activity;
    public final List<PhoneAccountHandle> accounts;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public SimManager(Activity activity) {
        this.activity = activity;
        TelecomManager telecom = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        // The accounts are read once, here, so the list does not change while this object lives.
        accounts = telecom.getCallCapablePhoneAccounts();
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.sim_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // getPhoneAccount can return null, so the row falls back to a numbered label:
                // position 0 shows "SIM 1" and an empty number.
                PhoneAccount account = telecom.getPhoneAccount(accounts.get(position));
                ((TextView) holder.itemView.findViewById(R.id.simName)).setText(account != null ? account.getLabel() : "SIM " + (position + 1));
                ((TextView) holder.itemView.findViewById(R.id.simNumber)).setText(account != null && account.getAddress() != null ? account.getAddress().getSchemeSpecificPart() : "");
                // The position is read at click time rather than at bind time, so a row that has
                // moved since binding still selects the account it now shows.
                holder.itemView.setOnClickListener(v -> select(accounts.get(holder.getAdapterPosition())));
            }

            @Override
            public int getItemCount() {
                return accounts.size();
            }
        };
    }

    /**
     * Only the first matching call gets the account, because the loop breaks there. The activity
     * finishes in every case, even when CallService has no instance or no call matches.
     */
    public void select(PhoneAccountHandle handle) {
        if (CallService.instance != null) {
            for (Call call : CallService.instance.getCalls()) {
                if (isChoosersCall(call)) {
                    // false asks Telecom to use this account for this call only, without making it
                    // the default.
                    call.phoneAccountSelected(handle, false);
                    CallNotifier notifier = new CallNotifier();
                    // The notifier is given the call only when the call screen has no call list
                    // yet.
                    if (CallActivity.callList == null) {
                        notifier.setCall(call);
                    }
                    CallActivity.launchCall(activity, call, notifier);
                    break;
                }
            }
        }
        activity.finish();
    }

    /** The chooser closed without a choice: its call is given up. */
    public void cancel() {
        // Every matching call is disconnected, since this loop does not stop at the first one.
        if (CallService.instance != null)
            for (Call call : CallService.instance.getCalls())
                if (isChoosersCall(call)) call.disconnect();
    }

    /** Whether the call waits for an account and is the one the chooser was opened for. */
    boolean isChoosersCall(Call call) {
        // Only the scheme-specific part is compared, so for a handle and callUri that are both
        // "tel:555" the test compares "555" with "555".
        return call.getState() == Call.STATE_SELECT_PHONE_ACCOUNT && call.getDetails().getHandle().getSchemeSpecificPart()
                .equals(((SimChooseActivity) activity).callUri.getSchemeSpecificPart());
    }
}
