/*
 * Adds nothing to DefaultAdsBinding; it only passes the component and root upward.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SdkDefaultAdsContainerBindingImpl extends DefaultAdsBinding {
    public SdkDefaultAdsContainerBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
