package unnamed;

/** A component that works for an UpstreamSource and tells whether it can be used. */
public abstract class BaseSource {
    public final UpstreamSource service;

    public BaseSource(UpstreamSource service) {
        this.service = service;
    }

    public abstract boolean isAvailable();
}
