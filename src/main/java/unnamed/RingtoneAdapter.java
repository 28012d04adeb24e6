/*
 * Lists ringtone files by name without their extension, colouring the row whose path equals the
 * static selectedRingtone in the primary colour and every other row black. A tap stores that path,
 * plays it through PreviewPlayer and rebinds all rows. Because selectedRingtone is static, the
 * choice outlives the adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;

import java.io.File;
import java.util.List;

/**
 * The bundled ringtones; a tap plays one and marks it selected.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.Holder> {
    /**
     * The empty string matches no file path, so no row is highlighted until the first tap.
     */
    public static String selectedRingtone = "";
    private final Context context;
    private final List<File> ringtones;

    public RingtoneAdapter(Context context, List<File> ringtones) {
        this.context = context;
        this.ringtones = ringtones;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.callerscreen_ringtone_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        File file = ringtones.get(position);
        String name = file.getName();
        // Strips from the last dot: "ring.tone.mp3" shows as "ring.tone", and a name with no dot
        // shows unchanged.
        holder.title.setText(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        holder.title.setTextColor(file.getPath().equals(selectedRingtone) ? context.getResources().getColor(R.color.primary) : Color.BLACK);
        holder.itemView.setOnClickListener(v -> {
            selectedRingtone = file.getPath();
            PreviewPlayer.play(context, selectedRingtone);
            // A full rebind is needed because the previously highlighted row, wherever it is, must
            // turn back to black.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.ringtoneTitle);
        }
    }
}
