/*
 * Builds a video-player HTML page from a raw template resource and shows it in a WebView with
 * plugins enabled. The template's placeholders are filled with the HTML-encoded "link" extra, a
 * fixed 320x240 size and fixed values for the image and school fields. onCreate prepares the page
 * string in htmlData, onResume loads it, and onPause swaps in a blank page, so the player stops
 * whenever the activity leaves the foreground and reloads when it returns. A dialog warns when the
 * Flash player package is not installed.
 */
package com.renvivex.sportsapp.android.activities;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.renvivex.sportsapp.android.alab.R;
import com.teltedex.utils.FileReader;

import java.util.regex.Matcher;

/**
 * Plays videos through a Flash-based HTML page in a WebView
 * <p/>
 * Accepts the following extras:
 * - link: the URL of the video to play
 */
public class MediaPlayerActivity extends SportsMenuActivity {
    public static String url = "";

    private WebView webView;
    private String htmlData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both the layout and tabType are set before super.onCreate is called, the same order the
        // other activities here use.
        setContentView(R.layout.media_player);
        tabType = TAB_GAMES;
        super.onCreate(savedInstanceState);

        String link = getIntent().getStringExtra("link");

        webView = (WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAppCacheEnabled(true);
        // MOVE events are reported as consumed, so the page cannot be dragged or scrolled by
        // touch. Taps and other actions return false and still reach the WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        // A missing link becomes an empty string. HTML-encoding stops quotes or angle brackets in
        // the URL from breaking the template markup; for example, & becomes &amp;.
        String encodedLink = TextUtils.htmlEncode(link == null ? "" : link);
        // replaceAll reads its replacement as a regex replacement string, so quoteReplacement
        // keeps a '$' or '\' in the link from being taken as a group reference.
        htmlData = FileReader.readFile(getResources(), R.raw.flash_html).replaceAll("%%VIDEO_URL%%", Matcher.quoteReplacement(encodedLink));
        htmlData = htmlData.replaceAll("%%IMAGE_URL%%", "");
        htmlData = htmlData.replaceAll("%%SCHOOL_CODE%%", "alab");

        int width = 320;
        int height = 240;

        htmlData = htmlData.replaceAll("%%VIDEO_WIDTH%%", "" + width);
        htmlData = htmlData.replaceAll("%%VIDEO_HEIGHT%%", "" + height);
        // onResume, which follows, loads the page.

        boolean flashFound = false;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent, which
            // leaves flashFound false.
            ApplicationInfo info = getPackageManager().getApplicationInfo("com.adobe.flashplayer", 0 );
            if (info != null) {
                flashFound = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (!flashFound) {
            // warn the user that Flash isn't installed
            new AlertDialog.Builder(this).setTitle("Flash Not Installed")
                    .setMessage("We were unable to detect Adobe Flash on your phone.  Playing VOD content requires Flash to be installed.")
                    .setPositiveButton("OK", null).create().show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads the player page on the first resume and on every later one, as onPause blanks it.
        webView.loadDataWithBaseURL("http://127.0.0.1", htmlData, "text/html", "UTF-8", null);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Loading an empty page tears down the plugin content, which stops playback while the
        // activity is paused.
        webView.loadDataWithBaseURL("http://127.0.0.1", "<html><body></body></html>", "text/html", "UTF-8", null);
    }
}
