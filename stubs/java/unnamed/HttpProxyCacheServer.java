// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served): no local proxy, videos play from their URL.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class HttpProxyCacheServer {
    private final List<CacheListener> listeners = new ArrayList<>();

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.add(listener);
    }

    public void unregisterCacheListener(CacheListener listener) {
        listeners.remove(listener);
    }

    /** Nothing is cached, so the player is given the URL itself. */
    public String getProxyUrl(String url) {
        return url;
    }
}
