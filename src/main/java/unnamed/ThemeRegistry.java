package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** Names of the themes downloaded in this run. */
public class ThemeRegistry {
	public static Collection<String> names = new ArrayList<String>();
}
