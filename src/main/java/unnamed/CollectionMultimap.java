/*
 * Pairs a key-to-collection map with a running count of values. The static helpers change only the
 * count, so code that adds or removes values in the map's collections must call the matching
 * helper to keep totalSize equal to their total.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;

/** A multimap kept as a map from key to value collection, with the count of all values. */
public class CollectionMultimap {
    public final Map<Object, Collection> map;
    public int totalSize;

    public CollectionMultimap(Map<Object, Collection> map) {
        this.map = map;
    }

    public static Map<Object, Collection> getMap(CollectionMultimap multimap) {
        return multimap.map;
    }

    public static void incrementTotalSize(CollectionMultimap multimap) {
        multimap.totalSize++;
    }

    public static void decrementTotalSize(CollectionMultimap multimap) {
        multimap.totalSize--;
    }

    /**
     * delta may be negative; reduceTotalSize(m, n) has the same effect as adjustTotalSize(m, -n).
     */
    public static void adjustTotalSize(CollectionMultimap multimap, int delta) {
        multimap.totalSize += delta;
    }

    public static void reduceTotalSize(CollectionMultimap multimap, int count) {
        multimap.totalSize -= count;
    }
}
