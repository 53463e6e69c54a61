/*
 * Shows a game that has not started, with a live countdown to its start, a fan corner section,
 * pregame stories and news. onCreate builds the stacked adapters and finds the header views. Each
 * onResume requests the schedule and event feeds and then, through populateViews, starts a
 * one-second Timer that posts updateTimeView to the UI thread. onPause cancels that timer. When
 * the countdown reaches zero, the screen opens GamesActivity and closes itself.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.adapters.NewsListAdapter;
import com.renvivex.sportsapp.android.adapters.SeparatedListAdapter;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.Event;
import com.renvivex.sportsapp.android.models.NewsItem;
import com.renvivex.sportsapp.android.models.ScheduleItem;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;
import com.renvivex.sportsapp.android.views.AsyncImageView;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Document;

/**
 * Shows the pregame screen with a countdown to the game start.
 */
public class PreGameActivity extends GamesBaseActivity {

    private ArrayList<NewsItem> pregameStories = new ArrayList<NewsItem>();
    private ArrayList<ScheduleItem> completedGames = new ArrayList<ScheduleItem>();
    private ArrayList<ScheduleItem> upcomingGames = new ArrayList<ScheduleItem>();

    private ScheduleItem game;
    /**
     * Non-null only while a countdown is running; cancelTimer resets it to null so populateViews
     * can start a fresh one.
     */
    private Timer countdownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.game);
        tabType = TAB_GAMES;
        super.onCreate(savedInstanceState);

        game = (ScheduleItem)getIntent().getSerializableExtra("game");
        // finish() does not end onCreate, so the rest of this method still runs for a single-team
        // event.
        if (game != null && game.singleTeamEvent) {
            Intent i = new Intent(this, ScheduleActivity.class);
            i.putExtra("tabType", TAB_GAMES);
            startActivity(i);
            finish();
        }

        // Create/add adapters.
        SeparatedListAdapter subListAdapter = new SeparatedListAdapter(this, R.layout.list_section_header_game);
        subListAdapter.addSection("Gameday Fan Corner", new FanCornerAdapter());
        adapter.addAdapter(subListAdapter);
        // The click handler treats sections 1 and 2 as the Pregame and News adapters, so this
        // order must hold.
        adapter.addAdapter(new SeparatedListAdapter(this).addSection(
            "Pregame", new NewsListAdapter(this, pregameStories)));
        adapter.addAdapter(new SeparatedListAdapter(this).addSection(
                "News", new NewsListAdapter(this, news)));

        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adap, View view, int position, long rowid) {
                // Tapping the first row below the header gives position 1, which is looked up as
                // 0.
                position--; // Adjust for header
                int section = adapter.getSectionForPosition(position);
                Object item = adapter.getItem(position);
                if (!(item instanceof NewsItem)) return; // a section header
                switch (section) {
                    case 1: // Pregame Stories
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

        // The header shows "--" for both scores, since no score exists before the game.
        sectionHeader = (TextView) listHeader.findViewById(R.id.section_header);
        timeView = (TextView) listHeader.findViewById(R.id.time);
        homeScore = (TextView) listHeader.findViewById(R.id.home_score);
        homeLogo = (AsyncImageView) listHeader.findViewById(R.id.home_logo);
        visitScore = (TextView) listHeader.findViewById(R.id.visit_score);
        visitLogo = (AsyncImageView) listHeader.findViewById(R.id.visit_logo);

        sectionHeader.setText("Gameday: ");
        homeScore.setText("--");
        visitScore.setText("--");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (game != null)
            loadSchedule();
        // This runs even when game is null; populateViews then does nothing, and no timer starts.
        populateViews();
    }

    @Override
    public void onPause() {
        // Stops the once-a-second updates while the screen is hidden; the next onResume starts
        // them again.
        cancelTimer();
        hideLiveAudio();
        super.onPause();
    }

    /**
     * Cancel stops further runs, purge drops cancelled tasks from the queue, and nulling the field
     * makes a second call do nothing.
     */
    private void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
    }

    /**
     * Converts the whole seconds left until start into "D days, HH:MM:SS", or just "HH:MM:SS"
     * under a day. For example, 90061 s gives "1 days, 01:01:01" and 3725 s gives "01:02:05". Past
     * starts are clamped to 0, and the division truncates, so with under one second left the
     * handler already switches to GamesActivity.
     */
    private Runnable updateTimeView = new Runnable() {
        @Override
        public void run() {
            if (game != null) {
                long timediff = Math.max(0, (game.dateTime.getTime() - System.currentTimeMillis()) / 1000);
                if (timediff == 0) {
                    cancelTimer();
                    startActivity(GamesActivity.class);
                    finish();
                } else {
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setMinimumIntegerDigits(2);
                    String timeStr = (nf.format(timediff % (24*3600) / 3600) + ":"+
                            nf.format(timediff % 3600 / 60) + ":" +
                            nf.format(timediff % 60));
                    if (timediff >= (24*3600)) {
                        timeView.setText((timediff / (24*3600)) + " days, " + timeStr);
                    } else {
                        timeView.setText(timeStr);
                    }
                }
            } else {
                cancelTimer();
            }
        }
    };

    private void populateViews() {
        if (game != null) {
            Conf.eventId = game.eventId;
            // The pattern gives month/day/two-digit year, 12-hour time, an AM/PM marker and the
            // zone name, using the device's default time zone.
            DateFormat dateFormat = new SimpleDateFormat("M/d/yy h:mm aa zzz");
            sectionHeader.setText("Gameday: " + dateFormat.format(game.dateTime));

            homeLogo.getUrl(game.homeLogoUrl);
            visitLogo.getUrl(game.visitLogoUrl);

            // Cancelling first keeps repeated resumes from leaving several timers running.
            cancelTimer();
            countdownTimer = new Timer();
            // TimerTask runs on the Timer's own thread, so the view update is handed to the UI
            // thread. The first run is immediate, and later runs follow every 1000 ms.
            countdownTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(updateTimeView);
                }
            }, 0, 1 * 1000);
        }
    }

    @Override
    protected int numToLoad() {
        // Matches the two feeds requested in loadSchedule.
        int parts = 2; // 1 for schedule data, 1 for event details
        return parts;
    }

    private void loadSchedule() {

        showLoading();
        ServiceCreator.loadFeed(ServiceCreator.SCHEDULE_SERVICE, new XMLDataLoader.XMLDataLoaderCB() {
            @Override
            public void gotXML(Document document) {
                completedGames.clear();
                upcomingGames.clear();
                ArrayList<ScheduleItem> items = ScheduleItem.getList(document);
                for (ScheduleItem item : items) {
                    // Same split as on the post-game screen: a non-zero score, or a start more
                    // than 24 hours ago, means completed; otherwise only future games are
                    // upcoming.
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
                // Here partLoaded comes after the lists are rebuilt and the adapter is notified.
                partLoaded();
            }
            @Override
            public void requestFailed() {
                l("requestFailed");
                hideLoading();
            }
        });

        // Set after the schedule request is issued and before the event request.
        Conf.schoolYear = game.academicYear;
        Conf.eventId = game.eventId;

        ServiceCreator.loadFeed(ServiceCreator.EVENT_SERVICE, new XMLDataLoader.XMLDataLoaderCB() {
            @Override
            public void gotXML(Document document) {
                partLoaded();
                Event event = Event.build(document);
                pregameStories.clear();
                pregameStories.addAll(event.pregameStories);
                loadAudioStatus(event.audioMediaId);
                loadVideoStatus(event.videoMediaId);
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
