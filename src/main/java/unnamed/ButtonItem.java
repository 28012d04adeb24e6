package unnamed;

/**
 * One dial-key style in the style grid: its drawable.
 */
public class ButtonItem {
    public final int image;

    public ButtonItem(int image) {
        this.image = image;
    }
}
