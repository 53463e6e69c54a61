/*
 * Loads the gallery list feed and sorts it newest first with GalleryCompareDateDesc. It then
 * follows the older gallery's own xml URL through the ad-hoc feed path of Feeds to load that
 * gallery's photo thumbnails.
 */
package com.renvivex.sportsapp.android.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.services.Feeds;
import com.renvivex.sportsapp.android.services.ServiceCreator;

import java.util.ArrayList;
import java.util.Collections;

import org.dom4j.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryItemTest {
	@Test
	public void galleryListNewestFirstAndAGallerysPhotos() throws Exception {
		Feeds.start();
		Conf.SPORT_CODE = "m-footbl";
		Conf.schoolYear = 2011;
		ArrayList<GalleryItem> galleries = GalleryItem.getList((Document) Feeds.xml(ServiceCreator.GALLERY_LIST_SERVICE));
		// The test does not rely on the order getList returns; only the sorted order fixes which
		// gallery is at index 0 and which is at index 1.
		Collections.sort(galleries, new GalleryItem.GalleryCompareDateDesc());
		assertEquals("Football at Brookfield", galleries.get(0).title);
		GalleryItem older = galleries.get(1);
		assertEquals(3101, older.id);

		ArrayList<GalleryThumb> photos = GalleryThumb.getList((Document) Feeds.xml(older.xml));
		assertEquals(3, photos.size());
		assertEquals("Sam Lee", photos.get(0).photographer);
		// A photo with no photographer yields null, not an empty string.
		assertNull("no photographer given", photos.get(2).photographer);
	}
}
