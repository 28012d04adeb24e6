/*
 * A SeekMap for a stream that cannot be seeked: it reports a fixed duration and, for any requested
 * time, the same seek point at time 0 and the given start byte position.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;

public class ConstantSeekMap implements SeekMap {
    public final long durationUs;
    public final SeekMap.SeekPoints seekPoints;

    public ConstantSeekMap(long durationUs, long startPosition) {
        this.durationUs = durationUs;
        // A start position of 0 reuses the shared START point.
        SeekPoint seekPoint = startPosition == 0 ? SeekPoint.START : new SeekPoint(0, startPosition);
        this.seekPoints = new SeekMap.SeekPoints(seekPoint, seekPoint);
    }

    @Override
    public final boolean isSeekable() {
        return false;
    }

    @Override
    public final SeekMap.SeekPoints getSeekPoints(long timeUs) {
        return this.seekPoints;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }
}
