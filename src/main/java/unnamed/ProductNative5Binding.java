/*
 * Caches the product image view of sdk_product_native_5_view_adapter, found once by id under the
 * root after HandWrittenBinding takes both arguments.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.nornevo.myphotophone.R;

/** Binding of sdk_product_native_5_view_adapter. */
public abstract class ProductNative5Binding extends HandWrittenBinding {
    public final ImageView productImage;

    protected ProductNative5Binding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        productImage = root.findViewById(R.id.productImage);
    }
}
