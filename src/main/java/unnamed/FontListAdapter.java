/*
 * Shows the font names as single-choice rows, each previewed in its own typeface, with the row
 * whose position equals AppSettings.fontIndex checked. Position 0 uses the default typeface. Every
 * other position loads AppSettings.fontAssets at the same index, so names and fontAssets must line
 * up.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/** Font rows, each drawn in its font; a tap makes it the keyboard's font (AppSettings.fontIndex, prefs "fontIndex"). */
public class FontListAdapter extends BaseAdapter {
	public Context context;
	public ArrayList<String> names;

	public FontListAdapter(Context context, ArrayList<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
		row.setText(names.get(position));
		row.setChecked(position == AppSettings.fontIndex);
		try {
			// A missing or unreadable font asset makes createFromAsset throw; the row then falls
			// back to the default typeface instead of breaking the list.
			row.setTypeface(position == 0 ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), AppSettings.fontAssets[position]));
		} catch (RuntimeException e) {
			row.setTypeface(Typeface.DEFAULT);
		}
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppSettings.fontIndex = position;
				// commit writes synchronously; notifyDataSetChanged then redraws the rows so that
				// only the new choice shows as checked.
				context.getSharedPreferences(AppSettings.prefsName, Context.MODE_PRIVATE).edit().putInt("fontIndex", position).commit();
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
