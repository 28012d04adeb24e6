package unnamed;

/**
 * Element type of the offline screens' (unused) item lists.
 */
public class MediaItem {
}
