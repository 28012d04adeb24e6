package unnamed;

import com.google.android.exoplayer2.extractor.SeekPoint;

public class ConstantSeekMap implements SeekMap {
    public final long durationUs;
    public final KeyPair seekPoints;

    /**
     * Both points in the pair are identical; a start position of 0 reuses SeekPoint.START.
     */
    public ConstantSeekMap(long durationUs, long startPosition) {
        this.durationUs = durationUs;
        SeekPoint seekPoint = startPosition == 0 ? SeekPoint.START : new SeekPoint(0, startPosition);
        this.seekPoints = new KeyPair(seekPoint, seekPoint);
    }

    /**
     * Not seekable, so every time maps to the same start pair.
     */
    @Override
    public final boolean isSeekable() {
        return false;
    }

    @Override
    public final KeyPair getSeekPoints(long timeUs) {
        return this.seekPoints;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }
}
