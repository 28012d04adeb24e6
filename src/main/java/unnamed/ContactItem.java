package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.nornevo.myphotophones.AppController;

import java.io.IOException;
import java.io.InputStream;

/**
 * One phone number of a contact, as read from the contacts provider.
 */
public class ContactItem {
    private String name;
    private String number;
    private String photoUri;
    private long photoId;
    private boolean checked;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public void setPhotoUri(String photoUri) { this.photoUri = photoUri; }
    public void setPhotoId(long photoId) { this.photoId = photoId; }
    public void setChecked(boolean checked) { this.checked = checked; }

    /**
     * The contact's photo, read through the provider that its URI names; null when there is none or
     * it can't be read (the row then shows the letter picture).
     */
    public Bitmap getBitmap() {
        if (photoUri == null) {
            return null;
        }
        try (InputStream in = AppController.getInstance().getContentResolver().openInputStream(Uri.parse(photoUri))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
