/*
 * Adds nothing to NativeBannerAdBinding; it only passes the component and root upward.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SdkNativeBannerAdViewBindingImpl extends NativeBannerAdBinding {
    public SdkNativeBannerAdViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
