package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * The languages LangLoadActivity lists; a row's position is the language's slot in the keyboard's
 * layout arrays. A tap makes it the keyboard's language: it joins AppSettings.dictionaryNames as
 * "<name>.<slot>" (the entries the keyboard's language pop-up lists) and becomes the selected one,
 * stored as the keyboard reads it ("CurrLang", "SelectLang", "SelectLangName").
 */
public class LanguageAdapter2 extends BaseAdapter {
	public Activity activity;
	public ArrayList<String> names;

	public LanguageAdapter2(Activity activity, ArrayList<String> names) {
		this.activity = activity;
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
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_single_choice, parent, false));
		row.setText(names.get(position));
		row.setChecked(position == AppSettings.layoutIndex);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = names.get(position);
				String entry = name + "." + position;
				if (!AppSettings.dictionaryNames.contains(entry)) {
					AppSettings.dictionaryNames.add(entry);
				}
				AppSettings.selectedLang = AppSettings.dictionaryNames.indexOf(entry);
				AppSettings.layoutIndex = position;
				AppSettings.dictionaryFileName = name.contains("(") ? name.substring(0, name.indexOf("(")) : name;
				activity.getSharedPreferences(AppSettings.prefsName, Context.MODE_PRIVATE).edit()
						.putInt("CurrLang", position).putString("SelectLangName", AppSettings.dictionaryFileName).commit();
				AppSettings.saveSettings(activity);
				notifyDataSetChanged();
			}
		});
		return row;
	}
}
