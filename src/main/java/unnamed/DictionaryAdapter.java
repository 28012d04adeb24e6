/*
 * Shows each DictionaryItem in the platform's two-line row, with the name on top and the download
 * state below; rows are recycled, and the position doubles as the id.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Dictionary rows: the language and whether it is downloaded. Taps go to the list's item click listener. */
public class DictionaryAdapter extends BaseAdapter {
	public Activity activity;
	public ArrayList<DictionaryItem> items;

	public DictionaryAdapter(Activity activity, ArrayList<DictionaryItem> items) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both texts are set on every call because a recycled row still holds the previous item's
		// text.
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		DictionaryItem item = items.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.name);
		((TextView) row.findViewById(android.R.id.text2)).setText(item.downloaded ? "Downloaded" : "Tap to download");
		return row;
	}
}
