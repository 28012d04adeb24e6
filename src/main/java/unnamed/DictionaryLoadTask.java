/*
 * Reads the first file passed to execute on a background thread and keeps each non-blank line,
 * trimmed. On the main thread it then replaces the contents of AppSettings.wordList with the
 * result.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** Reads a word file (one word per line) into AppSettings.wordList. */
public class DictionaryLoadTask extends AsyncTask<File, Void, ArrayList<String>> {
	public Context context;

	public DictionaryLoadTask(Context context) {
		this.context = context;
	}

	@Override
	protected ArrayList<String> doInBackground(File... files) {
		ArrayList<String> words = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(files[0]), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() > 0) {
						words.add(line.trim());
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// No list for this language: no prefix suggestions.
		}
		// A read error keeps the words read so far; with no readable file the list comes out
		// empty, and onPostExecute then clears the old words.
		return words;
	}

	@Override
	protected void onPostExecute(ArrayList<String> words) {
		// Clearing and refilling on the main thread keeps the same list object, so code holding
		// AppSettings.wordList sees the new words.
		AppSettings.wordList.clear();
		AppSettings.wordList.addAll(words);
	}
}
