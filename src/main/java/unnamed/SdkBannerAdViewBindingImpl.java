/*
 * Adds nothing to BannerAdBinding; it only passes the component and root upward.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class SdkBannerAdViewBindingImpl extends BannerAdBinding {
    public SdkBannerAdViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
