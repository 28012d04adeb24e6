/*
 * Caches the product image view of sdk_product_native_ad_view_adapter, found by id under the root
 * once the superclass constructor has run.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.nornevo.myphotophone.R;

/** Binding of sdk_product_native_ad_view_adapter. */
public abstract class ProductNativeBinding extends HandWrittenBinding {
    public final ImageView productImage;

    protected ProductNativeBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        productImage = root.findViewById(R.id.productImage);
    }
}
