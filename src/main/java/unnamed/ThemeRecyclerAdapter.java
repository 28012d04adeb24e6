/*
 * Lists online ThemeItems with their title and Picasso-loaded preview. Tapping one calls download,
 * which fetches the zip on a background thread into the cache dir. It then unpacks the zip with
 * ThemeInstaller into themesPath + id and deletes the zip. Back on the main thread it hides the
 * loading view and either passes the id to the listener or shows a failure toast.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevo.myphotophone.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/** The online themes: preview and title; a tap downloads the theme's zip, unpacks it under themesPath + id and reports the id. */
public class ThemeRecyclerAdapter extends RecyclerView.Adapter<ThemeRecyclerAdapter.Holder> {
	public interface ClickListener {
		/**
		 * The argument is the theme's id as text, which is also the name of the folder under
		 * themesPath.
		 */
		void onThemeSelected(String path);
	}

	/**
	 * ThemeGridAdapter also uses this holder for the same row layout.
	 */
	public static class Holder extends RecyclerView.ViewHolder {
		public final ImageView preview;
		public final TextView title;

		public Holder(View view) {
			super(view);
			preview = view.findViewById(R.id.ivThemePreview);
			title = view.findViewById(R.id.tvThemeTitle);
		}
	}

	public final Context context;
	public final ArrayList<ThemeItem> items;
	public final ClickListener listener;

	public ThemeRecyclerAdapter(Context context, ArrayList<ThemeItem> items, ClickListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		// A loading indicator still showing is dismissed once the list is built.
		LoadingHelper.dismiss();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.kbdthemes_online_item, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final ThemeItem item = items.get(position);
		holder.title.setText(item.title);
		Picasso.get().load(item.previewUrl).into(holder.preview);
		// The listener captures the item of this bind, so a recycled row downloads the theme it
		// now shows.
		holder.itemView.setOnClickListener(v -> download(item));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void download(final ThemeItem item) {
		LoadingHelper.show(context);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			// The zip is named after the id, so each theme has its own file in the cache dir.
			File zip = new File(context.getCacheDir(), item.id + ".zip");
			boolean ok;
			try (InputStream in = new URL(item.zipUrl).openStream(); OutputStream out = new FileOutputStream(zip)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
				// The stream is closed here, before unpacking, so the whole file is written before
				// ThemeInstaller opens it. The later close from try-with-resources has no further
				// effect.
				out.close();
				new ThemeInstaller(zip.getPath(), PrefKeys.themesPath + item.id).install();
				ok = true;
			} catch (Exception e) {
				ok = false;
			}
			// The zip is deleted whether or not the install worked, since the unpacked folder is
			// what is kept.
			zip.delete();
			// The lambda needs an effectively final copy of ok, which is assigned in two branches.
			final boolean done = ok;
			// Views, toasts and the listener are touched only on the main thread, so the result is
			// posted there.
			main.post(() -> {
				LoadingHelper.dismiss();
				if (done) {
					listener.onThemeSelected(String.valueOf(item.id));
				} else {
					Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
				}
			});
		}).start();
	}
}
