/*
 * Builds a volleyball match summary from a scoreboard XML document and returns it as a new object.
 * Location comes from venue. For each team it reads the name, per-game points from linegame rows,
 * a comma-separated per-game line and attack stats per game. After that it reads match totals, the
 * current game and the running points from status, followed by the play elements. Per-game stat
 * groups are shared by title, so both teams' rows for a game end up in one group. While the match
 * is not complete, the totals from status are replaced by a count of games won, taken from the two
 * lines.
 */
package com.renvivex.sportsapp.android.models.games;

import com.renvivex.sportsapp.android.models.GameSummary;
import com.renvivex.sportsapp.android.models.PlayByPlay;
import com.renvivex.sportsapp.android.models.StatGroup;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class VolleyBallGameSummary extends GameSummary implements GameSummary.GameSummaryBuilder {
    @SuppressWarnings("unchecked")
	@Override
    public GameSummary fromXML(Document document, String homeCode, String awayCode) {
        VolleyBallGameSummary gs = new VolleyBallGameSummary();
        String[] periodHomeScores = null;
        String[] periodVisitScores = null;
        // The game count is fixed at five; no rules element is read.
        gs.lineScore.numPeriods = 5;

        Element venue = (Element) document.selectSingleNode("//venue");
        if (venue != null) {
            gs.location = venue.attributeValue("location");
        }

        List<Element> teams = document.selectNodes("//team");
        for (Element team : teams) {
            String teamName = team.attributeValue("name");
            // It stays empty when vh is neither v nor h, so that team's stat rows carry an empty
            // code.
            String teamCode = "";

            if (team.attributeValue("vh").equalsIgnoreCase("v")) {
                gs.visitShort = team.attributeValue("id").toLowerCase();
                gs.visitName = team.attributeValue("name");
                Element scores = (Element) team.selectSingleNode("linescore");
                if (scores != null) {
                    List<Element> scoreRows = scores.selectNodes("linegame");
                    for (Element scoreRow : scoreRows) {
                        gs.lineScore.visitScores.add(scoreRow.attributeValue("points"));
                    }
                    // The line attribute is split on commas into per-game scores, which only the
                    // games-won count at the end uses. For example, "25,20,10" gives three
                    // entries.
                    periodVisitScores = scores.attributeValue("line").split(",");
                }
                teamCode = awayCode;
            } else if (team.attributeValue("vh").equalsIgnoreCase("h")) {
                gs.homeShort = team.attributeValue("id").toLowerCase();
                gs.homeName = team.attributeValue("name");
                Element scores = (Element) team.selectSingleNode("linescore");
                if (scores != null) {
                    List<Element> scoreRows = scores.selectNodes("linegame");
                    for (Element scoreRow : scoreRows) {
                        gs.lineScore.homeScores.add(scoreRow.attributeValue("points"));
                    }
                    periodHomeScores = scores.attributeValue("line").split(",");
                }
                teamCode = homeCode;
            }

            // Each attackgame row becomes one team's entry in the group titled "Game N". The first
            // team to reach game N creates the group. A later team whose title matches, ignoring
            // case, appends to that same group.
            List<Element> statRows = team.selectNodes("attackbygame/attackgame");
            for (Element statRow : statRows) {
                String groupTitle = "Game "+statRow.attributeValue("game");
                StatGroup group = new StatGroup();
                boolean groupNeedsAdded = true;
                group.name = groupTitle;
                for (StatGroup existingGroup : gs.teamStats) {
                    if (existingGroup.name.equalsIgnoreCase(groupTitle)) {
                        group = existingGroup;
                        groupNeedsAdded = false;
                        break;
                    }
                }
                // Headings are set only while the group is empty, so a reused group does not get
                // them twice. The four values below follow the same order.
                if (group.statNames.isEmpty()) {
                    group.statNames.add("kills");
                    group.statNames.add("err");
                    group.statNames.add("att");
                    group.statNames.add("hit%");
                }
                StatGroup.StatEntry entry = new StatGroup.StatEntry();
                entry.name = teamName;
                entry.teamCode = teamCode;
                entry.values.add(statRow.attributeValue("k"));
                entry.values.add(statRow.attributeValue("e"));
                entry.values.add(statRow.attributeValue("ta"));
                entry.values.add(statRow.attributeValue("pct"));
                group.entries.add(entry);
                if (groupNeedsAdded) {
                    gs.teamStats.add(group);
                }
            }
        }

        Element status = (Element) document.selectSingleNode("//status");
        if (status != null) {
            gs.lineScore.homeTotal = status.attributeValue("hscore");
            gs.lineScore.visitTotal = status.attributeValue("vscore");
            // Status overrides the line score totals with hscore and vscore. The context shows the
            // running points as home code, its points, a dash, then visitor code and its points.
            gs.timeDesc = "Game " + status.attributeValue("game");
            gs.context = gs.homeShort.toUpperCase() + " " + status.attributeValue("hpoints") + " - " + gs.visitShort.toUpperCase() + " " + status.attributeValue("vpoints");
            // Only a complete value of Y, in any case, marks the match finished.
            gs.finished = status.attributeValue("complete").equalsIgnoreCase("Y");
        }

        List<Element> plays = document.selectNodes("//play");
        for (Element play : plays) {
            PlayByPlay pbp = new PlayByPlay();
            pbp.playId = play.attributeValue("number");
            pbp.desc = play.attributeValue("text");
            // Plays without a serveteam attribute are left with no team.
            if (play.attributeValue("serveteam") != null) {
                pbp.team = play.attributeValue("serveteam") + " srv";
            }
            gs.playByPlay.add(pbp);
        }

        // For a match in progress, totals are rebuilt from the two lines. Both lines must exist
        // and have equal length, otherwise the status totals stay.
        if (!gs.finished && periodVisitScores != null && periodHomeScores != null) {
            try {
                if (periodVisitScores.length == periodHomeScores.length) {
                    int hscore = 0;
                    int vscore = 0;
                    // Count games won, leaving out the last (still running) game
                    for (int i=0;i<periodHomeScores.length-1;i++) {
                        // Take home "25,20,10" and visitor "23,25,8". Only games 1 and 2 are
                        // compared, giving one win each, and the running 10-8 game is left out. A
                        // tied game counts for neither side.
                        if (Integer.parseInt(periodHomeScores[i]) > Integer.parseInt(periodVisitScores[i])) {
                            hscore++;
                        } else if (Integer.parseInt(periodHomeScores[i]) < Integer.parseInt(periodVisitScores[i])) {
                            vscore++;
                        }
                    }
                    // Totals are written only after the whole loop. A non-numeric entry therefore
                    // throws first and leaves the status totals in place.
                    gs.lineScore.homeTotal = ""+hscore;
                    gs.lineScore.visitTotal = ""+vscore;
                }
            } catch (Exception e) {/*consume*/}
        }

        return gs;
    }
}
