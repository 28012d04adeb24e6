package com.sdk.ads.sdkmodels;

import java.util.ArrayList;
import java.util.List;

/**
 * The "ads" block of the config: the house ads of each kind and where each ad group's clicks go.
 */
public class AdsData {
    private List<BannerAd> bannerAds = new ArrayList<>();
    private List<NativeAd> nativeAds = new ArrayList<>();
    private List<NativeBannerAd> nativeBannerAds = new ArrayList<>();
    private List<DialogueAd> dialogAds = new ArrayList<>();
    private List<ProductAd> productAds = new ArrayList<>();
    private List<RedirectUrlDatum> redirectUrlData = new ArrayList<>();

    public List<BannerAd> getBannerAds() { return bannerAds; }
    public List<NativeAd> getNativeAds() { return nativeAds; }
    public List<NativeBannerAd> getNativeBannerAds() { return nativeBannerAds; }
    public List<DialogueAd> getDialogAds() { return dialogAds; }
    public List<ProductAd> getProductAds() { return productAds; }
    public List<RedirectUrlDatum> getRedirectUrlData() { return redirectUrlData; }
}
