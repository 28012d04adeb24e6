// Stand-in for Google's native ad templates (TemplateView): a frame that holds a native ad's style.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.AmNativeAd;

public class TemplateView extends FrameLayout {
    private NativeTemplateStyle styles;
    private AmNativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
        if (styles != null && styles.getMainBackgroundColor() != null) {
            setBackground(styles.getMainBackgroundColor());
        }
    }

    public void setNativeAd(AmNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
