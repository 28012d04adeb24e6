/*
 * Holds one house native ad as strings with getters only; every field starts null, so a value
 * missing from the config reads as null.
 */
package com.sdk.ads.sdkmodels;

/**
 * A house native ad: title, description, icon and an image or a video.
 */
public class NativeAd {
    private String title;
    private String shortDescription;
    private String iconLink;
    private String adContentType;
    private String videoLink;
    private String imageLink;
    /**
     * adGId links the ad to the RedirectUrlDatum with the same group id, which holds where a click
     * goes.
     */
    private String adGId;
    private String AFMID;
    private String formName;

    public String getTitle() { return title; }
    public String getShortDescription() { return shortDescription; }
    public String getIconLink() { return iconLink; }
    public String getAdContentType() { return adContentType; }
    public String getVideoLink() { return videoLink; }
    public String getImageLink() { return imageLink; }
    public String getAdGId() { return adGId; }
    public String getAFMID() { return AFMID; }
    public String getFormName() { return formName; }
}
