package com.sdk.ads.sdkData;

import com.sdk.ads.sdkmodels.AdsData;

import java.util.ArrayList;
import java.util.List;

/**
 * The config the ad server answers with: hotlink lists, the ads switch, the ad settings and the
 * house ads. Lists missing from the answer stay empty.
 */
public class SdkMainModel {
    private List<AllHotlink> crossPlatformData = new ArrayList<>();
    private List<AllHotlink> allHotlink = new ArrayList<>();
    private List<AllHotlink> accountwiseApp = new ArrayList<>();
    private String adsShowFlag;
    private JsonData jsonData;
    private AdsData ads;

    public List<AllHotlink> getCrossPlatformData() { return crossPlatformData; }
    public List<AllHotlink> getAllHotlink() { return allHotlink; }
    public List<AllHotlink> getAccountwiseApp() { return accountwiseApp; }
    public String getAdsShowFlag() { return adsShowFlag; }
    public JsonData getJsonData() { return jsonData; }
    public AdsData getAds() { return ads; }
}
