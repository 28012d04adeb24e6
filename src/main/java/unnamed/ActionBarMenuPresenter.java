package unnamed;

import android.content.res.Configuration;

/** The action bar's menu presenter, as far as AbstractActionBarView needs it. */
public interface ActionBarMenuPresenter {
    void updateForConfiguration(Configuration newConfig);
}
