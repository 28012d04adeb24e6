package unnamed;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public abstract class ImmutableSet<E> extends BaseImmutableCollection<E> implements Set<E> {
      @NullableDecl
  public transient ImmutableElementList<E> asList;

  /**
   * Picks a power-of-two table size that keeps the load at or under DESIRED_LOAD_FACTOR. Sizes
   * below 2 count as 2. For 5 elements, highestOneBit(4) << 1 = 8, and 8 * 0.7 = 5.6 holds them.
   * For 6 elements the table doubles to 16.
   */
  public static int chooseTableSize(int setSize) {
    setSize = Math.max(setSize, 2);
    // Correct the size for open addressing to match desired load factor.
    if (setSize < CUTOFF) {
      // Round up to the next highest power of 2.
      int tableSize = Integer.highestOneBit(setSize - 1) << 1;
      while (tableSize * DESIRED_LOAD_FACTOR < setSize) {
        tableSize <<= 1;
      }
      return tableSize;
    }

      // From CUTOFF upward the table is always 2^30, the largest positive int power of two.
      // setSize must stay below it.
      Preconditions.checkArgument(setSize < 1073741824, "collection too large");
      return 1073741824;
  }

      public static <E> ImmutableSetBuilder<E> builderWithExpectedSize(int expectedSize) {
        return new ImmutableSetBuilder<E>(expectedSize);
      }

  public static boolean G(int size, int tableSize) {
    return shouldTrim(size, tableSize);
  }

  private static final int CUTOFF = 751619276;

  private static final double DESIRED_LOAD_FACTOR = 0.7;

  public static <E> ImmutableSet<E> of(E e1) {
    return new SingletonSet<E>(e1);
  }

  @SafeVarargs
  public static <E> ImmutableSet<E> of(E e1, E e2, E e3, E e4, E e5, E e6, E... others) {
    final int paramCount = 6;
    Object[] elements = new Object[paramCount + others.length];
    elements[0] = e1;
    elements[1] = e2;
    elements[2] = e3;
    elements[3] = e4;
    elements[4] = e5;
    elements[5] = e6;
    System.arraycopy(others, 0, elements, paramCount, others.length);
    return ImmutableSet.construct(elements.length, elements);
  }


  // When true for both sets, equals() compares their hash codes first.
  public boolean isHashCodeFast() {
    return false;
  }

  public ImmutableElementList<E> createAsList() {
    return ImmutableElementList.fromArray(toArray());
  }

  public static ImmutableSet H(int n, Object[] elements) {
    return construct(n, elements);
  }

  /**
   * Reads only the first n entries and uses elements as scratch space. Unique elements move to the
   * front in first-seen order, and the remaining slots up to n are nulled, so the caller's array
   * is changed. A null element throws, naming its index.
   */
  public static <E> ImmutableSet<E> construct(int n, Object... elements) {
    switch (n) {
      case 0:
        return (ImmutableSet<E>) ImmutableArrayList.EMPTY;
      case 1:
        @SuppressWarnings("unchecked")
        E elem = (E) elements[0];
        return of(elem);
      default:
        // continue below to handle the general case
    }
    int tableSize = chooseTableSize(n);
    Object[] table = new Object[tableSize];
    int mask = tableSize - 1;
    int hashCode = 0;
    int uniques = 0;
    for (int i = 0; i < n; i++) {
      Object element = elements[i];
      ArrayElements.checkNotNull(element, i);
      int hash = element.hashCode();
      // Linear probing. The loop always ends because the load factor leaves empty slots in the
      // table.
      for (int j = Hashes.smear(hash); ; j++) {
        int index = j & mask;
        Object value = table[index];
        if (value == null) {
          // Came to an empty slot. Put the element here.
          elements[uniques++] = element;
          table[index] = element;
          // Sums the hashes of unique elements only, which is the value Set.hashCode defines.
          hashCode += hash;
          break;
        } else if (value.equals(element)) {
          break;
        }
      }
    }
    Arrays.fill(elements, uniques, n, null);

    if (uniques == 1) {
      // There is only one element or elements are all duplicates
      @SuppressWarnings("unchecked") // we are careful to only pass in E
      E element = (E) elements[0];
        return new SingletonSet<E>(element, hashCode);
    } else if (chooseTableSize(uniques) < tableSize / 2) {
      // Resize the table when the array includes too many duplicates.
      return construct(uniques, elements);
    } else {
      // Trims the array only when uniques fills less than three quarters of it. Otherwise the
      // array is passed on with its null tail.
      Object[] uniqueElements =
          shouldTrim(uniques, elements.length) ? Arrays.copyOf(elements, uniques) : elements;
        return new ImmutableArrayList<E>(uniqueElements, hashCode, table, mask, uniques);
    }
  }

  /**
   * True when size is below three quarters of tableSize. For tableSize 8 the bound is 4 + 2 = 6,
   * so sizes up to 5 pass.
   */
  public static boolean shouldTrim(int size, int tableSize) {
    return size < (tableSize >> 1) + (tableSize >> 2);
  }

  @Override
  public final boolean equals(@NullableDecl Object object) {
    if (object == this) {
      return true;
    }
    // The hash shortcut applies only when both sets return true from isHashCodeFast(). Otherwise
    // the elements are compared.
    if (object instanceof ImmutableSet
        && isHashCodeFast()
            && ((ImmutableSet<?>) object).isHashCodeFast()
            && hashCode() != object.hashCode()) {
      return false;
    }

    // Any set with the same size and elements is equal.
    if (object instanceof Set) {
      Set<?> set = (Set<?>) object;
      // containsAll can throw for elements the other set rejects. Such a set counts as not equal.
      try {
        return size() == set.size() && containsAll(set);
      } catch (NullPointerException | ClassCastException ignored) {
        return false;
      }
    }
    return false;
  }


  @Override
  public ImmutableElementList<E> asList() {
    // Builds the list on the first call and keeps it in asList. asList is transient, so it is not
    // serialized.
    ImmutableElementList<E> result = asList;
    if (result == null) {
      asList = result = createAsList();
    }
    return result;
  }

  @Override
  public int hashCode() {
    return SetUtils.hashCodeOf(this);
  }



  @Override
  public Iterator iterator() {
    return readOnlyIterator();
  }
}
