/*
 * Holds the product native ad's header, title, rating, icon and product list. Each view is found
 * by id under the root once, in the constructor, so later reads cost no lookup.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.nornevo.myphotophone.R;

/** Binding of sdk_product_native_ad_view. */
public abstract class SdkProductNativeAdViewBinding extends HandWrittenBinding {
    public final View headerLayout;
    public final TextView titleText;
    public final RatingBar ratingBar;
    public final ImageView iconImage;
    public final RecyclerView productList;

    /**
     * The component is typed as Object, so the DataBindingComponent the subclass passes fits here
     * unchanged.
     */
    protected SdkProductNativeAdViewBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        // A missing id leaves that field null, and nothing here checks for it.
        headerLayout = root.findViewById(R.id.headerLayout);
        titleText = root.findViewById(R.id.titleText);
        ratingBar = root.findViewById(R.id.ratingBar);
        iconImage = root.findViewById(R.id.iconImage);
        productList = root.findViewById(R.id.productList);
    }
}
