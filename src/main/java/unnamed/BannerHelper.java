package unnamed;

import android.content.Context;

import com.nornevo.myphotophone.R;

/**
 * Gives the caller-theme server's listing URL (string resource callertheme_url).
 */
public class BannerHelper {
    private final Context context;

    public BannerHelper(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return context.getString(R.string.callertheme_url);
    }
}
