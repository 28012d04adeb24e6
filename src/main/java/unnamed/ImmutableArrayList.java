/*
 * Immutable set that keeps its elements in order in an array and also holds an open-addressed hash
 * table for lookups. Iteration, copying and the list view read the elements up to length. contains
 * probes hashTable, and hashCode returns a value fixed at construction. The caller supplies every
 * array and value and must keep them consistent.
 */
package unnamed;

import java.util.Iterator;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class ImmutableArrayList<E> extends ImmutableSet<E> {

    public final transient int length;
    public final transient Object[] elements;
    public final transient Object[] hashTable;
    public final transient int hashMask;
    public final transient int hashCodeValue;

    public ImmutableArrayList(Object[] elements, int hashCodeValue, Object[] hashTable, int hashMask, int length) {
        this.elements = elements;
        this.hashTable = hashTable;
        this.hashMask = hashMask;
        this.hashCodeValue = hashCodeValue;
        this.length = length;
    }

    @Override
    public final boolean contains(@NullableDecl Object object) {
        // Null is never a member, and a set with no table, such as EMPTY, reports false for every
        // object.
        if (object != null && hashTable != null) {
            int rootIndex = Hashes.hash(object);
            while (true) {
                // Linear probing: mask 7 and hash 13 start at slot 5, then try 6, 7 and 0. The
                // search stops at a null slot (absent) or an equal element, so the table must hold
                // a null slot, and hashMask must stay below its length.
                int index = rootIndex & hashMask;
                Object current = hashTable[index];
                if (current == null) {
                    return false;
                } else if (current.equals(object)) {
                    return true;
                }
                rootIndex++;
            }
        } else {
            return false;
        }
    }

    @Override
    public final ReadOnlyListIterator<E> readOnlyIterator() {
        return asList().listIterator(0);
    }

    @Override
    public final Iterator<E> iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final int size() {
        return length;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final int internalArrayEnd() {
        return length;
    }

    @Override
    public final int copyIntoArray(Object[] dst, int offset) {
        // Copies length elements into dst from offset and returns the next free index: offset 2
        // with length 3 gives 5.
        System.arraycopy(elements, 0, dst, offset, length);
        return offset + length;
    }

    @Override
    public final ImmutableElementList<E> createAsList() {
        return ImmutableElementList.asImmutableList(elements, length);
    }

    @Override
    public final Object[] internalArray() {
        return elements;
    }

    @Override
    public final int hashCode() {
        return hashCodeValue;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    /**
     * No elements, hash 0 and no hash table.
     */
    public static final ImmutableArrayList<Object> EMPTY =
            new ImmutableArrayList<Object>(new Object[0], 0, null, 0, 0);

}
