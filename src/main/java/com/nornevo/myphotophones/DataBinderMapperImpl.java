/*
 * Maps data-binding layout ids and view tags to the binding classes for this module's two layouts,
 * and names the mappers of the libraries whose layouts it also uses. The data-binding library
 * calls getDataBinder with a layout id. That id is turned into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, and the view's tag must be exactly the expected "_0" tag before a
 * binding is built. getLayoutId does the reverse lookup from tag to layout id through
 * InnerLayoutIdLookup.
 */
package com.nornevo.myphotophones;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nornevo.myphotophone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityDifferentCallerBinding;
import unnamed.ActivityPreviewBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final int LAYOUT_ACTIVITYDIFFERENTCALLER = 1;

    private static final int LAYOUT_ACTIVITYPREVIEWNEW = 2;

    /**
     * Any layout id not listed here is reported by SparseIntArray.get as 0, and the binders use
     * that 0 to mean "not ours".
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_different_caller, LAYOUT_ACTIVITYDIFFERENTCALLER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preview_new, LAYOUT_ACTIVITYPREVIEWNEW);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Layouts from the base adapters library and from the ad SDK are resolved by these
        // mappers, not by this class.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.sdk.ads.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.activity_preview_new maps to 2, so only a view tagged
        // "layout/activity_preview_new_0" gets an ActivityPreviewBinding. Any other tag throws
        // IllegalArgumentException.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYDIFFERENTCALLER: {
                    if("layout/activity_different_caller_0".equals(tag)) {
                        return new ActivityDifferentCallerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_different_caller is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPREVIEWNEW: {
                    if("layout/activity_preview_new_0".equals(tag)) {
                        return new ActivityPreviewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_preview_new is invalid. Received: " + tag);
                }
            }
        }
        // Returned for layouts this module does not own, so that other mappers can try them.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag or an unknown tag gives 0, the same "no layout" value that getDataBinder
        // expects.
        if (tag == null) {
            return 0;
        }
        Integer id = InnerLayoutIdLookup.sKeys.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only the "_all" id: these layouts declare no variables.
        return localId == 0 ? "_all" : null;
    }

    /**
     * Held in a nested class so the map is built only the first time getLayoutId needs it.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

        static {
            sKeys.put("layout/activity_different_caller_0", R.layout.activity_different_caller);
            sKeys.put("layout/activity_preview_new_0", R.layout.activity_preview_new);
        }
    }
}
