/*
 * Reuses the MediaPlayer held in PhotoCallscreen_RingtoneActivity.previewPlayer, creating it on
 * first use, so starting a new preview replaces the previous one. Each play loads and prepares the
 * path synchronously on the calling thread, then starts playback; any failure shows a toast
 * instead.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.nornevo.myphotophones.CallerScreenModule.PhotoCallscreen_RingtoneActivity;

import java.io.IOException;

/**
 * Plays a ringtone or song through the shared preview player.
 */
final class PreviewPlayer {
    private PreviewPlayer() {
    }

    static void play(Context context, String path) {
        if (PhotoCallscreen_RingtoneActivity.previewPlayer == null) {
            PhotoCallscreen_RingtoneActivity.previewPlayer = new MediaPlayer();
        }
        MediaPlayer player = PhotoCallscreen_RingtoneActivity.previewPlayer;
        try {
            // reset returns a player that has played or failed to the idle state, which
            // setDataSource requires.
            player.reset();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            Toast.makeText(context, "Cannot play this file", Toast.LENGTH_SHORT).show();
        }
    }
}
