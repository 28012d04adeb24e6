/*
 * Runnable that defers a dispatch: when run it first has the RequestDispatcher prepare the
 * request, then dispatches it with the stored mode, delay and notify values, passing false for the
 * remaining flag.
 */
package unnamed;

public final class DispatchTask implements Runnable {
    public final int mode;
    public final long delay;
    public final boolean notify;
    public final DispatchRequest request;

    public final RequestDispatcher owner;

    public DispatchTask(RequestDispatcher owner, DispatchRequest request, int mode, long delay, boolean notify) {
        this.owner = owner;
        this.request = request;
        this.mode = mode;
        this.delay = delay;
        this.notify = notify;
    }

    @Override
    public final void run() {
        this.owner.prepare(this.request);
        RequestDispatcher.dispatch(this.owner, this.request, this.mode, this.delay, false, this.notify);
    }
}
