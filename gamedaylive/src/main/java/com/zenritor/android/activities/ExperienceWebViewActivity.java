/*
 * Extends the base web view activity with a JavaScript bridge, SSO request headers taken from
 * intent extras, and forwarding of barcode scan results to the web view.
 */
package com.zenritor.android.activities;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

public class ExperienceWebViewActivity extends BasicWebViewActivity {
    @Override
    public void setContentView(View view) {
        // super.onCreate calls this after creating webView and before the first page load.
        webView.setupJavascriptBridge();
        super.setContentView(view);
    }

    @Override
    protected void addSsoHeaders(HashMap<String,String> headers) {
        // Each header is added only when its string extra is present and non-null. These headers
        // go in after any Basic Authorization header.
        addSsoHeader(headers, "SSO_ORDER_ID", "X-EXP-EXTERNAL-ORDER-ID");
        addSsoHeader(headers, "SSO_EVENT_ID", "X-EXP-EXTERNAL-EVENT-ID");
        addSsoHeader(headers, "SSO_FAN_ID", "X-EXP-EXTERNAL-FAN-ID");
        addSsoHeader(headers, "SSO_TICKET_SYSTEM", "X-EXP-EXTERNAL-TICKET-SYSTEM");
        addSsoHeader(headers, "SSO_EXTERNAL_PAYMENT_PROCESSOR", "X-EXP-PAYMENT-PROCESSOR-ID");
        addSsoHeader(headers, "SSO_EXTERNAL_PAYMENT_USER_ID",   "X-EXP-PAYMENT-PROCESSOR-USER-ID");
    }

    private void addSsoHeader(HashMap<String,String> headers, String key, String headerName) {
        String value = getIntentExtra(key, null);
        if (value != null)
            headers.put(headerName, value);
    }

    // ---------------------------------------------------------
    // Activity response handling
    // ---------------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // barcode scanner results
        switch (requestCode) {
            // Request codes 0 and 47869 both go to the web view's barcode handler, and other
            // request codes are ignored here.
            case 0:
            case 47869:
                webView.handleBarcodeActivityResult(requestCode, resultCode, intent);
        }
    }
}
