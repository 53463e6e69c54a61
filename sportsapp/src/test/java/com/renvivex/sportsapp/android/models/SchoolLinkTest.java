package com.renvivex.sportsapp.android.models;

import static org.junit.Assert.assertEquals;

import com.renvivex.sportsapp.android.services.Feeds;
import com.renvivex.sportsapp.android.services.ServiceCreator;

import java.util.HashMap;

import org.dom4j.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolLinkTest {
	@Test
	public void schoolLinksByTypeWithASchemeAdded() throws Exception {
		Feeds.start();
		// The result is a HashMap, so lookups are by type and the order of links in the feed is
		// not kept.
		HashMap<String, String> links = SchoolLink.getList((Document) Feeds.xml(ServiceCreator.SCHOOL_LINKS_SERVICE));
		assertEquals("http://shop.alab.example/athletics", links.get("merch"));
		assertEquals("http://tickets.alab.example/", links.get("ticket"));
	}
}
