/*
 * Stand-in for the store's in-app billing service (v2), the service that an app's BillingService
 * binds to with the action com.android.vending.billing.MarketBillingService.BIND. It answers
 * "billing supported" and reports every purchase as unpaid (cancelled): it notifies the app
 * (IN_APP_NOTIFY) and, asked for the purchase information, sends the order's state
 * (PURCHASE_STATE_CHANGED) as unsigned JSON. Under Robolectric a test or the start run registers an
 * instance for bindService.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MarketBillingService extends IMarketBillingService.Stub {
    public static final String BIND = "com.android.vending.billing.MarketBillingService.BIND";
    static final int RESULT_OK = 0;
    static final int RESULT_DEVELOPER_ERROR = 5;
    /** Purchase states of the v2 protocol: 0 purchased, 1 cancelled, 2 refunded. */
    public static final int CANCELED = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    private long lastId;

    public MarketBillingService(Context context) {
        this.context = context;
    }

    /** The state the store reports for a purchase of the item: never paid here. */
    protected int purchaseState(String productId) {
        return CANCELED;
    }

    @Override
    public Bundle sendBillingRequest(Bundle request) {
        String type = request.getString("BILLING_REQUEST");
        final String pkg = request.getString("PACKAGE_NAME");
        Bundle response = new Bundle();
        long requestId = ++lastId;
        response.putLong("REQUEST_ID", requestId);
        response.putInt("RESPONSE_CODE", RESULT_OK);
        try {
            if ("REQUEST_PURCHASE".equals(type)) {
                String productId = request.getString("ITEM_ID");
                final String notificationId = "notify-" + requestId;
                JSONObject order = new JSONObject()
                        .put("notificationId", notificationId)
                        .put("orderId", "order-" + requestId)
                        .put("packageName", pkg)
                        .put("productId", productId)
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", purchaseState(productId));
                if (request.getString("DEVELOPER_PAYLOAD") != null) {
                    order.put("developerPayload", request.getString("DEVELOPER_PAYLOAD"));
                }
                orders.put(notificationId, order);
                send(new Intent("com.android.vending.billing.IN_APP_NOTIFY").setPackage(pkg)
                        .putExtra("notification_id", notificationId));
            } else if ("GET_PURCHASE_INFORMATION".equals(type)) {
                JSONArray list = new JSONArray();
                for (String id : request.getStringArray("NOTIFY_IDS")) {
                    if (orders.containsKey(id)) list.put(orders.get(id));
                }
                String data = new JSONObject().put("nonce", request.getLong("NONCE")).put("orders", list).toString();
                send(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").setPackage(pkg)
                        .putExtra("inapp_signed_data", data).putExtra("inapp_signature", ""));
            } else if ("CONFIRM_NOTIFICATIONS".equals(type)) {
                for (String id : request.getStringArray("NOTIFY_IDS")) {
                    orders.remove(id);
                }
            } else if (!"CHECK_BILLING_SUPPORTED".equals(type)) {
                response.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
            }
        } catch (JSONException e) {
            response.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
        }
        return response;
    }

    /** The store answers after the request has returned, as a broadcast to the app. */
    private void send(final Intent intent) {
        handler.post(new Runnable() {
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }
}
