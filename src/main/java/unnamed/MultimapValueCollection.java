/*
 * Acts as a live view of the values stored under one key of a CollectionMultimap. Reads and writes
 * go to the delegate, while the owner's total size and its map entry are kept in step: the entry
 * is put back when the collection goes from empty to non-empty and removed when it empties. A view
 * may have a parent; map updates and delegate refreshes then go through the root, and a child
 * throws ConcurrentModificationException if its parent's delegate was replaced after the child was
 * made.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public class MultimapValueCollection extends AbstractCollection {
    public final CollectionMultimap owner;
    @NullableDecl
    public final MultimapValueCollection parentCollection;
    /**
     * The parent's delegate as it was when this view was built; refreshDelegate compares against
     * it.
     */
    @NullableDecl
    public final Collection ancestorDelegate;

    @NullableDecl
    public final Object key;
    /**
     * Not final: an empty root view swaps in the collection the owner's map now holds for the key.
     */
    public Collection delegate;

    public MultimapValueCollection(CollectionMultimap owner, Object key, Collection delegate, MultimapValueCollection parentCollection) {
        this.owner = owner;
        this.key = key;
        this.delegate = delegate;
        this.parentCollection = parentCollection;
        this.ancestorDelegate = parentCollection == null ? null : parentCollection.delegate;
    }

    /**
     * Only the root view touches the map; a child passes the request upward.
     */
    public final void removeIfEmpty() {
        MultimapValueCollection parent = this.parentCollection;
        if (parent != null) {
            parent.removeIfEmpty();
        } else if (this.delegate.isEmpty()) {
            CollectionMultimap.getMap(this.owner).remove(this.key);
        }
    }

    @Override
    public final boolean add(Object element) {
        boolean result;
        refreshDelegate();
        // Emptiness is read before adding so the first element puts the key back in the map.
        // Example: an empty view gains one element, the total size rises by one and the key maps
        // to this delegate again.
        boolean isEmpty = this.delegate.isEmpty();
        boolean add = this.delegate.add(element);
        if (add) {
            CollectionMultimap.incrementTotalSize(this.owner);
            if (isEmpty) {
                addToMap();
                result = true;
            } else {
                result = add;
            }
        } else {
            result = add;
        }
        return result;
    }

    @Override
    public final boolean addAll(Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        // size() refreshes the delegate first, so the add below reaches the current collection;
        // the total changes by the real growth, e.g. old size 2 plus 3 elements of which the
        // delegate rejects one gives 4 and +2.
        int oldSize = size();
        boolean addAll = this.delegate.addAll(collection);
        if (!addAll) {
            return addAll;
        }
        int newSize = this.delegate.size();
        CollectionMultimap.adjustTotalSize(this.owner, newSize - oldSize);
        if (oldSize != 0) {
            return true;
        }
        addToMap();
        return true;
    }

    // Picks up a delegate stored in the map after this one became empty
    public final void refreshDelegate() {
        MultimapValueCollection parent = this.parentCollection;
        if (parent != null) {
            parent.refreshDelegate();
            // A child fails fast if its parent has switched to another collection since this child
            // was created.
            if (this.parentCollection.delegate != this.ancestorDelegate) {
                throw new ConcurrentModificationException();
            }
        } else if (this.delegate.isEmpty()) {
            Collection collection = (Collection) CollectionMultimap.getMap(this.owner).get(this.key);
            if (collection != null) {
                this.delegate = collection;
            }
        }
    }

    public final void addToMap() {
        MultimapValueCollection parent = this.parentCollection;
        if (parent != null) {
            parent.addToMap();
        } else {
            CollectionMultimap.getMap(this.owner).put(this.key, this.delegate);
        }
    }

    @Override
    public final void clear() {
        // The size is read first so the total drops by exactly the number of elements cleared.
        int size = size();
        if (size != 0) {
            this.delegate.clear();
            CollectionMultimap.reduceTotalSize(this.owner, size);
            removeIfEmpty();
        }
    }

    @Override
    public final boolean contains(Object element) {
        refreshDelegate();
        return this.delegate.contains(element);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        refreshDelegate();
        return this.delegate.containsAll(collection);
    }

    @Override
    public final boolean equals(@NullableDecl Object obj) {
        // Identity returns early without refreshing; otherwise equality is that of the delegate.
        if (obj == this) {
            return true;
        }
        refreshDelegate();
        return this.delegate.equals(obj);
    }

    @Override
    public final int hashCode() {
        refreshDelegate();
        return this.delegate.hashCode();
    }

    @Override
    public final Iterator iterator() {
        refreshDelegate();
        return new MultimapValueIterator(this);
    }

    @Override
    public final boolean remove(Object element) {
        refreshDelegate();
        boolean remove = this.delegate.remove(element);
        if (remove) {
            CollectionMultimap.decrementTotalSize(this.owner);
            removeIfEmpty();
        }
        return remove;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        int oldSize = size();
        boolean removeAll = this.delegate.removeAll(collection);
        if (!removeAll) {
            return removeAll;
        }
        int newSize = this.delegate.size();
        CollectionMultimap.adjustTotalSize(this.owner, newSize - oldSize);
        removeIfEmpty();
        return true;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        // getClass() throws NullPointerException for a null argument before any state changes.
        collection.getClass();
        int oldSize = size();
        boolean retainAll = this.delegate.retainAll(collection);
        if (!retainAll) {
            return retainAll;
        }
        int newSize = this.delegate.size();
        // The delta is negative here, e.g. 5 elements down to 3 reduces the total by 2.
        CollectionMultimap.adjustTotalSize(this.owner, newSize - oldSize);
        removeIfEmpty();
        return true;
    }

    @Override
    public final int size() {
        refreshDelegate();
        return this.delegate.size();
    }

    @Override
    public final String toString() {
        refreshDelegate();
        return this.delegate.toString();
    }
}
