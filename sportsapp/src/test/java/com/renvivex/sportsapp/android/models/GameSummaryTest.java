/*
 * Builds game tracker summaries for football, basketball and volleyball from the same summary
 * service, switching the static sport code and event id for each test. The tests check line
 * scores, clock text, leaders, stats and play-by-play. The hockey test loads no feed and only
 * checks period labels.
 */
package com.renvivex.sportsapp.android.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.models.games.HockeyGameSummary;
import com.renvivex.sportsapp.android.services.Feeds;
import com.renvivex.sportsapp.android.services.ServiceCreator;

import org.dom4j.Document;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game tracker summary of each sport, built as LiveGame and PostGame build it. */
@RunWith(RobolectricTestRunner.class)
public class GameSummaryTest {
	@BeforeClass
	public static void feeds() throws Exception {
		Feeds.start();
	}

	/**
	 * Sets Conf.SPORT_CODE and Conf.eventId before the load. The team codes go to the builder as
	 * home, then visitor; in the basketball case "alab" is passed as the visitor and comes back as
	 * visitShort.
	 */
	static GameSummary summary(String sport, int gameTrackerId, String homeCode, String visitCode) {
		Conf.SPORT_CODE = sport;
		Conf.eventId = gameTrackerId;
		return GameSummary.Builder.build((Document) Feeds.xml(ServiceCreator.GAMETRACKER_SUMMARY), homeCode, visitCode);
	}

	@Test
	public void liveFootballGame() {
		GameSummary game = summary("m-footbl", 5103, "alab", "dlm");
		assertFalse(game.finished);
		assertEquals("Alab", game.homeName);
		assertEquals("10", game.lineScore.homeTotal);
		assertEquals(2, game.lineScore.visitScores.size());
		assertEquals("07:45 2nd qtr", game.timeDesc);
		assertEquals(3, game.leaders.size());
		assertEquals(3, game.playByPlay.size());
		assertEquals("H. Catcher caught pass for 12 yards.", game.scoreSummaries.get(0).desc);
	}

	@Test
	public void finishedBasketballGame() {
		GameSummary game = summary("m-baskbl", 5202, "crv", "alab");
		assertTrue(game.finished);
		assertEquals("alab", game.visitShort);
		assertEquals("68", game.lineScore.visitTotal);
		assertEquals("24-58", game.teamStats.get(0).entries.get(0).values.get(0));
		assertEquals("V. Guard, 3PTR - GOOD", game.playByPlay.get(0).desc);
	}

	@Test
	public void finishedVolleyballMatch() {
		GameSummary game = summary("w-volley", 5301, "alab", "dlm");
		assertTrue(game.finished);
		assertEquals("3", game.lineScore.homeTotal);
		assertEquals("1", game.lineScore.visitTotal);
		// The totals are 3 and 1 while four per-set scores are listed, so in volleyball the totals
		// count sets won, not points.
		assertEquals(4, game.lineScore.homeScores.size());
		assertEquals("Game 1", game.teamStats.get(0).name);
	}

	@Test
	public void hockeyOvertimeFollowsTheThirdPeriod() {
		// Periods are indexed from zero: index 2 is labelled "3", and index 3, the period after
		// the third, is "OT1".
		assertEquals("3", new HockeyGameSummary().getPeriodLabel(2));
		assertEquals("OT1", new HockeyGameSummary().getPeriodLabel(3));
	}
}
