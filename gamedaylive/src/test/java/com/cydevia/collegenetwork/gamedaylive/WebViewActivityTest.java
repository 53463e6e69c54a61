/*
 * Each test builds WebViewActivity from an intent that carries a single extra, either a URL or an
 * HTML string. One test checks the toolbar's loading item across a page's start and finish
 * callbacks. The other checks that the HTML reaches the WebView unchanged.
 */
package com.cydevia.collegenetwork.gamedaylive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web screen: a URL or an HTML string from the intent, with a spinner while a page loads. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Shared by both tests: the key picks which mode the activity starts in, and idling the main
     * looper after setup runs any work posted during creation before the test asserts.
     */
    private static WebViewActivity open(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra(key, value);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theSpinnerShowsWhileAPageLoads() {
        WebViewActivity activity = open(WebViewActivity.ARG_URL, "http://assets.example/page.html");
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        // Robolectric's WebView fetches nothing, so the test calls the activity's own registered
        // client by hand to walk a page through start and finish.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "http://assets.example/page.html", null);
        // The same MenuItem is read before and after, so the two asserts show one item being shown
        // and then hidden.
        MenuItem loading = ((Toolbar) activity.findViewById(R.id.toolbar_main)).getMenu().findItem(R.id.item_loading);
        assertTrue(loading.isVisible());
        client.onPageFinished(webView, "http://assets.example/page.html");
        assertFalse(loading.isVisible());
    }

    @Test
    public void htmlContentIsShownWhole() {
        // The markup holds quotes, '#' and '%', so an exact match shows nothing was escaped,
        // trimmed or wrapped on the way to loadDataWithBaseURL.
        String html = "<p style=\"color:#336699\">100% Alab</p>";
        WebViewActivity activity = open(WebViewActivity.ARG_CONTENT, html);
        assertEquals(html, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);
    }
}
