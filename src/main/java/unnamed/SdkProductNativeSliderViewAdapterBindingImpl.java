/*
 * Adds nothing to ProductSliderBinding; it only passes the component and root upward.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SdkProductNativeSliderViewAdapterBindingImpl extends ProductSliderBinding {
    public SdkProductNativeSliderViewAdapterBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
