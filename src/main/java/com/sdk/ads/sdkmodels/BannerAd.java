package com.sdk.ads.sdkmodels;

/**
 * A house banner: its image, ad group id and tracking id.
 */
public class BannerAd {
    private String image;
    private String adGId;
    private String BMID;

    public String getImage() { return image; }
    public String getAdGId() { return adGId; }
    public String getBMID() { return BMID; }
}
