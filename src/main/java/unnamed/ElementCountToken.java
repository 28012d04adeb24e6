package unnamed;

/** Marker passed to ElementCount's constructor; it carries nothing. */
public final class ElementCountToken {
}
