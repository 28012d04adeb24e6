/*
 * Concrete binding for dig_rd that hands its DataBindingComponent and root view straight to
 * DigRdBinding.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class DigRdBindingImpl extends DigRdBinding {
    public DigRdBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
