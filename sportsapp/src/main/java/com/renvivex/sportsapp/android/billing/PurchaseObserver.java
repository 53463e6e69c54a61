/*
 * Lets the app react to billing answers on one chosen thread: code elsewhere calls the
 * package-private post methods, and each one queues the matching abstract callback on the Handler.
 */
package com.renvivex.sportsapp.android.billing;

import android.os.Handler;

/**
 * Receives the store's answers on the thread of the Handler it was made with.
 */
public abstract class PurchaseObserver {
	private final Handler handler;

	public PurchaseObserver(Handler handler) {
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState state, String itemId, long purchaseTime, String developerPayload);

	/**
	 * The answer is posted, not delivered directly, so the callback runs on the Handler's looper
	 * thread and not on the thread that got the answer.
	 */
	void postBillingSupported(final boolean supported) {
		handler.post(new Runnable() {
			public void run() {
				onBillingSupported(supported);
			}
		});
	}

	/**
	 * The four arguments are captured as finals so the Runnable can pass them on later.
	 */
	void postPurchaseStateChange(final Consts.PurchaseState state, final String itemId, final long purchaseTime, final String developerPayload) {
		handler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(state, itemId, purchaseTime, developerPayload);
			}
		});
	}
}
