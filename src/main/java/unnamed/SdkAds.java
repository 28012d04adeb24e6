package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nornevo.myphotophone.R;
import com.sdk.ads.ads.AllNewAdsDesign;
import com.sdk.ads.ads.AllNewProductAdsDesign;
import com.sdk.ads.sdkmodels.AdsData;
import com.sdk.ads.sdkmodels.ProductAd;

import java.util.List;
import java.util.Random;

/**
 * House ads, the last step of every ad slot: a view built from one of the config's ads of the
 * asked kind, picked at random. With no such ad the slot gets the placeholder view, never null.
 */
public class SdkAds {
    private final Random random = new Random();

    private static AdsData ads() {
        return AdsUpdater.getAds();
    }

    private <T> T pick(List<T> list) {
        return list.isEmpty() ? null : list.get(random.nextInt(list.size()));
    }

    private View placeholder(Context context, int layout) {
        return LayoutInflater.from(context).inflate(layout, null, false);
    }

    public View getBannerView(Context context) {
        com.sdk.ads.sdkmodels.BannerAd ad = pick(ads().getBannerAds());
        if (ad == null) return placeholder(context, R.layout.sdk_default_ads_container1);
        return new AllNewAdsDesign().BannerAdsDesigns(context, ad);
    }

    public View getNativeView(Context context) {
        com.sdk.ads.sdkmodels.NativeAd ad = pick(ads().getNativeAds());
        if (ad == null) return placeholder(context, R.layout.sdk_default_ads_container);
        return new AllNewAdsDesign().NativeAdsDesigns(context, ad);
    }

    public View getImageNativeView(Context context, int placeHolder) {
        com.sdk.ads.sdkmodels.NativeAd ad = pick(ads().getNativeAds());
        if (ad == null) return placeholder(context, R.layout.sdk_default_ads_container);
        return new AllNewAdsDesign().NativeAdsDesigns(context, placeHolder, ad);
    }

    public View getNativeBannerView(Context context) {
        com.sdk.ads.sdkmodels.NativeBannerAd ad = pick(ads().getNativeBannerAds());
        if (ad == null) return placeholder(context, R.layout.sdk_default_ads_container1);
        return new AllNewAdsDesign().NativeBannerAdsDesigns(context, ad);
    }

    /** One of the three product layouts: list with header, list alone, or slider. */
    public View getProductNativeView(Context context) {
        ProductAd ad = pick(ads().getProductAds());
        if (ad == null) return placeholder(context, R.layout.sdk_default_ads_container);
        switch (random.nextInt(3)) {
            case 0:
                return new AllNewProductAdsDesign().ProductNativeAdsDesigns(context, ad);
            case 1:
                return new AllNewProductAdsDesign().ProductNativeAdsDesigns1(context, ad);
            default:
                return new AllNewProductAdsDesign().ProductNativeAdsSliderDesigns(context, ad);
        }
    }

    /** The full-screen house ad; nothing shows when the config has none. */
    public void showDialog(Context context, int placeHolder) {
        com.sdk.ads.sdkmodels.DialogueAd ad = pick(ads().getDialogAds());
        if (ad != null) new AllNewAdsDesign().DialogNativeAds(context, placeHolder, ad);
    }
}
