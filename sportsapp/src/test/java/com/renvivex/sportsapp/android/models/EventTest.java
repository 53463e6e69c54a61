/*
 * Builds an Event from the event XML feed and checks its game tracker link, media ids, gallery and
 * stories, then loads its audio status through a callback. A second test reads the live audio JSON
 * as LiveVideo items. Feeds are started once for the class, and each test sets the static Conf
 * values it relies on.
 */
package com.renvivex.sportsapp.android.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.services.Feeds;
import com.renvivex.sportsapp.android.services.ServiceCreator;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.dom4j.Document;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventTest {
	@BeforeClass
	public static void feeds() throws Exception {
		Feeds.start();
	}

	@Test
	public void finishedGameGivesMediaGalleryStoryAndItsAudioArchive() {
		Conf.SPORT_CODE = "m-footbl";
		Conf.schoolYear = 2011;
		Conf.eventId = 101;
		// The cast throws a ClassCastException if the load called requestFailed, because Feeds.xml
		// then returns the FAILED marker instead of a Document.
		Event event = Event.build((Document) Feeds.xml(ServiceCreator.EVENT_SERVICE));
		assertTrue(event.gameTrackerUrl.contains("5101"));
		assertEquals(7101, event.audioMediaId);
		assertEquals(7102, event.videoMediaId);
		assertEquals(3101, event.galleries.get(0).groupId);
		assertEquals("Alab pulls away from Crestview, 31-20", event.postgameStories.get(0).title);
		assertEquals(0, event.pregameStories.size());

		final AtomicReference<Event> loaded = new AtomicReference<Event>();
		event.loadAudioStatus(new Event.LoadAudioCB() {
			public void audioLoaded(Event e) { loaded.set(e); }
			// A failed load leaves the reference null, so it shows up as the 25-second timeout in
			// Feeds.await rather than as a wrong status.
			public void loadFailed(Event e) { }
		});
		assertEquals(LiveAudio.STATUS_ARCHIVE, Feeds.await(loaded).liveAudio.status);
		assertEquals("http://media.sportsdata.example/media/7101.mp3", event.liveAudio.link);
	}

	@Test
	public void liveGamesVideoIsLive() {
		Conf.SPORT_CODE = "m-footbl";
		Conf.mediaId = 7105;
		List<LiveVideo> videos = LiveVideo.getList((String) Feeds.json(ServiceCreator.LIVE_AUDIO_SERVICE));
		assertEquals(LiveVideo.STATUS_LIVE, videos.get(0).status);
		assertEquals("http://media.sportsdata.example/media/7105.mp4", videos.get(0).link);
	}
}
