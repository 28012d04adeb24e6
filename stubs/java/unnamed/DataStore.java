// Stand-in for Firebase Realtime Database's reference (not served): reads a node as JSON over HTTP (REST style, <node>.json) and reports it on the main looper.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DataStore {
	public static final String DATABASE_URL = "http://realtime-db.example/";
	public final String path;

	public DataStore(String path) {
		this.path = path;
	}

	public static DataStore getInstance() {
		return new DataStore("");
	}

	public DataStore child(String name) {
		return new DataStore(path.isEmpty() ? name : path + "/" + name);
	}

	/**
	 * Reads the node once, unlike Firebase, which calls the listener again on every change; a
	 * missing or non-object node ends in onError here, not in a snapshot.
	 */
	public void addValueListener(final ValueListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try (InputStream in = new URL(DATABASE_URL + path + ".json").openStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
				final DataSnapshot snapshot = new DataSnapshot(new JSONObject(out.toString("UTF-8")));
				main.post(() -> listener.onDataChange(snapshot));
			} catch (Exception e) {
				final DataError error = new DataError(e.toString());
				main.post(() -> listener.onError(error));
			}
		}).start();
	}
}
