/*
 * Adds nothing to DefaultBannerBinding; it only passes the component and root upward.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SdkDefaultAdsContainer1BindingImpl extends DefaultBannerBinding {
    public SdkDefaultAdsContainer1BindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
