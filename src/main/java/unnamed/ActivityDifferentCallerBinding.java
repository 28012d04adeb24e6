/*
 * Finds the five views of activity_different_caller by id when the binding is built: the banner
 * slot, the tabs, the pager, and the random row with its switch. The fields are final, so a layout
 * inflated again needs a new binding. An id that is absent from the layout leaves its field null,
 * so any use of that field fails later.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.nornevo.myphotophone.R;

/** Binding of activity_different_caller. */
public class ActivityDifferentCallerBinding extends HandWrittenBinding {
    public final ViewGroup nativeBannerContainer;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public final RelativeLayout random;
    public final SwitchCompat randomSwitch;

    public ActivityDifferentCallerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        nativeBannerContainer = root.findViewById(R.id.nativeBannerContainer);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
        random = root.findViewById(R.id.random);
        randomSwitch = root.findViewById(R.id.randomSwitch);
    }
}
