/*
 * Looks up the native-ad layout's two containers and two TemplateViews once, when the binding is
 * constructed, and keeps them in final fields for callers to show or hide.
 */
package unnamed;

import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.nornevo.myphotophone.R;

/** Binding of ads_am_activity_native_ads_temp. */
public abstract class AmNativeBinding extends HandWrittenBinding {
    public final View nativeAdLayout;
    public final View nativeBannerLayout;
    public final TemplateView nativeTemplate;
    public final TemplateView nativeBannerTemplate;

    protected AmNativeBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null for an id that is not under root, so any of these four fields
        // can be null if a different layout is passed in.
        nativeAdLayout = root.findViewById(R.id.nativeAdLayout);
        nativeBannerLayout = root.findViewById(R.id.nativeBannerLayout);
        nativeTemplate = root.findViewById(R.id.nativeTemplate);
        nativeBannerTemplate = root.findViewById(R.id.nativeBannerTemplate);
    }
}
