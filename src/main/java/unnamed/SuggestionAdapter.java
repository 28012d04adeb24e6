package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.SimpleKeypadIME;

import java.util.ArrayList;

/** The saved-phrase list: a row tap inserts the phrase. */
public class SuggestionAdapter extends ArrayAdapter<String> {
	public SuggestionAdapter(Context context, ArrayList<String> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The query typed while the list is open is what the phrase replaces.
				AppSettings.typedTemplateText = ((SimpleKeypadIME) SimpleKeypadIME.serviceInstance).currentWord;
				SimpleKeypadIME.commitTemplate(getItem(position));
			}
		});
		return v;
	}
}
