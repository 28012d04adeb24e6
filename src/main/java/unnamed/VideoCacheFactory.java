package unnamed;

import android.content.Context;

/**
 * The one video cache proxy of the app, made on first use.
 */
public class VideoCacheFactory {
    private static HttpProxyCacheServer proxy;

    public static synchronized HttpProxyCacheServer getProxyServer(Context context) {
        if (proxy == null) proxy = new HttpProxyCacheServer();
        return proxy;
    }
}
