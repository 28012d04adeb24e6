/*
 * Opens HTTP connections for the base source with fixed timeouts, cache use off by default and
 * redirects left to the caller. On releases before KitKat, a TlsSocketFactory wrapping the
 * platform default is built once in the constructor and attached to each HTTPS connection; on
 * later releases the platform factory stays in place. isAvailable always reports false.
 */
package unnamed;

import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HttpUrlConnectionStack extends BaseSource {
    public final SSLSocketFactory sslSocketFactory;

    
    public HttpUrlConnectionStack(UpstreamSource requestConfig) {
        super(requestConfig);
        // Only releases before KitKat get a wrapped default socket factory
        sslSocketFactory = (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                ? new TlsSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory())
                : null;
    }

    /**
     * Throws IOException when the URL yields a connection that is not HTTP, such as a file: URL.
     */
    public final HttpURLConnection openConnection(URL url)
            throws IOException {
        URLConnection urlConnection = url.openConnection();
        if (!(urlConnection instanceof HttpURLConnection)) {
            throw new IOException("Failed to obtain HTTP connection");
        }
        if (sslSocketFactory != null && urlConnection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslSocketFactory);
        }
        HttpURLConnection connection = (HttpURLConnection) urlConnection;
        // setDefaultUseCaches changes the default for connections created afterwards, not only for
        // this one.
        connection.setDefaultUseCaches(false);
        service.prepare();
        // Both timeouts are in milliseconds: 60 s to connect and 61 s to read.
        connection.setConnectTimeout(60000);
        service.prepare();
        connection.setReadTimeout(61000);
        // Redirects are not followed automatically, so a 3xx response reaches the caller as it is.
        connection.setInstanceFollowRedirects(false);
        connection.setDoInput(true);
        return connection;
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }
}
