/*
 * Adds nothing to SdkProductNativeSliderViewBinding; it only passes the component and root upward.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SdkProductNativeSliderViewBindingImpl extends SdkProductNativeSliderViewBinding {
    public SdkProductNativeSliderViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
