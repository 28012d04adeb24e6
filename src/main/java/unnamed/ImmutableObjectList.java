/*
 * Read-only list view over an array that stores items in interleaved pairs. It exposes length
 * items, taken from every second slot starting at offset.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class ImmutableObjectList extends ImmutableElementList<Object> {
    public final transient Object[] elements;
    public final transient int offset;
    public final transient int length;

    public ImmutableObjectList(Object[] elements, int offset, int length) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        // index must lie in 0..length-1. For example, index 2 with offset 1 reads array slot 5.
        Preconditions.checkElementIndex(index, this.length, "index");
        return this.elements[index + index + this.offset];
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }


    public final int size() {
        return this.length;
    }
}
