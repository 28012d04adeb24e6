/*
 * Counts word pairs in a nested map keyed first by the lowercased leading word: add accumulates
 * counts, and getNextWords and getCount read them. All three methods lock the instance, so calls
 * from different threads do not interleave.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

/** Next-word counts: for each word, the words seen after it and how often. */
public class BigramDictionary {
	public Context context;
	public HashMap<String, HashMap<String, Integer>> counts = new HashMap<String, HashMap<String, Integer>>();

	public BigramDictionary(Context context) {
		this.context = context;
	}

	/**
	 * Only w1 is lowercased and w2 keeps its case, so getCount must be given w2 in the same form.
	 * Example: add("The","cat",2) then add("the","cat",3) leaves a count of 5.
	 */
	public synchronized void add(String w1, String w2, int count) {
		w1 = w1.toLowerCase();
		HashMap<String, Integer> next = counts.get(w1);
		if (next == null) {
			counts.put(w1, next = new HashMap<String, Integer>());
		}
		Integer old = next.get(w2);
		next.put(w2, old == null ? count : old + count);
	}

	public synchronized HashSet<String> getNextWords(String word) {
		HashMap<String, Integer> next = counts.get(word.toLowerCase());
		// Returns a copy of the keys, so a caller can iterate while add runs; an unseen word gives
		// null, not an empty set.
		return next == null ? null : new HashSet<String>(next.keySet());
	}

	public synchronized int getCount(String w1, String w2) {
		HashMap<String, Integer> next = counts.get(w1.toLowerCase());
		Integer c = next == null ? null : next.get(w2);
		return c == null ? 0 : c;
	}
}
