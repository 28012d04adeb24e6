/*
 * Holds the product slider's pager and its dots row, each found by id under the root once, when
 * the binding is built.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;
import com.nornevo.myphotophone.R;

/** Binding of sdk_product_native_slider_view. */
public abstract class SdkProductNativeSliderViewBinding extends HandWrittenBinding {
    public final ViewPager2 productPager;
    public final LinearLayout dotsLayout;

    protected SdkProductNativeSliderViewBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        // Either field is null if the root lacks that id.
        productPager = root.findViewById(R.id.productPager);
        dotsLayout = root.findViewById(R.id.dotsLayout);
    }
}
