/*
 * Holds the config's jsonData values as strings, with getters only and no setters or constructor.
 * A value left out of the answer stays null, unlike AppPrefrence, which returns "".
 */
package com.sdk.ads.sdkData;

/**
 * The "jsonData" block of the config: force-update flag and link, network priority and unit ids.
 */
public class JsonData {
    private String CF;
    private String CURL;
    /**
     * These names have no underscores, unlike the matching AppPrefrence keys such as
     * AM_FB_Priority, so copying a value across means mapping each name by hand.
     */
    private String AMFBPriority;
    private String AMADAPTIVEBANNER;
    private String FBAppID;
    private String FBINTERSTITIAL;
    private String FBNATIVE;
    private String FBNATIVEBANNER;
    private String FBRECTANGLE;
    private String FBBANNER;

    public String getCF() { return CF; }
    public String getCURL() { return CURL; }
    public String getAMFBPriority() { return AMFBPriority; }
    public String getAMADAPTIVEBANNER() { return AMADAPTIVEBANNER; }
    public String getFBAppID() { return FBAppID; }
    public String getFBINTERSTITIAL() { return FBINTERSTITIAL; }
    public String getFBNATIVE() { return FBNATIVE; }
    public String getFBNATIVEBANNER() { return FBNATIVEBANNER; }
    public String getFBRECTANGLE() { return FBRECTANGLE; }
    public String getFBBANNER() { return FBBANNER; }
}
