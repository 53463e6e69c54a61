/*
 * Builds a soccer game summary from a scoreboard XML document, using the builder interface
 * declared by the summary base class. fromXML returns a new summary and reads the document in a
 * fixed order. It takes the period count from rules, then location and the finished flag from
 * venue. Next come team names, per-period line scores and stat totals summed over each period row.
 * Last, it reads the clock and period text from status, and turns every play element into a
 * play-by-play entry. getPeriodLabel turns a period index into a column heading.
 */
package com.renvivex.sportsapp.android.models.games;

import com.renvivex.sportsapp.android.models.GameSummary;
import com.renvivex.sportsapp.android.models.PlayByPlay;
import com.renvivex.sportsapp.android.models.StatGroup;
import com.teltedex.utils.Ordinal;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class SoccerGameSummary extends GameSummary implements GameSummary.GameSummaryBuilder {

    /**
     * Index 0 gives "1" and index 1 gives "2". Index 2 gives "OT", 3 gives "OT2" and 4 gives "SH".
     * Any other index prints as the index plus one, so 5 gives "6".
     */
    @Override
    public String getPeriodLabel(int period) {
        return period == 2 ? "OT" : period == 3 ? "OT2" : period == 4 ? "SH" : "" + (period + 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GameSummary fromXML(Document document, String homeCode, String awayCode) {
        // The result is a fresh instance, so the receiver's own fields are never filled by this
        // call.
        SoccerGameSummary gs = new SoccerGameSummary();
        // Two periods is the default. It stays when rules is missing, or when prds is absent or
        // not an integer, because the parse failure is swallowed.
        gs.lineScore.numPeriods = 2;
        Element rules = (Element) document.selectSingleNode("//rules");
        if (rules != null) {
            try {
                gs.lineScore.numPeriods = Integer.parseInt(rules.attributeValue("prds"));
            } catch (Exception e){}
        }

        Element venue = (Element) document.selectSingleNode("//venue");
        if (venue != null) {
            gs.location = venue.attributeValue("location");
            // Any non-blank end attribute marks the game finished. A blank or missing one leaves
            // finished at its default.
            String endTime = venue.attributeValue("end");
            if(endTime != null && endTime.trim().length() > 0) {gs.finished = true;}
        }

        // One unnamed group holds both teams' totals. These five headings must stay in the same
        // order as the values added per team below. Only position ties crnr and offsi to the
        // corners and offsides attributes.
        StatGroup statGroup = new StatGroup();
        statGroup.name = "";

        statGroup.statNames.add("shots");
        statGroup.statNames.add("saves");
        statGroup.statNames.add("crnr");
        statGroup.statNames.add("fouls");
        statGroup.statNames.add("offsi");

        gs.teamStats.add(statGroup);

        List<Element> teams = document.selectNodes("//team");
        for (Element team : teams) {
            int shots = 0;
            int saves = 0;
            int corners= 0;
            int fouls = 0;
            int offsides = 0;

            StatGroup.StatEntry statEntry = new StatGroup.StatEntry();

            // The visitor and home branches differ only in which summary fields receive the id,
            // name and line score. The id is lowercased for storage and uppercased for the stat
            // row label.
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
                statEntry.name = gs.visitShort.toUpperCase();
                // The team code comes from the caller's away code, not from the XML id.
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

            // Each lineprd row is read again here for its stat attributes, and totals are summed
            // across periods. For example, shots of 4 and 7 give 11. A missing or empty attribute
            // adds nothing.
            List<Element> scoreRows = team.selectNodes("linescore/lineprd");
            for (Element scoreRow : scoreRows) {
                // One try covers the whole row. A non-numeric value therefore stops the rest of
                // that row's attributes from being added, but sums already taken from the row
                // remain.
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

                str = scoreRow.attributeValue("fouls");
                if (str != null && str.length() > 0) {
                    fouls += Integer.parseInt(str);
                }

                str = scoreRow.attributeValue("corners");
                if (str != null && str.length() > 0) {
                    corners += Integer.parseInt(str);
                }

                str = scoreRow.attributeValue("offsides");
                if (str != null && str.length() > 0) {
                    offsides += Integer.parseInt(str);
                }
                } catch (Exception e){}
            }

            // Values are stored as strings in heading order: shots, saves, corners, fouls,
            // offsides.
            statEntry.values.add(""+shots);
            statEntry.values.add(""+saves);
            statEntry.values.add(""+corners);
            statEntry.values.add(""+fouls);
            statEntry.values.add(""+offsides);
            statGroup.entries.add(statEntry);
        }

        Element status = (Element) document.selectSingleNode("//status");
        if (status != null) {
            gs.timeDesc = status.attributeValue("clock");
            // The default context is the period number, its suffix from Ordinal.ordinalNo and "
            // half". A numeric period of 3 or 4 is relabelled as overtime 1 or 2; for example, 3
            // gives 1, its suffix and " OT". A period of 5 becomes "Shootout", and a non-numeric
            // period keeps the half wording.
            gs.context = status.attributeValue("period") + Ordinal.ordinalNo(status.attributeValue("period")) + " half";
            try {
                int periodNum = Integer.parseInt(status.attributeValue("period"));
                if (periodNum == 3 || periodNum == 4 ) {
                    gs.context = (periodNum-2) + Ordinal.ordinalNo(periodNum-2) + " OT";
                }
                else if (periodNum == 5) {
                    gs.context = "Shootout";
                }
            } catch (Exception e){}
        }

        // Every play element anywhere in the document becomes one entry, in document order. Its
        // clock is stored as the entry's context.
        List<Element> plays = document.selectNodes("//play");
        for (Element play : plays) {
            PlayByPlay pbp = new PlayByPlay();
            pbp.playId = play.attributeValue("number");
            pbp.team = play.attributeValue("team");
            pbp.context = play.attributeValue("clock");
            pbp.desc = play.attributeValue("text");
            gs.playByPlay.add(pbp);
        }

        return gs;
    }

}
