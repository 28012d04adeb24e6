package unnamed;

import android.content.Context;

/** The keyboard's one open dialog, if any; nothing in the keyboard opens one yet. */
public class DialogManager {
	public static boolean open;

	public static boolean isDialogOpen() {
		return open;
	}

	public static void closeDialog() {
		open = false;
	}

	public static boolean needsRefresh(Context context) {
		return false;
	}

	public static void refresh(Context context) {
	}
}
