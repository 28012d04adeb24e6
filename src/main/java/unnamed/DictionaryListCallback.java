package unnamed;

import java.util.ArrayList;

/** What the online list tasks report back. */
public interface DictionaryListCallback {
	void showOfflineMessage(boolean offline);

	void onRemoteListFetched(ArrayList<KeyboardItem> items);

	void onOnlineDictionariesLoaded(String[] names);
}
