package unnamed;

/** Marker passed to ZipCentralDirectory's constructor; it carries nothing. */
public final class ZipParseContext {
}
