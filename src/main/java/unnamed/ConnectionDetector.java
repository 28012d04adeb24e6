/*
 * Asks ConnectivityManager for the active network on each check; both factories return a fresh
 * object that holds no state.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device has a connected network. */
public class ConnectionDetector {
	public static ConnectionDetector getInstance(Context context) {
		return new ConnectionDetector();
	}

	public static ConnectionDetector get(Context context) {
		return new ConnectionDetector();
	}

	public boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
