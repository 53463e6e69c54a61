/*
 * Exposes native features to the page's JavaScript: each annotated method either delegates to a
 * module built in the constructor from the web view's context or starts an activity. Barcode
 * scanning is asynchronous. scanBarcodes launches the scanner, and the hosting activity receives
 * the result and passes it to ExperienceWebView.handleBarcodeActivityResult. That method calls
 * sendBarcodesScanned to invoke a callback in the page.
 */
package com.zenritor.android.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.webkit.JavascriptInterface;

import com.zenritor.android.activities.BasicWebViewActivity;
import com.zenritor.android.integration.zxing.config.ZXingLibConfig;
import com.zenritor.android.integration.zxing.integrator.IntentIntegrator;
import com.zenritor.android.modules.EmailModule;
import com.zenritor.android.modules.LocationModule;
import com.zenritor.android.modules.NotificationModule;
import com.zenritor.android.modules.SmsModule;
import com.zenritor.android.views.ExperienceWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpAppJSBridge {

    ExperienceWebView webView;

    EmailModule emailModule;
    LocationModule locationModule;
    NotificationModule notificationModule;
    SmsModule smsModule;

    public ExpAppJSBridge(ExperienceWebView webView) {
        this.webView = webView;
        // Creating LocationModule here starts its location subscription as soon as the bridge
        // exists, before the page asks for a location.
        initModules();
    }

    private void initModules() {
        Context context = webView.getContext();
        emailModule = new EmailModule(context);
        locationModule = new LocationModule(context);
        notificationModule = new NotificationModule(context);
        smsModule = new SmsModule(context);
    }

    @JavascriptInterface
    public String getLocation() {
        // Returns null to JavaScript when no fix is available yet. Otherwise it returns an object
        // such as {"latitude":"51.5","longitude":"-0.12"}, with both values as strings and with
        // key order not fixed by the HashMap.
        Location location = locationModule.getLocation();
        String json = null;

        if (location != null) {
            Map<String, String> options = new HashMap<String, String>();
            options.put("latitude", location.getLatitude() + "");
            options.put("longitude", location.getLongitude() + "");
            JSONObject jsonObject = new JSONObject(options);
            json = convertJSONObject(jsonObject);
        }
        return json;
    }

    @JavascriptInterface
    public void scanBarcodes() {
        ZXingLibConfig zxingLibConfig = new ZXingLibConfig();
        zxingLibConfig.useFrontLight = true;
        zxingLibConfig.vibrateOnDecoded = true;

        // The web view's context must be an Activity, and the result arrives in that activity's
        // onActivityResult under the scanner's request code.
        IntentIntegrator.initiateScan((Activity) webView.getContext(), zxingLibConfig);

    }

    @JavascriptInterface
    public void addMonitoringRegion(String uuid, String major, String minor, String identifier) {
    }

    @JavascriptInterface
    public void sendSms(String to, String body) {
        smsModule.sendMessage(to, body);
    }

    @JavascriptInterface
    public void sendEmail(String to, String subject, String body) {
        emailModule.sendEmail(to, subject, body);
    }

    @JavascriptInterface
    public void sendLocalNotification(String body, String action) {
        notificationModule.sendLocalNotification(body, action);
    }


    @JavascriptInterface
    public boolean isApplePaySupported() {
        return false;
    }

    @JavascriptInterface
    public void presentWebView(String url, String title) {

        // Opens a separate activity instead of navigating this web view, so the current page stays
        // beneath it.
        Intent intent = new Intent(webView.getContext(), BasicWebViewActivity.class);
        intent.putExtra("URL_TO_LOAD", url);
        intent.putExtra("ACTIVITY_TITLE", title);
        webView.getContext().startActivity(intent);
    }

    public void sendBarcodesScanned(ArrayList<String> barcodes) {
        // JSONArray quotes and escapes each barcode, so scans 123 and A"B produce
        // ExpAppBridge.barcodesScanned(["123","A\"B"]); as valid script.
        String json = new JSONArray(barcodes).toString();
        runJS("ExpAppBridge.barcodesScanned(" + json + ");");
    }

    private String convertJSONObject(JSONObject jsonObject) {

        return jsonObject.toString();
    }

    // Execute arbitrary javascript in the context of the webview; evaluated as is, where a
    // javascript: URL would be percent-decoded first.
    private void runJS(String js) {
        // The null callback discards whatever value the script returns.
        webView.evaluateJavascript(js, null);
    }

}
