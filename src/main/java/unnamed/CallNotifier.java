package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.VideoProfile;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Commands to one call, and the call states as one stream for the call screen. The stream replays
 * the latest state to a new subscriber, so a screen opened after the state changed still sees it.
 */
public class CallNotifier {
    public static final BehaviorSubject<Integer> events = BehaviorSubject.create();

    public Call call;

    public final Call.Callback callback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            events.onNext(state);
        }
    };

    /** Follows the call's state changes and sends its current state at once. */
    public void setCall(Call call) {
        this.call = call;
        call.registerCallback(callback);
        events.onNext(call.getState());
    }

    public void answer() {
        call.answer(VideoProfile.STATE_AUDIO_ONLY);
    }

    /** A ringing call is rejected by this too. */
    public void disconnect() {
        call.disconnect();
    }

    public void hold() {
        call.hold();
    }

    public void unhold() {
        call.unhold();
    }

    /** Plays the key's tone for a moment. */
    public void playDtmf(char digit) {
        call.playDtmfTone(digit);
        new Handler(Looper.getMainLooper()).postDelayed(call::stopDtmfTone, 150);
    }

    public void stopDtmf() {
        call.stopDtmfTone();
    }
}
