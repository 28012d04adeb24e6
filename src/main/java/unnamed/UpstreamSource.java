package unnamed;

/** The service a BaseSource works for; prepare() is called before each setting it reads. */
public interface UpstreamSource {
    void prepare();
}
