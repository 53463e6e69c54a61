package com.cydevia.collegenetwork.gamedaylive.lib.util;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportRoster;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ServiceDataCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the lists, caches and roster rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibRulesTest {

	static SportsEvent event(String id, int days, String status) {
		SportsEvent e = new SportsEvent(id);
		e.m_easternTime = DateTime.now(Constants.EST).withTimeAtStartOfDay().plusDays(days).plusHours(12).toDate();
		e.status = status;
		return e;
	}

	/** The sport home's "Previously" shows the latest finished game; a past day counts as finished. */
	@Test
	public void statusLookup() {
		List<SportsEvent> events = Arrays.asList(event("a", -9, "F"), event("b", -2, "F"), event("c", 0, "I"), event("d", 0, null), event("e", 4, null));
		SportingEventStatusLookup status = new SportingEventStatusLookup(events);
		assertEquals(events, status.getAllEvents());
		assertEquals(Arrays.asList(events.get(1), events.get(0)), status.getCompletedEvents());
		// a past day counts as finished even without "F"
		assertEquals("x", new SportingEventStatusLookup(Collections.singletonList(event("x", -1, null))).getCompletedEvents().get(0).getId());
	}

	/** Entries expire after the cache's lifetime (ServiceDataCache: five minutes). */
	@Test
	public void timedCacheExpiry() throws Exception {
		TimedCache<String, String> cache = new TimedCache<>(50, TimeUnit.MILLISECONDS);
		cache.put("k", "v");
		assertEquals("v", cache.get("k"));
		Thread.sleep(80);
		assertNull(cache.get("k"));
		ServiceDataCache data = new ServiceDataCache();
		data.put("Promotions", new ArrayList<String>());
		data.clear();
		assertNull(data.get("Promotions"));
	}

	/** Rosters sort jersey numbers as numbers, blanks last; some sports hide numbers or list events. */
	@Test
	public void rosterOrderingAndSportRules() {
		List<String> numbers = new ArrayList<>(Arrays.asList("22", "", "3", "10", null, "A"));
		Collections.sort(numbers, StringUtils::compareNumber);
		assertEquals(Arrays.asList("3", "10", "22", "A", "", null), numbers);

		SportRoster roster = new SportRoster();
		assertFalse(roster.shouldHideNumbers("m-footbl"));
		assertTrue(roster.shouldHideNumbers("w-golf"));
		assertTrue(roster.shouldHidePositionAndEvent("m-tennis"));
		assertTrue(roster.shouldChangePostionToEvent("w-track"));
		assertFalse(roster.shouldChangePostionToEvent("m-baskbl"));
	}
}
