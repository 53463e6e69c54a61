package com.renvivex.sportsapp.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.billing.BillingService;
import com.teltedex.utils.Analytics;

/**
 * Base of every screen: the loading indicator, logging, page tracking and the billing state that
 * all screens share.
 */
public class AndroidSportsActivity extends Activity {
	/**
	 * Made by SportsListActivity and shared by every later screen.
	 */
	protected static SportsPurchaseObserver purchaseObserver;
	protected static BillingService billingService;
	/**
	 * The screen in front, told when a purchase goes through.
	 */
	static AndroidSportsActivity current;

	private ProgressDialog loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Analytics.init("YOUR_ANALYTICS_ACCOUNT_ID");
		Analytics.start(getApplicationContext());
	}

	@Override
	public void onResume() {
		super.onResume();
		current = this;
		Analytics.track(getTrackingName());
	}

	@Override
	public void onPause() {
		super.onPause();
		if (current == this) current = null;
	}

	@Override
	protected void onDestroy() {
		hideLoading();
		super.onDestroy();
	}

	/**
	 * May be called before setContentView and again while showing.
	 */
	protected void showLoading() {
		if (isFinishing()) return;
		if (loading == null) {
			loading = new ProgressDialog(this);
			loading.setMessage("Loading...");
		}
		if (!loading.isShowing()) loading.show();
	}

	protected void hideLoading() {
		if (loading != null && loading.isShowing()) loading.dismiss();
	}

	protected void l(String message) {
		Log.i("SportsApp", message);
	}

	/**
	 * The page name: the sport and the screen, for example "/m-footbl/News".
	 */
	protected String getTrackingName() {
		return "/" + Conf.SPORT_CODE + "/" + getClass().getSimpleName().replace("Activity", "");
	}

	/**
	 * Called on the screen in front when live content has been bought.
	 */
	public void purchaseSuccessful() {
	}
}
