/*
 * Builds a basketball game summary from a dom4j XML document. The rules element sets the period
 * count, and each team element fills its side of the line score and one row of a shared team
 * totals table. The status element sets the clock, the finished flag and the period label, and
 * each play element becomes a play-by-play line. fromXML fills and returns a new instance. The
 * teamStats group is added to the summary before any rows go in, so rows added later appear
 * through that same object.
 */
package com.renvivex.sportsapp.android.models.games;

import com.renvivex.sportsapp.android.models.GameSummary;
import com.renvivex.sportsapp.android.models.PlayByPlay;
import com.renvivex.sportsapp.android.models.StatGroup;
import com.teltedex.utils.Ordinal;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class BasketballGameSummary extends GameSummary implements GameSummary.GameSummaryBuilder {
	
	@Override
	public String getPeriodLabel(int index) {
		// Indexes 0 and 1 give "1" and "2", indexes 2 to 4 give the fixed labels OT, OT2 and SH,
		// and any higher index falls back to index plus one, so 5 gives "6".
		if (index == 2)
			return "OT";
		else if (index == 3)
			return "OT2";
		else if (index == 4)
			return "SH";
		else
			return "" + (index + 1);
	}
	
	@Override
	public GameSummary fromXML(Document gameSummaryDoc, String homeCode, String awayCode) {
		BasketballGameSummary gs = new BasketballGameSummary();
		
		// Two periods is the default. It is replaced by the rules prds attribute only when that
		// parses, so prds "4" gives four columns and a missing or non-numeric value keeps two.
		gs.lineScore.numPeriods = 2;
		Element rules = (Element) gameSummaryDoc.selectSingleNode("//rules");
		if (rules != null) {
			try {
				gs.lineScore.numPeriods = Integer.parseInt(rules.attributeValue("prds"));
			}
			catch (Exception e) { }
		}
		
		Element venue = (Element) gameSummaryDoc.selectSingleNode("//venue");
		if (venue != null) {
			gs.location = venue.attributeValue("location");
		}
		
		StatGroup statGroup = new StatGroup();
        statGroup.name = "";
        statGroup.statNames.add("fgs");
        statGroup.statNames.add("3pt");
        statGroup.statNames.add("ft");
        statGroup.statNames.add("r(o/d)");
        statGroup.statNames.add("turn");
        gs.teamStats.add(statGroup);
		
		// //team matches team elements anywhere in the document. Each one gets a fresh entry, but
		// the entry joins the table only if the team has totals/stats.
		List<Element> teamElements = gameSummaryDoc.selectNodes("//team");
		for (Element teamElement : teamElements) {
			StatGroup.StatEntry statEntry = new StatGroup.StatEntry();
			if (teamElement.attributeValue("vh").equalsIgnoreCase("v")) {
				gs.visitShort = teamElement.attributeValue("id").toLowerCase();
				gs.visitName = teamElement.attributeValue("name");
				Element linescore = (Element) teamElement.selectSingleNode("linescore");
				if (linescore != null) {
					// Unlike the baseball builder, the total comes straight from the linescore
					// score attribute rather than from summing the periods.
					gs.lineScore.visitTotal = linescore.attributeValue("score");
					List<Element> lineScorePeriodElements = linescore.selectNodes("lineprd");
					for (Element lineScorePeriod : lineScorePeriodElements) {
						gs.lineScore.visitScores.add(lineScorePeriod.attributeValue("score"));
					}
				}
				
				statEntry.name = gs.visitShort.toUpperCase();
				// The visitor row carries the caller's away code, and the home row below carries
				// the home code.
				statEntry.teamCode = awayCode;
			}
			else if (teamElement.attributeValue("vh").equalsIgnoreCase("h")) {
				gs.homeShort = teamElement.attributeValue("id").toLowerCase();
				gs.homeName = teamElement.attributeValue("name");
				Element linescore = (Element) teamElement.selectSingleNode("linescore");
				if (linescore != null) {
					gs.lineScore.homeTotal = linescore.attributeValue("score");
					List<Element> lineScorePeriodElements = linescore.selectNodes("lineprd");
					for (Element lineScorePeriod : lineScorePeriodElements) {
						gs.lineScore.homeScores.add(lineScorePeriod.attributeValue("score"));
					}
				}
				
				statEntry.name = gs.homeShort.toUpperCase();
				statEntry.teamCode = homeCode;
			}
			
			Element totalElement = (Element) teamElement.selectSingleNode("totals/stats");
			if (totalElement != null) {
				// Values follow the statNames order. Made-attempted pairs such as fgm 25 and fga
				// 60 give "25-60", rebounds give "10/25" for oreb 10 and dreb 25, and turnovers
				// are copied as they are.
				statEntry.values.add(totalElement.attributeValue("fgm") + "-" + totalElement.attributeValue("fga"));
				statEntry.values.add(totalElement.attributeValue("fgm3") + "-" + totalElement.attributeValue("fga3"));
				statEntry.values.add(totalElement.attributeValue("ftm") + "-" + totalElement.attributeValue("fta"));
				statEntry.values.add(totalElement.attributeValue("oreb") + "/" + totalElement.attributeValue("dreb"));
				statEntry.values.add(totalElement.attributeValue("to"));
				
				statGroup.entries.add(statEntry);
			}
		}
		
		Element status = (Element) gameSummaryDoc.selectSingleNode("//status");
		if (status != null) {
			gs.timeDesc = status.attributeValue("clock");
			// The label is first built from the raw period string. For period 3 the override below
			// uses 3 minus 2, so the first overtime is numbered 1.
			gs.context = status.attributeValue("period") + Ordinal.ordinalNo(status.attributeValue("period")) + " half";
			if (status.attributeValue("complete").equalsIgnoreCase("Y")) { 
				gs.finished = true;
			}
			try {
				int periodNum = Integer.parseInt(status.attributeValue("period"));
				// periods beyond the two halves are overtimes
				if (periodNum > 2) {
					gs.context = "" + (periodNum-2) + Ordinal.ordinalNo((periodNum-2))  + " OT";
				}
			} catch (Exception e) { }
		}
		
		List<Element> playElements = gameSummaryDoc.selectNodes("//play");
	    for (Element playElement : playElements) {
	    	PlayByPlay pbp = new PlayByPlay();
	    	pbp.playId = playElement.attributeValue("play_id");
	    	pbp.team = playElement.attributeValue("team");
	    	pbp.context = playElement.attributeValue("time");
	    	// The action decides the format. A good or missed shot reads as checkname, type and
	    	// action, e.g. "PLAYER, 3PTR - GOOD", while any other action such as REBOUND reads
	    	// "REBOUND, PLAYER".
	    	String action = playElement.attributeValue("action");
	    	String name = playElement.attributeValue("checkname");
	    	// Good, Miss
	    	if (action.equalsIgnoreCase("good") || action.equalsIgnoreCase("miss")) {
	    		pbp.desc = name + ", " + playElement.attributeValue("type") + " - " + action;
	    	}
	    	else {
	    		pbp.desc = action + ", " + name;
	    	}
	    	gs.playByPlay.add(pbp);
	    }
		
		return gs;
	}

}
