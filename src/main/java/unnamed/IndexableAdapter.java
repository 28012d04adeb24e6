package unnamed;

/**
 * A list adapter that names the section (the first letter) of each row, for a fast scroller.
 */
public interface IndexableAdapter {
    String getSectionTitle(int position);
}
