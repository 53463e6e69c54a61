/*
 * Shows a finished game in one list: final scores and a boxscore block, then postgame stories,
 * then general news. onCreate wraps fixed list fields in stacked section adapters, and later
 * callbacks clear and refill those lists in place. populateViews first fills the header from the
 * "game" extra. If the sport is supported, it then chains an event-details lookup into a
 * gametracker summary feed. Each onResume fetches the schedule and event feeds again, and each of
 * their callbacks reports one of the two parts that numToLoad declares.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.adapters.LineScoreAdapter;
import com.renvivex.sportsapp.android.adapters.NewsListAdapter;
import com.renvivex.sportsapp.android.adapters.PlayByPlayAdapter;
import com.renvivex.sportsapp.android.adapters.SeparatedListAdapter;
import com.renvivex.sportsapp.android.adapters.StatsListAdapter;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.Event;
import com.renvivex.sportsapp.android.models.GameSummary;
import com.renvivex.sportsapp.android.models.NewsItem;
import com.renvivex.sportsapp.android.models.PlayByPlay;
import com.renvivex.sportsapp.android.models.ScheduleItem;
import com.renvivex.sportsapp.android.models.StatGroup;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dom4j.Document;

/**
 * Shows the post game coverage of a finished game.
 */
public class PostGameActivity extends GamesBaseActivity {
    /**
     * Filled by loadSchedule: completed games sorted with the descending date comparator, upcoming
     * ones with the ascending one.
     */
    private ArrayList<ScheduleItem> completedGames = new ArrayList<ScheduleItem>();
    private ArrayList<ScheduleItem> upcomingGames = new ArrayList<ScheduleItem>();
    /**
     * These lists are handed to adapters in onCreate and are only ever cleared and refilled, never
     * replaced, so the adapters keep reading the same objects.
     */
    private List<NewsItem> postgameStories = new ArrayList<NewsItem>();
    private ArrayList<StatGroup> leaderStats = new ArrayList<StatGroup>();
    private ArrayList<StatGroup> teamStats = new ArrayList<StatGroup>();
    private ArrayList<PlayByPlay> scoreSummaries = new ArrayList<PlayByPlay>();
    /**
     * Taken from the "game" intent extra; it may be null, in which case nothing is loaded or
     * filled in.
     */
    private ScheduleItem game;

    /**
     * First of the stacked adapters; it holds the four fixed stat sections plus any sections added
     * later for keys from the summary's otherStats.
     */
    private SeparatedListAdapter statsAdapter;
    private LineScoreAdapter lineScoreAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.game);
        tabType = TAB_GAMES;
        super.onCreate(savedInstanceState);

        // finish() does not return from onCreate, so for a single-team event the adapters and
        // listener below are still set up before the activity closes.
        game = (ScheduleItem)getIntent().getSerializableExtra("game");
        if (game != null && game.singleTeamEvent) {
            Intent i = new Intent(this, ScheduleActivity.class);
            i.putExtra("tabType", TAB_GAMES);
            startActivity(i);
            finish();
        }

        lineScoreAdapter = new LineScoreAdapter(this);

        // The click handler expects sections 1 and 2 to be the Postgame and News adapters, so the
        // order of the addAdapter calls below matters.
        statsAdapter = new SeparatedListAdapter(this, R.layout.list_section_header_game);
        statsAdapter.addSection("Gameday Boxscore", lineScoreAdapter);
        statsAdapter.addSection("Leaders", new StatsListAdapter(this, leaderStats));
        statsAdapter.addSection("Scoring Plays", new PlayByPlayAdapter(this, scoreSummaries));
        statsAdapter.addSection("Team Stats", new StatsListAdapter(this, teamStats));
        adapter.addAdapter(statsAdapter);
        adapter.addAdapter(new SeparatedListAdapter(this).addSection(
                                    "Postgame", new NewsListAdapter(this, postgameStories)));
        adapter.addAdapter(new SeparatedListAdapter(this).addSection(
                                    "News", new NewsListAdapter(this, news)));

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adap, View view, int position, long rowid) {
                // For example, the first row under the header arrives as position 1 and is looked
                // up as 0.
                position--; // Adjust for header
                int section = adapter.getSectionForPosition(position);
                Object item = adapter.getItem(position);
                if (!(item instanceof NewsItem)) return; // a section header
                switch (section) {
                    case 1: // Postgame Stories
                    case 2: // News
                        NewsItem newsItem = (NewsItem) item;
                        Intent i = new Intent(getApplicationContext(), NewsDetailActivity.class);
                        i.putExtra("newsItem", newsItem);
                        i.putExtra("tabType", tabType);
                        startActivity(i);
                        break;
                }
            }
        });

        populateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (game != null)
            loadSchedule();
    }

    private void populateViews() {
        if (game != null) {
            // This is the schedule's event id; once event details arrive it is overwritten with
            // the gametracker id.
            Conf.eventId = game.eventId;
            sectionHeader.setText("Gameday: Post Game Coverage");
            contextView.setText("Final Score");

            homeLogo.getUrl(game.homeLogoUrl);
            homeScore.setText("" + game.homeScore);
            // On a tie, for example 3-3, neither winner marker is shown.
            homeWinner.setVisibility(game.homeScore > game.visitScore ? View.VISIBLE : View.INVISIBLE);
            // Records stay blank unless the summary supplies them.
            homeRecord.setText("");

            visitLogo.getUrl(game.visitLogoUrl);
            visitScore.setText("" + game.visitScore);
            visitWinner.setVisibility(game.visitScore > game.homeScore ? View.VISIBLE : View.INVISIBLE);
            visitRecord.setText("");

            // For unsupported sports the screen keeps just the header scores and the stories and
            // news lists.
            if (GameSummary.sportSupported()) {
                showLoading();
                // Two steps: event details yield a gametracker id, which is stored in Conf.eventId
                // before the summary feed is requested. A failure at either step only hides the
                // loading indicator.
                game.getEventDetails(new ScheduleItem.EventDetailsCB() {
                    @Override
                    public void gotEventDetails(int gametrackerId) {
                        Conf.eventId = gametrackerId;
                        ServiceCreator.loadFeed(ServiceCreator.GAMETRACKER_SUMMARY,
                                        new XMLDataLoader.XMLDataLoaderCB() {
                            @Override
                            public void gotXML(Document document) {
                                hideLoading();
                                // A null result leaves the stat sections as they were.
                                GameSummary gs = GameSummary.Builder.build(document, game.homeCode, game.visitCode);
                                if (gs != null) {
                                    populateViews(gs);
                                }

                            }
                            @Override
                            public void requestFailed() {
                                hideLoading();
                            }
                        });

                    }
                    @Override
                    public void requestFailed() {
                        hideLoading();
                    }
                });
            }
        }
    }

    /**
     * Refills the stat lists from the summary, wraps any records in parentheses (for example
     * "(10-2)"), and updates one section per otherStats key. A key that already has a section
     * reuses it, so a repeated call does not add duplicates.
     */
    private void populateViews(GameSummary gs) {
        lineScoreAdapter.setGameSummary(gs);

        leaderStats.clear();
        leaderStats.addAll(gs.leaders);

        teamStats.clear();
        teamStats.addAll(gs.teamStats);

        scoreSummaries.clear();
        scoreSummaries.addAll(gs.scoreSummaries);
        // Sorting happens on this activity's own copy of the list, so the order in
        // gs.scoreSummaries is left as it was.
        Collections.sort(scoreSummaries, new PlayByPlay.PlayByPlayCompareDesc());

        if (gs.homeRecord != null)
            homeRecord.setText("(" + gs.homeRecord + ")");

        if (gs.visitRecord != null)
            visitRecord.setText("(" + gs.visitRecord + ")");

        for (String key : gs.otherStats.keySet()) {
            if (statsAdapter.getSection(key) == null)
                statsAdapter.addSection(key, new StatsListAdapter(this));
            StatsListAdapter adap = (StatsListAdapter) statsAdapter.getSection(key);
            adap.setStatList(gs.otherStats.get(key));
        }

        // One notify covers every section, because all the backing lists were changed in place.
        adapter.notifyDataSetChanged();
        updateLiveAudioButton();
    }

    @Override
    protected int numToLoad() {
        // The count matches the two feeds requested in loadSchedule; each of their callbacks calls
        // partLoaded once, on success and on failure alike.
        int parts = 2; // 1 for schedule data, 1 for event details
        return parts;
    }

    private void loadSchedule() {

        showLoading();
        ServiceCreator.loadFeed(ServiceCreator.SCHEDULE_SERVICE, new XMLDataLoader.XMLDataLoaderCB() {
            @Override
            public void gotXML(Document document) {

                partLoaded();

                completedGames.clear();
                upcomingGames.clear();
                ArrayList<ScheduleItem> items = ScheduleItem.getList(document);
                for (ScheduleItem item : items) {
                    // A game counts as completed if either score is above zero, or if it started
                    // more than 86,400,000 ms (24 hours) ago. A 0-0 game that began 2 hours ago
                    // goes into neither list, and a future 0-0 game is upcoming.
                    if (item.homeScore > 0 || item.visitScore > 0 || item.dateTime.getTime() < (System.currentTimeMillis() - 24*3600*1000L) ) {
                        completedGames.add(item);
                    } else {
                        if (item.dateTime.getTime() > System.currentTimeMillis()) {
                            upcomingGames.add(item);
                        }
                    }
                }
                Collections.sort(completedGames, new ScheduleItem.ScheduleCompareDateDesc());
                Collections.sort(upcomingGames, new ScheduleItem.ScheduleCompareDateAsc());
                adapter.notifyDataSetChanged();
            }
            @Override
            public void requestFailed() {
                l("requestFailed: scheduleService");
                partLoaded();
            }
        });

        // These global settings are written after the schedule request is issued and before the
        // event request.
        Conf.schoolYear = game.academicYear;
        Conf.eventId = game.eventId;

        ServiceCreator.loadFeed(ServiceCreator.EVENT_SERVICE, new XMLDataLoader.XMLDataLoaderCB() {
            @Override
            public void gotXML(Document document) {
                partLoaded();
                Event event = Event.build(document);
                // The event's media ids are passed to the base class's audio and video status
                // loaders.
                loadAudioStatus(event.audioMediaId);
                loadVideoStatus(event.videoMediaId);
                postgameStories.clear();
                postgameStories.addAll(event.postgameStories);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailed() {
                partLoaded();
                l("requestFailed: eventService");
            }
        });
    }   
}
