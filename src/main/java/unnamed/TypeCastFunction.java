/*
 * Guava Function that returns each input cast to Track, so a non-Track input throws
 * ClassCastException and null passes through as null. It keeps the extractor passed to its
 * constructor.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.common.base.Function;

public final class TypeCastFunction implements Function {
    public final FragmentedMp4Extractor delegate;

    public TypeCastFunction(FragmentedMp4Extractor extractor) {
        this.delegate = extractor;
    }

    public final Object apply(Object value) {
        return (Track) value;
    }
}
