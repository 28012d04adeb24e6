/*
 * Adds nothing to NativeDialogAdBinding; it only passes the component and root upward.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SdkNativeDialogAdViewBindingImpl extends NativeDialogAdBinding {
    public SdkNativeDialogAdViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
