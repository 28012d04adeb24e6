/*
 * Holds one house product ad as flat strings with getters only. It has header fields, then four
 * fields for each of five product slots numbered 1 to 5. Nothing groups a slot's fields together,
 * so a slot missing from the config reads as null in all four. Code that walks the slots has to
 * check each one. ProductAdapterAd carries a single slot in the same shape, with setters.
 */
package com.sdk.ads.sdkmodels;

/**
 * A house product ad: a header and up to five products, each an image with its own link.
 */
public class ProductAd {
    private String title;
    private String iconLink;
    private String AFMID;
    private String adGId;
    private String formName;
    /**
     * A slot's image, product link, redirect type and redirect URL share one number, so adding a
     * slot means four more fields and four getters.
     */
    private String productImage1Link;
    private String product1Link;
    /**
     * redirectType1 starts null here but "" in ProductAdapterAd, so copying a slot that is absent
     * from the config brings a null across.
     */
    private String redirectType1;
    private String redirectUrl1;
    private String productImage2Link;
    private String product2Link;
    private String redirectType2;
    private String redirectUrl2;
    private String productImage3Link;
    private String product3Link;
    private String redirectType3;
    private String redirectUrl3;
    private String productImage4Link;
    private String product4Link;
    private String redirectType4;
    private String redirectUrl4;
    private String productImage5Link;
    private String product5Link;
    private String redirectType5;
    private String redirectUrl5;

    public String getTitle() { return title; }
    public String getIconLink() { return iconLink; }
    public String getAFMID() { return AFMID; }
    public String getAdGId() { return adGId; }
    public String getFormName() { return formName; }
    public String getProductImage1Link() { return productImage1Link; }
    public String getProduct1Link() { return product1Link; }
    public String getRedirectType1() { return redirectType1; }
    public String getRedirectUrl1() { return redirectUrl1; }
    public String getProductImage2Link() { return productImage2Link; }
    public String getProduct2Link() { return product2Link; }
    public String getRedirectType2() { return redirectType2; }
    public String getRedirectUrl2() { return redirectUrl2; }
    public String getProductImage3Link() { return productImage3Link; }
    public String getProduct3Link() { return product3Link; }
    public String getRedirectType3() { return redirectType3; }
    public String getRedirectUrl3() { return redirectUrl3; }
    public String getProductImage4Link() { return productImage4Link; }
    public String getProduct4Link() { return product4Link; }
    public String getRedirectType4() { return redirectType4; }
    public String getRedirectUrl4() { return redirectUrl4; }
    public String getProductImage5Link() { return productImage5Link; }
    public String getProduct5Link() { return product5Link; }
    public String getRedirectType5() { return redirectType5; }
    public String getRedirectUrl5() { return redirectUrl5; }
}
