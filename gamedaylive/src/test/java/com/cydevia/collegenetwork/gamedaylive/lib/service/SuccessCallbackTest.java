/*
 * Registers the test object on the application's Otto bus, then makes two schedule requests
 * through a SuccessCallback subclass that writes into seen. A good response records the list size
 * from success, then the HTTP status from onComplete. A 404 records the status from onComplete,
 * then the error message that reaches the bus. idleUntil pumps the main looper until the expected
 * number of entries has arrived.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.UnexpectedError;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.feeds.FeedServer;

/** A failed request reaches the app's bus as an UnexpectedError (MainActivity shows it); onComplete runs either way. */
@RunWith(RobolectricTestRunner.class)
public class SuccessCallbackTest {

	/**
	 * The tests assert on positions in this list, so its order is the order in which the callbacks
	 * and the bus delivery ran.
	 */
	final List<Object> seen = new ArrayList<>();

	/**
	 * Receives UnexpectedError posts only after register is called on the bus.
	 */
	@Subscribe
	public void onError(UnexpectedError error) {
		// getMesasge is called by that name.
		seen.add(error.getMesasge());
	}

	class Recording extends SuccessCallback<List<SportsEvent>> {
		@Override
		protected void success(List<SportsEvent> events) {
			seen.add(events.size());
		}

		@Override
		protected void onComplete(Response response, RetrofitError error) {
			// On the 404 path this method still gets a non-null response, since the status 404 is
			// read from it.
			seen.add(response.getStatus());
		}
	}

	@Test
	public void successThenCompleteAndFailurePostedThenComplete() throws Exception {
		FeedServer.startOnce();
		// Registering before either request means the failure's post cannot arrive before a
		// subscriber exists.
		GameDayLiveApplication.get(RuntimeEnvironment.getApplication()).getBus().register(this);
		SportsEventService service = new SportsEventService(new SportsLookup());

		service.getSchedule("alab", "m-footbl", "2016", new Recording());
		idleUntil(2);
		assertEquals(4, seen.get(0));
		assertEquals(200, seen.get(1));

		seen.clear();
		service.getSchedule("alab", "w-golf", "2016", new Recording());
		idleUntil(2);
		// The asserted order puts onComplete's status ahead of the bus message on failure, the
		// reverse of success-then-complete on a good response.
		assertEquals(404, seen.get(0));
		assertTrue(((String) seen.get(1)).contains("404"));
	}

	/**
	 * Gives up quietly after about ten seconds; on a timeout the seen.get that follows throws
	 * IndexOutOfBoundsException.
	 */
	void idleUntil(int count) throws InterruptedException {
		for (int i = 0; i < 1000 && seen.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
