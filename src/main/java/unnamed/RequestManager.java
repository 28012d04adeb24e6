/*
 * Lazily builds one process-wide Volley RequestQueue, backed by a disk cache in the app's cache
 * directory and HttpURLConnection networking. It starts the queue's worker threads at once, and
 * add hands requests to that queue.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue.
 */
public class RequestManager {
    private static RequestManager instance;
    private final RequestQueue queue;

    private RequestManager(Context context) {
        // What Volley.newRequestQueue builds, without its legacy Apache HTTP path (absent on API 28+).
        File cache = new File(context.getApplicationContext().getCacheDir(), "volley");
        queue = new RequestQueue(new DiskBasedCache(cache), new BasicNetwork(new HurlStack()));
        queue.start();
    }

    /**
     * Synchronized so two first callers cannot build two queues. The context is used only to reach
     * the cache directory through the application context and is not kept.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public <T> Request<T> add(Request<T> request) {
        return queue.add(request);
    }
}
