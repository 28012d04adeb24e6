/*
 * Mutable holder for one product of a product ad, filled through setters. The redirect type and
 * URL start as "", and the other fields start null. Its field names match slot 1 of ProductAd, so
 * a value from any slot is stored under these slot-1 names.
 */
package com.sdk.ads.sdkmodels;

/**
 * One product of a product ad, as the product lists show it.
 */
public class ProductAdapterAd {
    private String adID;
    private String adGId;
    private String formName;
    private String productImage1Link;
    /**
     * Starting at "" lets callers use equals or isEmpty on these two fields without a null check,
     * unless a setter stores null.
     */
    private String redirectType1 = "";
    private String redirectURL1 = "";
    private String productTitle;

    public String getAdID() { return adID; }
    public void setAdID(String adID) { this.adID = adID; }
    public String getAdGId() { return adGId; }
    public void setAdGId(String adGId) { this.adGId = adGId; }
    public String getFormName() { return formName; }
    public void setFormName(String formName) { this.formName = formName; }
    public String getProductImage1Link() { return productImage1Link; }
    public void setProductImage1Link(String productImage1Link) { this.productImage1Link = productImage1Link; }
    public String getRedirectType1() { return redirectType1; }
    public void setRedirectType1(String redirectType1) { this.redirectType1 = redirectType1; }
    public String getRedirectURL1() { return redirectURL1; }
    public void setRedirectURL1(String redirectURL1) { this.redirectURL1 = redirectURL1; }
    public String getProductTitle() { return productTitle; }
    public void setProductTitle(String productTitle) { this.productTitle = productTitle; }
}
