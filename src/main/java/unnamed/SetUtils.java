package unnamed;

import java.util.Set;

/** Set helpers. */
public final class SetUtils {
    /** The hash code Set defines: the sum of its elements' hash codes, null counting 0. */
    public static int hashCodeOf(Set<?> set) {
        int hashCode = 0;
        for (Object element : set) {
            hashCode += element != null ? element.hashCode() : 0;
        }
        return hashCode;
    }
}
