/*
 * Walks a List with a cursor that sits between elements: next reads at the cursor and then
 * advances, while previous steps back and then reads, so alternating the two returns the same
 * element. All three mutators throw UnsupportedOperationException and are final, so a subclass
 * cannot enable them.
 */
package unnamed;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/** A list iterator over a list by index that refuses every change. */
public class ReadOnlyListIterator<E> implements ListIterator<E> {
    public final List<E> list;
    public int position;

    /**
     * position is not range-checked: 0 starts before the first element and list.size() starts
     * after the last.
     */
    public ReadOnlyListIterator(List<E> list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public boolean hasNext() {
        return position < list.size();
    }

    @Override
    public E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Post-increment: from position 2 this returns element 2 and leaves the cursor at 3.
        return list.get(position++);
    }

    @Override
    public boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public E previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Pre-decrement: from position 3 this moves to 2 and returns element 2.
        return list.get(--position);
    }

    @Override
    public int nextIndex() {
        return position;
    }

    @Override
    public int previousIndex() {
        return position - 1;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(E e) {
        throw new UnsupportedOperationException();
    }
}
