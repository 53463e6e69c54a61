/*
 * Shows a page built from a bundled HTML template, filled with the school's widget id, inside a
 * WebView. onCreate injects NavigationManager and SchoolService. onViewCreated wires the WebView
 * so that link navigation and JavaScript calls to native.showPopup both open NavigationManager's
 * popup instead of navigating in place, and a loading overlay stays visible from page start to
 * page finish. onStart rebuilds and reloads the page each time the fragment starts, and onResume
 * sets the live title on phones only.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.ui.util.DebugWebChromeClient;
import com.cydevia.collegenetwork.gamedaylive.ui.util.DebugWebViewClient;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.util.TrackingHelper;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

/**
 * Fragment which displays the school's Twitter timeline in a web view.
 */
public class FragmentTwitterView extends BaseDialogFragment
{
    /**
     * Set by the inject call in onCreate; null before that point.
     */
    @Inject NavigationManager m_navigationManager;
    @Inject SchoolService m_schoolService;

    /**
     * The WebView and overlay are looked up in onViewCreated, which runs before onStart calls
     * loadData.
     */
    private WebView m_webView;
    private ViewGroup m_loadingView;
    private WebChromeClient m_webChromeClient;
    private WebViewClient m_webViewClient;

    @SuppressWarnings("unused")
    private static class ShouldInterceptResult
	{
        /**
         * Starts false and is only changed by assignment.
         */
        private boolean is_intercepted = false;
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The style must be set before super.onCreate so the dialog, when shown as one, has no
		// title; this also covers a framework-recreated fragment.
		setStyle(STYLE_NO_TITLE, 0);
		super.onCreate(savedInstanceState);
		// Fills the @Inject fields through the generated adapter.
		GameDayLiveApplication.get(getActivity()).inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_twitter_view, container, false);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

        m_webView = (WebView)view.findViewById(R.id.web_view);
        m_loadingView = (ViewGroup) view.findViewById(R.id.layout_loading_twitter);

        m_webView.setDownloadListener(new DownloadListener()
		{
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
			{
				Log.d("FragmentStoryView", "onDownloadStart ([url, userAgent, contentDisposition, mimetype, contentLength])");
			}
		});

        // Each override calls super first so the debug client's own handling still runs.
        m_webViewClient = new DebugWebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				// The overlay appears for every page load, including each reload done by loadData.
				m_loadingView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				m_loadingView.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
                // Returning true tells the WebView the URL is handled, so the embedded page stays
                // put and every link it follows opens in the popup.
                m_navigationManager.showPopupWebUrl(url);
                return true;
            }
        };

		m_webChromeClient = new DebugWebChromeClient();
        m_webView.setWebViewClient(m_webViewClient);
        m_webView.setWebChromeClient(m_webChromeClient);

		// Enable Javascript in the web view.
		m_webView.getSettings().setJavaScriptEnabled(true);
		// The object is exposed to page scripts as window.native; on newer Android versions only
		// methods marked @JavascriptInterface can be called from JavaScript.
		m_webView.addJavascriptInterface(new Object()
			{
				@JavascriptInterface
				public void showPopup(String url)
				{
					Log.d("FragmentTwitterView", String.format("showPopup : url = %s", url));
					m_navigationManager.showPopupWebUrl(url);
				}
			}, "native");
    }

	@Override
	public void onStart()
	{
		super.onStart();
        // Reloading here rebuilds the page each time the fragment becomes visible again, not just
        // the first time.
        loadData();
        TrackingHelper.trackCustomAppState("/twitter");
	}

    @Override
    public void onResume()
    {
        super.onResume();
        SchoolMetadata schoolMetadata = getSchoolMetadata();
        // Phones show the title in the action area; on tablets, or when no metadata exists, the
        // title is left unchanged.
        if (schoolMetadata != null && !isTablet())
        {
            setTitle(schoolMetadata.title_live);
        }
    }

	/**
	 * Reads the whole asset into a buffer sized by available(), decodes it with the platform
	 * charset and fills it with String.format. The first specifier gets twitter_widget_id and the
	 * second gets the literal text 100%; any literal percent sign in the template must be written
	 * as %%. With no metadata nothing is loaded. An IOException is only logged, so the WebView
	 * keeps whatever it showed before.
	 */
	public void loadData()
    {
        InputStream inputStream = null;
        try
        {
            inputStream = getActivity().getAssets().open("twitter/school_twitter_timeline.html");
            final int size = inputStream.available();
            final byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String template = new String(buffer);

            SchoolMetadata schoolMetadata = getSchoolMetadata();
            if (schoolMetadata != null)
            {
                // Passed as content, not as a data URL, so the '%' of "100%" is kept.
                m_webView.loadDataWithBaseURL(null, String.format(template, schoolMetadata.twitter_widget_id, "100%"), "text/html", "UTF-8", null);
            }
        }
        catch (IOException e)
        {
            // Failures go only to the log; the loading overlay and the previous content are left
            // as they are.
            Log.e("FragmentTwitterView", "Error in onViewCreated ([view, savedInstanceState])", e);
        }
    }
}
