package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * Base of the immutable collections here: the iterator refuses removal and add is refused, so
 * every change throws UnsupportedOperationException.
 */
public abstract class BaseImmutableCollection<E> extends AbstractCollection<E> {

    public abstract Iterator<E> readOnlyIterator();

    /** True when this collection shows part of a larger backing array or collection. */
    public abstract boolean isPartialView();

    public ImmutableElementList<E> asList() {
        return ImmutableElementList.fromArray(toArray());
    }

    /** The backing array, or null when the elements are not kept in one. */
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    /** Copies the elements into dst from offset on; returns the index after the last one. */
    public int copyIntoArray(Object[] dst, int offset) {
        for (E e : this) {
            dst[offset++] = e;
        }
        return offset;
    }
}
