/*
 * Keeps at most one non-cancellable "Please wait..." progress dialog, in a static field.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog shown while the ringtones are set up.
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Context context) {
        // Dismissing first means a second call to show replaces the dialog instead of stacking
        // another one.
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
