/*
 * Presents the elements array of an ArrayHolder as a list, reading each item straight from that
 * array by index.
 */
package unnamed;

public final class ArrayElementList extends ListBase {
    public final ArrayHolder array;

    public ArrayElementList(ArrayHolder array) {
        super(array, null);
        this.array = array;
    }

    @Override
    public final Object get(int index) {
        return this.array.elements[index];
    }
}
