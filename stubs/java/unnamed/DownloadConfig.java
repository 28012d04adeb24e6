// Stand-in for PRDownloaderConfig (the download helper's settings).
package unnamed;

public class DownloadConfig {
    public final boolean logging;

    private DownloadConfig(boolean logging) {
        this.logging = logging;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean logging;

        public Builder setLogging(boolean logging) {
            this.logging = logging;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(logging);
        }
    }
}
