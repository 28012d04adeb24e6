/*
 * Binding for a native ad layout. The constructor looks up the title, description, rating, icon,
 * video, image, thumbnail and click views once, from the root. Any id missing from the inflated
 * layout leaves its field null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.nornevo.myphotophone.R;

/** Binding of sdk_native_ad_view. */
public abstract class NativeAdBinding extends HandWrittenBinding {
    public final TextView titleText;
    public final TextView descriptionText;
    public final RatingBar ratingBar;
    public final ImageView iconView;
    public final VideoView videoView;
    public final ImageView imageView;
    public final ImageView thumbnail;
    /**
     * Typed as a plain View, so a view of any type can serve as the click target.
     */
    public final View clickView;

    protected NativeAdBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        titleText = root.findViewById(R.id.titleText);
        descriptionText = root.findViewById(R.id.descriptionText);
        ratingBar = root.findViewById(R.id.ratingBar);
        iconView = root.findViewById(R.id.iconView);
        videoView = root.findViewById(R.id.videoView);
        imageView = root.findViewById(R.id.imageView);
        thumbnail = root.findViewById(R.id.thumbnail);
        clickView = root.findViewById(R.id.clickView);
    }
}
