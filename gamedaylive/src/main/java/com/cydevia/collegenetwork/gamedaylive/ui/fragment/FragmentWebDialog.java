/*
 * Shows a web page from a URL in a dialog with a transparent window, a close button and a loading
 * overlay. newInstance stores the URL and drops the dialog title. onCreate injects dependencies
 * and reads the URL back. onViewCreated finds the views, installs a WebViewClient that shows the
 * overlay when a page starts and hides it when the page finishes, enables JavaScript and loads the
 * URL. Tapping the close image dismisses the dialog.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.ui.util.DebugWebChromeClient;
import com.cydevia.collegenetwork.gamedaylive.ui.util.DebugWebViewClient;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;

import javax.inject.Inject;

public class FragmentWebDialog extends android.support.v4.app.DialogFragment {
    /**
     * Bundle key shared by newInstance, which writes it, and onCreate, which reads it.
     */
    private static final String ARG_URL = "url";

    @Inject
    NavigationManager m_navigationManager;

    private String m_url;
    private WebView m_webView;
    private ImageView m_closeImage;
    private ViewGroup m_loadingLayout;
    private DebugWebViewClient m_webViewClient;
    private DebugWebChromeClient m_webChromeClient;

    /**
     * When url is null, no arguments or style are set: m_url stays null and the dialog keeps
     * its default title style.
     */
    public static FragmentWebDialog newInstance(String url) {
        FragmentWebDialog fragment = new FragmentWebDialog();
        if (url != null) {
            Bundle args = new Bundle();
            args.putString(ARG_URL, url);
            fragment.setArguments(args);
            // Theme 0 keeps the default dialog theme; the style has to be set before the dialog is
            // built, so it is set here in the factory.
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs after super.onCreate so that getActivity() is available.
        GameDayLiveApplication.get(getActivity()).inject(this);

        if (getArguments() != null) {
            m_url = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_dialog_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        m_webView = (WebView) view.findViewById(R.id.web_view);
        m_closeImage = (ImageView) view.findViewById(R.id.img_dialog_close);
        m_loadingLayout = (ViewGroup) view.findViewById(R.id.layout_loading);
        m_webViewClient = new DebugWebViewClient();
        m_webChromeClient = new DebugWebChromeClient();
        // The overlay is toggled for every page, so redirects and links followed inside the view
        // also show it until that page finishes.
        m_webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("FragmentWebDialog", "onPageFinished ([view, url])" + url);
                m_loadingLayout.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("FragmentWebDialog", "onPageFinished ([view, url])" + url);
                m_loadingLayout.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

        });
        // The debug chrome client is the one held in m_webChromeClient, unlike the anonymous
        // WebViewClient above.
        m_webView.setWebChromeClient(m_webChromeClient);

        // A transparent window background leaves only the inflated layout visible around the page.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        m_webView.getSettings().setJavaScriptEnabled(true);

        // The overlay is shown before loadUrl so it is already visible before the first
        // onPageStarted callback arrives.
        m_loadingLayout.setVisibility(View.VISIBLE);
        m_webView.loadUrl(m_url);

        m_closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss() closes the dialog and removes this fragment.
                dismiss();
            }
        });
    }

}
