/*
 * Abstract binding that only passes the component and root view on to HandWrittenBinding and adds
 * no view fields.
 */
package unnamed;

import android.view.View;

/** Binding of sdk_default_ads_container. */
public abstract class DefaultAdsBinding extends HandWrittenBinding {
    protected DefaultAdsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
