package unnamed;

import com.google.android.exoplayer2.extractor.SeekPoint;

/**
 * Pair of Keys with value equality. Neither element may be null, because equals, hashCode and
 * toString call methods on them.
 */
public final class KeyPair {
    /**
     * The first element of this pair.
     */
    public final SeekPoint first;

    /**
     * The second element of this pair.
     */
    public final SeekPoint second;

    /**
     * Constructor for a Pair.
     *
     * @param first  the first object in the Pair
     * @param second the second object in the pair
     */
    public KeyPair(SeekPoint first, SeekPoint second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, which keeps equals symmetric.
        if (o == null || KeyPair.class != o.getClass()) {
            return false;
        }
        KeyPair g = (KeyPair) o;
        return first.equals(g.first) && second.equals(g.second);
    }

    @Override
    public final int hashCode() {
        // Order matters, so (a, b) and (b, a) generally hash differently, matching equals.
        return (first.hashCode() * 31) + second.hashCode();
    }

    @Override
    public final String toString() {
        String str = String.valueOf(first);
        // A pair of equal keys prints as a single element, e.g. "[k]" rather than "[k, k]".
        String str2 = first.equals(second) ? "" : ", " + String.valueOf(second);
        StringBuilder sb = new StringBuilder(str.length() + 2 + String.valueOf(str2).length());
        sb.append("[");
        sb.append(str);
        sb.append(str2);
        sb.append("]");
        return sb.toString();
    }
}
