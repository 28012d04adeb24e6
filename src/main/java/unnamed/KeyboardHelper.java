/*
 * Grid adapter for one emoji tab. Each cell is a centred 26sp TextView holding one string of the
 * emoji array. A tap sends the cell's position, not its text, to the running input method. The
 * mode chooses which commit method of SimpleKeypadIME receives that position.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.SimpleKeypadIME;

import java.util.ArrayList;

/** The emoji grid of one tab: a tap commits the emoji through the input method. */
public class KeyboardHelper extends BaseAdapter {
	public Context context;
	public ArrayList<String> itemNames;
	public String[] emoji;
	public int mode;

	public KeyboardHelper(Context context, ArrayList<String> itemNames, String[] emoji, int mode) {
		this.context = context;
		this.itemNames = itemNames;
		this.emoji = emoji;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return emoji.length;
	}

	@Override
	public Object getItem(int position) {
		return emoji[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is reused only when it is a TextView; otherwise a fresh view is made.
		TextView v = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		v.setText(emoji[position]);
		v.setTextSize(26);
		v.setGravity(Gravity.CENTER);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// serviceInstance is a static reference to the running service; the cast requires
				// it to be a SimpleKeypadIME.
				SimpleKeypadIME ime = (SimpleKeypadIME) SimpleKeypadIME.serviceInstance;
				// Modes 0 to 3 each pick a specific commit method; any other value falls through
				// to commitSymbolAt.
				switch (mode) {
					case 0: ime.commitSmileyAt(position); break;
					case 1: ime.commitEmojiAt(position); break;
					case 2: ime.commitLetterAt(position); break;
					case 3: ime.commitDigitAt(position); break;
					default: ime.commitSymbolAt(position); break;
				}
			}
		});
		return v;
	}
}
