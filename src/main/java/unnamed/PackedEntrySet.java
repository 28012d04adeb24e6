package unnamed;

/** Map entries packed into one array: key i at 2i, its value at 2i + 1. */
public class PackedEntrySet {
    public final Object[] keysAndValues;
    public final int size;

    public PackedEntrySet(Object[] keysAndValues, int size) {
        this.keysAndValues = keysAndValues;
        this.size = size;
    }

    public static int sizeOf(PackedEntrySet entrySet) {
        return entrySet.size;
    }

    public static Object[] keysAndValuesOf(PackedEntrySet entrySet) {
        return entrySet.keysAndValues;
    }
}
