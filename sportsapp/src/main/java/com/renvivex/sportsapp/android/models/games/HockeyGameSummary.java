/*
 * Builds a hockey GameSummary from a dom4j document. It reads the rules and venue, then each
 * team's line score, then a single team-totals stat group with one row per team, then the game
 * status with overtime wording, and finally the play-by-play list. The totals group is created and
 * attached to teamStats before the team loop, so rows added inside the loop appear there without
 * another add.
 */
package com.renvivex.sportsapp.android.models.games;

import com.renvivex.sportsapp.android.models.GameSummary;
import com.renvivex.sportsapp.android.models.PlayByPlay;
import com.renvivex.sportsapp.android.models.StatGroup;
import com.teltedex.utils.Ordinal;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class HockeyGameSummary extends GameSummary implements GameSummary.GameSummaryBuilder
{
	@Override
	@SuppressWarnings("unchecked")
	public GameSummary fromXML(Document doc, String homeCode, String awayCode)
	{
		HockeyGameSummary game = new HockeyGameSummary();
		StatGroup statGroup;
		List<Element> eList;
		List<Element> eList2;
		Element e;
		
		// Three periods by default. A numeric prds attribute on rules overrides it, and a missing
		// or non-numeric one leaves 3.
		game.lineScore.numPeriods = 3;
		e = (Element)doc.selectSingleNode("//rules");
		if(e != null)
		{
			try { game.lineScore.numPeriods = Integer.parseInt(e.attributeValue("prds")); } catch(Exception ex) {  }
		}

		// Get the venue, if included
		e = (Element)doc.selectSingleNode("//venue");
		if(e != null)
		{
			game.location = e.attributeValue("location");
		}
		
		// Build the team stats stat group
		statGroup = new StatGroup();
		// The group has an empty name, and its five columns must match the order of the values
		// added for each team below.
		statGroup.name = "";
		statGroup.statNames.add("shot");
		statGroup.statNames.add("save");
		statGroup.statNames.add("powr");
		statGroup.statNames.add("penl");
		statGroup.statNames.add("face");
		game.teamStats.add(statGroup);
		
		eList = doc.selectNodes("//team");
		for(Element teamElem : eList)
		{
			StatGroup.StatEntry statEntry = new StatGroup.StatEntry();
			
			if(teamElem.attributeValue("vh").equalsIgnoreCase("v"))
			{
				game.visitShort = teamElem.attributeValue("id").toLowerCase();
				game.visitName = teamElem.attributeValue("name");
				
				// Get line score data
				e = (Element)teamElem.selectSingleNode("linescore");
				if(e != null)
				{
					game.lineScore.visitTotal = e.attributeValue("score");
					eList2 = e.selectNodes("lineprd");
					for(Element lineprd : eList2)
					{
						game.lineScore.visitScores.add(lineprd.attributeValue("score"));
					}
				}
				
				statEntry.name = game.visitShort.toUpperCase();
				statEntry.teamCode = awayCode;
			}
			else if(teamElem.attributeValue("vh").equalsIgnoreCase("h"))
			{
				game.homeShort = teamElem.attributeValue("id").toLowerCase();
				game.homeName = teamElem.attributeValue("name");
				
				// Get line score data
				e = (Element)teamElem.selectSingleNode("linescore");
				if(e != null)
				{
					game.lineScore.homeTotal = e.attributeValue("score");
					eList2 = e.selectNodes("lineprd");
					for(Element lineprd : eList2)
					{
						game.lineScore.homeScores.add(lineprd.attributeValue("score"));
					}
				}
				
				statEntry.name = game.homeShort.toUpperCase();
				statEntry.teamCode = homeCode;
			}
			
			// A team without totals gets no row, although its names and line score are still read.
			Element totals = (Element)teamElem.selectSingleNode("totals");
			if(totals != null)
			{
				statEntry.values.add(((Element)totals.selectSingleNode("shots")).attributeValue("sh"));
				statEntry.values.add(((Element)totals.selectSingleNode("goalie")).attributeValue("saves"));
				// Power play shows goals over opportunities, and penalties show count over
				// minutes, each joined by a slash.
				statEntry.values.add("" + ((Element)totals.selectSingleNode("powerplay")).attributeValue("ppg") +
									"/" + ((Element)totals.selectSingleNode("powerplay")).attributeValue("ppopp"));
				statEntry.values.add("" + ((Element)totals.selectSingleNode("penalty")).attributeValue("count") +
									"/" + ((Element)totals.selectSingleNode("penalty")).attributeValue("minutes"));
				int facewon = Integer.parseInt(((Element)totals.selectSingleNode("misc")).attributeValue("facewon"));
				int facelost = Integer.parseInt(((Element)totals.selectSingleNode("misc")).attributeValue("facelost"));
				// Faceoffs show wins over total taken, so 30 won and 25 lost gives 30/55.
				statEntry.values.add("" + facewon + "/" + (facewon + facelost));
				
				statGroup.entries.add(statEntry);
			}
		}
		
		e = (Element)doc.selectSingleNode("//status");
		if(e != null)
		{
			game.timeDesc = e.attributeValue("clock");
			// The period number, then Ordinal.ordinalNo of it, then prd is the default context; it
			// is replaced below for overtime.
			game.context = e.attributeValue("period") + Ordinal.ordinalNo(e.attributeValue("period")) + " prd";
			if(e.attributeValue("complete").equalsIgnoreCase("Y"))
			{
				game.finished = true;
			}
			try 
			{
				int p = Integer.parseInt(e.attributeValue("period"));
				// Regulation is periods 1 to 3, so period 4 becomes the first OT and period 5 the
				// second. A non-numeric period keeps the text set above.
				if(p > 3)
				{
					game.context = "" + (p - 3) + Ordinal.ordinalNo(p - 3) + " OT";
				}
			} 
			catch(Exception ex) {  }
		}
		
		// Get play-by-play
		eList = doc.selectNodes("//play");
		for(Element play : eList)
		{
			PlayByPlay pbp = new PlayByPlay();
			pbp.playId = play.attributeValue("number");
			// Team and context are not read from the play element and are set to empty strings.
			pbp.team = "";
			pbp.context = "";
			pbp.desc = play.attributeValue("text");
			
			game.playByPlay.add(pbp);
		}
		
		return game;
	}
	
	@Override
	public String getPeriodLabel(int period)
	{
		// Numbering is zero-based: 0 to 2 give "1" to "3", and 3 gives "OT1".
		if(period > 2)
		{
			return "OT" + (period - 2);
		}
		else
		{
			return "" + (period + 1);
		}
	}
}
