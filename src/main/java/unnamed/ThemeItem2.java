package unnamed;

/** One image of a bundled theme folder. */
public class ThemeItem2 {
	public String imageUrl;
}
