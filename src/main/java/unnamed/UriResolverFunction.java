/*
 * Adapts UriActionHandler.handleUri to ObjectFunction: apply casts its argument to String, so
 * other input types throw ClassCastException, and passes it along with the stored uri.
 */
package unnamed;

import android.net.Uri;

public final class UriResolverFunction implements ObjectFunction {
    public final UriActionHandler owner;
    public final Uri uri;

    public UriResolverFunction(UriActionHandler owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public final Object apply(Object obj) {
        return UriActionHandler.handleUri(uri, (String) obj);
    }
}
