/*
 * Shows one list row per ThemeItem, with a thumbnail, a title and a checkbox that is ticked when
 * the theme matches the name saved in preferences. Rows are recycled through a ViewHolder kept in
 * each view's tag. Themes with an empty path load a keyboard image from the themes folder and use
 * the theme name as their title. Other themes load their image through Picasso, build a title from
 * the file name and match on their full path.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nornevo.myphotophone.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter {
	/**
	 * Static, so each new adapter replaces the inflater that all instances share.
	 */
	public static LayoutInflater inflater = null;

	public static class ViewHolder {
		public ImageView thumbnail;
		public TextView title;
		public CheckBox checkBox;
		public LinearLayout layout;
		public ConstraintLayout constraintLayout;
	}

	/**
	 * Rebuilt on every getView call for path-based themes, so it only holds the title computed
	 * last.
	 */
	public String displayName;
	public Activity context;
	public String albumPath = "";
	public int screenWidth;
	public int screenHeight;
	public ArrayList<ThemeItem> themes;
	public String folderName = "";

	public ThemeAdapter(Activity context, ArrayList<ThemeItem> themes, String path) {
		displayName = "";
		albumPath = path;
		this.context = context;
		this.themes = themes;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		new BitmapFactory.Options().inJustDecodeBounds = true;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public int getCount() {
		return themes.size();
	}

	/**
	 * Returns the position itself, not the ThemeItem.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ThemeItem theme = (ThemeItem) themes.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.raw_item_themes, null);
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.btnAlbum);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.title = (TextView) convertView.findViewById(R.id.textView1);
			holder.constraintLayout = (ConstraintLayout) convertView.findViewById(R.id.constraint);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The checkbox only shows the selection, so the user cannot toggle it.
		holder.checkBox.setEnabled(false);
		// An empty path marks a theme stored as a folder under the themes path. Its image lives at
		// folder/name/keyboard_image.png, and a missing file shows a toast and leaves the
		// thumbnail as it was.
		if (theme.path.equalsIgnoreCase("")) {
			File file = new File(PrefKeys.themesPath + theme.getFolder() + "/" + theme.getName() + "/keyboard_image.png");
			if (file.exists()) {
				holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
			} else {
				Toast.makeText(context, "Theme image not found ..!", Toast.LENGTH_SHORT).show();
			}
			holder.title.setText(theme.getName());
			// Folder themes are selected when the saved name equals the title just set, which is
			// the theme name.
			if (PrefUtils.getString(context, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "").equals(holder.title.getText().toString())) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		} else {
			String imageName = theme.path;
			// theme.path is cut to its parent directory here, but it is set back to the full image
			// path after loading.
			if (!imageName.contains("file:///android_asset/albums")) {
				theme.path = imageName.substring(0, imageName.lastIndexOf("/"));
				albumPath = albumPath.replace("file:///android_asset/albums", "");
			}
			String folderName;
			if (theme.isUri) {
				// URI names start two characters after the last slash instead of one. For example,
				// "a/xblue.png" gives "blue", while the file branch turns "a/blue.png" into
				// "blue". A path without a dot throws.
				folderName = imageName.substring(imageName.lastIndexOf("/") + 2, imageName.lastIndexOf("."));
				Picasso.get().load(imageName).into(holder.thumbnail);
			} else {
				folderName = imageName.substring(imageName.lastIndexOf("/") + 1, imageName.lastIndexOf("."));
				Picasso.get().load(new File(imageName)).into(holder.thumbnail);
			}
			theme.path = imageName;
			// Capitalises each space-separated word and adds a space after each one, so "deep sea"
			// becomes "Deep Sea ". An empty word from doubled spaces throws.
			if (folderName.contains(" ")) {
				displayName = "";
				for (String temp : folderName.split(" ")) {
					displayName = new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(displayName)).append(temp.substring(0, 1).toUpperCase()).append(temp.substring(1, temp.length())).toString())).append(" ").toString();
				}
			} else {
				displayName = new StringBuilder(String.valueOf(folderName.substring(0, 1).toUpperCase())).append(folderName.substring(1, folderName.length())).toString();
			}
			// Longer titles are cut to 12 characters plus "...", so "Deep Sea Blue " (14
			// characters) shows as "Deep Sea Blu...".
			if (displayName.length() > 12) {
				holder.title.setText(displayName.substring(0, 12) + "...");
			} else {
				holder.title.setText(displayName);
			}
			// Path themes match the saved value against the full image path, ignoring case.
			if (theme.path.equalsIgnoreCase(PrefUtils.getString(context, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, ""))) {
				holder.checkBox.setChecked(true);
				Log.e("PackName", "getView: " + theme.path + "    " + PrefUtils.getString(context, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "") + "  " + true);
			} else {
				holder.checkBox.setChecked(false);
				Log.e("PackName", "getView: " + theme.path + "    " + PrefUtils.getString(context, PrefKeys.themeNamePrefs, PrefKeys.themeNameKey, "") + "  " + false);
			}
		}
		return convertView;
	}
}
