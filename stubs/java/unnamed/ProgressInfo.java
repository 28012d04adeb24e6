// Stand-in for PRDownloader's Progress (bytes so far and total).
package unnamed;

public class ProgressInfo {
    public long downloaded;
    public long total;

    public ProgressInfo(long downloaded, long total) {
        this.downloaded = downloaded;
        this.total = total;
    }
}
