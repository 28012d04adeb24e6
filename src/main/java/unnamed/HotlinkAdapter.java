/*
 * Binds a list of AllHotlink entries to item_hotlink cells. Picasso loads each logo from its URL,
 * and the name is shown or hidden by the showName flag given at construction. A tap opens the
 * entry's link with ACTION_VIEW.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.nornevo.myphotophone.R;
import com.sdk.ads.sdkData.AllHotlink;

import java.util.List;

/**
 * Grid of the maker's other apps; a tap opens the app's link.
 */
public class HotlinkAdapter extends RecyclerView.Adapter<HotlinkAdapter.Holder> {

    private final Context context;
    private final List<AllHotlink> hotlinks;
    private final boolean showName;

    public HotlinkAdapter(Context context, List<AllHotlink> hotlinks, boolean showName) {
        this.context = context;
        this.hotlinks = hotlinks;
        this.showName = showName;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_hotlink, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AllHotlink hotlink = hotlinks.get(position);
        holder.name.setText(hotlink.getAppName());
        // Visibility is set on every bind, not only when hiding, because a recycled holder keeps
        // the state of its last row.
        holder.name.setVisibility(showName ? View.VISIBLE : View.GONE);
        // Picasso loads asynchronously and cancels any earlier request into the same ImageView, so
        // a recycled cell does not end up with a stale logo.
        Picasso.get().load(hotlink.getAppLogo()).into(holder.logo);
        // FLAG_ACTIVITY_NEW_TASK lets the context be one that is not an activity. If no installed
        // app can view the link, startActivity throws ActivityNotFoundException.
        holder.itemView.setOnClickListener(view -> context.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(hotlink.getAppLink())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }

    @Override
    public int getItemCount() {
        return hotlinks.size();
    }

    /**
     * Caches one cell's logo and name views so that binding does not search the view hierarchy
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;

        Holder(View view) {
            super(view);
            logo = view.findViewById(R.id.logo);
            name = view.findViewById(R.id.name);
        }
    }
}
