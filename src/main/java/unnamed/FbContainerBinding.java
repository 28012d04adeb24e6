/*
 * Binding for a layout that holds an ad container; the container view is looked up once, from the
 * root, in the constructor.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.nornevo.myphotophone.R;

/** Binding of ads_fb_container. */
public abstract class FbContainerBinding extends HandWrittenBinding {
    public final ViewGroup adContainer;

    protected FbContainerBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        adContainer = root.findViewById(R.id.adContainer);
    }
}
