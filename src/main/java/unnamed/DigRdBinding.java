/*
 * Binding that looks up the logo image and the down view in the root once, at construction, so
 * callers read the fields instead of searching the view tree.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.nornevo.myphotophone.R;

/** Binding of dig_rd. */
public abstract class DigRdBinding extends HandWrittenBinding {
    public final ImageView logo;
    public final View down;

    protected DigRdBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        logo = root.findViewById(R.id.logo);
        down = root.findViewById(R.id.down);
    }
}
