/*
 * Sends billing requests to the store's market billing service. Each request Bundle is queued, and
 * the first one queued binds the service; onServiceConnected runs the queue in order and then
 * unbinds. Purchase information requests carry a random nonce kept in a set shared by all
 * instances. purchaseStateChanged accepts only an answer whose nonce is in that set, reports each
 * order through ResponseHandler and confirms the orders' notification ids with a further request.
 */
package com.renvivex.sportsapp.android.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the store's billing service: requests wait until the service is bound, are then sent
 * in order, and the service is unbound again. The store's later answers come through
 * BillingReceiver.
 */
public class BillingService implements ServiceConnection {
	/**
	 * Static, like the nonce set, because BillingReceiver builds a new BillingService for each
	 * broadcast, so an answer arrives at a different instance from the one that asked.
	 */
	private static final SecureRandom random = new SecureRandom();
	/** Nonces of the purchase information requests still unanswered; only those answers count. */
	private static final HashSet<Long> knownNonces = new HashSet<Long>();

	private Context context;
	private IMarketBillingService service;
	/**
	 * Requests waiting for the binding; it is non-empty only while a bind is outstanding.
	 */
	private final LinkedList<Bundle> pending = new LinkedList<Bundle>();

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Returns false if the store's billing service cannot be bound. The answer goes to the
	 * observer.
	 */
	public boolean checkBillingSupported() {
		// True only means the request was queued and binding started or was already under way, not
		// that billing is supported.
		return send(request("CHECK_BILLING_SUPPORTED"));
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		Bundle request = request("REQUEST_PURCHASE");
		request.putString(Consts.ITEM_ID, productId);
		if (developerPayload != null) request.putString(Consts.DEVELOPER_PAYLOAD, developerPayload);
		return send(request);
	}

	/**
	 * The nonce is recorded before sending, so the answer, handled by another instance, is
	 * recognised.
	 */
	boolean getPurchaseInformation(String[] notifyIds) {
		long nonce = random.nextLong();
		synchronized (knownNonces) {
			knownNonces.add(nonce);
		}
		Bundle request = request("GET_PURCHASE_INFORMATION");
		request.putLong(Consts.NONCE, nonce);
		request.putStringArray(Consts.NOTIFY_IDS, notifyIds);
		return send(request);
	}

	/**
	 * Reports each order of the store's answer to the observer, then confirms them to the store.
	 * An answer to a nonce this app did not send is ignored.
	 */
	void purchaseStateChanged(String signedData) {
		try {
			JSONObject data = new JSONObject(signedData);
			synchronized (knownNonces) {
				// remove both checks and consumes the nonce, so a second answer with the same
				// nonce is ignored too.
				if (!knownNonces.remove(data.getLong("nonce"))) {
					Log.i("SportsApp", "Purchase information with an unknown nonce ignored");
					return;
				}
			}
			JSONArray orders = data.optJSONArray("orders");
			ArrayList<String> notifyIds = new ArrayList<String>();
			// A missing orders array counts as no orders, and nothing is confirmed.
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				ResponseHandler.purchaseResponse(Consts.PurchaseState.valueOf(order.getInt("purchaseState")),
						order.getString("productId"), order.optLong("purchaseTime"), order.optString("developerPayload", null));
				// Only orders carrying a notificationId are confirmed; for example, three orders
				// of which two have ids lead to one CONFIRM_NOTIFICATIONS request with those two
				// ids.
				if (order.has("notificationId")) notifyIds.add(order.getString("notificationId"));
			}
			if (!notifyIds.isEmpty()) {
				Bundle request = request("CONFIRM_NOTIFICATIONS");
				request.putStringArray(Consts.NOTIFY_IDS, notifyIds.toArray(new String[0]));
				send(request);
			}
		} catch (JSONException e) {
			// A parse error stops the loop where it occurs; orders already reported stay reported,
			// and none are confirmed.
			Log.i("SportsApp", "Bad purchase information: " + e);
		}
	}

	private Bundle request(String method) {
		Bundle request = new Bundle();
		request.putString(Consts.BILLING_REQUEST, method);
		request.putInt(Consts.API_VERSION, 1);
		// setContext must have been called first, as the package name comes from the context.
		request.putString(Consts.PACKAGE_NAME, context.getPackageName());
		return request;
	}

	private boolean send(Bundle request) {
		pending.add(request);
		// A request made while the first is binding only joins the queue and reports true; for
		// example, two quick calls bind once, and both run in onServiceConnected.
		if (pending.size() > 1) {
			return true; // already binding
		}
		boolean bound = false;
		try {
			bound = context.bindService(new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE),
					this, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			Log.i("SportsApp", "Billing service bind refused: " + e);
		}
		// On a refused or failed bind, the whole queue, including requests that joined earlier, is
		// dropped and false is returned.
		if (!bound) pending.clear();
		return bound;
	}

	private boolean run(Bundle request) {
		String method = request.getString(Consts.BILLING_REQUEST);
		try {
			Bundle response = service.sendBillingRequest(request);
			// A missing answer or a missing code counts as RESULT_ERROR.
			int code = response == null ? Consts.RESULT_ERROR : response.getInt(Consts.RESPONSE_CODE, Consts.RESULT_ERROR);
			Log.i("SportsApp", method + " answered " + code);
			if ("CHECK_BILLING_SUPPORTED".equals(method)) {
				ResponseHandler.checkBillingSupportedResponse(code == Consts.RESULT_OK);
			}
			return code == Consts.RESULT_OK;
		} catch (RemoteException e) {
			// Clearing service stops the loop in onServiceConnected, so the requests still queued
			// are dropped.
			service = null;
			return false;
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = IMarketBillingService.Stub.asInterface(binder);
		while (service != null && !pending.isEmpty()) {
			run(pending.removeFirst());
		}
		// Clearing the queue and unbinding after each run means the next send starts a fresh bind.
		pending.clear();
		service = null;
		context.unbindService(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}
}
