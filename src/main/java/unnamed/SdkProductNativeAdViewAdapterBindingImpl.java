/*
 * Adds nothing to ProductNativeBinding; it only passes the component and root upward.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SdkProductNativeAdViewAdapterBindingImpl extends ProductNativeBinding {
    public SdkProductNativeAdViewAdapterBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
