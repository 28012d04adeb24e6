package unnamed;

/** Collects the elements of an ImmutableSet; made with room for the expected number. */
public class ImmutableSetBuilder<E> {
    public Object[] contents;

    public ImmutableSetBuilder(int expectedSize) {
        this.contents = new Object[EntryChecks.checkNonNegative(expectedSize, "expectedSize")];
    }
}
