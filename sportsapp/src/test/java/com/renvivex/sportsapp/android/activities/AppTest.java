package com.renvivex.sportsapp.android.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.MarketBillingService;
import com.renvivex.sportsapp.android.Conf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.feeds.FeedServer;

/**
 * The app as a user starts it: the stand-in feed server answering, the stand-in store bound, and
 * helpers that wait for the feeds and read what a screen shows.
 */
public abstract class AppTest {
	@BeforeClass
	public static void feeds() throws Exception {
		FeedServer.startOnce();
	}

	@Before
	public void resetApp() {
		SportsMenuActivity.tabStack.clear();
		AndroidSportsActivity.purchaseObserver = null;
		AndroidSportsActivity.billingService = null;
		Conf.SPORT_CODE = "";
		Conf.SPORT_NAME = "";
		store(new MarketBillingService(RuntimeEnvironment.getApplication()));
	}

	/** Makes bindService to the store reach the given store. */
	static void store(MarketBillingService store) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(MarketBillingService.BIND).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", MarketBillingService.class.getName()), store);
	}

	/** Runs the main looper until the condition holds (the feeds arrive on other threads). */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/** Pauses the test's screens, which stops their refresh and countdown timers. */
	@After
	public void leave() {
		for (ActivityController<?> screen : screens) {
			screen.pause();
		}
		screens.clear();
	}

	/** The app started at the sports list (billing checked there) and the sport picked. */
	static void pick(String code, String name) {
		start(SportsListActivity.class, new Intent());
		Conf.SPORT_CODE = code;
		Conf.SPORT_NAME = name;
	}

	/** The activity the given one started last, created and resumed. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
		return start(expected, intent);
	}

	/** The texts of every row the adapter gives, in order, each row's texts joined by " | ". */
	static List<String> rows(Adapter adapter, ViewGroup parent) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(texts(adapter.getView(i, null, parent)));
		}
		return rows;
	}

	/** The visible texts of a view tree, joined by " | ". */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			if (out.length() > 0) out.append(" | ");
			out.append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
