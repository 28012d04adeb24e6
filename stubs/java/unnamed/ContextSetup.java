// Stand-in for the Firebase app start-up call (FirebaseApp.initializeApp; not served): nothing to set up for the database stand-in.
package unnamed;

import android.content.Context;

public class ContextSetup {
	public static void init(Context context) {
	}
}
