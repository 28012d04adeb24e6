package unnamed;

/** Maps a time to the pair of seek points around it (ConstantSeekMap's contract). */
public interface SeekMap {
    boolean isSeekable();

    KeyPair getSeekPoints(long timeUs);

    long getDurationUs();
}
