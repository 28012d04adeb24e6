package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Starts the ad SDK: the image loader its house ads and hotlinks are drawn with. The ad networks
 * start themselves when the interstitial chain first loads.
 */
public class SdkInitializer {

    public static void init(Context context) {
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(context).build());
        } catch (IllegalStateException alreadyStarted) {
            // a second application start in the same process keeps the loader it has
        }
    }
}
