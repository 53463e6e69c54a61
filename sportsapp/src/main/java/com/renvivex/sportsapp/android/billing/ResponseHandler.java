package com.renvivex.sportsapp.android.billing;

/**
 * Hands the store's answers to the registered observer; answers with no observer are dropped.
 */
public class ResponseHandler {
	private static PurchaseObserver observer;

	public static synchronized void register(PurchaseObserver purchaseObserver) {
		observer = purchaseObserver;
	}

	static synchronized void checkBillingSupportedResponse(boolean supported) {
		if (observer != null) observer.postBillingSupported(supported);
	}

	static synchronized void purchaseResponse(Consts.PurchaseState state, String itemId, long purchaseTime, String developerPayload) {
		if (observer != null) observer.postPurchaseStateChange(state, itemId, purchaseTime, developerPayload);
	}
}
