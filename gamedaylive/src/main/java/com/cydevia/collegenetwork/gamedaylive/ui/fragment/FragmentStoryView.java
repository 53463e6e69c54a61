/*
 * Shows one news story in a WebView inside a dialog fragment. The story is either a news item
 * passed whole in the arguments or a story whose HTML body is fetched from NewsService. onCreate
 * injects services and parses the arguments, onViewCreated configures the WebView, its link
 * routing and a JavaScript bridge, and onStart fills an HTML template asset and loads it. Bio
 * links open a bio dialog, other links open popups through NavigationManager, and a share menu
 * sends the title with a rewritten link. Phones also show an ad, while tablets use a toolbar
 * instead.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.NewsItem;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Story;
import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.lib.service.NewsService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SuccessCallback;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.AdUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.DebugWebChromeClient;
import com.cydevia.collegenetwork.gamedaylive.ui.util.DebugWebViewClient;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.cydevia.collegenetwork.gamedaylive.ui.widget.ShareActionProvider;
import com.cydevia.collegenetwork.util.TrackingHelper;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.common.base.Splitter;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;

public class FragmentStoryView extends BaseDialogFragment {
    /**
     * Argument keys; the two factories store either NEWS_ITEM alone or SCHOOL together with STORY,
     * each object as Gson JSON text.
     */
    private static final String ARG_SCHOOL = "SCHOOL";
    private static final String ARG_STORY = "STORY";
    private static final String ARG_NEWS_ITEM = "NEWS_ITEM";

    /**
     * Base for the bio XML paths that showBio builds.
     */
    public static final String BIO_URL = "http://assets.example/bios/00";

    /**
     * Filled by showPopup with the school code and then a path that starts with "/".
     */
    private static final String URL_RAW_FORMAT = "http://assets.example/schools/%s%s";

    private Story m_story;
    private String m_school;
    private NewsItem m_newsItem;
    private ViewGroup m_adLayout;
    private ViewGroup m_storyLayout;
    private Toolbar m_storyToolbar;
    private PublisherAdView m_storyAdView;
    /**
     * Set in onViewCreated and read by the JavaScript bridge and getShareUrl, so both rely on the
     * view having been created.
     */
    private String m_schoolCode;

    private String title;
    private WebView m_webView;
    private WebViewClient m_webViewClient;
    private WebChromeClient m_webChromeClient;
    private ShareActionProvider mShareActionProvider;

    @Inject
    NewsService m_newsService;
    @Inject
    NavigationManager m_navigationManager;

    /**
     * The item travels as Gson JSON text in the arguments, and onCreate parses it back with the
     * same library.
     */
    public static FragmentStoryView newInstanceForNewsItem(NewsItem content) {
        FragmentStoryView fragment = new FragmentStoryView();
        Bundle args = new Bundle();
        args.putString(ARG_NEWS_ITEM, new Gson().toJson(content));
        fragment.setArguments(args);
        fragment.setStyle(STYLE_NO_TITLE, 0);
        return fragment;
    }

    public static FragmentStoryView newInstanceForStory(String school, Story story) {
        FragmentStoryView fragment = new FragmentStoryView();
        Bundle args = new Bundle();
        args.putString(ARG_SCHOOL, school);
        args.putString(ARG_STORY, new Gson().toJson(story));
        fragment.setArguments(args);
        fragment.setStyle(STYLE_NO_TITLE, 0);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameDayLiveApplication.get(getActivity()).inject(this);
        if (getArguments() != null) {
            // A news item wins when both keys are present; with neither, m_newsItem and m_story
            // stay null and loadData shows nothing.
            if (getArguments().containsKey(ARG_NEWS_ITEM)) {
                String newsItemJson = getArguments().getString(ARG_NEWS_ITEM);
                m_newsItem = new Gson().fromJson(newsItemJson, NewsItem.class);
            } else if (getArguments().containsKey(ARG_STORY)) {
                String storyJson = getArguments().getString(ARG_STORY);
                m_school = getArguments().getString(ARG_SCHOOL);
                m_story = new Gson().fromJson(storyJson, Story.class);
            }
        }

        // Needed for onCreateOptionsMenu to be called, which is where the share menu is built.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_story_view, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        m_storyLayout = (ViewGroup) view.findViewById(R.id.layout_story);
        m_webView = (WebView) view.findViewById(R.id.web_view);
        m_adLayout = (ViewGroup) view.findViewById(R.id.layout_ad);

        m_schoolCode = GameDayLiveApplication.get(getActivity()).getSchoolCode();

        WebSettings s = m_webView.getSettings();
        s.setBuiltInZoomControls(false);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport together with overview mode fits the page width to the screen.
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);

        s.setSavePassword(true);
        s.setSaveFormData(true);
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);

        // Tablets get a toolbar for the share menu and no ad, and phones get an ad view;
        // onCreateOptionsMenu and onStart branch on isTablet the same way, so the field each of
        // them needs is set.
        if (isTablet()) {
            m_storyToolbar = (Toolbar) view.findViewById(R.id.toolbar_story);
            m_adLayout.setVisibility(View.GONE);
        } else {
            // A view recreated from the back stack replaces the earlier ad view, which is destroyed.
            if (m_storyAdView != null) {
                m_storyAdView.destroy();
            }
            m_storyAdView = AdUtils.getStoryAdView(getActivity(), m_schoolCode);
            m_adLayout.addView(m_storyAdView);
        }

        m_webView.getSettings().setLoadWithOverviewMode(true);

        m_webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.d("FragmentStoryView", "onDownloadStart ([url, userAgent, contentDisposition, mimetype, contentLength])");
            }
        });

        m_webViewClient = new DebugWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = true;
                if (url.startsWith("/bio/")) {
                    showBio(url);
                } else if (url.startsWith("http://")) {
                    m_navigationManager.showPopupWebUrl(url);
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }
        };

        m_webChromeClient = new DebugWebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Log.d("FragmentStoryView", String.format("onShowCustomView : view = %s", view));
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                Log.d("FragmentStoryView", "onHideCustomView ([])");
                super.onHideCustomView();
            }
        };

        m_webView.setWebViewClient(m_webViewClient);
        m_webView.setWebChromeClient(m_webChromeClient);

        m_webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
                Log.d("FragmentStoryView", String.format("onClick : hitTestResult = %d, %s", hitTestResult.getType(), hitTestResult.getExtra()));
            }
        });

        // Exposed to page scripts as the object named "native", e.g. native.showPopup(url).
        m_webView.addJavascriptInterface(new Object() {

            // The page calls these on a background thread; the work is posted to the UI thread.
            @JavascriptInterface
            public void showBio(final String url) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        FragmentStoryView.this.showBio(url);
                    }
                });
            }

            @JavascriptInterface
            public void showPopup(String url) {
                Log.d("FragmentStoryView", String.format("showPopup : url = %s", url));
                // Relative paths are made absolute with the school code, e.g. code "abc" and path
                // "/x.html" fill URL_RAW_FORMAT as the schools base followed by "abc/x.html".
                if (url.startsWith("/")) {
                    url = String.format(URL_RAW_FORMAT, m_schoolCode, url);
                }
                // A final copy is needed for the Runnable, because url was reassigned.
                final String popupUrl = url;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        m_navigationManager.showPopupWebUrl(popupUrl);
                    }
                });
            }
        }, "native");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // On tablets the menu goes into the story's own toolbar, and the menu passed in is
        // replaced by that toolbar's menu before setup.
        if (isTablet()) {
            m_storyToolbar.inflateMenu(R.menu.share_menu);
            menu = m_storyToolbar.getMenu();
            setupMenu(menu);
        } else {
            inflater.inflate(R.menu.share_menu, menu);
            setupMenu(menu);
        }
    }

    /**
     * Builds a plain-text send intent from whichever of the news item or the story is present. For
     * example, title "Win" gives text "Win. " plus the share URL and subject "Win". If neither is
     * set, the intent carries no extras. The intent is handed over only when the menu item has a
     * share provider.
     */
    public void setupMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_item_share);
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        if (m_newsItem != null) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, m_newsItem.Title + ". " + getShareUrl(m_newsItem.Link));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, m_newsItem.Title);
        } else if (m_story != null) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, m_story.headline + ". " + getShareUrl(m_story.url));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, m_story.headline);
        }
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(sendIntent);
        }
    }

    /**
     * Swaps the fans-site schools prefix for the current school with the school's share prefix.
     * For example, with code "abc", a link made of that prefix plus "/story/1" becomes
     * shareUrlPrefix plus "/story/1". Without metadata, or when the prefix is absent, the link
     * comes back unchanged.
     */
    public String getShareUrl(String link) {
        SchoolMetadata schoolMetadata = getSchoolMetadata();
        if (schoolMetadata != null) {
            return link.replace("http://fans.example/schools/" + m_schoolCode, schoolMetadata.shareUrlPrefix);
        } else {
            return link;
        }
    }

    /**
     * Only the last non-empty path segment is used as the bio id, so the URL needs at least one.
     * For example, "/bio/1234" gives id "1234", padded to "001234". Its first two pairs, "00" and
     * "12", become directories, ending in BIO_URL/00/12/1234.xml with the unpadded id as the file
     * name.
     */
    public void showBio(String url) {
        Log.d("FragmentStoryView", String.format("showBio : url = %s", url));
        List<String> stringList = Splitter.on("/").omitEmptyStrings().splitToList(url);
        String bioId = stringList.get(stringList.size() - 1);
        String paddedBioId = StringUtils.leftPad(bioId, 6, "0");
        url = String.format("%s/%s/%s/%s.xml", BIO_URL, paddedBioId.substring(0, 2), paddedBioId.substring(2, 4), bioId);

        FragmentBioDialog fragmentBioDialog = FragmentBioDialog.newInstance(url);
        fragmentBioDialog.show(getActivity().getSupportFragmentManager(), "Bio");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Content is loaded on every start, so the page is rebuilt each time; the ad is requested
        // only on phones, the only case where m_storyAdView is set.
        loadData();
        if (!isTablet()) {
            m_storyAdView.loadAd(AdUtils.getAdRequest(AdUtils.AD_POSITION_STORY, getActivity()));
        }
        if (m_newsItem != null) {
            TrackingHelper.trackCustomAppState("/story/" + m_newsItem.Title);
        } else if (m_story != null) {
            TrackingHelper.trackCustomAppState("/story/" + m_story.headline);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView along with the fragment; onResume resumes it before the superclass
        // call.
        m_webView.onPause();
    }

    @Override
    public void onResume() {
        m_webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The null check and reset make this cleanup run once; the WebView is detached from its
        // layout before it is destroyed.
        if (m_webView != null) {
            m_storyLayout.removeView(m_webView);
            m_webView.removeAllViews();
            m_webView.destroy();
            m_webView = null;
        }
        super.onDestroy();
    }

    /**
     * A news item is rendered at once from its own fields. A story first fetches its HTML through
     * NewsService while the loading state is shown, then renders that HTML as the content alone,
     * with no title or image.
     */
    public void loadData() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        if (m_newsItem != null) {
            String photoUrl = null;
            if (m_newsItem.EnclosureItem != null) {
                photoUrl = m_newsItem.EnclosureItem.Url;
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, m_newsItem.Title + " " + m_newsItem.Link);
            loadData(m_newsItem.Title, m_newsItem.Description, photoUrl, m_newsItem.Content);
        } else if (m_story != null) {
            showLoading();
            sendIntent.putExtra(Intent.EXTRA_TEXT, m_story.headline + " " + m_story.url);
            m_newsService.getStoryContent(m_school, m_story.url, new SuccessCallback<String>() {
                @Override
                protected void success(String s) {
                    // The story may have been closed while its content was loading.
                    if (!isAdded()) {
                        return;
                    }
                    loadData(null, null, null, s);
                    hideLoading();
                }
            });
        }
    }

    /**
     * Reads the NewsStoryTemplate.html asset and replaces every occurrence of its three tokens:
     * the title, HTML-encoded or blank; an img tag with the encoded photo URL, or nothing; and the
     * content, inserted as-is so its markup renders. On an IOException the stack trace is printed
     * and the WebView is left unchanged.
     */
    public void loadData(String storyTitle, String subTitle, String photoUrl, String content) {

        try {
            InputStream input = getActivity().getAssets().open("NewsStoryTemplate.html");
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            String template = new String(buffer);
            template = template.replace("STORY_TITLE", storyTitle == null ? "" : TextUtils.htmlEncode(storyTitle));

            if (photoUrl != null) {
                String imgTag = String.format("<img src=\"%s\" />", TextUtils.htmlEncode(photoUrl));
                template = template.replace("MAIN_IMAGE_TOKEN", imgTag);
            } else {
                template = template.replace("MAIN_IMAGE_TOKEN", "");
            }

            template = template.replace("MAIN_CONTENT_TOKEN", content);
            // A null base URL with UTF-8 encoding renders the finished string directly.
            m_webView.loadDataWithBaseURL(null, template, "text/html", "UTF-8", null);
            Log.d("FragmentStoryView", String.format("loadData : html = %s", template));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
