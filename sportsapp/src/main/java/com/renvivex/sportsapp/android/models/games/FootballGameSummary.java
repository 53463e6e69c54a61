/*
 * Builds a football GameSummary from a dom4j XML document in one pass. It reads the venue, the
 * rules, each team's line score and leaders, the live down-and-distance status, the play-by-play
 * and the scoring plays, in that order. All of these go into a fresh FootballGameSummary rather
 * than into the receiver. homeCode and awayCode are copied onto leader entries according to each
 * team's vh side. getPeriodLabel turns a zero-based period index into the label used here for
 * overtime clocks.
 */
package com.renvivex.sportsapp.android.models.games;

import com.renvivex.sportsapp.android.models.GameSummary;
import com.renvivex.sportsapp.android.models.PlayByPlay;
import com.renvivex.sportsapp.android.models.StatGroup;
import com.teltedex.utils.Ordinal;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class FootballGameSummary extends GameSummary implements GameSummary.GameSummaryBuilder
{		
	@Override
	@SuppressWarnings("unchecked")
	public GameSummary fromXML(Document doc, String homeCode, String awayCode)
	{
		FootballGameSummary game = new FootballGameSummary();
		List<Element> eList;
		List<Element> eList2;
		Element e;
		
		// Get the venue, if included
		e = (Element)doc.selectSingleNode("//venue");
		if(e != null)
		{
			game.location = e.attributeValue("location");
		}
		
		// Four quarters is the default. A rules element with a numeric qtrs attribute replaces it,
		// while a missing or non-numeric qtrs makes parseInt throw and the default stays.
		game.lineScore.numPeriods = 4;
		e = (Element)doc.selectSingleNode("//rules");
		if(e != null)
		{
			try { game.lineScore.numPeriods = Integer.parseInt(e.attributeValue("qtrs")); } catch(Exception ex) {  }
		}
		
		// Get the team names, abbreviations, and stats
		eList = doc.selectNodes("//team");
		for(Element teamElem : eList)
		{
			// Only teams marked v or h, in any case, fill the visitor or home fields, but the
			// leaders block below is read for every team element.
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
						// Period scores are appended in document order, so index 0 is the first
						// period.
						game.lineScore.visitScores.add(lineprd.attributeValue("score"));
					}
				}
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
			}
			
			//
			// Leaders
			//
			e = (Element)teamElem.selectSingleNode("leaders");
			if(e != null)
			{
				for(Element child : (List<Element>)e.elements())
				{
					boolean fNew = false;
					StatGroup statGroup = null;
					
					// Find out if this group exists in the game summary yet
					String name = child.getName();
					// Groups are matched by tag name ignoring case, so the second team's passing
					// leaders join the group the first team created; if several match, the last
					// one wins.
					for(StatGroup sg : game.leaders)
					{
						if(sg.name.equalsIgnoreCase(name))
						{
							statGroup = sg;
						}
					}
					
					// If it wasn't found, create a new one
					if(statGroup == null)
					{
						fNew = true;
						statGroup = new StatGroup();
						statGroup.name = child.getName();
						// Only passing, rushing and receiving get columns; any other group keeps
						// an empty statNames, so its entries carry a name and team code but no
						// values.
						if(child.getName().equalsIgnoreCase("passing"))
						{
							statGroup.statNames.add("comp");
							statGroup.statNames.add("yds");
							statGroup.statNames.add("td");
							statGroup.statNames.add("int");
						}
						else if(child.getName().equalsIgnoreCase("rushing"))
						{
							statGroup.statNames.add("att");
							statGroup.statNames.add("yds");
							statGroup.statNames.add("td");
							statGroup.statNames.add("long");
						}
						else if(child.getName().equalsIgnoreCase("receiving"))
						{
							statGroup.statNames.add("rec");
							statGroup.statNames.add("yds");
							statGroup.statNames.add("td");
							statGroup.statNames.add("long");
						}
					}
					
					// Add the stat entries
					for(Element player : (List<Element>)child.elements())
					{
						StatGroup.StatEntry statEntry = new StatGroup.StatEntry();
						statEntry.name = player.attributeValue("name");
						
						if(teamElem.attributeValue("vh").equalsIgnoreCase("h"))
						{
							statEntry.teamCode = homeCode;
						}
						else if(teamElem.attributeValue("vh").equalsIgnoreCase("v"))
						{
							statEntry.teamCode = awayCode;
						}
						
						for(String statName : statGroup.statNames)
						{
							String aVal = player.attributeValue(statName);
							// A missing attribute becomes an empty string, so each entry's values
							// stay index-aligned with statNames.
							if(aVal == null)
							{
								aVal = "";
							}
							statEntry.values.add(aVal);
						}
						statGroup.entries.add(statEntry);
					}
					
					// Add the group if it's new
					if(fNew)
					{
						game.leaders.add(statGroup);
					}
				}
			}
		}
		
		e = (Element)doc.selectSingleNode("//downtogo");
		if(e != null)
		{
			game.timeDesc = e.attributeValue("clock") + " " + e.attributeValue("qtr") + Ordinal.ordinalNo(e.attributeValue("qtr")) + " qtr";
			try 
			{
				// qtr is one-based and getPeriodLabel zero-based: qtr 5 gives p 4, which labels as
				// OT1, so the time reads the clock then OT1 instead of the quarter text set above.
				// A non-numeric qtr leaves that text.
				int p = Integer.parseInt(e.attributeValue("qtr")) - 1;
				if(p >= 4)
				{
					game.timeDesc = e.attributeValue("clock") + " " + getPeriodLabel(p);
				}
			} 
			catch(Exception ex) {  }
			// With down 3, togo 7 and spot X, this builds 3, then the Ordinal.ordinalNo value for
			// 3, then " & 7 X".
			game.context = e.attributeValue("down") + Ordinal.ordinalNo(e.attributeValue("down")) + " & " + e.attributeValue("togo") + " " + e.attributeValue("spot");
			game.possession = e.attributeValue("hasball");
			
			String val = e.attributeValue("final");
			// Finished is set only when final equals y ignoring case; otherwise it keeps the value
			// the new object had.
			if(val != null && val.equalsIgnoreCase("y"))
			{
				game.finished = true;
			}
		}
		
		// Get play-by-play
		eList = doc.selectNodes("//play");
		for(Element play : eList)
		{
			PlayByPlay pbp = new PlayByPlay();
			pbp.playId = play.attributeValue("playid");
			pbp.team = play.attributeValue("hasball");
			String down = play.attributeValue("down");
			// Plays without a down attribute get no context; with one, the down and distance and
			// the spot go on two lines.
			if(down != null)
			{
				pbp.context = down + Ordinal.ordinalNo(down) + " & " + play.attributeValue("togo") + "\n" + play.attributeValue("spot");
			}
			pbp.desc = play.attributeValue("text");
			
			game.playByPlay.add(pbp);
		}

		// Get scores
		e = (Element)doc.selectSingleNode("//scores");
		if(e != null)
		{
			eList = e.selectNodes("score");
			for(Element score : eList)
			{
				// Each score has its own try, so one with a missing team or how, or a non-numeric
				// qtr, is logged and skipped while the rest are still added.
				try
				{
					PlayByPlay scoreSummary = new PlayByPlay();
					
					scoreSummary.playId = score.attributeValue("driveindex");
					scoreSummary.team = score.attributeValue("team").toUpperCase();
					String clock = score.attributeValue("clock");
					int qtr = Integer.parseInt(score.attributeValue("qtr"));
					scoreSummary.context = clock + " " + qtr + Ordinal.ordinalNo(qtr);
					
					String how = score.attributeValue("how").toUpperCase();
					String playerName = score.attributeValue("scorer");
					String yds = score.attributeValue("yds");
					
					// A how value outside these seven leaves desc unset, but the score is still
					// added.
					if(how.equals("RUSH"))
					{
						scoreSummary.desc = playerName + " rush for " + yds + " yards.";
					}
					else if(how.equals("PASS"))
					{
						scoreSummary.desc = playerName + " caught pass for " + yds + " yards.";
					}
					else if(how.equals("KO"))
					{
						scoreSummary.desc = playerName + " returned kickoff for " + yds + " yards.";
					}
					else if(how.equals("PUNT"))
					{
						scoreSummary.desc = playerName + " returned punt for " + yds + " yards.";
					}
					else if(how.equals("INT"))
					{
						scoreSummary.desc = playerName + " returned interception for " + yds + " yards.";
					}
					else if(how.equals("FUMB"))
					{
						scoreSummary.desc = playerName + " returned fumble for " + yds + " yards.";
					}
					else if(how.equals("FGA"))
					{
						scoreSummary.desc = playerName + " returned field goal attempt for " + yds + " yards.";
					}
					
					game.scoreSummaries.add(scoreSummary);
				}
				catch(Exception ex) 
				{
					ex.printStackTrace();
				}
			}
		}
		
		return game;
	}
	
	@Override
	public String getPeriodLabel(int period)
	{
		// Zero-based: 0 to 3 give 1 to 4, and from 4 on overtime counts up, so 4 gives OT1 and 5
		// gives OT2.
		if(period < 4)
		{
			return "" + (period + 1);
		}
		else
		{
			return "OT" + (period - 4 + 1);
		}
	}
}
