// Stand-in for PRDownloader's OnPauseListener.
package unnamed;

public interface OnPauseListener {
    void onPause();
}
