/*
 * Builds a field hockey game summary from a dom4j XML document in the same shape as the basketball
 * builder, but from different sources. The finished flag comes from a non-blank end attribute on
 * the venue. The team totals table is computed by summing the per-period attributes of each team's
 * lineprd elements. The status period picks a half, overtime or shootout label, and each play
 * element is copied into the play-by-play list field by field. fromXML fills and returns a new
 * instance.
 */
package com.renvivex.sportsapp.android.models.games;

import com.renvivex.sportsapp.android.models.GameSummary;
import com.renvivex.sportsapp.android.models.PlayByPlay;
import com.renvivex.sportsapp.android.models.StatGroup;
import com.teltedex.utils.Ordinal;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class FieldHockeyGameSummary extends GameSummary implements GameSummary.GameSummaryBuilder {
	
	@Override
	public String getPeriodLabel(int index) {
		// Index 0 gives "1" and index 1 gives "2", indexes 2 to 4 give OT, OT2 and SH (the periods
		// 3 to 5 that fromXML labels as overtimes and shootout), and higher indexes give index
		// plus one.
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
		FieldHockeyGameSummary gs = new FieldHockeyGameSummary();
		
		// Two periods is the default, kept unless the rules prds attribute parses as an integer.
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
			// an end time on the venue means the game is over
			String endData = venue.attributeValue("end");
			// Because of the trim, an end attribute holding only spaces does not count. The status
			// element is never consulted for the finished flag in this builder.
			if (endData != null && endData.trim().length() > 0) {
				gs.finished = true;
			}
		}
		
		StatGroup statGroup = new StatGroup();
        statGroup.name = "";
        // The columns run shots, saves, corners, fouls, offsides, and the values added below
        // follow this order even though the attributes are parsed in a different order.
        statGroup.statNames.add("shots");
        statGroup.statNames.add("saves");
        statGroup.statNames.add("crnr");
        statGroup.statNames.add("fouls");
        statGroup.statNames.add("offsi");
        gs.teamStats.add(statGroup);
		
		List<Element> teamElements = gameSummaryDoc.selectNodes("//team");
		// Every team element gets a row, even one with no periods or no vh match; its counts are
		// then all "0" and its name and team code are not assigned here.
		for (Element teamElement : teamElements) {
			int shots = 0;
			int saves = 0;
			int corners = 0;
			int offsides = 0;
			int fouls = 0;
			StatGroup.StatEntry statEntry = new StatGroup.StatEntry();
			if (teamElement.attributeValue("vh").equalsIgnoreCase("v")) {
				gs.visitShort = teamElement.attributeValue("id").toLowerCase();
				gs.visitName = teamElement.attributeValue("name");
				Element linescore = (Element) teamElement.selectSingleNode("linescore");
				if (linescore != null) {
					gs.lineScore.visitTotal = linescore.attributeValue("score");
					List<Element> lineScorePeriodElements = linescore.selectNodes("lineprd");
					for (Element lineScorePeriod : lineScorePeriodElements) {
						gs.lineScore.visitScores.add(lineScorePeriod.attributeValue("score"));
					}
				}
				
				statEntry.name = gs.visitShort.toUpperCase();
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
			// team totals are summed over the periods
			List<Element> entryElements = teamElement.selectNodes("linescore/lineprd");
			// Empty or missing attributes are skipped, but a non-numeric one throws and drops only
			// the remaining attributes of that period; counts already added stay. For example,
			// shots of "5" and "7" over two periods give "12".
			for (Element entryElement : entryElements) {
				try {
					String val = entryElement.attributeValue("shots");
					if (val != null && val.length() > 0)
						shots += Integer.parseInt(val);
					
					val = entryElement.attributeValue("saves");
					if (val != null && val.length() > 0)
						saves += Integer.parseInt(val);
					
					val = entryElement.attributeValue("fouls");
					if (val != null && val.length() > 0)
						fouls += Integer.parseInt(val);
					
					val = entryElement.attributeValue("corners");
					if (val != null && val.length() > 0)
						corners += Integer.parseInt(val);
					
					val = entryElement.attributeValue("offsides");
					if (val != null && val.length() > 0)
						offsides += Integer.parseInt(val);
				} catch (Exception e) { }
			}
			statEntry.values.add("" + shots);
			statEntry.values.add("" + saves);
			statEntry.values.add("" + corners);
			statEntry.values.add("" + fouls);
			statEntry.values.add("" + offsides);
			
			statGroup.entries.add(statEntry);
		}
		
		Element status = (Element) gameSummaryDoc.selectSingleNode("//status");
		if (status != null) {
			gs.timeDesc = status.attributeValue("clock");
			gs.context = status.attributeValue("period") + Ordinal.ordinalNo(status.attributeValue("period")) + " half";
			try {
				int periodNum = Integer.parseInt(status.attributeValue("period"));
				// Period 3 becomes 1 plus the Ordinal.ordinalNo result plus " OT" and period 4
				// becomes 2 plus that result plus " OT", 5 becomes "Shootout", and any other value
				// keeps the half label.
				if (periodNum == 3 || periodNum == 4) {
					gs.context = "" + (periodNum-2) + Ordinal.ordinalNo((periodNum-2))  + " OT";
				}
				else if (periodNum == 5) {
					gs.context = "Shootout";
				}
			} catch (Exception e) { }
		}
		
		List<Element> playElements = gameSummaryDoc.selectNodes("//play");
	    for (Element playElement : playElements) {
	    	PlayByPlay pbp = new PlayByPlay();
	    	// Plays keep their number, clock and text attributes as given, with no reformatting.
	    	pbp.playId = playElement.attributeValue("number");
	    	pbp.team = playElement.attributeValue("team");
	    	pbp.context = playElement.attributeValue("clock");
	    	pbp.desc = playElement.attributeValue("text");
	    	gs.playByPlay.add(pbp);
	    }
		
		return gs;
	}

}
