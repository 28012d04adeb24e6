/*
 * List adapter showing one row per language entry; each entry string holds a display name before
 * its last dot and a layout number after it. Tapping a row records the choice in static
 * AppSettings fields and starts loading the matching dictionary file in the background. It then
 * asks the running keypad service to reset, persists the choice to shared preferences and redraws
 * the list so that the highlight follows the selection.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.SimpleKeypadIME;

import java.io.File;
import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {
	public Context context;
	public ArrayList<String> languages;
	public static class ViewHolder {
		public TextView label;
	}
	public SharedPreferences.Editor editor;
	public SharedPreferences settings;
	public LayoutInflater inflater;
	public LanguageAdapter(Context context, ArrayList<String> languages) {
		super();
		this.context = context;
		this.languages = languages;
			 settings = context.getSharedPreferences(AppSettings.prefsName, Context.MODE_PRIVATE);
			 editor = settings.edit();
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public String getItem(int position) {
		return languages.get(position);
	}
	@TargetApi(11)
	public void loadDictionary(String dictionaryName) {
		// The name is cut before the first '(' if there is one, otherwise before the first dot;
		// "English(US).3" becomes "English" and "French.2" becomes "French".
		if (dictionaryName.contains("(")) {
			dictionaryName = dictionaryName.substring(0,				
					dictionaryName.indexOf("(", 0));
		} else {
			if (dictionaryName.indexOf(".", 0) >= 0) {
				dictionaryName = dictionaryName.substring(0,

						dictionaryName.indexOf(".", 0));
			}

		}
		// This is set even when no file exists, so the saved name always follows the tap.
		AppSettings.dictionaryFileName=dictionaryName;

		File file = new File(AppSettings.dataPath
				+ "/dictionaries/" + dictionaryName + ".txt");
		// A missing dictionary file silently skips loading.
		if (file.exists()) {
			DictionaryLoadTask loadTask = new DictionaryLoadTask(context);
			// The thread pool executor lets this load run alongside other AsyncTasks instead of
			// queueing behind them.
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					file);
		}
	}
	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.keypad_langs_item,
					null);
			final ViewHolder holder = new ViewHolder();
			holder.label = (TextView) v.findViewById(R.id.textlang);
			v.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) v.getTag();
		// Each entry must contain a dot, because lastIndexOf returns -1 otherwise and substring(0,
		// -1) throws.
		holder.label.setText(languages.get(position).substring(0, languages.get(position).lastIndexOf(".")));

		// The highlight is decided by comparing the row position with the static selectedLang.
		if (AppSettings.selectedLang == position) {

			v.setBackgroundResource(R.drawable.patti_bg_selected);
		} else {

			v.setBackgroundResource(R.drawable.patti_bg_unselected);
		}
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppSettings.selectedLang = position;
				// The digits after the last dot become the layout index, so "English(US).3" gives
				// 3; non-numeric text throws NumberFormatException.
				AppSettings.layoutIndex = Integer.parseInt(languages.get(position).substring(languages.get(position).lastIndexOf(".")+1,languages.get(position).length()));
				// This must run before the preferences are written, because it sets the
				// dictionaryFileName saved below.
				loadDictionary(languages.get(position).toString());
				((SimpleKeypadIME) SimpleKeypadIME.serviceInstance).resetKeyboard();			
				editor.putInt("CurrLang",
						AppSettings.layoutIndex);
				editor.putInt("SelectLang",
						AppSettings.selectedLang);
				editor.putString("SelectLangName",
						AppSettings.dictionaryFileName);
				// commit writes synchronously before notifyDataSetChanged redraws the rows with
				// the new selection.
				editor.commit();
				notifyDataSetChanged();
			}
		});
		return v;
	}
}
