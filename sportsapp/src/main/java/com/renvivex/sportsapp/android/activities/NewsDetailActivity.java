/*
 * Shows one news story, passed in the "newsItem" extra, as a small HTML page in a WebView.
 * Scripting, file access, plugins, zoom and the app cache are all turned off. The page is built by
 * replacing the title, image and content markers in a fixed template. A share button sends a
 * plain-text message with the story link through the system chooser, and the button is hidden when
 * the story has no link.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.NewsItem;

public class NewsDetailActivity extends SportsMenuActivity {
    private static final String HTML = "<html><body><p style='font-size:16px; font-weight: bold;'>##TITLE##</p>##IMAGE##<p style='font-size:12px'>##CONTENT##</p></body></html>";

    public NewsItem newsItem;

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.news_detail);
        tabType = TAB_NEWS;
        super.onCreate(savedInstanceState);

        // The extra is used straight away without a null check on newsItem, so callers must supply
        // it.
        newsItem = (NewsItem)getIntent().getSerializableExtra("newsItem");

        if(newsItem.storyUrl != null && newsItem.storyUrl.length() > 0) {
            ((Button)findViewById(R.id.share)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, newsItem.title);
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out this article: " + newsItem.storyUrl + " sent from the University of Alabama Android App");
                    startActivity(Intent.createChooser(emailIntent, "Share this article"));
                }
            });
        } else {
            ((Button)findViewById(R.id.share)).setVisibility(View.GONE);
        }

        webView = (WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setPluginsEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setAppCacheEnabled(false);

        loadNews();
    }

    private void loadNews() {
        if(newsItem != null) {
            String html = HTML;
            html = html.replace("##TITLE##", newsItem.title);
            // Newlines in the feed content become <br> so that line breaks survive HTML rendering;
            // for example, "a\nb" shows on two lines.
            html = html.replace("##CONTENT##", newsItem.content.replace("\n", "<br>"));
            if(newsItem.imageUrl != null && newsItem.imageUrl.length() > 0) {
                // The image floats right so the content text wraps beside it. A missing URL
                // removes the marker entirely.
                html = html.replace("##IMAGE##", "<img src='" + newsItem.imageUrl + "' style='float:right; border: 1px solid #666666; margin: 5px;'/>");
            } else {
                html = html.replace("##IMAGE##", "");
            }

            // The http base URL gives relative references in the story content an origin to
            // resolve against.
            webView.loadDataWithBaseURL("http://127.0.0.1", html, "text/html", "UTF-8", null);

        }
    }
}
