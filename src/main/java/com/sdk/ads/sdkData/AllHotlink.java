package com.sdk.ads.sdkData;

/**
 * One "our other apps" entry of the config: the app's name, its icon URL and its store link.
 */
public class AllHotlink {
    private String appName;
    private String appLogo;
    private String appLink;

    public String getAppName() { return appName; }
    public String getAppLogo() { return appLogo; }
    public String getAppLink() { return appLink; }
}
