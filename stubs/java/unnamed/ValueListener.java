// Stand-in for Firebase Realtime Database's ValueEventListener (not served).
package unnamed;

public interface ValueListener {
	void onDataChange(DataSnapshot snapshot);

	void onError(DataError error);
}
