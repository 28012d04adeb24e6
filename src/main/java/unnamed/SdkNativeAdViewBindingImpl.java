/*
 * Adds nothing to NativeAdBinding; it only passes the component and root upward.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SdkNativeAdViewBindingImpl extends NativeAdBinding {
    public SdkNativeAdViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
