/*
 * Adds nothing to ProductNative5Binding; it only passes the component and root upward.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SdkProductNative5ViewAdapterBindingImpl extends ProductNative5Binding {
    public SdkProductNative5ViewAdapterBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
