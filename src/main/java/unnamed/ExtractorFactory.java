package unnamed;

import android.net.Uri;

import java.util.Map;

public final class ExtractorFactory implements ExtractorFactoryApi {

    public static final ExtractorFactoryApi INSTANCE = new ExtractorFactory();

    @Override
    public final StreamExtractor[] createExtractors(Uri uri, Map map) {
        ExtractorFactoryApi factory = DefaultExtractor.FACTORY;
        return new StreamExtractor[] { new DefaultExtractor(0, null) };
    }

}
