/*
 * Adapts an int array of colours to a grid: item i is colors[i], its position is its id, and each
 * cell is a plain view filled with that colour.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/** Grid cells that each show one colour of the array, in order. */
public class ColorGridAdapter extends BaseAdapter {
	public Context context;
	public int[] colors;

	public ColorGridAdapter(Context context, int[] colors) {
		this.context = context;
		this.colors = colors;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reusing convertView means scrolling does not create a new view for each cell. The layout
		// params and colour are set again every time because a reused cell may have shown another
		// colour.
		View cell = convertView != null ? convertView : new View(context);
		cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppSettings.dpToPx(context, 48)));
		cell.setBackgroundColor(colors[position]);
		return cell;
	}
}
