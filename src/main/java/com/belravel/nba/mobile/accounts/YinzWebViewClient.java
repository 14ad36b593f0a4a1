package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * The app's WebViewClient: a link the page follows goes through handleStandardUrl, which opens
 * yc:// URLs through the app's URL resolver and mailto: and tel: links in their apps. Other links
 * load in the page.
 */
public class YinzWebViewClient extends WebViewClient {
    private final Activity mActivity;

    public YinzWebViewClient(Activity activity, WebView webView) {
        mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleStandardUrl(url);
    }

    /** Returns true when the URL was handled here, false when the page should load it. */
    protected boolean handleStandardUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        switch (scheme) {
            case "yc":
                DLog.v("Opening " + url + " through the URL resolver");
                YCUrlResolver.get().resolveUrl(new YCUrl(url), mActivity, URLResolver.LaunchType.PUSH_TOP);
                return true;
            case "mailto":
                mActivity.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
                return true;
            case "tel":
                mActivity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
                return true;
            default:
                return false;
        }
    }
}
