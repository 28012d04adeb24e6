// Stand-in for the maker's ad SDK start-up: the ad networks here are stand-ins with nothing to start.
package unnamed;

import android.content.Context;

public class SdkInitializer {

    public static void init(Context context) {
    }
}
