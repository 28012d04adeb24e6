/*
 * An immutable set that always holds exactly one element. Membership, iteration and the hash all
 * derive from that single element, and the hash is cached once computed.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.Iterator;

/** An ImmutableSet of exactly one element. */
public final class SingletonSet<E> extends ImmutableSet<E> {
    public final transient E element;
    // 0 until computed, unless the constructor was given the hash
    public transient int cachedHashCode;

    public SingletonSet(E element) {
        // This constructor rejects a null element, which contains and hashCode depend on.
        this.element = Preconditions.checkNotNull(element);
    }

    public SingletonSet(E element, int hashCode) {
        // This constructor does no null check and stores the caller's hash unchanged, so that hash
        // must equal element.hashCode().
        this.element = element;
        this.cachedHashCode = hashCode;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public boolean contains(Object object) {
        // Equality is decided by the element's equals method, so contains(null) is false for any
        // element whose equals rejects null.
        return element.equals(object);
    }

    @Override
    public Iterator<E> readOnlyIterator() {
        // Iteration runs over a one-element list starting at index 0.
        return new ReadOnlyListIterator<E>(Collections.singletonList(element), 0);
    }

    @Override
    public boolean isPartialView() {
        return false;
    }

    @Override
    public int hashCode() {
        int code = cachedHashCode;
        // A set's hash is the sum of its elements' hashes, which for one element is that element's
        // hash. If that hash is 0, it is recomputed on every call.
        if (code == 0) {
            cachedHashCode = code = element.hashCode();
        }
        return code;
    }
}
