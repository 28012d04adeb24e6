/*
 * Binds each PhotoItem's drawable into a grid cell inflated from dialer_grid_item. On tap, it
 * records that cell's position as the default background in the private "sharedPrefs" file and
 * shows a toast. The adapter keeps a reference to the list it was given, not a copy of it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;

import java.util.List;

/**
 * Grid of stock backgrounds. A tap stores the choice in "sharedPrefs" (type "default", "photo" =
 * index; a gallery pick stores type "gallery" with its "path"), which the keypad reads.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
    public final Context context;
    public final List<PhotoItem> items;

    public PhotoAdapter(Context context, List<PhotoItem> items) {
        this.context = context;
        this.items = items;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gridImage);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the cell itself; parent is passed only so
        // the layout's size parameters resolve.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.dialer_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image.setImageResource(items.get(position).image);
        // The position is read at tap time through getAdapterPosition, not captured from the bind,
        // so a recycled holder reports its current row. It can be NO_POSITION (-1) while the item
        // is being removed.
        holder.itemView.setOnClickListener(v -> {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a reader right after the tap already sees the new type and index.
            context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit()
                    .putString("type", "default").putInt("photo", holder.getAdapterPosition()).apply();
            Toast.makeText(context, "Background Selected", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
