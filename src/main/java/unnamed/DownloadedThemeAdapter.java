/*
 * Lists the keyboard themes found on storage and opens the apply screen for the one tapped. The
 * constructor scans PrefKeys.themesPath once, two folder levels deep, and keeps each inner folder
 * that holds keyboard_image.png. Binding reads that file for the preview and passes the folder's
 * name and its parent's name as extras. The list is never rescanned, so themes added later appear
 * only with a new adapter.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.KeyBoardModule.custom.keyboard.ApplyDownloadedSingleThemeActivity;

import java.io.File;
import java.util.ArrayList;

/** The themes unpacked under themesPath (<number>/<name>/keyboard_image.png); a tap opens the apply screen. */
public class DownloadedThemeAdapter extends RecyclerView.Adapter<ThemeRecyclerAdapter.Holder> {
	public final Activity activity;
	public final ArrayList<File> themes = new ArrayList<File>();

	public DownloadedThemeAdapter(Activity activity) {
		this.activity = activity;
		File[] numbers = new File(PrefKeys.themesPath).listFiles();
		// listFiles returns null when the path is missing or is not a folder; the list then stays
		// empty.
		if (numbers == null) return;
		for (File number : numbers) {
			File[] names = number.listFiles();
			if (names == null) continue;
			for (File name : names) {
				// Folders without the image are skipped, so every kept entry had a preview file at
				// scan time.
				if (new File(name, "keyboard_image.png").exists()) themes.add(name);
			}
		}
	}

	@Override
	public ThemeRecyclerAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ThemeRecyclerAdapter.Holder(LayoutInflater.from(activity).inflate(R.layout.kbdthemes_online_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ThemeRecyclerAdapter.Holder holder, int position) {
		final File theme = themes.get(position);
		holder.title.setText(theme.getName());
		holder.preview.setImageBitmap(BitmapFactory.decodeFile(new File(theme, "keyboard_image.png").getPath()));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, ApplyDownloadedSingleThemeActivity.class)
						.putExtra("ThemeName", theme.getName()).putExtra("NumberTheme", theme.getParentFile().getName()));
			}
		});
	}

	@Override
	public int getItemCount() {
		return themes.size();
	}
}
