package com.renvivex.sportsapp.android.activities;

import android.os.Handler;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.billing.Consts.PurchaseState;
import com.renvivex.sportsapp.android.billing.PurchaseObserver;

/**
 * Keeps whether the store supports billing, and stores the live audio unlock as the store reports
 * it: bought unlocks, refunded locks again, a cancelled order changes nothing.
 */
public class SportsPurchaseObserver extends PurchaseObserver {
	public static final String LIVE_AUDIO = "live_audio";

	public boolean billingSupported = false;

	public SportsPurchaseObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onBillingSupported(boolean supported) {
		billingSupported = supported;
	}

	@Override
	public void onPurchaseStateChange(PurchaseState state, String itemId, long purchaseTime, String developerPayload) {
		if (!LIVE_AUDIO.equals(itemId) || state == PurchaseState.CANCELED || Conf.appContext == null) return;
		Conf.prefs(Conf.appContext).edit().putBoolean(Conf.LIVE_CONTENT_UNLOCKED, state == PurchaseState.PURCHASED).commit();
		if (AndroidSportsActivity.current != null) {
			AndroidSportsActivity.current.purchaseSuccessful();
		}
	}
}
