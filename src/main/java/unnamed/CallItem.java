package unnamed;

import android.telecom.Call;

/** One call in the call screen's list: the call, its notifier and how long it has been active (ms). */
public class CallItem {
    public Call call;
    public CallNotifier notifier;
    public long duration;

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public CallNotifier getNotifier() {
        return notifier;
    }

    public void setNotifier(CallNotifier notifier) {
        this.notifier = notifier;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
