/*
 * Holds one shared instance whose vibrator is looked up once, from the application context, on the
 * first getInstance call; later calls ignore their context.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

/** Key haptics. */
public class CandidateListener {
	public static CandidateListener instance;
	public Vibrator vibrator;

	public static CandidateListener getInstance(Context context) {
		if (instance == null) {
			instance = new CandidateListener();
			instance.vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		}
		return instance;
	}

	public void vibrate(long ms) {
		// When there is no vibrator service, key presses skip the buzz.
		if (vibrator != null) {
			vibrator.vibrate(ms);
		}
	}
}
