/*
 * Decides which game screen to open from the schedule feed and then closes itself. loadSchedule
 * downloads the schedule, sorts every item into a completed, upcoming or possibly live list, and
 * orders each list by date. If GameSummary.sportSupported() is true and a game may be live,
 * loadEventDetails fetches its tracker id and opens the live screen; otherwise, or if that lookup
 * fails, finishLoadingSchedule picks a post-game, pre-game or schedule screen. Each path that
 * opens a screen also calls finish.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Intent;
import android.os.Bundle;

import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.GameSummary;
import com.renvivex.sportsapp.android.models.ScheduleItem;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;

import java.util.ArrayList;
import java.util.Collections;

import org.dom4j.Document;

public class GamesActivity extends SportsMenuActivity {
	private ArrayList<ScheduleItem> completedGames = new ArrayList<ScheduleItem>();
	private ArrayList<ScheduleItem> upcomingGames = new ArrayList<ScheduleItem>();
	
	/**
	 * Games that started within the last 24 hours and have no score yet.
	 */
	private ArrayList<ScheduleItem> possibleLiveGames = new ArrayList<ScheduleItem>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		tabType = TAB_GAMES;
		
		//download the schedule, then open the matching game screen
		loadSchedule();

		setContentView(R.layout.game);
		
		super.onCreate(savedInstanceState);
	}
	
	public void loadSchedule() {
		showLoading();
		
		ServiceCreator.loadFeed(ServiceCreator.SCHEDULE_SERVICE, new XMLDataLoader.XMLDataLoaderCB() {
			@Override
			public void gotXML(Document xml) {
				hideLoading();
				
				// All three lists are cleared first, so a repeated load keeps no games from an
				// earlier one.
				possibleLiveGames.clear();
				completedGames.clear();
				upcomingGames.clear();
				
				ArrayList<ScheduleItem> parsedItems = ScheduleItem.getList(xml);
				for(ScheduleItem item : parsedItems) {
					
					// Seconds until the game starts, negative once it has begun; the hour, minute
					// and second split feeds only the log line. Example: 7530 gives 2 hours, 5
					// minutes and 30 seconds.
					long timeDiff = (item.dateTime.getTime() - System.currentTimeMillis())/1000;
					int timeDiff_hour = (int)(timeDiff/3600);
					int timeDiff_minute = (int)((timeDiff%3600)/60);
					int timeDiff_second = (int)(timeDiff%60);
					
					l("GamesActivity, item: "+item.homeCode+" vs "+item.visitCode+" timediff: "+timeDiff_hour+":"+timeDiff_minute+":"+timeDiff_second+
							" timediff: "+timeDiff);
					
					//completed if there is a score or it started more than 24 hours ago
					if((item.homeScore > 0 || item.visitScore > 0) || item.dateTime.getTime() < System.currentTimeMillis()-86400000L) {
						l("-Completed");
						completedGames.add(item);
					} else {
						if(item.dateTime.getTime() > System.currentTimeMillis()) {
							l("-Upcoming");
							upcomingGames.add(item);
						} else {
							if(Math.abs(System.currentTimeMillis()-item.dateTime.getTime()) < 86400000L) {
								l("-PossiblyLive");
								possibleLiveGames.add(item);
							}
						}
					}		
				}
				
				// Completed and possibly live games end up newest first and upcoming games soonest
				// first, so index 0 of each list is the game the later checks pick.
				Collections.sort(completedGames, new ScheduleItem.ScheduleCompareDateDesc());
				Collections.sort(upcomingGames, new ScheduleItem.ScheduleCompareDateAsc());
				Collections.sort(possibleLiveGames, new ScheduleItem.ScheduleCompareDateDesc());

				//possibleLiveGames, go to a live game activity for that game
				//completed games within the last 24 hours, show post game activity for the game
				//upcoming games, show pre game activity for the next game
				//otherwise the last completed game in the list, or the schedule activity
				if(GameSummary.sportSupported() && possibleLiveGames.size() > 0) {
					// Opens the first non-null possibly live game, which after the sort is the
					// most recently started one; if every entry is null, control falls through to
					// finishLoadingSchedule.
					for(ScheduleItem recent : possibleLiveGames) {
						if(recent != null) {
							loadEventDetails(recent);
							return;
						}
					}
					finishLoadingSchedule();
				} else
					finishLoadingSchedule();
			}

			@Override
			public void requestFailed() {
				// A failed schedule request only hides the loading indicator; no game screen opens
				// and this activity stays on its own layout.
				l("requestFailed");
				hideLoading();
			}
		});
	}

	private void finishLoadingSchedule() {
		// First choice is the newest completed game if it started less than 24 hours ago. Example:
		// a scored game that began 3 hours ago opens PostGameActivity even when upcoming games
		// exist.
		if(completedGames.size() > 0) {
			ScheduleItem recent = completedGames.get(0);
			
			if(System.currentTimeMillis()-recent.dateTime.getTime() < 86400000L) {
				l("Using first PostGame: "+recent.homeCode+" vs "+recent.visitCode);
				
				Intent postgame = new Intent(this, PostGameActivity.class);
				postgame.putExtra("game", recent);
				startActivity(postgame);
				finish();
				
				return;
			}
		}
		
		// Second choice is the soonest upcoming game, which is index 0 of the ascending list.
		if(upcomingGames.size() > 0) {
			ScheduleItem upcoming = upcomingGames.get(0);
			l("using first upcoming: "+upcoming.homeCode+" vs "+upcoming.visitCode);

			Intent pregame = new Intent(this, PreGameActivity.class);
			pregame.putExtra("game", upcoming);
			startActivity(pregame);
			finish(); 
		} else if(completedGames.size() > 0) {
			// Because of the descending sort, the first entry is the latest completed game.
			ScheduleItem recent = completedGames.get(0);
			l("last case postgame: "+recent.homeCode+" vs "+recent.visitCode);
			
			Intent postgame = new Intent(this, PostGameActivity.class);
			postgame.putExtra("game", recent);
			startActivity(postgame);
			finish();
		} else {
			// Reached only when no list offered a game, e.g. an empty schedule, or only possibly
			// live games while the sport is not supported.
			l("wtf how did we get here");
			
			Intent schedule = new Intent(this, ScheduleActivity.class);
			schedule.putExtra("tabType", TAB_GAMES);
			startActivity(schedule);
			finish();
		}
	}
	
	/**
	 * Looks up the live event for the chosen game; a successful lookup hands the tracker id and
	 * the game to LiveGameActivity, and a failed one falls back to the same post-game, pre-game or
	 * schedule choice.
	 */
	private void loadEventDetails(final ScheduleItem event) {
		showLoading();
		event.getEventDetails(new ScheduleItem.EventDetailsCB() {
			
			@Override
			public void gotEventDetails(int gametrackerId) {
				hideLoading();
				l("got live event details, going live");
				
				Intent i = new Intent(GamesActivity.this, LiveGameActivity.class);
				i.putExtra("gametrackerId", gametrackerId);
				i.putExtra("game", event);
				startActivity(i);
				finish(); 
			}
			
			@Override
			public void requestFailed() {
				hideLoading();
				finishLoadingSchedule(); 
			}
		});
	}

}
