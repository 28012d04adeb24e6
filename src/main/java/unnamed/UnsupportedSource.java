/*
 * A BaseSource that always reports itself unavailable; its static helper never returns, throwing
 * SecurityException on every call.
 */
package unnamed;

public final class UnsupportedSource extends BaseSource {
    public UnsupportedSource(UpstreamSource upstreamSource) {
        super(upstreamSource);
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    public static final String throwUnsupported(String first, String second) {
        throw new SecurityException("This implementation should not be used.");
    }
}
