package unnamed;

/** A time stamp with an associated index and tally count. */
public final class IndexedStamp {
	/** The index of the time stamp. */
	public final int index;

	/** The actual time stamp. */
	public final long timestamp;

	/** The tally count assigned to the time stamp. */
	public final int size;

	/**
	 * Creates a new <code>IndexedStamp</code> with the given index, time stamp, and
	 * tally count.
	 *
	 * @param index the index of the time stamp.
	 * @param stamp the time stamp.
	 * @param count the tally for the time stamp.
	 */
	public IndexedStamp(final int index, final long stamp, final int count) {
		// No validation is done, so negative index or count values are stored exactly as given.
		this.index = index;
		this.timestamp = stamp;
		this.size = count;
	}

	/**
	 * Gets the time stamp.
	 *
	 * @param entry the <code>IndexedStamp</code> to interrogate.
	 *
	 * @return the time stamp.
	 */
	public static long getTimestamp(final IndexedStamp entry) {
		// These accessors take the instance as an argument; passing null throws
		// NullPointerException.
		return entry.timestamp;
	}

	/**
	 * Gets the index.
	 *
	 * @param entry the <code>IndexedStamp</code> to interrogate.
	 *
	 * @return the index of the time stamp
	 *
	 * @see #getTimestamp
	 */
	public static int getIndex(final IndexedStamp entry) {
		return entry.index;
	}

	/**
	 * Gets the tally associated with the time stamp.
	 *
	 * @param entry the <code>IndexedStamp</code> to interrogate.
	 *
	 * @return the tally associated with the time stamp
	 */
	public static int getSize(final IndexedStamp entry) {
		return entry.size;
	}

}
