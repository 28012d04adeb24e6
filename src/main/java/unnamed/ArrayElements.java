package unnamed;

/** Null checks for array elements that name the index of the offending one. */
public final class ArrayElements {
    public static Object checkNotNull(Object element, int index) {
        if (element == null) {
            throw new NullPointerException("at index " + index);
        }
        return element;
    }
}
