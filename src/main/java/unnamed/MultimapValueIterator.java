/*
 * Walks the values that one collection of a multimap holds. Before each step it checks that the
 * collection still uses the delegate it started with. remove also decrements the owner's total
 * size and drops the collection once it is empty.
 */
package unnamed;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

/** Iterates a MultimapValueCollection; fails when its delegate was swapped meanwhile. */
public class MultimapValueIterator implements Iterator {
    public final MultimapValueCollection collection;
    public final Collection originalDelegate;
    public final Iterator delegateIterator;

    public MultimapValueIterator(MultimapValueCollection collection) {
        this.collection = collection;
        this.originalDelegate = collection.delegate;
        this.delegateIterator = collection.delegate.iterator();
    }

    public void validateIterator() {
        // refreshDelegate may replace the delegate; if the delegate is a different object
        // afterwards, iteration fails with ConcurrentModificationException.
        collection.refreshDelegate();
        if (collection.delegate != originalDelegate) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public boolean hasNext() {
        validateIterator();
        return delegateIterator.hasNext();
    }

    @Override
    public Object next() {
        validateIterator();
        return delegateIterator.next();
    }

    @Override
    public void remove() {
        // remove does not validate first. The owner's total count is decremented only after the
        // removal from the delegate succeeds.
        delegateIterator.remove();
        CollectionMultimap.decrementTotalSize(collection.owner);
        collection.removeIfEmpty();
    }
}
