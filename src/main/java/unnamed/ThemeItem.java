package unnamed;

import java.util.ArrayList;

/**
 * A theme in the gallery: a bundled album (path), a downloaded theme (folder ROOT/number/name,
 * listed with setName(number) and addFile(name)), or an online theme to download.
 */
public class ThemeItem {
	public String path = "";
	public boolean isAsset, isUri;
	public String folder;
	public ArrayList<String> files = new ArrayList<String>();
	public String category, baseUrl, zipUrl, previewUrl, title;
	public long id;

	public ThemeItem() {
	}

	public ThemeItem(String path, boolean isAsset, String folder) {
		this.path = path;
		this.isAsset = this.isUri = isAsset;
		this.folder = folder;
	}

	public void setName(String name) {
		folder = name;
	}

	/** The theme's name: the folder the number folder holds. */
	public String getName() {
		return files.isEmpty() ? folder : files.get(0);
	}

	public String getNumber() {
		return folder;
	}

	public String getFolder() {
		return folder;
	}

	public void addFile(String name) {
		files.add(name);
	}

	public boolean isPreset() {
		return isAsset;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setZipUrl(String zipUrl) {
		this.zipUrl = zipUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
