/*
 * Parses rosters with RosterItem.getList, once from an inline document and once from the roster
 * feed. It checks the player/staff split and the staff ordering, then loads one player's detail
 * feed from a URL built from that player's fields.
 */
package com.renvivex.sportsapp.android.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.services.Feeds;
import com.renvivex.sportsapp.android.services.ServiceCreator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RosterItemTest {
	/**
	 * Four entries: a player, two staff, and a player with only bio_id and first_name, which the
	 * first test expects getList to drop.
	 */
	private static final String ROSTER = "<roster>"
			+ "<player><bio_id>1</bio_id><details>d1</details><first_name>Al</first_name><last_name>Zed</last_name><position>QB</position><number>7</number></player>"
			+ "<staff><bio_id>2</bio_id><details>d2</details><first_name>Bo</first_name><last_name>Cole</last_name><position>Assistant</position><number></number></staff>"
			+ "<staff><bio_id>3</bio_id><details>d3</details><first_name>Cy</first_name><last_name>Young</last_name><position>Head Coach</position><number></number></staff>"
			+ "<player><bio_id>4</bio_id><first_name>No</first_name></player>"
			+ "</roster>";

	@Test
	public void playersAndStaffParseAndHeadCoachSortsFirst() throws Exception {
		ArrayList<RosterItem> items = RosterItem.getList(DocumentHelper.parseText(ROSTER));
		assertEquals("the incomplete entry is skipped", 3, items.size());
		assertTrue(items.get(0).isPlayer);
		assertFalse(items.get(1).isPlayer);

		// The staff are copied into a new list so that sorting leaves items untouched; sorting the
		// subList view directly would reorder items itself.
		ArrayList<RosterItem> staff = new ArrayList<RosterItem>(items.subList(1, 3));
		Collections.sort(staff, new RosterItem.RosterCompareStaff());
		// Young sorts before Cole even though Cole comes first alphabetically, so the ordering is
		// not by last name alone and the Head Coach comes first.
		assertEquals("Young", staff.get(0).lastName);
	}

	@Test
	public void rosterFeedGivesPlayersAndStaffAndEachDetailFeed() throws Exception {
		Feeds.start();
		Conf.SPORT_CODE = "m-footbl";
		Conf.schoolYear = 2011;
		ArrayList<RosterItem> items = RosterItem.getList((Document) Feeds.xml(ServiceCreator.ROSTER_SERVICE));
		assertEquals(5, items.size());
		RosterItem carter = items.get(0);
		assertTrue(carter.isPlayer);
		assertFalse(items.get(4).isPlayer);

		// The detail URL is detailsUrl, a slash, the bioId and ".xml". The expected bio keeps its
		// trailing space exactly.
		RosterDetailItem detail = RosterDetailItem.get((Document) Feeds.xml(carter.detailsUrl + "/" + carter.bioId + ".xml"));
		assertEquals("Carter", detail.lastName);
		assertEquals("QB", detail.position);
		assertEquals("player", detail.type);
		assertEquals("Carter started every game as a sophomore. ", detail.bio);
	}
}
