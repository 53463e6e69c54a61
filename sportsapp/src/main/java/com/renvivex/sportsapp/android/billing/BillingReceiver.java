package com.renvivex.sportsapp.android.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the store's notices: a purchase notice is answered by asking for the purchase
 * information, which arrives as a purchase state change.
 */
public class BillingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		BillingService service = new BillingService();
		service.setContext(context.getApplicationContext());
		if (Consts.ACTION_NOTIFY.equals(intent.getAction())) {
			service.getPurchaseInformation(new String[] { intent.getStringExtra(Consts.NOTIFICATION_ID) });
		} else if (Consts.ACTION_PURCHASE_STATE_CHANGED.equals(intent.getAction())) {
			service.purchaseStateChanged(intent.getStringExtra(Consts.INAPP_SIGNED_DATA));
		}
	}
}
