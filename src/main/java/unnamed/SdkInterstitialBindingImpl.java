/*
 * Holds the interstitial layout's ad container and close button, found by id under the given root
 * once, when the binding is built.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import com.nornevo.myphotophone.R;

/** Binding of sdk_interstitial. */
public class SdkInterstitialBindingImpl extends HandWrittenBinding {
    public final FrameLayout adContainer;
    public final View closeButton;

    public SdkInterstitialBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null when the root has no view with that id, so either field can be
        // null.
        adContainer = root.findViewById(R.id.adContainer);
        closeButton = root.findViewById(R.id.closeButton);
    }
}
