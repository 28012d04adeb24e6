package unnamed;

/** Spreads hash codes over the low bits used by the open-addressing tables of ImmutableSet. */
public final class Hashes {
    private static final int C1 = 0xcc9e2d51;
    private static final int C2 = 0x1b873593;

    public static int smear(int hashCode) {
        return C2 * Integer.rotateLeft(hashCode * C1, 15);
    }

    public static int hash(Object object) {
        return smear(object == null ? 0 : object.hashCode());
    }
}
