// Stand-in for PRDownloader's OnProgressListener.
package unnamed;

public interface OnProgressListener {
    void onProgress(ProgressInfo progress);
}
