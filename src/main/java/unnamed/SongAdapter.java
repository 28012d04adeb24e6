/*
 * Shows each Song in a row with its title and artist. A tap on a row plays that song's link
 * through PreviewPlayer. The list given to the constructor is held as is, so its size and order
 * are what the rows show.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;

import java.util.ArrayList;

/**
 * The device's music; a tap plays the song.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.Holder> {
    private final ArrayList<Song> songs;
    private final Activity activity;

    public SongAdapter(ArrayList<Song> songs, Application application, Activity activity) {
        this.songs = songs;
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout parameters.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.callerscreen_ringtone_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The song is read again at each bind, so a recycled row shows the song now at that
        // position.
        Song song = songs.get(position);
        holder.title.setText(song.title);
        holder.artist.setText(song.artist);
        // The listener is replaced at each bind and holds that bind's song, so a tap plays the
        // song the row shows.
        holder.itemView.setOnClickListener(v -> PreviewPlayer.play(activity, song.link));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView artist;

        public Holder(View itemView) {
            super(itemView);
            // The row reuses the ringtone row's title and artist views.
            title = itemView.findViewById(R.id.ringtoneTitle);
            artist = itemView.findViewById(R.id.ringtoneArtist);
        }
    }
}
