// Stand-in for Picasso (com.squareup.picasso.Picasso, not served): loads an image URL into an ImageView.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Picasso {
    private static Picasso singleton;
    private final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "Picasso-loader");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized Picasso get() {
        if (singleton == null) singleton = new Picasso();
        return singleton;
    }

    public RequestCreator load(String path) {
        if (path == null) return new RequestCreator(null);
        if (path.trim().length() == 0) throw new IllegalArgumentException("Path must not be empty.");
        return new RequestCreator(path);
    }

    public class RequestCreator {
        private final String path;
        private int placeholderResId;
        private int errorResId;

        RequestCreator(String path) {
            this.path = path;
        }

        public RequestCreator placeholder(int resId) {
            placeholderResId = resId;
            return this;
        }

        public RequestCreator error(int resId) {
            errorResId = resId;
            return this;
        }

        /** Shows the placeholder, then the image once downloaded, or the error image if it fails. */
        public void into(ImageView target) {
            if (placeholderResId != 0) target.setImageResource(placeholderResId);
            if (path == null) {
                if (errorResId != 0) target.setImageResource(errorResId);
                return;
            }
            target.setTag(path);
            executor.execute(() -> {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception ignored) {
                }
                final Bitmap result = bitmap;
                main.post(() -> {
                    if (!path.equals(target.getTag())) return;
                    if (result != null) target.setImageBitmap(result);
                    else if (errorResId != 0) target.setImageResource(errorResId);
                });
            });
        }
    }
}
