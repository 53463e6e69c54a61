/*
 * Builds the five services through ServiceModule's provider methods. The services share one
 * SportsLookup, ServiceDataCache and SportsEventCache, so tests can look inside what a call
 * filled. Each call hands a Result callback whose get pumps the main looper until success or
 * failure arrives, and every assertion reads that finished answer. The tests check how the feed
 * server's responses map onto domain fields. They also check the cache rules: a repeat call
 * returns the same instance, and removing the cache key or forcing a refresh returns a new one.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.service;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.R;

import com.cydevia.collegenetwork.gamedaylive.ioc.ServiceModule;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.AVMedia;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.BioEntry;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.NewsItem;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolPromotion;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolShortName;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportFacilities;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportRecord;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportRoster;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Venue;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ServiceDataCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;
import com.cydevia.collegenetwork.gamedaylive.ui.view.WideGameView;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.feeds.FeedServer;

/** The five services as ServiceModule builds them, against the stand-in feed server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServicesTest {

	/**
	 * JUnit makes a new test instance for each test method, so this module and the fields below
	 * start over for every test.
	 */
	ServiceModule module = new ServiceModule();
	/**
	 * Given to the school, scoreboard and event services; schoolCalls reads it back after fetching
	 * active sports.
	 */
	SportsLookup sportsLookup;
	/**
	 * Given to the school, news and scoreboard services; tests remove keys from it to force a
	 * fresh fetch.
	 */
	ServiceDataCache dataCache;
	/**
	 * Only the scoreboard service gets this cache; scoreboardMapsEventsAndCaches finds a live
	 * event in it under its id.
	 */
	SportsEventCache eventCache;
	SchoolService schools;
	NewsService news;
	ScoreboardService scoreboard;
	SportsEventService events;
	MediaService media;

	@BeforeClass
	public static void server() throws Exception {
		// Runs once before any test in the class; every service call below needs the server to be
		// answering.
		FeedServer.startOnce();
	}

	@Before
	public void build() throws Exception {
		// The lookup and the two caches are built first because the later providers take them as
		// arguments, and the tests inspect these same instances.
		sportsLookup = provide("provideSportsCache");
		dataCache = provide("provideServiceDataCache");
		eventCache = provide("provideSportsEventCache");
		schools = provide("provideSchoolService", sportsLookup, dataCache);
		news = provide("provideNewsService", dataCache);
		scoreboard = provide("provideScoreboardService", sportsLookup, dataCache, eventCache);
		events = provide("provideSportingEventService", sportsLookup);
		media = provide("provideMediaService");
	}

	/**
	 * Matches by method name only and takes the first match, so overloads are told apart by
	 * nothing but the arguments. If the arguments do not fit that method's parameters in number
	 * and type, invoke throws IllegalArgumentException.
	 */
	@SuppressWarnings("unchecked")
	<T> T provide(String name, Object... args) throws Exception {
		for (Method m : ServiceModule.class.getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				// setAccessible lets the test call providers that are not public.
				m.setAccessible(true);
				return (T) m.invoke(module, args);
			}
		}
		// Reached only when no declared method has this name, so a misspelled provider fails the
		// build step rather than returning null.
		throw new NoSuchMethodException(name);
	}

	/** Waits for the answer (callbacks come on the main looper); an error leaves no value. */
	static class Result<T> implements Callback<T> {
		/**
		 * Stays null when failure runs, so a test that expects a value fails on its next
		 * dereference.
		 */
		T value;
		/**
		 * Set by both callback paths, so get stops waiting on an error as well as on an answer.
		 */
		boolean done;

		public void success(T t, Response response) {
			value = t;
			done = true;
		}

		public void failure(RetrofitError e) {
			done = true;
		}

		/**
		 * Up to 1000 rounds of idling the looper and sleeping 10 ms, about ten seconds in all.
		 * Once done is set the loop is skipped, so the repeated get calls in the tests return the
		 * stored value at once.
		 */
		T get() throws InterruptedException {
			for (int i = 0; i < 1000 && !done; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			// A request that never answers fails here with the message "answered" instead of
			// returning null.
			assertTrue("answered", done);
			return value;
		}
	}

	@Test
	public void schoolCalls() throws Exception {
		Result<List<SchoolShortName>> names = new Result<>();
		schools.getSchoolShortNames(names);
		// The feed server must list at least four schools.
		assertTrue(names.get().size() >= 4);

		Result<List<Sport>> sports = new Result<>();
		schools.getActiveSports("alab", sports);
		assertEquals("m-footbl", sports.get().get(0).code);
		// Nothing calls the lookup directly, so this passes only because getActiveSports filled
		// the shared sportsLookup as a side effect.
		assertEquals("FB", sportsLookup.get("m-footbl").shortName);

		Result<List<SportFacilities>> facilities = new Result<>();
		schools.getSchoolFacilities("alab", facilities);
		assertEquals("Alab Stadium", facilities.get().get(0).m_facilities.get(0).Name);

		// Both requests are in flight together, and each Result waits on its own answer.
		Result<SchoolMetadata> alab = new Result<>(), brk = new Result<>();
		schools.getSchoolMetadata("alab", alab);
		schools.getSchoolMetadata("brk", brk);
		assertFalse(alab.get().isFree());
		assertTrue(brk.get().isFree());
		// Each school's metadata has its own gradient colours; the test only asks that the two
		// differ.
		assertNotEquals(alab.get().getGradientDarkColor(), brk.get().getGradientDarkColor());

		Result<Venue> venue = new Result<>();
		// The venue id comes from the facilities answer read above, so that request has to finish
		// first.
		schools.getVenue("alab", facilities.get().get(0).m_facilities.get(0).venueId, venue);
		assertEquals("http://www.alab.example/stadium/seating", venue.get().seating);

		Result<SportRoster> roster = new Result<>();
		schools.getRoster("alab", "m-footbl", roster);
		// Roster lookup chain: players is indexed by "jersey_number", then "12", giving a list of
		// ids. Its first id is a key into all, which leads to the entry whose last_name is read.
		assertEquals("Carter", roster.get().all.get(roster.get().players.get("jersey_number").get("12").get(0)).last_name);
		Result<BioEntry> bio = new Result<>();
		com.cydevia.collegenetwork.gamedaylive.lib.domain.RosterEntry entry = roster.get().all.get("1001");
		// The entry is fetched under the map key "1001", and its id is set to that key before
		// getBioUrl builds the address from it.
		entry.id = "1001";
		schools.getBioEntry(entry.getBioUrl(), bio);
		assertEquals("QB", bio.get().getPositionOrEventValue());
	}

	/** Promotions are cached under "Promotions"; removing that key (a promotion push) fetches again. */
	@Test
	public void promotionsCacheReuseAndRefresh() throws Exception {
		Result<List<SchoolPromotion>> first = new Result<>(), again = new Result<>(), refreshed = new Result<>();
		// The first call goes to the server; the second should be answered from dataCache under
		// "Promotions".
		schools.getPromotedContent("alab", first);
		assertTrue(first.get().get(0).isStory());
		schools.getPromotedContent("alab", again);
		// assertSame compares references, so an equal but freshly parsed list fails here.
		assertSame(first.get(), again.get());
		// Removing the key is what makes the next call fetch again; the assertNotSame below checks
		// for a new list.
		dataCache.remove("Promotions");
		schools.getPromotedContent("alab", refreshed);
		assertNotSame(first.get(), refreshed.get());
		assertEquals("index", refreshed.get().get(0).section);
	}

	/**
	 * Reference inequality, used with assertSame above to tell a cached answer from a refetched
	 * one.
	 */
	static void assertNotSame(Object a, Object b) {
		assertFalse(a == b);
	}

	@Test
	public void newsCalls() throws Exception {
		Result<List<NewsItem>> school = new Result<>(), sport = new Result<>();
		// School and sport news are requested together; their first items must differ in category
		// and title.
		news.getNewsForSchool("alab", school);
		news.getNewsForSport("alab", "m-footbl", sport);
		assertEquals("Athletics", school.get().get(0).Category);
		assertEquals("Football", sport.get().get(0).Category);
		assertNotEquals(school.get().get(0).Title, sport.get().get(0).Title);

		Result<String> story = new Result<>();
		// The story comes back as raw HTML, and its relative link to the bio page is kept as
		// written.
		news.getStoryContent("alab", "/genrel/101-recap.html", story);
		assertTrue(story.get().contains("<a href=\"/bio/1001\">Jon Carter</a>"));
	}

	/** Scoreboard mapping: live, final and head-to-head; cached unless forced, events kept by id. */
	@Test
	public void scoreboardMapsEventsAndCaches() throws Exception {
		Result<List<SportsEvent>> board = new Result<>();
		// false means the cache may be used; the second call below relies on it.
		scoreboard.getScoreboard("alab", false, board);
		SportsEvent live = find(board.get(), "103"), fin = find(board.get(), "102");
		assertTrue(live.isInProgress());
		assertFalse(live.isFinished());
		assertEquals("3rd", live.period);
		assertTrue(live.m_isHeadToHead);
		assertEquals("dlm", live.m_away.code);
		assertTrue(fin.isFinished());
		assertEquals("brk", fin.m_home.code);
		assertEquals("17", fin.m_away.getScore());
		assertEquals("m-footbl", fin.getSport().code);
		// The event cache holds the very object that sits in the scoreboard list, not a copy.
		assertSame(live, eventCache.get("103"));
		// as the game tiles show them
		WideGameView tile = new WideGameView(RuntimeEnvironment.getApplication());
		tile.setSportsEvent(live);
		assertEquals("LIVE", ((TextView) tile.findViewById(R.id.txt_status_secondary)).getText().toString());
		assertEquals("3rd", ((TextView) tile.findViewById(R.id.txt_status_primary)).getText().toString());
		// Rebinding the tile overwrites the texts the live event set.
		tile.setSportsEvent(fin);
		assertEquals("FINAL", ((TextView) tile.findViewById(R.id.txt_status_primary)).getText().toString());
		assertEquals("20", ((TextView) tile.findViewById(R.id.txt_home_score)).getText().toString());

		Result<List<SportsEvent>> cached = new Result<>(), forced = new Result<>();
		// Unforced, the call returns the same list as before; with true it fetches again and
		// returns a new list.
		scoreboard.getScoreboard("alab", false, cached);
		assertSame(board.get(), cached.get());
		scoreboard.getScoreboard("alab", true, forced);
		assertNotSame(board.get(), forced.get());
	}

	/**
	 * A linear scan by id. A missing id fails with that id in the message rather than with a null
	 * dereference later.
	 */
	static SportsEvent find(List<SportsEvent> events, String id) {
		for (SportsEvent e : events) {
			if (e.getId().equals(id)) return e;
		}
		throw new AssertionError("no event " + id);
	}

	@Test
	public void scheduleEventAndRecords() throws Exception {
		Result<List<SportsEvent>> football = new Result<>(), volley = new Result<>();
		// Both schedules are for the 2016 season.
		events.getSchedule("alab", "m-footbl", "2016", football);
		events.getSchedule("alab", "w-volley", "2016", volley);
		assertEquals(4, football.get().size());
		// Event 303 is a meet with no opponent, a name of its own and a time still to be set.
		SportsEvent meet = find(volley.get(), "303");
		assertFalse(meet.m_isHeadToHead);
		assertEquals("Alab Invitational", meet.event_name);
		assertTrue(meet.isTba());

		Result<SportsEvent> event = new Result<>();
		// The event-detail call adds media, links, the story, photo galleries, TV coverage and a
		// release, none of which these tests read from the scoreboard.
		events.getEvent("alab", "m-footbl", "2016", "101", event);
		assertEquals(2, event.get().getMediaList().size());
		assertTrue(event.get().hasVideo());
		assertEquals("/genrel/101-notes.html", event.get().getLinks().get("Notes").url);
		assertEquals("/genrel/101-recap.html", event.get().m_story.url);
		assertEquals("http://fans.example/schools/alab/photos/gallery.html?id=3101", event.get().getPhotoGalleries().get(0).getUrl("alab"));
		Result<SportsEvent> live = new Result<>();
		events.getEvent("alab", "m-footbl", "2016", "103", live);
		assertEquals("Channel 5", live.get().getCoverages().get("TV"));
		assertNotNull(live.get().m_release);

		Result<SportRecord[]> records = new Result<>(), notCovered = new Result<>();
		// The array's first slot holds the first school's record and the second slot the
		// opponent's. For the opponent zzz, which the feed does not cover, the second slot is
		// null.
		events.getRecords("alab", "brk", "m-footbl", "2016", records);
		assertEquals("1", records.get()[0].overall.wins);
		assertEquals("brk", records.get()[1].schoolCode);
		assertEquals("1", records.get()[1].home.wins);
		events.getRecords("alab", "zzz", "m-footbl", "2016", notCovered);
		assertNull(notCovered.get()[1]);
	}

	/** Free media plays without login; premium needs it. */
	@Test
	public void mediaFreeAndPremium() throws Exception {
		// 7102 is free video, 7101 is premium audio that needs login, and 7106 has no media URL
		// yet.
		Result<AVMedia> free = new Result<>(), premium = new Result<>(), future = new Result<>();
		media.getMedia("alab", "7102", free);
		media.getMedia("alab", "7101", premium);
		media.getMedia("alab", "7106", future);
		assertTrue(free.get().isVideo());
		assertFalse(free.get().requiresLogin());
		assertTrue(free.get().getBestQualityMediaUrl().endsWith("/7102.mp4"));
		assertTrue(premium.get().isAudio());
		assertTrue(premium.get().requiresLogin());
		assertFalse(future.get().hasMediaUrl());

		Result<MediaService.MediaResponse> page = new Result<>();
		// The page holds more than five items and reports a single page in all.
		media.getSchoolMedia("alab", 1, 20, page);
		assertEquals(1, page.get().total_pages);
		assertTrue(page.get().getAVMediaList().size() > 5);
	}
}
