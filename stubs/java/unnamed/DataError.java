// Stand-in for Firebase Realtime Database's DatabaseError (not served).
package unnamed;

public class DataError {
	public final String message;

	public DataError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "DataError: " + message;
	}
}
