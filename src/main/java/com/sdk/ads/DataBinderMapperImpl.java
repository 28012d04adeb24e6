/*
 * Resolves data-binding classes for seventeen ad layouts. getDataBinder turns an R.layout id into
 * a small index through layoutIdMap, then checks the root view's tag against that layout's
 * expected tag before constructing the matching binding; getLayoutId does the reverse, mapping a
 * tag back to the layout id through InnerLayoutIdLookup. The two tables and the switch must list
 * the same layouts: adding one means a layoutIdMap entry, a case, and an sKeys entry with the same
 * tag string. Lookups for layouts outside these tables return null or 0 rather than throwing.
 */
package com.sdk.ads;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nornevo.myphotophone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityAdsClickBindingImpl;
import unnamed.AdsAmActivityNativeAdsTempBindingImpl;
import unnamed.AdsFbContainerBindingImpl;
import unnamed.DigRdBindingImpl;
import unnamed.SdkBackInterstitialBindingImpl;
import unnamed.SdkBannerAdViewBindingImpl;
import unnamed.SdkDefaultAdsContainer1BindingImpl;
import unnamed.SdkDefaultAdsContainerBindingImpl;
import unnamed.SdkInterstitialBindingImpl;
import unnamed.SdkNativeAdViewBindingImpl;
import unnamed.SdkNativeBannerAdViewBindingImpl;
import unnamed.SdkNativeDialogAdViewBindingImpl;
import unnamed.SdkProductNative5ViewAdapterBindingImpl;
import unnamed.SdkProductNativeAdViewAdapterBindingImpl;
import unnamed.SdkProductNativeAdViewBindingImpl;
import unnamed.SdkProductNativeSliderViewAdapterBindingImpl;
import unnamed.SdkProductNativeSliderViewBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids, values are the case indices 1 to 17 used by the switch; 0 is
     * never stored, because SparseIntArray.get returns 0 for a missing key and 0 is what signals
     * an unknown layout. The capacity of 17 fits every entry without the arrays growing.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(17);

    static {
        // Indices are assigned in alphabetical order of layout name; each must be unique, because
        // a duplicate would send two layouts to the same case and make one of them always fail the
        // tag check.
        layoutIdMap.put(R.layout.activity_ads_click, 1);
        layoutIdMap.put(R.layout.ads_am_activity_native_ads_temp, 2);
        layoutIdMap.put(R.layout.ads_fb_container, 3);
        layoutIdMap.put(R.layout.dig_rd, 4);
        layoutIdMap.put(R.layout.sdk_back_interstitial, 5);
        layoutIdMap.put(R.layout.sdk_banner_ad_view, 6);
        layoutIdMap.put(R.layout.sdk_default_ads_container, 7);
        layoutIdMap.put(R.layout.sdk_default_ads_container1, 8);
        layoutIdMap.put(R.layout.sdk_interstitial, 9);
        layoutIdMap.put(R.layout.sdk_native_ad_view, 10);
        layoutIdMap.put(R.layout.sdk_native_banner_ad_view, 11);
        layoutIdMap.put(R.layout.sdk_native_dialog_ad_view, 12);
        layoutIdMap.put(R.layout.sdk_product_native_5_view_adapter, 13);
        layoutIdMap.put(R.layout.sdk_product_native_ad_view, 14);
        layoutIdMap.put(R.layout.sdk_product_native_ad_view_adapter, 15);
        layoutIdMap.put(R.layout.sdk_product_native_slider_view, 16);
        layoutIdMap.put(R.layout.sdk_product_native_slider_view_adapter, 17);
    }

    /**
     * Returns the data-binding library's base adapters mapper as the one dependency, so the
     * layouts and ids it knows are resolved alongside these.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.dig_rd maps to 4, selecting the case that expects the tag
        // "layout/dig_rd_0"; an id not in the map gives 0 and falls through to the final return
        // null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            // The expected tags name their layout, so a view without a tag cannot be matched and
            // is rejected outright.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag by string equality and throws IllegalArgumentException
            // naming the layout when it differs, for example a view tagged
            // "layout/sdk_interstitial_0" passed with the sdk_banner_ad_view id.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/activity_ads_click_0".equals(tag)) {
                        return new ActivityAdsClickBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_ads_click is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/ads_am_activity_native_ads_temp_0".equals(tag)) {
                        return new AdsAmActivityNativeAdsTempBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ads_am_activity_native_ads_temp is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/ads_fb_container_0".equals(tag)) {
                        return new AdsFbContainerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for ads_fb_container is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/dig_rd_0".equals(tag)) {
                        return new DigRdBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dig_rd is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/sdk_back_interstitial_0".equals(tag)) {
                        return new SdkBackInterstitialBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sdk_back_interstitial is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/sdk_banner_ad_view_0".equals(tag)) {
                        return new SdkBannerAdViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sdk_banner_ad_view is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/sdk_default_ads_container_0".equals(tag)) {
                        return new SdkDefaultAdsContainerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sdk_default_ads_container is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/sdk_default_ads_container1_0".equals(tag)) {
                        return new SdkDefaultAdsContainer1BindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sdk_default_ads_container1 is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/sdk_interstitial_0".equals(tag)) {
                        return new SdkInterstitialBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sdk_interstitial is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/sdk_native_ad_view_0".equals(tag)) {
                        return new SdkNativeAdViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sdk_native_ad_view is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/sdk_native_banner_ad_view_0".equals(tag)) {
                        return new SdkNativeBannerAdViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sdk_native_banner_ad_view is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/sdk_native_dialog_ad_view_0".equals(tag)) {
                        return new SdkNativeDialogAdViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sdk_native_dialog_ad_view is invalid. Received: " + tag);
                }
                case 13: {
                    if ("layout/sdk_product_native_5_view_adapter_0".equals(tag)) {
                        return new SdkProductNative5ViewAdapterBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sdk_product_native_5_view_adapter is invalid. Received: " + tag);
                }
                case 14: {
                    if ("layout/sdk_product_native_ad_view_0".equals(tag)) {
                        return new SdkProductNativeAdViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sdk_product_native_ad_view is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout/sdk_product_native_ad_view_adapter_0".equals(tag)) {
                        return new SdkProductNativeAdViewAdapterBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sdk_product_native_ad_view_adapter is invalid. Received: " + tag);
                }
                case 16: {
                    if ("layout/sdk_product_native_slider_view_0".equals(tag)) {
                        return new SdkProductNativeSliderViewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sdk_product_native_slider_view is invalid. Received: " + tag);
                }
                // Last index; its tag must match the final sKeys entry so getLayoutId and this
                // case agree.
                case 17: {
                    if ("layout/sdk_product_native_slider_view_adapter_0".equals(tag)) {
                        return new SdkProductNativeSliderViewAdapterBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sdk_product_native_slider_view_adapter is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not in layoutIdMap.
        return null;
    }

    /**
     * Overload for a layout root given as several views; it checks the first view's tag for known
     * layouts but builds no binding for any of them, so it returns null in every case that does
     * not throw.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] would be read.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Maps a tag such as "layout/dig_rd_0" to R.layout.dig_rd; a null tag or one not in sKeys
     * returns 0, the same not-found value layoutIdMap uses.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Touching sKeys here is what loads InnerLayoutIdLookup, so its table is built on the
        // first call rather than when this class loads.
        Integer id = InnerLayoutIdLookup.sKeys.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only the "_all" id: these layouts declare no variables.
        return localId == 0 ? "_all" : null;
    }

    /**
     * Holder class: the JVM initializes it only on first use of sKeys, and class initialization is
     * thread-safe, so the map is built once without explicit locking.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Capacity 17 rounds up to 32 buckets with a resize threshold of 24 at the default 0.75
         * load factor, so the 17 entries never trigger a rehash.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

        static {
            // Tag strings here must match, character for character, the strings tested in
            // getDataBinder, or a layout could be found by tag yet rejected when bound.
            sKeys.put("layout/activity_ads_click_0", R.layout.activity_ads_click);
            sKeys.put("layout/ads_am_activity_native_ads_temp_0", R.layout.ads_am_activity_native_ads_temp);
            sKeys.put("layout/ads_fb_container_0", R.layout.ads_fb_container);
            sKeys.put("layout/dig_rd_0", R.layout.dig_rd);
            sKeys.put("layout/sdk_back_interstitial_0", R.layout.sdk_back_interstitial);
            sKeys.put("layout/sdk_banner_ad_view_0", R.layout.sdk_banner_ad_view);
            sKeys.put("layout/sdk_default_ads_container_0", R.layout.sdk_default_ads_container);
            sKeys.put("layout/sdk_default_ads_container1_0", R.layout.sdk_default_ads_container1);
            sKeys.put("layout/sdk_interstitial_0", R.layout.sdk_interstitial);
            sKeys.put("layout/sdk_native_ad_view_0", R.layout.sdk_native_ad_view);
            sKeys.put("layout/sdk_native_banner_ad_view_0", R.layout.sdk_native_banner_ad_view);
            sKeys.put("layout/sdk_native_dialog_ad_view_0", R.layout.sdk_native_dialog_ad_view);
            sKeys.put("layout/sdk_product_native_5_view_adapter_0", R.layout.sdk_product_native_5_view_adapter);
            sKeys.put("layout/sdk_product_native_ad_view_0", R.layout.sdk_product_native_ad_view);
            sKeys.put("layout/sdk_product_native_ad_view_adapter_0", R.layout.sdk_product_native_ad_view_adapter);
            sKeys.put("layout/sdk_product_native_slider_view_0", R.layout.sdk_product_native_slider_view);
            sKeys.put("layout/sdk_product_native_slider_view_adapter_0", R.layout.sdk_product_native_slider_view_adapter);
        }
    }
}
