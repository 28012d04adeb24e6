// Stand-in for Firebase Realtime Database's DataSnapshot (not served): a JSON value; whole numbers read as Long.
package unnamed;

import org.json.JSONObject;

public class DataSnapshot {
	public final Object value;

	public DataSnapshot(Object value) {
		this.value = value;
	}

	public DataSnapshot child(String name) {
		return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(name) : null);
	}

	public Object getValue() {
		return value instanceof Integer ? Long.valueOf((Integer) value) : value;
	}
}
