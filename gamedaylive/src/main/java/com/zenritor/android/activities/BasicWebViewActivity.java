/*
 * Shows a single ExperienceWebView as the whole screen and decides which URL it loads. A VIEW
 * intent whose url query parameter passes ExpUtils.isExpUri is loaded directly. Anything else goes
 * through loadExpUrl, which picks a URL from an intent extra, a string resource or a built-in
 * default, adds a Basic Authorization header from credentials in the URL, and lets subclasses add
 * more headers. Back navigation walks the web history before leaving.
 */
package com.zenritor.android.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.zenritor.android.utils.ExpUtils;
import com.zenritor.android.views.ExperienceWebView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BasicWebViewActivity extends Activity {

    ExperienceWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // webView must exist before setContentView, because a subclass overrides setContentView to
        // configure it.
        webView = new ExperienceWebView(this);
        setupConfigurables();
        setupActionBar();
        setContentView(webView);
        final Intent intent = getIntent();
        parseDeeplinkIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // onNewIntent does not replace the activity's intent, so loadExpUrl still reads the extras
        // of the intent that created the activity.
        parseDeeplinkIntent(intent);
    }

    private void parseDeeplinkIntent(Intent intent) {

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri intentData = intent.getData();
            String urlParameter = intentData.getQueryParameter("url");
            Uri redirectUrl = null;
            if (urlParameter != null) {
                redirectUrl = Uri.parse(urlParameter);
            }
            // A VIEW intent with no url parameter, or with one that isExpUri rejects, loads the
            // configured page instead of the requested one.
            if (redirectUrl == null || !ExpUtils.isExpUri(redirectUrl)) {
                loadExpUrl();
            } else {
                webView.loadUrl(urlParameter);
            }
        } else {
            loadExpUrl();
        }
    }

    // ---------------------------------------------------------
    // Configuration and UI
    // ---------------------------------------------------------
    protected void loadExpUrl() {
        final String defaultUrl = "https://m.expapp.com/?app=true&utm_source=undefinedAndroidApp&utm_medium=app";
        String url = getIntentExtra("URL_TO_LOAD", "experience_url", defaultUrl);
        Intent i = getIntent();
        // If URL_TO_LOAD is present but null or rejected by isExpUri, it is replaced by the
        // experience_url resource or the default. Without that extra, url already holds the
        // resource or default value, so url is never null past this point.
        if (i != null && i.hasExtra("URL_TO_LOAD") && (url == null || !ExpUtils.isExpUri(Uri.parse(url)))) {
            url = getConfiguredString("experience_url", defaultUrl);
        }
        HashMap<String, String> headers = new HashMap<String, String>();

        // If the url carries basic auth credentials, set an Authorization header with them base64 encoded
        Pattern p = Pattern.compile("\\/\\/(.+:.+)@");
        // The greedy pattern captures everything between "//" and the last "@" that follows a
        // colon. For example, "//user:pw@host" gives "user:pw", which is then Base64-encoded
        // without line wraps.
        Matcher m = p.matcher(url);
        if(m.find())
        {
            try {
                final String uname_pass = m.group(1);
                final String auth_hdr = "Basic " + Base64.encodeToString(uname_pass.getBytes("UTF-8"), Base64.NO_WRAP);
                headers.put("Authorization", auth_hdr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This runs after the Authorization header is set, so a subclass that puts the same key
        // replaces it.
        addSsoHeaders(headers);

        webView.loadUrl(url, headers);
    }

    private void setupConfigurables() {
        String activityTitle = getIntentExtra("ACTIVITY_TITLE", "activity_title", "Experience");
        setTitle(activityTitle);
    }

    protected String getIntentExtra(String name, String defaultValue) {
        Intent i = getIntent();
        if (i != null && i.hasExtra(name)) {
            return i.getStringExtra(name);
        } else {
            return defaultValue;
        }
    }

    /**
     * The extra wins when present. Otherwise the value comes from the string resource named
     * string_key, or defaultValue when that resource is not found.
     */
    protected String getIntentExtra(String name, String string_key, String defaultValue) {
        return getIntentExtra(name, getConfiguredString(string_key, defaultValue));
    }

    private String getConfiguredString(String string_key, String defaultValue) {
        String str = null;
        int str_id = ExpUtils.getResourceId(this, string_key, "string");
        if (str_id > 0) {
            str = getResources().getString(str_id);
        }
        return str != null ? str : defaultValue;
    }

    protected void addSsoHeaders(HashMap<String, String> headers) {
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        Intent i = getIntent();
        // A MAIN launch hides the action bar. Other launches show the title with an up arrow,
        // whose android.R.id.home selection finishes the activity.
        if (Intent.ACTION_MAIN.equals(i.getAction())) {
            actionBar.hide();
        } else {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the value onOptionsItemSelected treats as refresh, which reloads through
        // loadExpUrl rather than reloading the current page.
        MenuItem refresh = menu.add(0, 0, 0, "Refresh");
        refresh.setIcon(ExpUtils.getDrawableResource(this, "ic_menu_refresh"));
        refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    // ---------------------------------------------------------
    // Actions
    // ---------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0: //Refresh
                loadExpUrl();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
