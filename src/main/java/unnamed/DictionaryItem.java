package unnamed;

/** A word list by language name, and whether it is in the dictionaries folder. */
public class DictionaryItem {
	public String name;
	public boolean downloaded;

	public DictionaryItem(String name, boolean downloaded) {
		this.name = name;
		this.downloaded = downloaded;
	}
}
