/*
 * Looks up the landing page's title, URL text, progress bar, web view and back button once by id
 * in the constructor and keeps them in final fields. It is abstract, so it is used through a
 * subclass. An id that is absent from the layout leaves its field null.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornevo.myphotophone.R;

/** Binding of activity_ads_click (the house-ad landing page). */
public abstract class ActivityAdsClickBinding extends HandWrittenBinding {
    public final TextView titleText;
    public final TextView urlText;
    public final ProgressBar progressBar;
    public final WebView webView;
    public final View backButton;

    protected ActivityAdsClickBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        titleText = root.findViewById(R.id.titleText);
        urlText = root.findViewById(R.id.urlText);
        progressBar = root.findViewById(R.id.progressBar);
        webView = root.findViewById(R.id.webView);
        backButton = root.findViewById(R.id.backButton);
    }
}
