package unnamed;

import java.util.ArrayList;

/** Typed words (keys) and the words offered in their place (values), as parallel lists. */
public class ReplacementTable {
	public static ArrayList<String> keys = new ArrayList<String>();
	public static ArrayList<String> values = new ArrayList<String>();
}
