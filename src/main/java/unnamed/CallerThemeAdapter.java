/*
 * Lists a fixed array of three drawable backgrounds, one per row. Tapping a row opens
 * PreviewActivityNew with that drawable's resource id in the "ImageInt" extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.CallerScreenModule.PreviewActivityNew;

/**
 * The built-in caller backgrounds; a tap previews one (PreviewActivityNew's "ImageInt").
 */
public class CallerThemeAdapter extends RecyclerView.Adapter<CallerThemeAdapter.Holder> {
    /**
     * Array order is display order, and the item count comes from the array's length, so adding a
     * drawable here adds a row.
     */
    private static final int[] THEMES = {R.drawable.one, R.drawable.wallpaper1, R.drawable.wallpaper4};
    private final Context context;

    public CallerThemeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.online_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image.setImageResource(THEMES[position]);
        // The listener captures position at bind time; the array is fixed and rows never move, so
        // that index stays valid. The extra carries a resource id, not image data.
        holder.image.setOnClickListener(v -> context.startActivity(
                new Intent(context, PreviewActivityNew.class).putExtra("ImageInt", THEMES[position])));
    }

    @Override
    public int getItemCount() {
        return THEMES.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ddd);
        }
    }
}
