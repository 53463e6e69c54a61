/*
 * Logs the start, end and link clicks of each page under the tag "FragmentWebView", then calls the
 * WebViewClient default. FragmentWebView subclasses it to add its loading indicator.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;

/**
 * Logs page loads and link clicks of a WebView, then keeps the default handling.
 */
public class DebugWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("FragmentWebView", String.format("onPageStarted : url = %s", url));
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("FragmentWebView", String.format("onPageFinished : url = %s", url));
        super.onPageFinished(view, url);
    }

    /**
     * Returns the default result, false, so the WebView loads each clicked link itself instead of
     * handing it to another app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("FragmentWebView", String.format("shouldOverrideUrlLoading : url = %s", url));
        return super.shouldOverrideUrlLoading(view, url);
    }
}
