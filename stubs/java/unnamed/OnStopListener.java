// Stand-in for PRDownloader's OnCancelListener (its callers implement no method).
package unnamed;

public interface OnStopListener {
    default void onStop() {
    }
}
