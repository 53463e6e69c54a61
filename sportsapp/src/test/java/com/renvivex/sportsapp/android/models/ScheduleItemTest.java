/*
 * Reads the schedule feed into ScheduleItem lists and checks a finished game's scores and year, a
 * live game's zero score and recent start, a future game, and the game tracker id fetched for the
 * live game. It also checks single-team events and how an eastern start time becomes an instant.
 */
package com.renvivex.sportsapp.android.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.services.Feeds;
import com.renvivex.sportsapp.android.services.ServiceCreator;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleItemTest {
	@BeforeClass
	public static void feeds() throws Exception {
		Feeds.start();
	}

	@Test
	public void scheduleHoldsFinishedLiveAndUpcomingGamesAndTheLiveGameGivesItsTracker() {
		Conf.SPORT_CODE = "m-footbl";
		ArrayList<ScheduleItem> items = ScheduleItem.getList((Document) Feeds.xml(ServiceCreator.SCHEDULE_SERVICE));
		assertEquals(4, items.size());
		long now = System.currentTimeMillis();

		ScheduleItem finished = items.get(0);
		assertEquals("Crestview", finished.visitTeam);
		assertEquals(31, finished.homeScore);
		assertEquals(20, finished.visitScore);
		assertEquals(2011, finished.academicYear);

		ScheduleItem live = items.get(2);
		assertEquals(0, live.homeScore + live.visitScore);
		// 86400000 ms is 24 hours, so the live game must have started before now but less than a
		// day ago.
		assertTrue(live.dateTime.getTime() < now && now - live.dateTime.getTime() < 86400000L);
		assertTrue(items.get(3).dateTime.getTime() > now);

		final AtomicReference<Integer> gameTrackerId = new AtomicReference<Integer>();
		live.getEventDetails(new ScheduleItem.EventDetailsCB() {
			public void gotEventDetails(int id) { gameTrackerId.set(id); }
			// A failure sets -1, which ends the wait at once and shows up as a mismatch against
			// 5103 instead of a timeout.
			public void requestFailed() { gameTrackerId.set(-1); }
		});
		assertEquals(5103, (int) Feeds.await(gameTrackerId));
	}

	@Test
	public void anEventWithOneTeamBecomesASingleTeamEvent() {
		Conf.SPORT_CODE = "w-volley";
		ArrayList<ScheduleItem> items = ScheduleItem.getList((Document) Feeds.xml(ServiceCreator.SCHEDULE_SERVICE));
		ScheduleItem tournament = items.get(items.size() - 1);
		assertTrue(tournament.singleTeamEvent);
		assertEquals("Alab (home)", tournament.homeTeam);
	}

	@Test
	public void theEasternTimeTakesTheOffsetOfTheGamesOwnDate() throws Exception {
		String event = "<event id='1' hs='' vs='' eastern_time='19:00' hc='alab' vc='crv' hn='Alab' vn='Crestview'/>";
		// Both event_date blocks hold the same event, so only the date differs. 20110115 and
		// 20110715 are 181 days apart (15,638,400,000 ms), yet the expected instants differ by
		// 15,634,800,000 ms, one hour less, because the offset is taken for each date.
		ArrayList<ScheduleItem> items = ScheduleItem.getList(DocumentHelper.parseText("<current_events academicYear='2011'>"
				+ "<event_date date='20110115'>" + event + "</event_date><event_date date='20110715'>" + event + "</event_date></current_events>"));
		assertEquals(1295136000000L, items.get(0).dateTime.getTime()); // 2011-01-16 00:00 UTC, 19:00 EST
		assertEquals(1310770800000L, items.get(1).dateTime.getTime()); // 2011-07-15 23:00 UTC, 19:00 EDT
	}
}
