/*
 * Runnable that, when run, sends its stored JSON payload to the bridge as the event named
 * AFMA_updateActiveView.
 */
package unnamed;

import org.json.JSONObject;

public final class ActiveViewUpdater implements Runnable {
    public final ServiceOwner bridge;
    public final JSONObject payload;

    public ActiveViewUpdater(ServiceOwner bridge, JSONObject payload) {
        this.bridge = bridge;
        this.payload = payload;
    }

    @Override
    public final void run() {
        bridge.sendEvent("AFMA_updateActiveView", payload);
    }
}
