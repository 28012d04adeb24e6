package unnamed;

/**
 * One stock dial-pad background in the background grid: its drawable.
 */
public class PhotoItem {
    public final int image;

    public PhotoItem(int image) {
        this.image = image;
    }
}
