/*
 * Holds one house native banner as strings with getters only; any value missing from the config
 * reads as null.
 */
package com.sdk.ads.sdkmodels;

/**
 * A house native banner: one image.
 */
public class NativeBannerAd {
    private String imageBannerLink;
    private String adGId;
    private String AFMID;
    private String formName;

    public String getImageBannerLink() { return imageBannerLink; }
    public String getAdGId() { return adGId; }
    public String getAFMID() { return AFMID; }
    public String getFormName() { return formName; }
}
