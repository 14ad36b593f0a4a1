package com.belravel.nba.mobile.web;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.accounts.YinzWebViewClient;

import java.util.HashMap;

/**
 * A web page in the app's menu screen. The page's URL comes in the Intent under URL_PARAM;
 * onCreate makes the WebView, installs getWebViewClient() on it, then calls load().
 */
public class WebActivity extends YinzMenuActivity {
    /** Intent extra holding the URL of the page. */
    public static final String URL_PARAM = "WebActivity url param";

    protected WebView webView;
    protected String url;
    protected HashMap<String, String> headers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        url = getIntent().getStringExtra(URL_PARAM);
        super.onCreate(savedInstanceState);
        webView.setWebViewClient(getWebViewClient());
        load();
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        webView = new WebView(this);
        mContentFrame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected YinzWebViewClient getWebViewClient() {
        return new YinzWebViewClient(this, webView);
    }

    /** Loads the page with the headers. */
    protected void load() {
        webView.loadUrl(url, headers);
    }
}
