/*
 * Immutable entry holding a title, subtitle, URI, timestamp and payload. Construction fails if the
 * title or URI is empty or the payload is null; the subtitle is not checked.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class CacheEntry {

    public final String title;
    public final String subtitle;
    public final String uri;
    public final long timestamp;
    public final Object payload;

    public CacheEntry(String title, String subtitle, String uri, long timestamp, Object payload) {
        Preconditions.checkNotEmpty(title);
        Preconditions.checkNotEmpty(uri);
        Preconditions.checkNotNull(payload);
        this.title = title;
        this.subtitle = subtitle;
        this.uri = uri;
        this.timestamp = timestamp;
        this.payload = payload;
    }
}
