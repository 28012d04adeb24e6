/*
 * Caches the product image view of sdk_product_native_slider_view_adapter, found by id under the
 * root after HandWrittenBinding takes both arguments.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.nornevo.myphotophone.R;

/** Binding of sdk_product_native_slider_view_adapter. */
public abstract class ProductSliderBinding extends HandWrittenBinding {
    public final ImageView productImage;

    protected ProductSliderBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        productImage = root.findViewById(R.id.productImage);
    }
}
