package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Fills the next-word dictionary from "word1 word2 count" lines: the file
 * dataPath/dictionaries/Name_bigram.txt when present, else the asset name_bigram.txt.
 */
public class PrefixSuggestTask extends AsyncTask<Void, Void, Void> {
	public Context context;
	public BigramDictionary dictionary;

	public PrefixSuggestTask(Context context, BigramDictionary dictionary) {
		this.context = context;
		this.dictionary = dictionary;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String name = AppSettings.dictionaryFileName == null ? "English" : AppSettings.dictionaryFileName;
		try {
			File file = new File(AppSettings.dataPath + "/dictionaries/" + name + "_bigram.txt");
			InputStream in = file.exists() ? new FileInputStream(file)
					: context.getAssets().open(name.toLowerCase() + "_bigram.txt");
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					String[] parts = line.trim().split("\\s+");
					if (parts.length == 3) {
						try {
							dictionary.add(parts[0].toLowerCase(), parts[1], Integer.parseInt(parts[2]));
						} catch (NumberFormatException e) {
							// Count is not a number: skip this line.
						}
					}
				}
				reader.close();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// No next-word data for this language: the strip shows no predictions.
		}
		return null;
	}
}
