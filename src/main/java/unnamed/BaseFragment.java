/*
 * Keeps the context given to onAttach for subclasses to use. The field is null until the fragment
 * is attached.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/** A fragment that keeps its host activity as context. */
public class BaseFragment extends Fragment {
	public Context context;

	@Override
	public void onAttach(Context ctx) {
		super.onAttach(ctx);
		context = ctx;
	}

	public Activity getHostActivity() {
		// Throws ClassCastException if the host context is not an Activity.
		return (Activity) context;
	}

	public void startActivityWith(Intent intent) {
		startActivity(intent);
	}
}
