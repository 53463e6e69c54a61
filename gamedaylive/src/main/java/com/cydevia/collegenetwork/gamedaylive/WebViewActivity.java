/*
 * Shows either a web page from a URL or an HTML string in a WebView with JavaScript on, titled
 * from an optional extra. The page client shows a toolbar spinner from page start until page
 * finish. A URL is loaded in preference to content, and Back steps through the page history before
 * leaving the screen.
 */
package com.cydevia.collegenetwork.gamedaylive;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.ui.util.DebugWebChromeClient;
import com.cydevia.collegenetwork.gamedaylive.ui.util.DebugWebViewClient;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Intent extra keys. URL takes priority over CONTENT, and TITLE sets both the activity and
     * toolbar titles.
     */
    public static final String ARG_URL = "URL";
    public static final String ARG_CONTENT = "CONTENT";
    public static final String ARG_TITLE = "TITLE";

    private WebView m_webView;
    private String url, content, title;
    private DebugWebViewClient m_webViewClient;
    private DebugWebChromeClient m_webChromeClient;
    private Toolbar m_toolbar;
    private ViewGroup m_loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Set the custom toolbar as the actionbar
        m_toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        m_webView = (WebView) findViewById(R.id.web_view);
        m_loadingView = (ViewGroup) findViewById(R.id.layout_loading);
        setSupportActionBar(m_toolbar);
        // The menu is inflated straight into the toolbar, so the loading item can be found before
        // onCreateOptionsMenu runs.
        m_toolbar.inflateMenu(R.menu.web);
        MenuItem item = m_toolbar.getMenu().findItem(R.id.item_loading);
        // The ProgressBar as action view is what makes the item show a spinner.
        item.setActionView(new ProgressBar(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Log download requests
        m_webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.d("FragmentWebView", "onDownloadStart ([url, userAgent, contentDisposition, mimetype, contentLength])");
            }
        });
        // Each page start shows the spinner and each finish hides it, so redirects may toggle it
        // several times.
        m_webViewClient = new DebugWebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                super.onPageFinished(view, url);
            }
        };
        m_webChromeClient = new DebugWebChromeClient();
        m_webView.setWebViewClient(m_webViewClient);
        m_webView.setWebChromeClient(m_webChromeClient);
        m_webView.getSettings().setJavaScriptEnabled(true);

        // Get the intent data
        Bundle bundle = getIntent().getExtras();
        // With no extras, url, content and title stay null: nothing is loaded and the default
        // title stays.
        if (bundle != null) {
            if (bundle.containsKey(ARG_URL)) {
                url = bundle.getString(ARG_URL);
            }
            if (bundle.containsKey(ARG_CONTENT)) {
                content = bundle.getString(ARG_CONTENT);
            }
            if (bundle.containsKey(ARG_TITLE)) {
                title = bundle.getString(ARG_TITLE);
            }
        }
        if (title != null) {
            setTitle(title);
            m_toolbar.setTitle(title);
        }
        if (url != null) {
            m_webView.loadUrl(url);
        } else if (content != null) {
            // Used only when no URL was passed. Passed as content, not as a data URL, so a '#' or
            // '%' in it is kept.
            m_webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }


    }

    /**
     * findItem returns null when the current menu lacks the item, so the visibility change is
     * skipped then.
     */
    private void showLoading() {
        MenuItem item = m_toolbar.getMenu().findItem(R.id.item_loading);
        if (item != null)
            item.setVisible(true);
    }

    private void hideLoading() {
        MenuItem item = m_toolbar.getMenu().findItem(R.id.item_loading);
        if (item != null)
            item.setVisible(false);
    }

    /**
     * Builds the toolbar's menu again (the action bar clears it first), with the loading item
     * hidden until showLoading.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.web, menu);
        // The new menu gets its own spinner view, since the one set in onCreate belonged to the
        // earlier menu.
        MenuItem item = menu.findItem(R.id.item_loading);
        if (item != null)
            item.setActionView(new ProgressBar(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first, and only leaves the activity once there
        // is no earlier page.
        if (m_webView.canGoBack()) {
            m_webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigateUp() {
        return super.onNavigateUp();
    }

}
