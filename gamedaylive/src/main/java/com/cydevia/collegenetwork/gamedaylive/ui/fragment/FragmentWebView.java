/*
 * Creates a WebView in code and shows either a URL or an HTML string, taken from the fragment
 * arguments set by the two factories. onViewCreated attaches clients that show the loading
 * indicator while a page loads and hide it when the load finishes, enables JavaScript, and starts
 * the load. onResume reapplies the title, if there is one, each time the page comes back. Only the
 * factories set arguments, and getArguments() is read without a null check, so the fragment must
 * be created through one of them.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cydevia.collegenetwork.gamedaylive.ui.util.DebugWebChromeClient;
import com.cydevia.collegenetwork.gamedaylive.ui.util.DebugWebViewClient;

/**
 * Shows either a URL or an HTML string in a WebView, with an optional title (the in-app web page
 * of NavigationManager.navToWebUrl and navToWebContent). When both are given, the URL wins.
 */
public class FragmentWebView extends BaseFragment {

    private static final String ARG_URL = "URL";
    private static final String ARG_CONTENT = "CONTENT";
    private static final String ARG_TITLE = "TITLE";

    private WebView m_webView;

    public static FragmentWebView newInstance(String title, String url) {
        FragmentWebView fragment = new FragmentWebView();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No title is stored, so onResume leaves the current title as it is.
     */
    public static FragmentWebView newInstanceForContent(String html) {
        FragmentWebView fragment = new FragmentWebView();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT, html);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_webView = new WebView(getActivity());
        return m_webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subclass shows the loading indicator on every page start and hides it on every
        // finish, including links followed inside the page. The superclass keeps its logging.
        m_webView.setWebViewClient(new DebugWebViewClient() {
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
        });
        m_webView.setWebChromeClient(new DebugWebChromeClient());
        // Enabled for every page, whether it was given as a URL or as content.
        m_webView.getSettings().setJavaScriptEnabled(true);

        String url = getArguments().getString(ARG_URL);
        String content = getArguments().getString(ARG_CONTENT);
        // The URL is tested first, so it wins if both arguments are present.
        if (url != null) {
            m_webView.loadUrl(url);
        } else if (content != null) {
            // Passed as content, not as a data URL, so a '#' or '%' in it is kept.
            m_webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on each resume rather than once, so the title is restored after another screen has
        // changed it.
        String title = getArguments().getString(ARG_TITLE);
        if (title != null) {
            setTitle(title);
        }
    }
}
