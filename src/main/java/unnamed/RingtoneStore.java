/*
 * Lists the files under the assets folder ringtones and copies each one into a ringtones folder in
 * internal storage. init must create that folder before copyRingtones runs. Copying skips files
 * already present, and a failed copy deletes its partial file so the next run retries.
 * getRingtones returns a path for every asset name, whether or not it has been copied.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The ringtones bundled in assets/ringtones, copied once into the app's files so players can open
 * them by path.
 */
public class RingtoneStore {
    private static final String FOLDER = "ringtones";
    private final Context context;
    private final File dir;

    public RingtoneStore(Context context) {
        this.context = context.getApplicationContext();
        this.dir = new File(this.context.getFilesDir(), FOLDER);
    }

    private String[] bundled() {
        try {
            String[] names = context.getAssets().list(FOLDER);
            // A null result or an IOException both become an empty array, so callers simply loop
            // zero times.
            return names == null ? new String[0] : names;
        } catch (IOException e) {
            return new String[0];
        }
    }

    public void init() {
        dir.mkdirs();
    }

    public void copyRingtones() {
        for (String name : bundled()) {
            File target = new File(dir, name);
            // Existence alone counts as done, so a file already there is never overwritten.
            if (target.exists()) {
                continue;
            }
            try (InputStream in = context.getAssets().open(FOLDER + "/" + name); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, and the > 0 test stops the loop there.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Log.e("RingtoneStore", "copy " + name, e);
                // Removing the partial file keeps the exists check above from treating it as
                // complete on the next run.
                target.delete();
            }
        }
    }

    /** One file per bundled ringtone (present once copyRingtones has run). */
    public ArrayList<File> getRingtones() {
        ArrayList<File> files = new ArrayList<>();
        for (String name : bundled()) {
            files.add(new File(dir, name));
        }
        return files;
    }
}
