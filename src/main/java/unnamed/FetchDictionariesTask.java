package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

/**
 * Asks the dictionary service for the names of the word lists of a category; reports them, or the
 * offline message when there is no connection or no answer.
 */
public class FetchDictionariesTask extends AsyncTask<Void, Void, String[]> {
	public DictionaryListCallback callback;
	public String category, subcategory;
	public boolean connected;

	public FetchDictionariesTask(DictionaryListCallback callback, String category, String subcategory) {
		this.callback = callback;
		this.category = category;
		this.subcategory = subcategory;
		NetworkInfo info = ((ConnectivityManager) ((Context) callback).getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		connected = info != null && info.isConnected();
	}

	@Override
	protected String[] doInBackground(Void... params) {
		return connected ? new KeyboardListFetcher().fetchDictionaryUrls(category, subcategory) : new String[0];
	}

	@Override
	protected void onPostExecute(String[] names) {
		if (names.length == 0) {
			callback.showOfflineMessage(true);
		} else {
			callback.onOnlineDictionariesLoaded(names);
		}
	}
}
