/*
 * Shows each ButtonItem's drawable in a grid cell. A tap saves that cell's position as the chosen
 * key style in shared preferences and shows a toast. The list passed in is used directly, so its
 * order defines the saved indexes.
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
 * Grid of dial-key styles. A tap stores the style's index ("sharedPrefs" key "button"), which the
 * keypad reads.
 */
public class ButtonAdapter extends RecyclerView.Adapter<ButtonAdapter.Holder> {
    public final Context context;
    public final List<ButtonItem> items;

    public ButtonAdapter(Context context, List<ButtonItem> items) {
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
        return new Holder(LayoutInflater.from(context).inflate(R.layout.dialer_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image.setImageResource(items.get(position).image);
        holder.itemView.setOnClickListener(v -> {
            context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit()
                    .putInt("button", holder.getAdapterPosition()).apply();
            Toast.makeText(context, "Button Selected", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
