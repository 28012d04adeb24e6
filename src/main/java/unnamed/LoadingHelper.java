package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/** The "loading" dialog shown while a list is fetched. */
public class LoadingHelper {
	public static ProgressDialog dialog;

	public static void show(Context context) {
		dismiss();
		dialog = ProgressDialog.show(context, null, "Loading...", true, true);
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
