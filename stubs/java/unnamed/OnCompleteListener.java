// Stand-in for PRDownloader's OnDownloadListener.
package unnamed;

public interface OnCompleteListener {
    void onComplete();

    void onError(DownloadError error);
}
