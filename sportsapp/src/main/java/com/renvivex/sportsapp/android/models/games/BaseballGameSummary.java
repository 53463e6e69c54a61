/*
 * Builds a baseball game summary from a dom4j XML document. The venue and status elements give the
 * location, the finished flag and a context label. Each event team fills its side of a nine-column
 * line score, the player stats give per-team batting and pitching tables, and play elements become
 * the play-by-play list. fromXML always fills and returns a new instance rather than the receiver.
 * Teams are told apart by their vh attribute, 'v' for visitor and 'h' for home, ignoring case.
 */
package com.renvivex.sportsapp.android.models.games;

import com.renvivex.sportsapp.android.models.GameSummary;
import com.renvivex.sportsapp.android.models.PlayByPlay;
import com.renvivex.sportsapp.android.models.StatGroup;
import com.teltedex.utils.Ordinal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Serves both as the summary model and, through fromXML, as the builder that creates it.
 */
public class BaseballGameSummary extends GameSummary implements GameSummary.GameSummaryBuilder {
	
	@Override
	public String getPeriodLabel(int index) {
		// Innings are labelled from one, so index 0 gives "1" and index 8 gives "9".
		return "" + (index + 1);
	}
	
	@Override
	public GameSummary fromXML(Document gameSummaryDoc, String homeCode, String awayCode) {
		BaseballGameSummary gs = new BaseballGameSummary();
		
		Element venue = (Element) gameSummaryDoc.selectSingleNode("//venue");
		if (venue != null) {
			gs.location = venue.attributeValue("location");
		}
		
		Element status = (Element) gameSummaryDoc.selectSingleNode("//status");
		if (status != null) {
			// Any status element marks the game live. The inning label replaces this only when an
			// inning attribute is present and the whole concatenation succeeds, so an exception
			// from Ordinal.ordinalNo leaves "Live".
			gs.context = "Live";
			if (status.attributeValue("complete").equalsIgnoreCase("Y")) {
				gs.finished = true;
			}
			try {
            	if (status.attributeValue("inning") != null) {
            		gs.context = status.attributeValue("inning") + Ordinal.ordinalNo(status.attributeValue("inning")) + " Inning";
            	}
			}
			catch (Exception e) { }
		}
		
		// The column count is fixed at nine whatever the number of lineinn elements, so more than
		// nine innings add scores past that count.
		gs.lineScore.numPeriods = 9;
		List<Element> teamElements = gameSummaryDoc.selectNodes("//event/team");
		for (Element teamElement : teamElements) {
			if (teamElement.attributeValue("vh").equalsIgnoreCase("v")) {
				gs.visitShort = teamElement.attributeValue("id").toLowerCase();
				gs.visitName = teamElement.attributeValue("name");
				gs.visitRecord = teamElement.attributeValue("record");
				
				Element linescore = (Element) teamElement.selectSingleNode("linescore");
				if (linescore != null) {
					int visitScore = 0;
					List<Element> lineScorePeriodElements = linescore.selectNodes("lineinn");
					// Each raw score string is listed as given, but only scores that parse as
					// integers count toward the total: "1", "0", "x" list three entries and give a
					// total of "1".
					for (Element lineScorePeriod : lineScorePeriodElements) {
						gs.lineScore.visitScores.add(lineScorePeriod.attributeValue("score"));
						try {
							visitScore += Integer.parseInt(lineScorePeriod.attributeValue("score"));
						} catch (Exception e) { }
					}
					// The total is set only when a linescore exists; otherwise visitTotal keeps
					// its prior value.
					gs.lineScore.visitTotal = "" + visitScore;
				}
			}
			else if (teamElement.attributeValue("vh").equalsIgnoreCase("h")) {
				gs.homeShort = teamElement.attributeValue("id").toLowerCase();
				gs.homeName = teamElement.attributeValue("name");
				gs.homeRecord = teamElement.attributeValue("record");
				
				Element linescore = (Element) teamElement.selectSingleNode("linescore");
				if (linescore != null) {
					int homeScore = 0;
					List<Element> lineScorePeriodElements = linescore.selectNodes("lineinn");
					for (Element lineScorePeriod : lineScorePeriodElements) {
						gs.lineScore.homeScores.add(lineScorePeriod.attributeValue("score"));
						try {
							homeScore += Integer.parseInt(lineScorePeriod.attributeValue("score"));
						} catch (Exception e) { }
					}
					gs.lineScore.homeTotal = "" + homeScore;
				}
			}
		}
		
		// One batting group and one pitching group are added per player_stats team in document
		// order, so index i in both lists refers to the same team.
		ArrayList<StatGroup> batterStats = new ArrayList<StatGroup>();
		ArrayList<StatGroup> pitcherStats = new ArrayList<StatGroup>();
		List<Element> playerStatsTeamElements = gameSummaryDoc.selectNodes("//player_stats/team");
		for (Element playerStatsTeamElement : playerStatsTeamElements) {
			String teamName = playerStatsTeamElement.attributeValue("name");
			StatGroup batters = new StatGroup(teamName, new String[] { "AB", "R", "H", "RBI" });
			StatGroup pitchers = new StatGroup(teamName, new String[] { "IP", "H", "ER", "SO" });
			List<Element> playerElements = playerStatsTeamElement.selectNodes("player");
			for (Element playerElement : playerElements) {
				// A failure while reading a player prints the trace and drops the rest of that
				// player, but a batting entry already added stays.
				try {
					// The three-batter cap counts per team, since batters is recreated for each
					// team.
					Element hittingElement = (Element) playerElement.selectSingleNode("hitting");
					// only the first three batters are listed
					if (hittingElement != null && batters.entries.size() < 3) {
						StatGroup.StatEntry se = new StatGroup.StatEntry();
						se.name = playerElement.attributeValue("shortname");
						se.values.add(hittingElement.attributeValue("ab"));
						se.values.add(hittingElement.attributeValue("r"));
						se.values.add(hittingElement.attributeValue("h"));
						se.values.add(hittingElement.attributeValue("rbi"));
						batters.entries.add(se);
					}
					Element pitchingElement = (Element) playerElement.selectSingleNode("pitching");
					// Every player with a pitching element is listed, with no cap.
					if (pitchingElement != null) {
						StatGroup.StatEntry se = new StatGroup.StatEntry();
						se.name = playerElement.attributeValue("shortname");
						se.values.add(pitchingElement.attributeValue("ip"));
						se.values.add(pitchingElement.attributeValue("h"));
						se.values.add(pitchingElement.attributeValue("er"));
						se.values.add(pitchingElement.attributeValue("so"));
						pitchers.entries.add(se);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			batterStats.add(batters);
			pitcherStats.add(pitchers);
		}
		gs.otherStats.put("Batting Statistics", batterStats);
		gs.otherStats.put("Pitching Statistics", pitcherStats);
	    
	    List<Element> playElements = gameSummaryDoc.selectNodes("//play");
	    for (Element playElement : playElements) {
	    	// A play without a narrative child throws on the null element and is skipped, as is
	    	// any other failure for that play.
	    	try {
	    		PlayByPlay pbp = new PlayByPlay();
	    		pbp.playId = playElement.attributeValue("seq");
	    		Element narrativeElement = (Element) playElement.selectSingleNode("narrative");
	    		pbp.desc = narrativeElement.attributeValue("text");
	    		gs.playByPlay.add(pbp);
	    	}
	    	catch (Exception e) { }
	    }
		
		return gs;
	}

}
