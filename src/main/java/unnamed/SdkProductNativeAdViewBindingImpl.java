/*
 * Adds nothing to SdkProductNativeAdViewBinding; it only passes the component and root upward.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SdkProductNativeAdViewBindingImpl extends SdkProductNativeAdViewBinding {
    public SdkProductNativeAdViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
