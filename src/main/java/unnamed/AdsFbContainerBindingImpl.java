/*
 * Concrete binding that only forwards the component and root view to FbContainerBinding, where the
 * view lookups are done.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class AdsFbContainerBindingImpl extends FbContainerBinding {
    public AdsFbContainerBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
