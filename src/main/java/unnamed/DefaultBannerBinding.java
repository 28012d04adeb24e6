/*
 * Abstract binding that only forwards the component and root view to HandWrittenBinding and adds
 * no view fields.
 */
package unnamed;

import android.view.View;

/** Binding of sdk_default_ads_container1. */
public abstract class DefaultBannerBinding extends HandWrittenBinding {
    protected DefaultBannerBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
