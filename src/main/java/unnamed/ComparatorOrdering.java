/*
 * Adapts a plain Comparator into a Guava Ordering, delegating comparison, equality, hashing and
 * text to the wrapped comparator, so two wrappers over equal comparators count as equal.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

import com.google.common.collect.Ordering;
import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class ComparatorOrdering<T> extends Ordering<T> implements Serializable {
    public final Comparator<T> comparator;

    public ComparatorOrdering(Comparator<T> comparator) {
        // Calling getClass throws NullPointerException on a null comparator, so a null is rejected
        // at construction.
        comparator.getClass();
        this.comparator = comparator;
    }

    @Override
    public final int compare(T a, T b) {
        return comparator.compare(a, b);
    }

    @Override
    public final boolean equals(@NullableDecl java.lang.Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof ComparatorOrdering) {
            ComparatorOrdering<?> that = (ComparatorOrdering<?>) object;
            // Equality rests only on the wrapped comparators, matching hashCode.
            return this.comparator.equals(that.comparator);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return comparator.hashCode();
    }

    @Override
    public final java.lang.String toString() {
        return comparator.toString();
    }
}
