package unnamed;

public final class CacheEntry {

    public final String title;
    public final String subtitle;
    public final String uri;
    public final long timestamp;
    public final Object payload;

    /**
     * Title and uri must be non-empty and payload non-null; subtitle may be null, and timestamp is
     * not checked.
     */
    public CacheEntry(String title, String subtitle, String uri, long timestamp, Object payload) {
        Checks.checkNotEmpty(title);
        Checks.checkNotEmpty(uri);
        Checks.checkNotNull(payload);
        this.title = title;
        this.subtitle = subtitle;
        this.uri = uri;
        this.timestamp = timestamp;
        this.payload = payload;
    }
}
