// Stand-in for AndroidVideoCache's CacheListener (not served): progress of a cached video.
package unnamed;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
