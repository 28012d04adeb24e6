/*
 * Looks up the banner image and the view that takes its clicks once, when the binding is built. A
 * view missing from root stays null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.nornevo.myphotophone.R;

/** Binding of sdk_banner_ad_view. */
public abstract class BannerAdBinding extends HandWrittenBinding {
    public final ImageView bannerImage;
    public final View clickView;

    protected BannerAdBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        bannerImage = root.findViewById(R.id.bannerImage);
        clickView = root.findViewById(R.id.clickView);
    }
}
