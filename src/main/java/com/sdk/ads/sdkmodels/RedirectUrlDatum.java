package com.sdk.ads.sdkmodels;

/**
 * Where a click on an ad group goes: an app's store page ("App") or a web page.
 */
public class RedirectUrlDatum {
    private String adGId;
    private String adsType = "";
    private String redirectUrl = "";

    public String getAdGId() { return adGId; }
    public String getAdsType() { return adsType; }
    public String getRedirectUrl() { return redirectUrl; }
}
