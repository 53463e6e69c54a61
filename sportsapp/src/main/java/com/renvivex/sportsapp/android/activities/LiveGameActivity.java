/*
 * Live view of a game in progress: each resume starts a timer that fetches the gametracker summary
 * and the event feed right away and then again at a fixed rate, always on the UI thread. Each
 * summary fills the header scores, time and possession marker, the boxscore, play-by-play,
 * leaders, team stats and any extra stat sections, then vibrates the phone. The event feed
 * supplies media ids for the base class's audio and video status loads. The timer stops on pause;
 * once a summary reports the game finished, the game goes to PostGameActivity and this screen
 * closes, while single-team events are sent to the schedule instead.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.adapters.LineScoreAdapter;
import com.renvivex.sportsapp.android.adapters.PlayByPlayAdapter;
import com.renvivex.sportsapp.android.adapters.SeparatedListAdapter;
import com.renvivex.sportsapp.android.adapters.StatsListAdapter;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.Event;
import com.renvivex.sportsapp.android.models.GameSummary;
import com.renvivex.sportsapp.android.models.PlayByPlay;
import com.renvivex.sportsapp.android.models.ScheduleItem;
import com.renvivex.sportsapp.android.models.StatGroup;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Document;

public class LiveGameActivity extends GamesBaseActivity {
	/**
	 * Taken from the intent with a default of 0; it is used as the event id for the summary
	 * request.
	 */
	private int gametrackerId;
	private ScheduleItem game;

	private LineScoreAdapter lineScoreAdapter;
	private SeparatedListAdapter statsAdapter;
	private Timer refreshTimer;
	
	private ArrayList<PlayByPlay> playByPlay = new ArrayList<PlayByPlay>();
	private ArrayList<StatGroup> leaderStats = new ArrayList<StatGroup>();
	private ArrayList<StatGroup> teamStats = new ArrayList<StatGroup>();
	
	/**
	 * Only the first refresh shows the loading indicator; the periodic refreshes after it update
	 * silently.
	 */
	private boolean firstLoad = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and tabType must be set before super.onCreate, which looks up the webview and
		// list in this layout.
		setContentView(R.layout.game);
		tabType = TAB_GAMES;
		super.onCreate(savedInstanceState);
		
		gametrackerId = getIntent().getIntExtra("gametrackerId", 0);
		game = (ScheduleItem)getIntent().getSerializableExtra("game");
		
		// finish() does not return from onCreate, so the setup below still runs for a redirected
		// game.
		if(game != null && game.singleTeamEvent) {
			Intent schedule = new Intent(this, ScheduleActivity.class);
			schedule.putExtra("tabType", TAB_GAMES);
			startActivity(schedule);
			finish();
		}
				
		lineScoreAdapter = new LineScoreAdapter(this);

		statsAdapter = new SeparatedListAdapter(this, R.layout.list_section_header_game);

		statsAdapter.addSection("Gameday Boxscore", lineScoreAdapter);
		statsAdapter.addSection("Gameday Fan Corner", new FanCornerAdapter());
		statsAdapter.addSection("Gameday Play-By-Play", new PlayByPlayAdapter(this, playByPlay).setLimit(1));
		statsAdapter.addSection("Leaders", new StatsListAdapter(this, leaderStats));
		statsAdapter.addSection("Team Stats", new StatsListAdapter(this, teamStats));
		
		adapter.addAdapter(statsAdapter);
        list.setAdapter(adapter);
        
        homeLogo.getUrl(Conf.getSchoolLogo(game.homeCode));
        visitLogo.getUrl(Conf.getSchoolLogo(game.visitCode));
        
        sectionHeader.setText("Gameday: Live Coverage");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		startTimer();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		stopTimer();
	}

	
	
	public void populateViews(GameSummary gs) {
    	if(gs != null) {
    		lineScoreAdapter.setGameSummary(gs);
    		
    		timeView.setText(gs.timeDesc);
    		contextView.setText(gs.context);
    		
    		homeScore.setText(gs.lineScore.homeTotal);
    		visitScore.setText(gs.lineScore.visitTotal);

    		homeRecord.setText("");
    		visitRecord.setText("");
    		
    		// Possession "h" or "v", in either case, moves the marker; any other value leaves both
    		// markers as they were.
    		if(gs.possession != null) {
    			if(gs.possession.equalsIgnoreCase("h")) {
    				homeWinner.setVisibility(View.VISIBLE);
    				visitWinner.setVisibility(View.INVISIBLE);
    			} else if(gs.possession.equalsIgnoreCase("v")) {
    				homeWinner.setVisibility(View.INVISIBLE);
    				visitWinner.setVisibility(View.VISIBLE);
    			}
    		}
      		
    		// These are the same lists the section adapters were built with, so they are cleared
    		// and refilled in place rather than replaced.
    		playByPlay.clear();
    		playByPlay.addAll(gs.playByPlay);    		
    		Collections.sort(playByPlay, new PlayByPlay.PlayByPlayCompareDesc());
    		  		
    		leaderStats.clear();
    		leaderStats.addAll(gs.leaders);
    		
    		teamStats.clear();
    		teamStats.addAll(gs.teamStats);

			if(gs.homeRecord != null) {
	    		homeRecord.setText("(" + gs.homeRecord + ")");	    		
			}			
			if(gs.visitRecord != null) {
	    		visitRecord.setText("(" + gs.visitRecord + ")");
			}
    		  		
    		// Extra stat groups get a section, named after the group, the first time they appear,
    		// and later refreshes update it; a group that stops appearing keeps its last list.
    		for(String s : gs.otherStats.keySet()) {
    			if(statsAdapter.getSection(s) == null)
    				statsAdapter.addSection(s, new StatsListAdapter(this));
    			StatsListAdapter adap = (StatsListAdapter)statsAdapter.getSection(s);
    			adap.setStatList(gs.otherStats.get(s));
    		}
    		
    		adapter.notifyDataSetChanged();
    		
    		if(gs.finished) {
    			Intent postgame = new Intent(this, PostGameActivity.class);
    			postgame.putExtra("game", game);    			
    			startActivity(postgame);
    			finish();
    		}
    	}
    }
	
	private void startTimer() {
		// Stopping first means a second resume never leaves two timers running.
		stopTimer();
		// Refresh period in milliseconds per sport, defaulting to 30000 ms (30 seconds); the first
		// run starts with no delay.
		Long refreshRate = Conf.liveGameRefreshRates.get(Conf.SPORT_CODE);
		if(refreshRate == null)
			refreshRate = 30000L;
		refreshTimer = new Timer();
		refreshTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// Runs on the timer thread, so refresh posts the actual work to the UI thread.
				refresh();
			}
			
		}, 0, refreshRate);
	}
	
	private void stopTimer() {
		if(refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer.purge();
			// Clearing the field makes a later stopTimer call a no-op.
			refreshTimer = null;
		}
	}
	
	private void refresh() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_refresh();
			}
		});
	}
	
	@Override
	protected int numToLoad() {
		// The summary and event feeds each call partLoaded, and so do the audio and video status
		// loads. Loading hides on the second call.
		return 2;
	}
	
	private void _refresh() {
		
		if(firstLoad)
			showLoading();
		
		firstLoad = false;
		
		// Conf.eventId is set right before each request: the gametracker id for the summary, then
		// the schedule's event id for the event feed.
		Conf.eventId = gametrackerId;

        ServiceCreator.loadFeed(ServiceCreator.GAMETRACKER_SUMMARY, new XMLDataLoader.XMLDataLoaderCB() {
			@Override
			public void gotXML(Document document) {				
        		partLoaded();
				// The team codes let the builder tell which side is home and which is visiting.
				GameSummary gs = GameSummary.Builder.build(document, game.homeCode, game.visitCode);
				if(gs != null) {
					populateViews(gs);
		    		Vibrator v = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		    		// Pattern: no delay, 100 ms on, 75 ms off, 100 ms on; -1 means it plays once
		    		// without repeating.
		    		v.vibrate(new long[]{0, 100, 75, 100}, -1);
				}
			}
			@Override
			public void requestFailed() {
				l("requestFailed: gametracker summary");
			}
		});

        Conf.schoolYear = game.academicYear;
        Conf.eventId = game.eventId;
        
        ServiceCreator.loadFeed(ServiceCreator.EVENT_SERVICE, new XMLDataLoader.XMLDataLoaderCB() {
			@Override
			public void gotXML(Document document) {
				partLoaded();
				
		        Event event = Event.build(document);
				// Media ids of 0 skip the request but still count a part.
				loadAudioStatus(event.audioMediaId);
				loadVideoStatus(event.videoMediaId);
				adapter.notifyDataSetChanged();				
			}
			@Override
			public void requestFailed() {
				// A failure still counts a part so the loading indicator can close.
				partLoaded();
				l("requestFailed: eventService");
			}
		});		
	}
}
