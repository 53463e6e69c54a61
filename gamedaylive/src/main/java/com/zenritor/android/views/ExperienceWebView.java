/*
 * Configures a WebView for the app's web content: storage and caching settings, a progress
 * indicator on the hosting activity, and URL routing that keeps matching hosts inside the view and
 * hands other URLs to the system. setupJavascriptBridge attaches an ExpAppJSBridge under the name
 * ExpAppBridge. handleBarcodeActivityResult relays scan results from the hosting activity back to
 * the page through that bridge, so the bridge must be set up first.
 */
package com.zenritor.android.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenritor.android.integration.zxing.integrator.IntentIntegrator;
import com.zenritor.android.integration.zxing.integrator.IntentResult;
import com.zenritor.android.utils.ExpUtils;
import com.zenritor.android.web.ExpAppJSBridge;

import java.util.ArrayList;

/**
 * WebView subclass that knows how to handle the ExpApp bridge
 * and configures itself appropriately.
 *
 */
public class ExperienceWebView extends WebView {

    private ExpAppJSBridge javascriptBridge;

    public ExperienceWebView(Context context) {
        this(context, null, 0);
    }

    public ExperienceWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExperienceWebView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setSaveFormData(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Points the WebView's database storage at the app's private databases directory.
        String databasePath = this.getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databasePath);

        // The view's context has to be an Activity, since any other context makes this cast throw
        // during construction.
        final Activity activity = (Activity) this.getContext();
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                // Activity progress runs from 0 to 10000 while WebView reports 0 to 100, so a
                // progress of 45 becomes 4500.
                activity.setProgress(progress * 100);
                if (progress >= 100) {
                    activity.setProgressBarIndeterminateVisibility(false);
                } else {
                    activity.setProgressBarIndeterminateVisibility(true);
                }
            }
        };
        setWebChromeClient(chromeClient);

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-matching URLs, including ones without a host such as mailto: or tel:, are
                // offered to other apps. If no app can handle them, the failure is only logged and
                // the view stays on its current page.
                if (!ExpUtils.isExpUrl(url)) {
                    try {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("ExperienceWebView", "No activity to handle " + url);
                    }
                    return true;
                } else {
                    // Matching URLs are loaded explicitly and true is returned, so every
                    // navigation passes through this method.
                    view.loadUrl(url);
                    return true;
                }
            }
        };

        setWebViewClient(webViewClient);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus(View.FOCUS_DOWN);
    }

    public void setupJavascriptBridge() {
        javascriptBridge = new ExpAppJSBridge(this);
        addJavascriptInterface(javascriptBridge, "ExpAppBridge");
    }

    /**
     * Only a RESULT_OK result is forwarded, and parseActivityResult returns null for other request
     * codes, which are then ignored. This needs setupJavascriptBridge to have run, since
     * javascriptBridge is otherwise null.
     */
    public void handleBarcodeActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            // Handle successful scan
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (scanResult != null) {
                ArrayList<String> barcodes = scanResult.getBarcodes();
                javascriptBridge.sendBarcodesScanned(barcodes);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Handle cancel
            Log.i("zxing", "Barcode activity cancelled");
        }
    }

}
