package com.sdk.ads.sdkmodels;

/**
 * A house full-screen ad: an image or a video, with the seconds before it may be skipped.
 */
public class DialogueAd {
    private String skipAfter;
    private String adContentType;
    private String videoLink;
    private String dialogImageLink;
    private String adGId;
    private String AFMID;
    private String formName;

    public String getSkipAfter() { return skipAfter; }
    public String getAdContentType() { return adContentType; }
    public String getVideoLink() { return videoLink; }
    public String getDialogImageLink() { return dialogImageLink; }
    public String getAdGId() { return adGId; }
    public String getAFMID() { return AFMID; }
    public String getFormName() { return formName; }
}
