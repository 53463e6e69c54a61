/*
 * Checks under Robolectric the experience portal path: the TicketUpgrade drawer item in
 * MainActivity starts ExperienceWebViewActivity, which loads experience_url into its WebView, and
 * the page served at that URL holds the bridge calls. The test then calls the ExpAppBridge
 * JavaScript interface directly, as the page would. It reads what each call starts from the
 * portal's queue of started intents, so the scan, e-mail and SMS steps are read back in the order
 * they are made.
 */
package com.zenritor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.Screens;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.FragmentNavigationDrawer;
import com.cydevia.collegenetwork.gamedaylive.ui.fragment.MediaTest;
import com.zenritor.android.integration.zxing.CaptureActivity;
import com.zenritor.android.web.ExpAppJSBridge;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The Gameday Experiences portal: the drawer item opens its page, whose bridge calls start scan, e-mail and SMS. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceWebViewActivityTest {

    @Test
    public void theDrawerItemOpensThePortalAndItsBridgeCallsStartScanEmailAndSms() throws Exception {
        MainActivity main = Screens.main();
        MediaTest.drawer(main, FragmentNavigationDrawer.NavigationGroup.TicketUpgrade);
        // getNextStartedActivity takes the oldest unread intent off the shadow's queue, so the
        // drawer tap's intent is read here before any other.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ExperienceWebViewActivity.class.getName(), open.getComponent().getClassName());
        // setup runs create, start and resume, so the WebView has been built and given its URL
        // before the checks below.
        ExperienceWebViewActivity portal = Robolectric.buildActivity(ExperienceWebViewActivity.class, open).setup().get();

        // the page of experience_url, as the stand-in portal serves it, calls the bridge
        String url = portal.getString(R.string.experience_url);
        assertEquals(url, shadowOf((WebView) portal.webView).getLastLoadedUrl());
        // The page is fetched on its own, outside the WebView, only to check that its text holds
        // each bridge call.
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            for (String call : new String[] {"scanBarcodes()", "sendEmail(", "sendSms(", "barcodesScanned"}) {
                assertTrue(call, html.contains(call));
            }
        }
        // The bridge is the object the activity registered on the WebView under the name
        // ExpAppBridge, the name the page's script uses.
        ExpAppJSBridge bridge = (ExpAppJSBridge) shadowOf((WebView) portal.webView).getJavascriptInterface("ExpAppBridge");

        bridge.scanBarcodes();
        ShadowActivity.IntentForResult scan = shadowOf(portal).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // receiveResult matches the recorded start and hands the codes to the portal's
        // onActivityResult as if CaptureActivity had returned them.
        shadowOf(portal).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SCAN_RESULT", new ArrayList<>(Arrays.asList("TICKET-1234", "SEAT%2212"))));
        // the page gets the codes as scanned: a javascript: URL would turn %22 into a quote
        assertEquals("ExpAppBridge.barcodesScanned([\"TICKET-1234\",\"SEAT%2212\"]);", shadowOf((WebView) portal.webView).getLastEvaluatedJavascript());

        bridge.sendEmail("friend@mail.example", "Game day", "Meet me at the gate.");
        // The started intent wraps the e-mail intent in EXTRA_INTENT, the form a chooser intent
        // takes, so the mailto intent is unwrapped first.
        Intent email = shadowOf(portal).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:friend@mail.example", email.getDataString());
        assertEquals("Game day", email.getStringExtra(Intent.EXTRA_SUBJECT));

        bridge.sendSms("5550100", "Meet me at the gate.");
        // Unlike the e-mail intent, the SMS intent is started as is, so its action and data are
        // read straight from it.
        Intent sms = shadowOf(portal).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5550100", sms.getDataString());
        assertEquals("Meet me at the gate.", sms.getStringExtra("sms_body"));
    }
}
