/*
 * Shows the page given by the "URL" intent extra in a WebView, with a title bar, a host label, a
 * load progress bar and a back button. onCreate sets up the WebView, fills in the header,
 * registers the progress and page-finished clients and only then starts the load. The title comes
 * from the "Title" extra when present and otherwise from each finished page.
 */
package com.sdk.ads.ads;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.nornevo.myphotophone.R;

import unnamed.ActivityAdsClickBinding;

public class RedirectTestActivity extends AppCompatActivity {
    /**
     * Sent as the user agent for every request this WebView makes; it is read in onCreate, so a
     * new value only affects activities created after the change.
     */
    public static String CUSTOM_USER_AGENT = "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.115 Mobile Safari/537.36";
    public ActivityAdsClickBinding binding;

    // Prefers the "Title" extra and falls back to the given page title
    private void setTitle(String pageTitle) {
        Log.e("TestTitle", " -> " + getIntent().getStringExtra("Title"));
        // The null check comes first, so a missing extra falls back instead of throwing.
        if (getIntent().getStringExtra("Title") != null && !getIntent().getStringExtra("Title").equals("")) {
            binding.titleText.setText(getIntent().getStringExtra("Title"));
        } else {
            binding.titleText.setText(pageTitle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(RedirectTestActivity.this, R.layout.activity_ads_click);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.getSettings().setSupportMultipleWindows(false);
        binding.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        binding.webView.getSettings().setUserAgentString(CUSTOM_USER_AGENT);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.setHapticFeedbackEnabled(false);
        binding.progressBar.setVisibility(View.VISIBLE);
        // Passing "" leaves the title blank until the first page finishes, unless a "Title" extra
        // is given.
        setTitle("");
        try {
            // A null or unparsable extra throws MalformedURLException, and the raw extra is shown
            // instead.
            URL u = new URL(getIntent().getStringExtra("URL"));
            String host = u.getHost();
            binding.urlText.setText(host.startsWith("www.") ? host : "www." + host);
        } catch (MalformedURLException e) {
            binding.urlText.setText(getIntent().getStringExtra("URL"));
            e.printStackTrace();
        }
        binding.progressBar.setMax(100);
        // Starts at 1 of 100 so a sliver of the bar shows before the first progress callback.
        binding.progressBar.setProgress(1);

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                binding.progressBar.setProgress(progress);
            }
        });
        // Closes the activity instead of going back in the WebView's history.
        binding.backButton.setOnClickListener(view -> finish());
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for each finished page, redirects included, so without a "Title" extra the
                // title follows the latest page; the bar is hidden after the first finish and is
                // not shown again for later navigations.
                setTitle(view.getTitle());
                binding.progressBar.setVisibility(View.GONE);
            }
        });
        // The load starts only after both clients are set, so its progress and finish callbacks
        // reach them.
        binding.webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
