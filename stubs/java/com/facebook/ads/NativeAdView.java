// Stand-in for Facebook Audience Network (com.facebook.ads): ads never fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type { HEIGHT_300, HEIGHT_400 }

    /** Only a loaded ad renders, and no ad ever loads here. */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        throw new IllegalStateException("Native ad is not loaded");
    }
}
