/*
 * Shows four animated cards: three open browsing activities, and the fourth offers a camera or
 * gallery dialog whose result returns to onActivityResult under request code 10 (camera) or 20
 * (gallery). A camera thumbnail is written under the public Pictures folder, scanned into the
 * media index, and its path is given to wallpaperStore. A gallery pick is resolved to a file path
 * and decoded; the path goes to wallpaperStore, and a private JPEG copy is written. The copy's URI
 * and theme flags then go to prefs. wallpaperStore and prefs are only created in onCreateView, so
 * results depend on the view having been built first.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.nornevo.myphotophone.R;
import com.nornevo.myphotophones.CallerScreenModule.OnlineAbstractActivity;
import com.nornevo.myphotophones.CallerScreenModule.OnlineLiveWallpaperActivity;
import com.nornevo.myphotophones.CallerScreenModule.OnlineThemeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import androidx.appcompat.app.AlertDialog;

public class CallerScreenFragment extends Fragment {
    public ConstraintLayout abstractCard, liveCard, themeCard,addCard;
    public Uri photoUri;
    public BackgroundStore wallpaperStore;

    public PreferenceStore prefs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.caller_on_of_fragment, container, false);

        abstractCard = view.findViewById(R.id.mainAbstract);
        liveCard = view.findViewById(R.id.mainLive);
        themeCard = view.findViewById(R.id.mainTheme);
        addCard = view.findViewById(R.id.mainAdd);
        // All four cards share one press animation and one click listener; onCardClick tells them
        // apart by view id.
        AnimationHelper
                .animate(abstractCard, liveCard, themeCard, addCard)
                .setScale(1, 8)
                .setPressDuration(50)
                .setReleaseDuration(125)
                .setPressInterpolator(AnimationHelper.DEFAULT_INTERPOLATOR)
                .setReleaseInterpolator(AnimationHelper.DEFAULT_INTERPOLATOR)
                .setOnClickListener(getClickListener());
        // These stores are only assigned here, and onActivityResult uses them, so a result
        // delivered before the view exists would meet null fields.
        wallpaperStore = new BackgroundStore(requireActivity());
        prefs = new PreferenceStore(requireActivity());
        return view;
    }

    private void onCardClick(View v) {
        // Stays null for the add card, so that branch only shows the dialog and no activity is
        // started below.
        Intent openNewScreen = null;

        if (v.getId() == R.id.mainAbstract) {
            openNewScreen = new Intent(requireActivity(), OnlineAbstractActivity.class);
        } else if (v.getId() == R.id.mainLive) {
            openNewScreen = new Intent(requireActivity(), OnlineLiveWallpaperActivity.class);
        } else if (v.getId() == R.id.mainTheme) {
            openNewScreen = new Intent(requireActivity(), OnlineThemeActivity.class);
        } else if (v.getId() == R.id.mainAdd) {
            // These labels are also the keys compared in onImageSourceChosen, so changing the text
            // here must be matched there.
            final CharSequence[] options = {"Take Photo", "Choose from Gallery"};
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Add Photo!");
            builder.setItems(options, (dialog, item) -> onImageSourceChosen(options, dialog, item));
            builder.show();
        }

        if (openNewScreen != null) {
            startActivity(openNewScreen);
        }

    }

    /**
     * Maps the tapped label to an intent and request code (camera 10, gallery 20), the same codes
     * onActivityResult branches on; the dialog is dismissed only when an intent was started.
     */
    private void onImageSourceChosen(final CharSequence[] options, DialogInterface dialog, int item) {
        Intent intent = null;
        // Remains 0 only if no label matched, and in that case nothing is launched.
        int requestCode = 0;

        if (options[item].equals("Take Photo")) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            requestCode = 10;
        } else if (options[item].equals("Choose from Gallery")) {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            requestCode = 20;
        }
        if (intent != null) {
            startActivityForResult(intent, requestCode);
            dialog.dismiss();
        }
    }

    /**
     * Gives every card the same listener, which routes to onCardClick.
     */
    public final View.OnClickListener getClickListener() {
        return v -> onCardClick(v);
    }


    /**
     * Writes the bitmap into a Pictures subfolder named after the app, with a file name from the
     * current milliseconds (a time of 12345 gives 12345.jpg), and returns the file, or null if the
     * folder cannot be made or the write fails.
     */
    public final File saveImageToGallery(Context context, Bitmap bitmap) {
        File imageFile = null;
        File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        if (!myDir.exists()) {
            boolean mkdirs = myDir.mkdirs();
            if (!mkdirs) {
                Log.i("TAG", "Can't create directory to save the image");
                return null;
            }
        }
        String picName = System.currentTimeMillis() + ".jpg";
        String fileName = myDir.getPath() + File.separator + picName;
        imageFile = new File(fileName);
        try {
            boolean created = imageFile.createNewFile();
            // try-with-resources closes the stream even when compress or flush throws, and the
            // catch below then returns null.
            try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            Toast.makeText(requireActivity(), "Save Image Successfully..", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            return null;
        }
        // Runs only after a good write; the user then sees two toasts, this one arriving when the
        // scan completes.
        scanMediaFile(context, imageFile.getAbsolutePath());
        return imageFile;
    }

    //save image to tempFile
    public Uri saveTempImage(Context context, Bitmap bitmap) {
        ContextWrapper cw = new ContextWrapper(requireActivity());
        File directory = cw.getDir(getResources().getString(R.string.app_name) + "tempSave", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File mypath = new File(directory, "tempImage.jpg");
        try (FileOutputStream fos = new FileOutputStream(mypath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            // commit writes synchronously, so the keys are stored before the method returns.
            AppPrefs.editor.putString("bg1", String.valueOf(Uri.parse(mypath.getAbsolutePath()))).commit();
            AppPrefs.editor.putString("type", "bg").commit();
        } catch (Exception e) {

        }
        return Uri.parse(mypath.getAbsolutePath());
    }

    /**
     * Asks the media scanner to index the file so gallery apps can list it; failures in starting
     * the scan are logged, not thrown.
     */
    public final void scanMediaFile(Context context, String imageFileLocation) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{imageFileLocation},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // The scan may finish after the fragment has been detached;
                            // getActivity is then null and the toast is skipped.
                            final Activity activity = CallerScreenFragment.this.getActivity();
                            if (activity == null) {
                                return;
                            }
                            // The completion callback may arrive off the main thread, and a toast
                            // must be shown from the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "Save Image Successfully..", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("TAG", "There was an issue scanning gallery.");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked here; if data is null, the exception is caught and
        // nothing is stored. A failed gallery save is told to the user.
        if (requestCode == 10) {
            try {

                // With no output URI given, the camera returns only a small thumbnail in the
                // "data" extra.
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                // A null return means the folder or the file could not be written.
                File filePath = saveImageToGallery(requireActivity(), thumbnail);
                if (filePath == null) {
                    Toast.makeText(requireActivity(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the saved gallery copy's path is stored, not the thumbnail itself.
                wallpaperStore.setImagePath(filePath.getAbsoluteFile().toString());
                Log.e("CallerScreen", "TakePic" + filePath.getAbsoluteFile().toString());
            } catch (Exception e) {

            }
        }
        // Unlike the camera branch, the gallery branch proceeds only on RESULT_OK, so a cancelled
        // pick does nothing.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            // The DATA column holds the file-system path of the picked media item.
            String[] filePath = {MediaStore.Images.Media.DATA};
            // A null data URI yields no cursor, which falls to the else branch and its no-image
            // toast.
            Cursor c = selectedImage == null ? null : requireActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
            if (null != c) {
                int columnIndex = c.getColumnIndex(filePath[0]);
                // The path is null when the cursor has no row or the DATA column is missing.
                String picturePath = c.moveToFirst() && columnIndex >= 0 ? c.getString(columnIndex) : null;
                c.close();
                if (picturePath == null) {
                    Toast.makeText(requireActivity(), getString(R.string.no_image), Toast.LENGTH_SHORT).show();
                    return;
                }
                // decodeFile returns null when the file cannot be read or is not an image.
                Bitmap picked = BitmapFactory.decodeFile(picturePath);
                if (picked == null) {
                    Toast.makeText(requireActivity(), getString(R.string.no_image), Toast.LENGTH_SHORT).show();
                    return;
                }
                wallpaperStore.setImagePath(picturePath);
                photoUri = saveTempImage(requireActivity(), picked);
                if (photoUri == null) {
                    // The picked image is set; only its private copy could not be written.
                    return;
                }
                // bgThemePath holds the private copy's URI and bgTheme holds the original picked
                // URI.
                prefs.putString("bgThemePath", String.valueOf(photoUri));
                prefs.putString("bgTheme", String.valueOf(data.getData()));
                prefs.putBoolean("boolTheme", true);
                prefs.putBoolean("defaultCheck", true);
            } else {
                Toast.makeText(requireActivity(), getString(R.string.no_image), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
