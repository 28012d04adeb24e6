package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** Ranks words against typed or swiped letters, and next words by their bigram counts. */
public class WordPredictor {
	public String[] words;
	public ArrayList<String> candidates = new ArrayList<String>();

	public WordPredictor(String[] words) {
		this.words = words;
	}

	/** The word closest to the typed letters; the others, closest first, become the candidates. */
	public String predict(ArrayList<String> list, int typedLen, char[] typed) {
		final String t = new String(typed, 0, Math.min(typedLen, typed.length));
		candidates = new ArrayList<String>(list);
		Collections.sort(candidates, (a, b) -> score(a, t) - score(b, t));
		return candidates.isEmpty() ? "" : candidates.get(0);
	}

	/** Letters of the word missing from the trail in order, plus the trail's length gap. */
	public static int score(String word, String trail) {
		int j = 0, missing = 0;
		for (char c : word.toCharArray()) {
			int k = trail.indexOf(c, j);
			if (k < 0) {
				missing++;
			} else {
				j = k + 1;
			}
		}
		return missing * 10 + Math.abs(trail.length() - word.length()) / 3;
	}

	public ArrayList<String> getCandidates() {
		return candidates;
	}

	/** The next word with the highest count. */
	public static String predict(String prefix, ArrayList<String> next, ArrayList<Integer> freq) {
		String best = "";
		int max = -1;
		for (int i = 0; i < next.size(); i++) {
			if (next.get(i).startsWith(prefix) && freq.get(i) > max) {
				max = freq.get(i);
				best = next.get(i);
			}
		}
		return best;
	}

	/** The words of the map, highest count first. */
	public static ArrayList<String> buildCandidates(final Map<String, Integer> counts) {
		ArrayList<String> list = new ArrayList<String>(counts.keySet());
		Collections.sort(list, (a, b) -> counts.get(b) - counts.get(a));
		return list;
	}

	/** Edit distance. */
	public static int similarity(String a, String b) {
		int[] prev = new int[b.length() + 1], cur = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++) {
			prev[j] = j;
		}
		for (int i = 1; i <= a.length(); i++) {
			cur[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1, prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
			}
			int[] t = prev;
			prev = cur;
			cur = t;
		}
		return prev[b.length()];
	}
}
