package unnamed;

/**
 * One entry of the caller-theme server's listing.
 */
public class WallpaperItem {
    private String thumbnailUrl;
    private String fullUrl;
    private String baseName;
    private String contentType;

    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public String getFullUrl() { return fullUrl; }
    public void setFullUrl(String fullUrl) { this.fullUrl = fullUrl; }
    /** The file name, without extension, the item is saved under. */
    public String getBaseName() { return baseName; }
    public void setName(String name) { this.baseName = name; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
}
