/*
 * Holds the back-interstitial layout's ad image and close button, found by id under the given root
 * once, when the binding is built.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import com.nornevo.myphotophone.R;

/** Binding of sdk_back_interstitial. */
public class SdkBackInterstitialBindingImpl extends HandWrittenBinding {
    public final ImageView adImage;
    public final View closeButton;

    public SdkBackInterstitialBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null when the root has no view with that id, so either field can be
        // null.
        adImage = root.findViewById(R.id.adImage);
        closeButton = root.findViewById(R.id.closeButton);
    }
}
