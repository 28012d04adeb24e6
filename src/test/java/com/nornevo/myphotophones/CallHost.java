package com.nornevo.myphotophones;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.android.internal.telecom.IInCallAdapter;
import com.nornevo.myphotophones.CallerScreenModule.Callview.CallService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's telephony for the runner and the tests, standing where Telecom stands: it binds the
 * app's in-call service, hands it calls, and carries out the app's commands to a call (answer,
 * hang up, hold, choose an account, merge) the way Telecom does, later on the main looper. Each command
 * is also noted in {@link #commands} as "method:callId[:argument]".
 */
public class CallHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final CallService service;
    public final List<Call> calls = new ArrayList<>();
    public final List<String> commands = new ArrayList<>();
    int sims;
    int made;

    public CallHost() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS);
        ShadowSettings.setCanDrawOverlays(true);
        service = Robolectric.buildService(CallService.class).create().get();
    }

    /** Registers n SIM accounts; with more than one, an outgoing call waits for a choice. */
    public void addSims(int n) {
        TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        for (int i = 1; i <= n; i++) {
            PhoneAccountHandle handle = new PhoneAccountHandle(new ComponentName("com.android.phone", "Sim"), "sim" + i);
            telecom.registerPhoneAccount(PhoneAccount.builder(handle, "SIM " + i)
                    .setAddress(Uri.parse("tel:90000000" + i)).setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
        }
        sims += n;
    }

    public Call incoming(String number) {
        return add(number, Call.STATE_RINGING);
    }

    public Call outgoing(String number) {
        return add(number, sims > 1 ? Call.STATE_SELECT_PHONE_ACCOUNT : Call.STATE_DIALING);
    }

    Call add(String number, int state) {
        return add(number, state, 0);
    }

    Call add(String number, int state, int properties) {
        String id = "call" + (++made);
        Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(android.telecom.Phone.class, null),
                ClassParameter.from(String.class, id), ClassParameter.from(InCallAdapter.class, new InCallAdapter(adapter())),
                ClassParameter.from(String.class, app.getPackageName()), ClassParameter.from(int.class, 35));
        shadowOf(call).setDetails(CallDetailsBuilder.newBuilder().setHandle(number == null ? null : Uri.parse("tel:" + number)).setState(state).setCallProperties(properties).build());
        shadowOf(call).setState(state);
        calls.add(call);
        shadowOf(service).addCall(call);
        service.onCallAdded(call);
        return call;
    }

    public void setState(Call call, int state) {
        shadowOf(call).setState(state);
        shadowOf(call).triggerStateChanged(state);
    }

    /** The other side hangs up (or the network ends the call). */
    public void hangUp(Call call) {
        setState(call, Call.STATE_DISCONNECTED);
        calls.remove(call);
        shadowOf(service).removeCall(call);
        service.onCallRemoved(call);
        shadowOf(call).triggerCallDestroyed();
    }

    /** The latest call still going, or null. */
    public Call last() {
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    Call byId(String id) {
        for (Call call : calls) if (id.equals(ReflectionHelpers.getField(call, "mTelecomCallId"))) return call;
        return null;
    }

    IInCallAdapter adapter() {
        return (IInCallAdapter) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            String name = method.getName();
            commands.add(name + ":" + args[0] + (args.length > 1 && !name.equals("answerCall") ? ":" + args[1] : ""));
            new Handler(Looper.getMainLooper()).post(() -> act(name, byId((String) args[0]), args));
            return null;
        });
    }

    void act(String command, Call call, Object[] args) {
        if (call == null) return;
        switch (command) {
            case "answerCall":
                for (Call other : calls) if (other != call && other.getState() == Call.STATE_ACTIVE) setState(other, Call.STATE_HOLDING);
                setState(call, Call.STATE_ACTIVE);
                break;
            case "unholdCall":
                setState(call, Call.STATE_ACTIVE);
                break;
            case "holdCall":
                setState(call, Call.STATE_HOLDING);
                break;
            case "phoneAccountSelected":
                shadowOf(call).setDetails(CallDetailsBuilder.newBuilder(call.getDetails()).setAccountHandle((PhoneAccountHandle) args[1]).build());
                setState(call, Call.STATE_DIALING);
                break;
            case "conference":
                // the phone joins the two calls into one conference call (with the number of the call
                // asked), which takes their place: it is added, then the two joined calls end
                add(call.getDetails().getHandle().getSchemeSpecificPart(), Call.STATE_ACTIVE, Call.Details.PROPERTY_CONFERENCE);
                hangUp(byId((String) args[1]));
                hangUp(call);
                break;
            case "rejectCall":
            case "disconnectCall":
                hangUp(call);
                break;
            default:
                break;
        }
    }
}
