/*
 * Shows KeyboardItem themes in a grid, with a title and a Picasso-loaded preview per cell. It
 * reuses the online theme row layout and its holder.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornevo.myphotophone.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** The service's keyboard themes in a grid: preview and title. */
public class ThemeGridAdapter extends BaseAdapter {
	public final Activity activity;
	public final ArrayList<KeyboardItem> items;

	public ThemeGridAdapter(Activity activity, ArrayList<KeyboardItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled cell is reused, and a new one is inflated only when none is given.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.kbdthemes_online_item, parent, false);
		}
		// No holder is stored on the view, so the two views are found again at every call.
		ThemeRecyclerAdapter.Holder holder = new ThemeRecyclerAdapter.Holder(view);
		holder.title.setText(items.get(position).themeName);
		// Picasso loads the preview into the reused ImageView in place of any earlier request for
		// that view.
		Picasso.get().load(items.get(position).previewUrl).into(holder.preview);
		return view;
	}
}
