package unnamed;

import com.google.common.base.Preconditions;

import java.util.AbstractList;
import java.util.Iterator;

/** An immutable list; set, add and remove throw UnsupportedOperationException. */
public abstract class ImmutableElementList<E> extends AbstractList<E> {

    /** A list over the whole array; the array is not copied. */
    public static <E> ImmutableElementList<E> fromArray(Object[] elements) {
        return asImmutableList(elements, elements.length);
    }

    /** A list over the first length slots of the array; the array is not copied. */
    public static <E> ImmutableElementList<E> asImmutableList(Object[] elements, int length) {
        return new ArrayView<E>(elements, length);
    }

    public abstract boolean isPartialView();

    @Override
    public ReadOnlyListIterator<E> listIterator(int index) {
        Preconditions.checkPositionIndex(index, size());
        return new ReadOnlyListIterator<E>(this, index);
    }

    @Override
    public Iterator<E> iterator() {
        return listIterator(0);
    }

    static final class ArrayView<E> extends ImmutableElementList<E> {
        final Object[] array;
        final int length;

        ArrayView(Object[] array, int length) {
            this.array = array;
            this.length = length;
        }

        @Override
        @SuppressWarnings("unchecked")
        public E get(int index) {
            Preconditions.checkElementIndex(index, length);
            return (E) array[index];
        }

        @Override
        public int size() {
            return length;
        }

        @Override
        public boolean isPartialView() {
            return length != array.length;
        }
    }
}
