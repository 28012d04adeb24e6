/*
 * Extractor factory that returns a single new fragmented MP4 extractor with flags 0 on each call,
 * whatever the URI. The no-argument form passes null for both arguments. INSTANCE is one shared
 * factory.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;

import java.util.Map;

public final class ExtractorFactory implements ExtractorsFactory {

    public static final ExtractorsFactory INSTANCE = new ExtractorFactory();

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        return new Extractor[] { new FragmentedMp4Extractor(0, null) };
    }

    @Override
    public final Extractor[] createExtractors() {
        return createExtractors(null, null);
    }

}
