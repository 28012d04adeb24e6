package unnamed;

import com.google.common.base.Preconditions;

import java.util.AbstractMap;

/** List view over the key/value pairs stored in a {@link PackedEntrySet}. */
public final class MapEntryListView extends ImmutableElementList {
    public final PackedEntrySet map;

    public MapEntryListView(PackedEntrySet map) {
        this.map = map;
    }

    // Keys and values are stored alternately, so entry i spans slots 2i and 2i + 1.
    @Override
    public final Object get(int index) {
        // The bound is the entry count, not the slot count. With 3 entries, index runs 0 to 2 and
        // reads slots 0 to 5.
        Preconditions.checkElementIndex(index, PackedEntrySet.sizeOf(map), "index");
        Object key = PackedEntrySet.keysAndValuesOf(map)[index + index];
        Object value = PackedEntrySet.keysAndValuesOf(map)[index + index + 1];
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override
    public final boolean isPartialView() { return true; }

    @Override
    public final int size() { return PackedEntrySet.sizeOf(map); }
}
