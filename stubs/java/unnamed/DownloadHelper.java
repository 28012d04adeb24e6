// Stand-in for PRDownloader: downloads a URL into a folder on a worker thread, callbacks on the main thread.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadHelper {
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final AtomicInteger ids = new AtomicInteger();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Context and config are ignored here, while PRDownloader keeps the config for the downloads
     * that follow.
     */
    public static void init(Context context, DownloadConfig config) {
    }

    public static Builder create(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    /** Requests start when their completion listener is set; this keeps the PRDownloader call shape. */
    public static void enqueue(int id) {
    }

    public static class Builder {
        private final String url, dirPath, fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public Request build() {
            return new Request(url, dirPath, fileName);
        }
    }

    public static class Request {
        private final String url, dirPath, fileName;
        private OnStartListener onStart;
        private OnProgressListener onProgress;

        Request(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public Request setOnStart(OnStartListener listener) {
            onStart = listener;
            return this;
        }

        /**
         * Pause and cancel listeners are dropped, unlike PRDownloader, which calls them; nothing
         * here can pause or cancel a download.
         */
        public Request setOnPause(OnPauseListener listener) {
            return this;
        }

        public Request setOnStop(OnStopListener listener) {
            return this;
        }

        public Request setOnProgress(OnProgressListener listener) {
            onProgress = listener;
            return this;
        }

        /** Starts the download and returns its id. */
        public int setOnComplete(OnCompleteListener listener) {
            executor.execute(() -> run(listener));
            // Ids just count up per call, so the same URL and file get a new id each time, while
            // PRDownloader derives the id from URL, folder and name.
            return ids.incrementAndGet();
        }

        private void run(OnCompleteListener listener) {
            File dir = new File(dirPath);
            File target = new File(dir, fileName);
            File part = new File(dir, fileName + ".part");
            if (onStart != null) {
                main.post(onStart::onStart);
            }
            try {
                dir.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLengthLong();
                long downloaded = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        downloaded += n;
                        // An unknown length (-1) gives no progress reports: the callers divide by it.
                        if (onProgress != null && total > 0) {
                            ProgressInfo progress = new ProgressInfo(downloaded, total);
                            main.post(() -> onProgress.onProgress(progress));
                        }
                    }
                }
                if (!part.renameTo(target)) {
                    throw new IOException("Cannot write " + target);
                }
                main.post(listener::onComplete);
            } catch (IOException e) {
                part.delete();
                main.post(() -> listener.onError(new DownloadError(e)));
            }
        }
    }
}
