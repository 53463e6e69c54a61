/*
 * Builds a women's lacrosse game summary from a scoreboard XML document. fromXML fills a new
 * summary in order. It reads the period count from rules and the location and finished flag from
 * venue. For the teams under event it reads names, per-period line scores and summed shot, save
 * and fowon totals, then the clock and period text from status. From player_stats it takes up to
 * three player rows and three goalie rows per team, storing both kinds in otherStats under two
 * fixed keys. Last come play text and one score summary line per score element. getPeriodLabel
 * gives the column heading for a period index.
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

public class WomensLacrosseGameSummary extends GameSummary implements GameSummary.GameSummaryBuilder {

    /**
     * Index 0 gives "1" and index 1 gives "2". Index 2 gives "OT", 3 gives "OT2" and 4 gives "SH".
     * Any other index prints as the index plus one.
     */
    @Override
    public String getPeriodLabel(int period) {
        return period == 2 ? "OT" : period == 3 ? "OT2" : period == 4 ? "SH" : "" + (period + 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GameSummary fromXML(Document document, String homeCode, String awayCode) {

        WomensLacrosseGameSummary gs = new WomensLacrosseGameSummary();
        // Two periods is the default. It is kept when rules is missing, or when prds is absent or
        // not an integer.
        gs.lineScore.numPeriods = 2;
        Element rules = (Element) document.selectSingleNode("//rules");
        if (rules != null) {
            try {
                gs.lineScore.numPeriods = Integer.parseInt(rules.attributeValue("prds"));
            } catch (Exception e) {
            }
        }

        Element venue = (Element) document.selectSingleNode("//venue");
        if (venue != null) {
            gs.location = venue.attributeValue("location");
            // Any non-blank end attribute marks the game finished.
            String endTime = venue.attributeValue("end");
            if (endTime != null && endTime.trim().length() > 0) {
                gs.finished = true;
            }
        }

        // One unnamed group carries both teams' totals. The headings Shot, Save and Face match the
        // order of the values added per team below.
        StatGroup statGroup = new StatGroup();
        statGroup.name = "";

        statGroup.statNames.add("Shot");
        statGroup.statNames.add("Save");
        statGroup.statNames.add("Face");

        gs.teamStats.add(statGroup);

        // Limiting the match to team elements under event keeps the team elements under
        // player_stats, read later for player rows, out of the totals and line scores.
        List<Element> teams = document.selectNodes("//event/team");
        for (Element team : teams) {
            int shots = 0;
            int saves = 0;
            int faceoffs = 0;


            StatGroup.StatEntry statEntry = new StatGroup.StatEntry();

            if (team.attributeValue("vh").equalsIgnoreCase("v")) {
                gs.visitShort = team.attributeValue("id").toLowerCase();
                gs.visitName = team.attributeValue("name");
                Element scores = (Element) team.selectSingleNode("linescore");

                if (scores != null) {
                    gs.lineScore.visitTotal = scores.attributeValue("score");
                    List<Element> scoreRows = scores.selectNodes("lineprd");
                    for (Element scoreRow : scoreRows) {
                        gs.lineScore.visitScores.add(scoreRow.attributeValue("score"));
                    }
                }
                // The label is the uppercased XML id, while the team code comes from the caller's
                // away code.
                statEntry.name = gs.visitShort.toUpperCase();
                statEntry.teamCode = awayCode;

            } else if (team.attributeValue("vh").equalsIgnoreCase("h")) {
                gs.homeShort = team.attributeValue("id").toLowerCase();
                gs.homeName = team.attributeValue("name");
                Element scores = (Element) team.selectSingleNode("linescore");
                if (scores != null) {
                    gs.lineScore.homeTotal = scores.attributeValue("score");
                    List<Element> scoreRows = scores.selectNodes("lineprd");
                    for (Element scoreRow : scoreRows) {
                        gs.lineScore.homeScores.add(scoreRow.attributeValue("score"));
                    }
                }
                statEntry.name = gs.homeShort.toUpperCase();
                statEntry.teamCode = homeCode;

            }

            // Shots, saves and fowon are summed over every lineprd row, and fowon fills the Face
            // column. A missing or empty attribute adds nothing.
            List<Element> scoreRows = team.selectNodes("linescore/lineprd");
            for (Element scoreRow : scoreRows) {
                // A single try per row means a non-numeric value skips the rest of that row, but
                // sums already added from it are kept.
                try {
                    String str;
                    str = scoreRow.attributeValue("shots");
                    if (str != null && str.length() > 0) {
                        shots += Integer.parseInt(str);
                    }

                    str = scoreRow.attributeValue("saves");
                    if (str != null && str.length() > 0) {
                        saves += Integer.parseInt(str);
                    }

                    str = scoreRow.attributeValue("fowon");
                    if (str != null && str.length() > 0) {
                        faceoffs += Integer.parseInt(str);
                    }


                } catch (Exception e) {
                }
            }

            statEntry.values.add("" + shots);
            statEntry.values.add("" + saves);
            statEntry.values.add("" + faceoffs);
            statGroup.entries.add(statEntry);
        }

        Element status = (Element) document.selectSingleNode("//status");
        if (status != null) {
            gs.timeDesc = status.attributeValue("clock");
            // The default context is the period number, its suffix from Ordinal.ordinalNo and "
            // half". A numeric period of 3 or 4 becomes overtime 1 or 2, and 5 becomes "Shootout".
            // A non-numeric period keeps the half text.
            gs.context = status.attributeValue("period") + Ordinal.ordinalNo(status.attributeValue("period")) + " half";
            try {
                int periodNum = Integer.parseInt(status.attributeValue("period"));
                if (periodNum == 3 || periodNum == 4) {
                    gs.context = (periodNum - 2) + Ordinal.ordinalNo(periodNum - 2) + " OT";
                } else if (periodNum == 5) {
                    gs.context = "Shootout";
                }
            } catch (Exception e) {
            }
        }

        ArrayList<StatGroup> playerStats = new ArrayList<StatGroup>();
        ArrayList<StatGroup> goalieStats = new ArrayList<StatGroup>();
        // Each player_stats team yields one player group and one goalie group, built from the team
        // name and the column labels. Both groups are added even when empty, so the two lists keep
        // the same team order.
        List<Element> playerStatTeams = document.selectNodes("//player_stats/team");
        for (Element playerStatTeam : playerStatTeams) {
            String teamName = playerStatTeam.attributeValue("name");
            StatGroup players = new StatGroup(teamName, new String[]{"Sh", "SOG", "G", "A", "Min"});
            StatGroup goalies = new StatGroup(teamName, new String[]{"Saves", "GA", "Min"});
            List<Element> playerElements = playerStatTeam.selectNodes("player");
            for (Element playerElement : playerElements) {
                try {
                    // A player without a misc element is skipped entirely, since the minutes for
                    // both row kinds come from misc.
                    Element misc = (Element) playerElement.selectSingleNode("misc");
                    if (misc != null) {
                        Element shots = (Element) playerElement.selectSingleNode("shots");
                        if (shots != null) {
                            // Only the first three players with shots, in document order, are
                            // listed. Later ones are dropped; nothing is sorted.
                            if (players.entries.size() < 3) {
                                StatGroup.StatEntry se = new StatGroup.StatEntry();
                                se.name = playerElement.attributeValue("name");
                                se.values.add(shots.attributeValue("sh"));
                                se.values.add(shots.attributeValue("sog"));
                                se.values.add(shots.attributeValue("g"));
                                se.values.add(shots.attributeValue("a"));
                                se.values.add(misc.attributeValue("minutes"));
                                players.entries.add(se);
                            }
                        }

                        // A player with both shots and goalie elements can appear in both groups.
                        Element goalie = (Element) playerElement.selectSingleNode("goalie");
                        if (goalie != null) {
                            if (goalies.entries.size() < 3) {
                                StatGroup.StatEntry se = new StatGroup.StatEntry();
                                se.name = playerElement.attributeValue("name");
                                se.values.add(goalie.attributeValue("saves"));
                                se.values.add(goalie.attributeValue("ga"));
                                se.values.add(misc.attributeValue("minutes"));
                                goalies.entries.add(se);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            playerStats.add(players);
            goalieStats.add(goalies);
        }

        // Each key maps to one group per player_stats team, in document order.
        gs.otherStats.put("Player Statistics", playerStats);
        gs.otherStats.put("Goalie Statistics", goalieStats);

        // Plays here carry only number and text, with no team or clock.
        List<Element> plays = document.selectNodes("//play");
        for (Element play : plays) {
            PlayByPlay pbp = new PlayByPlay();
            pbp.playId = play.attributeValue("number");
            pbp.desc = play.attributeValue("text");
            gs.playByPlay.add(pbp);
        }

        // Each score element anywhere in the document becomes a scoreSummaries line built from prd
        // with its suffix, time, id and name. For example, prd 2, time 05:10 and id ABC give "2",
        // the suffix, " half, 05:10, ABC goal by ", then the name.
        List<Element> scores = document.selectNodes("//score");
        for (Element score : scores) {
            PlayByPlay pbp = new PlayByPlay();
            pbp.playId = score.attributeValue("number");
            pbp.desc = score.attributeValue("prd") + Ordinal.ordinalNo(score.attributeValue("prd")) + " half, " +
                    score.attributeValue("time") + ", " + score.attributeValue("id") + " goal by " + score.attributeValue("name");
            gs.scoreSummaries.add(pbp);
        }

        return gs;
    }

}
