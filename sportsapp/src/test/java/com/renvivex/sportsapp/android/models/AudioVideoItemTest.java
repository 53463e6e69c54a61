/*
 * Checks that AudioVideoItem.getList turns the audio/video JSON feed for sport code m-baskbl into
 * three items, keeping the first item's id, title and media link, its audio/video flag and a date
 * in the past, and marking the third item as video.
 */
package com.renvivex.sportsapp.android.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.services.Feeds;
import com.renvivex.sportsapp.android.services.ServiceCreator;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioVideoItemTest {
	@Test
	public void audioVideoListKeepsThe110Link() throws Exception {
		Feeds.start();
		// Conf.SPORT_CODE is static, so it is set right before the load instead of being left over
		// from another test.
		Conf.SPORT_CODE = "m-baskbl";
		ArrayList<AudioVideoItem> items = AudioVideoItem.getList((String) Feeds.json(ServiceCreator.A_V_SERVICE));
		assertEquals(3, items.size());
		assertEquals(7201, items.get(0).id);
		assertEquals("Brookfield at Alab", items.get(0).title);
		assertEquals("http://media.sportsdata.example/media/7201.mp3", items.get(0).link);
		assertFalse(items.get(0).isVideo);
		assertTrue(items.get(2).isVideo);
		assertTrue(items.get(0).date < System.currentTimeMillis());
	}
}
