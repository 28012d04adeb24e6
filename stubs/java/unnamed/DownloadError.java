// Stand-in for PRDownloader's Error.
package unnamed;

public class DownloadError {
    public final Exception cause;

    public DownloadError(Exception cause) {
        this.cause = cause;
    }
}
