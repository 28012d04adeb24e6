/*
 * Menu screen fragment whose four buttons, animated with a press scale, open three offline
 * activities or a dialog for adding a photo by camera or gallery. The request codes return in
 * onActivityResult. A camera thumbnail is saved as a file under the public Pictures folder and
 * recorded as the background image path. A gallery pick is resolved to a file path, copied to a
 * private temporary JPEG and recorded in several preference stores. A gallery save ends with a
 * media scan that shows a toast on the UI thread when it finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.CallerScreenModule.OfflineAbstractActivity;
import com.nornevo.myphotophones.CallerScreenModule.OfflineLivewallpaperActivity;
import com.nornevo.myphotophones.CallerScreenModule.OfflineThemeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OfflineFragment extends Fragment {


    /**
     * Request code for the camera capture started in onPhotoSourceSelected.
     */
    private static final int REQUEST_UPDATE_IMAGE = 10;
    /**
     * Request code for the gallery pick started in onPhotoSourceSelected.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 20;

    public ConstraintLayout abstractButton;
    public ConstraintLayout liveButton;
    public ConstraintLayout themeButton;
    public ConstraintLayout addButton;
    public BackgroundStore themeManager;
    public BannerHelper layoutHelper;
    public Uri themeUri;
    public PreferenceStore preferences;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.offline_fragment, container, false);

        abstractButton = rootView.findViewById(R.id.mainAbstract);
        liveButton = rootView.findViewById(R.id.mainLive);
        themeButton = rootView.findViewById(R.id.mainTheme);
        addButton = rootView.findViewById(R.id.mainAdd);

        themeManager = new BackgroundStore(getActivity());
        preferences = new PreferenceStore(getActivity());
        
        // One listener serves all four views, and onMenuClick tells them apart by view id.
        AnimationHelper.animate(abstractButton,  liveButton,  themeButton,  addButton)
                .setScale(1, 8.0F)
                .setPressDuration(50L)
                .setReleaseDuration(125L)
                .setPressInterpolator(AnimationHelper.DEFAULT_INTERPOLATOR)
                .setReleaseInterpolator(AnimationHelper.DEFAULT_INTERPOLATOR)
                .setOnClickListener(createClickListener());


        layoutHelper = new BannerHelper(getActivity());
        themeManager = new BackgroundStore(getActivity());

        return rootView;
    }

    public final View.OnClickListener createClickListener() {
        return this::onMenuClick;
    }

    /**
     * Only the three navigation buttons start an activity; the add button only shows the dialog,
     * and any other id does nothing.
     */
    private void onMenuClick(View view) {
        Intent intent = null;
        if (view.getId() == R.id.mainAbstract) {
            intent = new Intent(getActivity(), OfflineAbstractActivity.class);
        } else if (view.getId() == R.id.mainLive) {
            intent = new Intent(getActivity(), OfflineLivewallpaperActivity.class);
        } else if (view.getId() == R.id.mainTheme) {

            intent = new Intent(getActivity(), OfflineThemeActivity.class);

        } else if (view.getId() == R.id.mainAdd) {
            final CharSequence[] items = {"Take Photo", "Choose from Gallery"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Add Photo!");
            // The chosen index is mapped back to its label text in items.
            builder.setItems(items, (dialog, item) -> onPhotoSourceSelected(items, dialog, item));
            builder.show();
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void onPhotoSourceSelected(CharSequence[] items, DialogInterface dialog, int item) {
        // Matching is by label text, so these strings must stay identical to those in items.
        if (items[item].equals("Take Photo")) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, REQUEST_UPDATE_IMAGE);
        } else if (items[item].equals("Choose from Gallery")) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        } else {
            // Any other label returns without dismissing the dialog.
            return;
        }
        dialog.dismiss();
    }


    /**
     * Saves under Pictures/<app name> and then requests a media scan. Returns null when the
     * folder cannot be created or the image cannot be written.
     */
    public final File saveBitmapToGallery(Context context, Bitmap bitmap) {
        File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        if (!myDir.exists()) {
            boolean wasDirectoryCreated = myDir.mkdirs();
            if (!wasDirectoryCreated) {
                Log.i("TAG", "Can't create directory to save the image");
                return null;
            }
        }
        String filename = myDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
        File file = new File(filename);
        try {
            // The result of createNewFile is not checked; FileOutputStream creates or truncates
            // the file either way.
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The quality value 100 has no effect on lossless PNG output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                // Closing in finally releases the stream even if compress or flush throws.
                out.close();
            }
            // This toast appears right after the write; scanFile shows a second one when the scan
            // completes.
            Toast.makeText(getActivity(), "Save Image Successfully..", Toast.LENGTH_SHORT).show();

        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            return null;
        }
        // The scan runs only after a successful write, so the gallery can list the new file.
        scanFile(context, file.getAbsolutePath());
        return file;
    }

    /**
     * Writes the bitmap as JPEG to one fixed file in a private app directory, then stores its path
     * under bg1 and sets type to bg in AppPrefs. Failures in writing or in the preferences are
     * swallowed, and the path Uri is still returned.
     */
    public Uri saveTempBitmap(Context context, Bitmap bitmap) {

        ContextWrapper cw = new ContextWrapper(getActivity());

        // getDir creates the directory when it is missing, so the mkdirs below runs only if that
        // did not happen.
        File directory = cw.getDir(getResources().getString(R.string.app_name) + "tempSave", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // Because the name is fixed, each call replaces the previous temporary image.
        File imageFile = new File(directory, "tempImage.jpg");

        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.flush();
            } finally {
                fos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Uri.parse of a plain path gives a Uri without a scheme whose string form is the path
            // itself.
            AppPrefs.editor.putString("bg1", String.valueOf(Uri.parse(imageFile.getAbsolutePath()))).commit();
            AppPrefs.editor.putString("type", "bg").commit();
        } catch (Exception e) {
        }
        return Uri.parse(imageFile.getAbsolutePath());
    }

    public final void scanFile(Context context, String path) {
        try {
            // The completion callback can come off the UI thread and after the fragment has
            // detached, so it checks getActivity first and posts the toast to the UI thread.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Save Image Successfully..", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue scanning gallery.");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A failed gallery save is told to the user; any other failure here is dropped silently,
        // including a cancelled capture that returns a null intent.
        if (requestCode == REQUEST_UPDATE_IMAGE) {
            try {
                // Only the small bitmap in the "data" extra is used, because no output Uri was
                // passed to the camera.
                Bitmap thumbnail = (Bitmap) intent.getExtras().get("data");
                File TempFile = saveBitmapToGallery(getActivity(), thumbnail);
                if (TempFile == null) {
                    Toast.makeText(getActivity(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The saved gallery file, not the thumbnail, becomes the background image path.
                this.themeManager.setImagePath(TempFile.getAbsolutePath());
                Log.e("CallerScreen", "TakePic" + TempFile.getAbsolutePath());

            } catch (Exception exception) {

            }
        }
        // The gallery branch runs only on RESULT_OK, while the camera branch above does not check
        // resultCode.
        if (requestCode == REQUEST_CAPTURE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImage = intent.getData();
                // The DATA column asks the content resolver for the file path behind the picked
                // Uri.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = selectedImage == null ? null : getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                if (c != null) {
                    String picturePath = null;
                    try {
                        if (c.moveToFirst()) {
                            int columnIndex = c.getColumnIndex(filePath[0]);
                            // getColumnIndex returns -1 when the column is absent, which leaves
                            // picturePath null.
                            if (columnIndex >= 0) {
                                picturePath = c.getString(columnIndex);
                            }
                        }
                    } finally {
                        // Closing in finally releases the cursor even if reading it throws.
                        c.close();
                    }
                    // decodeFile returns null for unreadable or non-image files, which leads to
                    // the no_image toast.
                    Bitmap picked = picturePath == null ? null : BitmapFactory.decodeFile(picturePath);
                    if (picked != null) {
                        themeManager.setImagePath(picturePath);
                        // The decoded bitmap is re-encoded into the private temp file; its path
                        // Uri is stored as bgThemePath, while the original content Uri goes to
                        // bgTheme.
                        themeUri = saveTempBitmap(getActivity(), picked);
                        preferences.putString("bgThemePath", String.valueOf(themeUri));
                        preferences.putString("bgTheme", String.valueOf(intent.getData()));
                        // Both flags are set only after a successful decode, so a failed pick
                        // leaves the earlier theme settings as they were.
                        preferences.putBoolean("boolTheme", true);
                        preferences.putBoolean("defaultCheck", true);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_image), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null cursor means no Uri was picked or it could not be queried.
                    Toast.makeText(getActivity(), getString(R.string.no_image), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
