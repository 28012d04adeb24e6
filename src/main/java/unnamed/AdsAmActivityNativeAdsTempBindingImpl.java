/*
 * Concrete binding for the native-ad layout that adds nothing and hands the component and root
 * view to AmNativeBinding.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class AdsAmActivityNativeAdsTempBindingImpl extends AmNativeBinding {
    public AdsAmActivityNativeAdsTempBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
