/*
 * Holds the strings and numbers used to talk to the store's billing service: its package, the bind
 * action, the broadcast actions and extras, the keys of request and response bundles and the two
 * result codes.
 */
package com.renvivex.sportsapp.android.billing;

/**
 * Names of the store's in-app billing protocol (version 1 of its request API).
 */
public class Consts {
	public static final String MARKET_PACKAGE = "com.android.vending";
	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
	public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	public static final String NOTIFICATION_ID = "notification_id";
	public static final String INAPP_SIGNED_DATA = "inapp_signed_data";

	// request and response keys
	public static final String BILLING_REQUEST = "BILLING_REQUEST";
	public static final String API_VERSION = "API_VERSION";
	public static final String PACKAGE_NAME = "PACKAGE_NAME";
	public static final String ITEM_ID = "ITEM_ID";
	public static final String DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String NONCE = "NONCE";
	public static final String NOTIFY_IDS = "NOTIFY_IDS";
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	/**
	 * A response whose RESPONSE_CODE equals RESULT_OK succeeded.
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 6;

	/**
	 * The constant order matters: an integer state from the store is read as an index into
	 * values().
	 */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		public static PurchaseState valueOf(int index) {
			PurchaseState[] values = values();
			// Any index outside the constants, for example 3 or -1, reads as CANCELED, so an
			// unknown state never counts as a purchase.
			return index >= 0 && index < values.length ? values[index] : CANCELED;
		}
	}
}
