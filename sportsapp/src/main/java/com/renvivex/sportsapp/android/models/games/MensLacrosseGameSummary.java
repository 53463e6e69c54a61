/*
 * Builds a men's lacrosse GameSummary from a dom4j document. It reads the rules, the venue and
 * finished flag, and per-team line scores, summing shot, save and faceoff totals across periods.
 * It then reads the game status, per-team player and goalie tables, the play-by-play and the
 * scoring plays. Team totals go into one teamStats group. The player and goalie tables go into
 * otherStats under two titles, each holding one group per team in document order.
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

public class MensLacrosseGameSummary extends GameSummary implements GameSummary.GameSummaryBuilder
{
	@Override
	@SuppressWarnings("unchecked")
	public GameSummary fromXML(Document doc, String homeCode, String awayCode)
	{
		MensLacrosseGameSummary game = new MensLacrosseGameSummary();
		StatGroup statGroup;
		List<Element> eList;
		List<Element> eList2;
		Element e;
		
		game.lineScore.numPeriods = 4;
		e = (Element)doc.selectSingleNode("//rules");
		if(e != null)
		{
			// Four periods by default, overridden by a numeric prds attribute on rules.
			try { game.lineScore.numPeriods = Integer.parseInt(e.attributeValue("prds")); } catch(Exception ex) {  }
		}
		
		// Get the venue, if included
		e = (Element)doc.selectSingleNode("//venue");
		if(e != null)
		{
			game.location = e.attributeValue("location");
			String end = e.attributeValue("end");
			// The game counts as over when venue carries a non-blank end attribute; the status
			// block below never sets finished.
			if(end != null && end.trim().length() > 0)
			{
				game.finished = true;
			}
		}
		
		// Build the team stats stat group
		statGroup = new StatGroup();
		statGroup.name = "";
		statGroup.statNames.add("Shot");
		statGroup.statNames.add("Save");
		statGroup.statNames.add("Face");
		game.teamStats.add(statGroup);
		
		// Only team elements directly under event are read here, so the team elements under
		// player_stats used later are not treated as sides.
		eList = doc.selectNodes("//event/team");
		for(Element teamElem : eList)
		{
			int shots = 0;
			int saves = 0;
			int facewon = 0;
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
			
			//Totals
			eList2 = teamElem.selectNodes("linescore/lineprd");
			// Each period's shots, saves and fowon are summed, skipping missing or empty values,
			// so shots of 5, 7 and empty give 12. The try covers one period, so a non-numeric
			// value drops the rest of that period's attributes but not later periods.
			for(Element lp : eList2)
			{
				try 
				{ 
					String val = lp.attributeValue("shots");
					if(val != null && val.length() > 0)
					{
						shots += Integer.parseInt(val); 
					}
					val = lp.attributeValue("saves");
					if(val != null && val.length() > 0)
					{
						saves += Integer.parseInt(val); 
					}
					val = lp.attributeValue("fowon");
					if(val != null && val.length() > 0)
					{
						facewon += Integer.parseInt(val); 
					}
				} 
				catch(Exception ex) {  }
			}
			statEntry.values.add("" + shots);
			statEntry.values.add("" + saves);
			statEntry.values.add("" + facewon);
			
			statGroup.entries.add(statEntry);
		}
		
		e = (Element)doc.selectSingleNode("//status");
		if(e != null)
		{
			game.timeDesc = e.attributeValue("clock");
			game.context = e.attributeValue("period") + Ordinal.ordinalNo(e.attributeValue("period")) + " prd";
			try 
			{
				int p = Integer.parseInt(e.attributeValue("period"));
				// Periods 5 and 6 become the first and second OT, and 7 becomes Shootout; 1 to 4
				// and any other number keep the prd text.
				if(p == 5 || p == 6)
				{
					game.context = "" + (p - 4) + Ordinal.ordinalNo(p - 4) + " OT";
				}
				else if(p == 7)
				{
					game.context = "Shootout";
				}
			} 
			catch(Exception ex) {  }
		}
		
		ArrayList<StatGroup> player_stats = new ArrayList<StatGroup>();
		ArrayList<StatGroup> goalie_stats = new ArrayList<StatGroup>();
		eList = doc.selectNodes("//player_stats/team");
		for(Element eTeam : eList)
		{
			String teamName = eTeam.attributeValue("name");
			// Each team in player_stats gets its own pair of groups named after the team, and both
			// are listed even when no player fills them.
			StatGroup player_stat = new StatGroup(teamName, new String[] { "Sh", "SOG", "G", "A", "Min" });
			StatGroup goalie_stat = new StatGroup(teamName, new String[] { "Saves", "GA", "Min" });
			
			for(Element ePlayer : (List<Element>)eTeam.selectNodes("player"))
			{
				try
				{
					Element eMisc = (Element)ePlayer.selectSingleNode("misc");
					// A player with no misc element is left out of both tables, since minutes come
					// from misc.
					if(eMisc == null)
					{
						continue;
					}
					
					Element eShots = (Element)ePlayer.selectSingleNode("shots");
					if(eShots != null)
					{
						// Only the first three shooters in document order are kept; this is a cap,
						// not a ranking by any stat.
						if(player_stat.entries.size() < 3)
						{
							StatGroup.StatEntry se = new StatGroup.StatEntry();
							se.name = ePlayer.attributeValue("name");
							se.values.add(eShots.attributeValue("sh"));
							se.values.add(eShots.attributeValue("sog"));
							se.values.add(eShots.attributeValue("g"));
							se.values.add(eShots.attributeValue("a"));
							se.values.add(eMisc.attributeValue("minutes"));
						
							player_stat.entries.add(se);
						}
					}
					
					Element eGoalie = (Element)ePlayer.selectSingleNode("goalie");
					if(eGoalie != null)
					{
						// Goalies are capped at three the same way, and a player with both shots
						// and goalie elements can appear in both tables.
						if(goalie_stat.entries.size() < 3)
						{
							StatGroup.StatEntry se = new StatGroup.StatEntry();
							se.name = ePlayer.attributeValue("name");
							se.values.add(eGoalie.attributeValue("saves"));
							se.values.add(eGoalie.attributeValue("ga"));
							se.values.add(eMisc.attributeValue("minutes"));
						
							goalie_stat.entries.add(se);
						}
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			
			player_stats.add(player_stat);
			goalie_stats.add(goalie_stat);
		}
		game.otherStats.put("Player Statistics", player_stats);
		game.otherStats.put("Goalie Statistics", goalie_stats);
		
		// Get play-by-play
		eList = doc.selectNodes("//play");
		for(Element play : eList)
		{
			PlayByPlay pbp = new PlayByPlay();
			pbp.playId = play.attributeValue("number");
			pbp.desc = play.attributeValue("text");
			
			game.playByPlay.add(pbp);
		}
		
		// Get scoring summaries
		eList = doc.selectNodes("//score");
		// Score elements are taken from anywhere in the document. For example, prd 2, time 10:15,
		// id X and name Y give 2, then the Ordinal.ordinalNo value for 2, then " quarter, 10:15, X
		// goal by Y".
		for(Element score : eList)
		{
			PlayByPlay scoreSummary = new PlayByPlay();
			scoreSummary.playId = score.attributeValue("number");
			scoreSummary.desc = score.attributeValue("prd") + Ordinal.ordinalNo(score.attributeValue("prd")) + " quarter, " + score.attributeValue("time") + ", " + score.attributeValue("id") + " goal by " + score.attributeValue("name");
			
			game.scoreSummaries.add(scoreSummary);
		}
		
		return game;
	}
	
	@Override
	public String getPeriodLabel(int period)
	{
		// Zero-based: 0 to 3 give 1 to 4, then 4 gives OT, 5 gives OT2 and 6 gives SH, the labels
		// for status periods 5, 6 and 7. Anything higher falls back to period plus one.
		if(period <= 3)
			return "" + (period+1);
		
		if(period == 4)
			return "OT";
		
		if(period == 5)
			return "OT2";
		
		if(period == 6)
			return "SH";
		
		return "" + (period+1);
	}
}
