/*
 * Fetches the schedule feed and splits its games into a "Recent Events" and an "Upcoming Events"
 * section of one list. loadSchedule refills two lists that the section adapters already hold,
 * sorts them, and refreshes the list and the empty-state text. Tapping a game opens a post-game
 * screen for the first section and a pre-game screen for the second.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.adapters.ScheduleListAdapter;
import com.renvivex.sportsapp.android.adapters.SeparatedListAdapter;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.ScheduleItem;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;

import java.util.ArrayList;
import java.util.Collections;

import org.dom4j.Document;

public class ScheduleActivity extends SportsMenuActivity {

	/**
	 * These lists are the ones the section adapters display, so they are cleared and refilled in
	 * place, never replaced.
	 */
	private ArrayList<ScheduleItem> completedGames = new ArrayList<ScheduleItem>();
	private ArrayList<ScheduleItem> upcomingGames = new ArrayList<ScheduleItem>();
	private ListView list;
	private SeparatedListAdapter adapter;
	private TextView emptyList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.list);
		tabType = TAB_TEAMINFO;
		super.onCreate(savedInstanceState);

		emptyList = (TextView)findViewById(R.id.empty);
		emptyList.setText(Conf.SPORT_NAME+" coming soon");
		list = (ListView)findViewById(R.id.list);

		adapter = new SeparatedListAdapter(this);
		// "Recent Events" is added first, so it is section 0, which the click handler maps to
		// PostGameActivity.
		adapter.addSection("Recent Events", new ScheduleListAdapter(this, completedGames));
		adapter.addSection("Upcoming Events", new ScheduleListAdapter(this, upcomingGames));

		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adap, View view, int position, long rowid) {
				ScheduleItem game = (ScheduleItem)adapter.getItem(position);
				// Null items and single-team events open nothing.
				if (game != null && game.singleTeamEvent == false) {
					Intent i = new Intent(ScheduleActivity.this, adapter.getSectionForPosition(position) == 0 ? PostGameActivity.class : PreGameActivity.class);
					i.putExtra("game", game);
					i.putExtra("tabType", tabType);
					startActivity(i);
				}
			}
		});
		loadSchedule();
	}

	/**
	 * The empty text is shown only when both sections are empty.
	 */
	public void showEmptyList() {
		if (completedGames.isEmpty() && upcomingGames.isEmpty()) {
			emptyList.setVisibility(View.VISIBLE);
		}else{
			emptyList.setVisibility(View.GONE);
		}
	}

	private void loadSchedule() {
		showLoading();
		ServiceCreator.loadFeed(ServiceCreator.SCHEDULE_SERVICE, new XMLDataLoader.XMLDataLoaderCB() {
			@Override
			public void gotXML(Document document) {
				hideLoading();
				// Cleared before refilling so a reload does not duplicate games.
				completedGames.clear();
				upcomingGames.clear();

				ArrayList<ScheduleItem> games = ScheduleItem.getList(document);
				for(ScheduleItem game : games) {
					// A game with both scores at 0 or below and a start no more than 24 hours ago
					// counts as unplayed; any other game is completed. Example: unscored and 30
					// hours ago goes to completed, unscored and 2 hours ago is dropped, unscored
					// and tomorrow goes to upcoming.
					if (game.homeScore <= 0 && game.visitScore <= 0 && game.dateTime.getTime() >= System.currentTimeMillis() - (60 * 60 * 24 * 1000L)) {
						if (game.dateTime.getTime() > System.currentTimeMillis()) {
							upcomingGames.add(game);
						}
						// unscored games that have just started are dropped
					}else{
						completedGames.add(game);
					}
				}
				// Completed games use ScheduleCompareDateDesc and upcoming games use
				// ScheduleCompareDateAsc.
				Collections.sort(completedGames, new ScheduleItem.ScheduleCompareDateDesc());
				Collections.sort(upcomingGames, new ScheduleItem.ScheduleCompareDateAsc());
				adapter.notifyDataSetChanged();
				showEmptyList();
			}
			@Override
			public void requestFailed() {
				l("requestFailed");
				hideLoading();
				// On failure the lists keep their earlier contents, so the empty text reflects
				// those.
				showEmptyList();
			}
		});
	}
}
