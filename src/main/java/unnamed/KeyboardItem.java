package unnamed;

/** An online keyboard theme: its title, preview image and zip links. */
public class KeyboardItem {
	public String themeName;
	public String previewUrl;
	public String downloadLink;

	public KeyboardItem(String themeName, String previewUrl, String downloadLink) {
		this.themeName = themeName;
		this.previewUrl = previewUrl;
		this.downloadLink = downloadLink;
	}
}
