/*
 * Checks that Conf.getString fills a URL template from Conf's current sport code, school year,
 * event id and media id. The school code in the expected URLs is not set here, so it comes from
 * Conf itself.
 */
package com.renvivex.sportsapp.android;

import static org.junit.Assert.assertEquals;

import com.renvivex.sportsapp.android.services.ServiceCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfTest {
	@Test
	public void getStringFillsTheSchoolSportYearAndIds() {
		// These statics are set before any call because getString reads whatever values Conf holds
		// at that moment.
		Conf.SPORT_CODE = "m-footbl";
		Conf.schoolYear = 2011;
		Conf.eventId = 103;
		Conf.mediaId = 7104;
		assertEquals("http://api.feedhost.example/cbs/api/event?schoolCode=alab&sportCode=m-footbl&year=2011&id=103",
				Conf.getString(ServiceCreator.EVENT_SERVICE.url));
		assertEquals("http://media.sportsdata.example/search_media/?school=alab&sport=m-footbl&format=json&android=y&media_id=7104",
				Conf.getString(ServiceCreator.LIVE_AUDIO_SERVICE.url));
		// A URL with nothing to fill comes back unchanged.
		assertEquals("http://x.example/a.xml", Conf.getString("http://x.example/a.xml"));
	}
}
