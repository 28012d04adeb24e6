/*
 * Concrete ActivityAdsClickBinding that accepts a DataBindingComponent and adds nothing of its
 * own.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityAdsClickBindingImpl extends ActivityAdsClickBinding {
    public ActivityAdsClickBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
