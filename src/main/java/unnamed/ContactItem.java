package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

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
     * The contact's photo when its URI names a readable file; null otherwise (the row then shows
     * the letter picture).
     */
    public Bitmap getBitmap() {
        return photoUri == null ? null : BitmapFactory.decodeFile(Uri.parse(photoUri).getPath());
    }
}
