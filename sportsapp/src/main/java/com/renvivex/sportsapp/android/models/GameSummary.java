/*
 * Models the data shown for one game and chooses, by the current sport, which parser turns a dom4j
 * XML document into it. Builder holds a static map from sport code to GameSummaryBuilder. build
 * looks up Conf.SPORT_CODE and delegates to that entry's fromXML, and sportSupported checks the
 * same map. A new GameSummary starts with an empty LineScore, empty lists and maps, and finished
 * set to false, which the parser then fills.
 */
package com.renvivex.sportsapp.android.models;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.models.games.BaseballGameSummary;
import com.renvivex.sportsapp.android.models.games.BasketballGameSummary;
import com.renvivex.sportsapp.android.models.games.FieldHockeyGameSummary;
import com.renvivex.sportsapp.android.models.games.FootballGameSummary;
import com.renvivex.sportsapp.android.models.games.HockeyGameSummary;
import com.renvivex.sportsapp.android.models.games.MensLacrosseGameSummary;
import com.renvivex.sportsapp.android.models.games.SoccerGameSummary;
import com.renvivex.sportsapp.android.models.games.VolleyBallGameSummary;
import com.renvivex.sportsapp.android.models.games.WomensLacrosseGameSummary;

import java.util.ArrayList;
import java.util.HashMap;

import org.dom4j.Document;

/**
 * Represents a game summary. This is intended to be subclassed for game types that require
 * different types of fields. The subclasses can instantiate this base class and add to the
 * available fields.
 */
public class GameSummary
{
	/**
	 * Contract for sport-specific parsers: fromXML reads the game document along with the home and
	 * visiting team codes and returns a filled summary.
	 */
	public static interface GameSummaryBuilder
	{
		public GameSummary fromXML(Document doc, String homeCode, String visitCode);
	}

	public static class Builder
	{
		/**
		 * This is the only registry read by both build and sportSupported, so adding a sport needs
		 * just one entry here. Each parser instance is reused by every call for its code, and some
		 * codes share a parser class.
		 */
		public static HashMap<String, GameSummaryBuilder> summaryBuilders = new HashMap<String, GameSummaryBuilder>();

		static
		{
			summaryBuilders.put("m-footbl", new FootballGameSummary());
			summaryBuilders.put("w-soccer", new SoccerGameSummary());
			summaryBuilders.put("w-fieldh", new FieldHockeyGameSummary());
			summaryBuilders.put("w-volley", new VolleyBallGameSummary());
			summaryBuilders.put("m-volley", new VolleyBallGameSummary());
			summaryBuilders.put("w-baskbl", new BasketballGameSummary());
			summaryBuilders.put("m-baskbl", new BasketballGameSummary());
			summaryBuilders.put("m-hockey", new HockeyGameSummary());
			summaryBuilders.put("w-hockey", new HockeyGameSummary());
			summaryBuilders.put("m-lacros", new MensLacrosseGameSummary());
			summaryBuilders.put("w-lacros", new WomensLacrosseGameSummary());
			summaryBuilders.put("m-basebl", new BaseballGameSummary());
			summaryBuilders.put("w-softbl", new BaseballGameSummary());
		}

		public static GameSummary build(Document doc, String homeCode, String visitCode)
		{
			// Returns null when Conf.SPORT_CODE has no entry, so callers must handle null or check
			// sportSupported first. For example, "w-softbl" is routed to a BaseballGameSummary.
			return summaryBuilders.containsKey(Conf.SPORT_CODE) ? summaryBuilders.get(Conf.SPORT_CODE).fromXML(doc, homeCode, visitCode) : null;
		}
	}
	
	/**
	 * Per-team score lists plus totals. The constructor creates both lists empty, and numPeriods
	 * stays 0 until a parser sets it.
	 */
	public static class LineScore
	{
		public ArrayList<String> homeScores;
		public ArrayList<String> visitScores;
		public String homeTotal;
		public String visitTotal;
		public int numPeriods;
		
		public LineScore()
		{
			this.homeScores = new ArrayList<String>();
			this.visitScores = new ArrayList<String>();
		}
	}

	public static boolean sportSupported()
	{
		return Builder.summaryBuilders.containsKey(Conf.SPORT_CODE);
	}
	
	public String context;
	public String timeDesc;
	public String possession;
	public String location;
	public String homeName;
	public String homeShort;
	public String homeRecord;
	public String visitName;
	public String visitShort;
	public String visitRecord;
	public LineScore lineScore;
	public ArrayList<PlayByPlay> playByPlay;
	public ArrayList<StatGroup> leaders;
	public ArrayList<StatGroup> teamStats;
	public ArrayList<PlayByPlay> scoreSummaries;
	public HashMap<String, ArrayList<StatGroup>> otherStats;
	public boolean finished;
	
	/**
	 * Every collection is created here, so parsers can add to them without null checks, and a
	 * sport that fills only some sections leaves the rest empty rather than null.
	 */
	public GameSummary()
	{
		this.finished = false;
		this.lineScore = new LineScore();
		this.playByPlay = new ArrayList<PlayByPlay>();
		this.leaders = new ArrayList<StatGroup>();
		this.teamStats = new ArrayList<StatGroup>();
		this.scoreSummaries = new ArrayList<PlayByPlay>();
		this.otherStats = new HashMap<String, ArrayList<StatGroup>>();
	}
	
	/**
	 * Returns the name of the period. This is intended to be overwritten in the 
	 * implementing classes.
	 * 
	 * @param period The specified period number.
	 * @return The name of the period. By default it just returns the period number.
	 */
	public String getPeriodLabel(int period)
	{
		// Periods are numbered from zero, so period 0 yields "1" and period 3 yields "4".
		return "" + (period + 1);
	}
}
