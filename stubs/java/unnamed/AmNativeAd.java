// Stand-in for Google Mobile Ads (nativead.NativeAd): ads never fill.
package unnamed;

public abstract class AmNativeAd {
    public abstract void destroy();

    public interface AmNativeAdListener {
        void onNativeAdLoaded(AmNativeAd nativeAd);
    }
}
