// Stand-in for PRDownloader's OnStartOrResumeListener.
package unnamed;

public interface OnStartListener {
    void onStart();
}
