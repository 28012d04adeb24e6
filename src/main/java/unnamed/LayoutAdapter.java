/*
 * Centres the text of each row of a simple list. A tap asks the running SimpleKeypadIME to select
 * the tab at that row's position.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.SimpleKeypadIME;

import java.util.ArrayList;

/** The layout-variant picker: a tap selects that variant. */
public class LayoutAdapter extends ArrayAdapter<String> {
	public LayoutAdapter(Context context, ArrayList<String> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// ArrayAdapter builds or recycles the row and sets its text. Only the gravity and the
		// click listener are added here, and both are reset on every bind.
		TextView v = (TextView) super.getView(position, convertView, parent);
		v.setGravity(Gravity.CENTER);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((SimpleKeypadIME) SimpleKeypadIME.serviceInstance).selectTab(position);
			}
		});
		return v;
	}
}
