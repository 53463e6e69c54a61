/*
 * Base screen for the tab bar: it wires the five tab buttons, highlights the one matching tabType,
 * places an ad view, and keeps a static stack of open tab screens that every instance shares.
 * Subclasses must call setContentView and set tabType before calling onCreate here, because this
 * method looks up navbar views and compares tabType with the screen on top of the stack. When the
 * top screen belongs to another tab, every stacked screen is finished before this one is pushed,
 * and finish removes a screen from the stack. The sport dropdown loads a sports feed, shows a
 * picker, and on a new choice updates Conf and restarts at the news screen.
 */
package com.renvivex.sportsapp.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admarvel.android.ads.AdMarvelView;
import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.adapters.SportsListAdapter;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.Sport;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Node;

public class SportsMenuActivity extends AndroidSportsActivity {
	protected final static int TAB_AUDIOVIDEO = 0;
	protected final static int TAB_NEWS = 1;
	protected final static int TAB_GAMES = 2;
	protected final static int TAB_TEAMINFO = 3;
	protected final static int TAB_ALERTS = 4;
	/**
	 * Static, so one stack is shared by all instances; the last element is the screen on top of
	 * the current tab.
	 */
	protected final static ArrayList<SportsMenuActivity> tabStack = new ArrayList<SportsMenuActivity>();

	protected ImageButton teaminfoButton;
	protected ImageButton newsButton;
	protected ImageButton audioVideoButton;
	protected ImageButton gamesButton;
	protected ImageButton alertsButton;

	/**
	 * Defaults to the games tab; subclasses assign it before onCreate, and an intent extra named
	 * tabType overrides either value.
	 */
	protected int tabType = TAB_GAMES;
	private TextView warning;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		audioVideoButton = (ImageButton) findViewById(R.id.navbar_audiovideo);
		newsButton = (ImageButton) findViewById(R.id.navbar_news);
		gamesButton = (ImageButton) findViewById(R.id.navbar_games);
		teaminfoButton = (ImageButton) findViewById(R.id.navbar_teaminfo);
		alertsButton = (ImageButton) findViewById(R.id.navbar_alerts);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			tabType = extras.getInt("tabType", tabType);
		}
		// The games icon depends on the current sport, so it is first set in its plain form; the
		// branch below swaps in the selected form only when this is the games tab.
		gamesButton.setImageResource(getGamesResId(false));

		if (tabType == TAB_AUDIOVIDEO) {
			audioVideoButton.setImageResource(R.drawable.audio_video_selected);
		} else if (tabType == TAB_NEWS) {
			newsButton.setImageResource(R.drawable.headlines_selected);
		} else if (tabType == TAB_GAMES) {
			gamesButton.setImageResource(getGamesResId(true));
		} else if (tabType == TAB_TEAMINFO) {
			teaminfoButton.setImageResource(R.drawable.team_tab_selected);
		} else if (tabType == TAB_ALERTS) {
			alertsButton.setImageResource(R.drawable.settings_selected);
		}

		// Each button opens its tab's screen through the startActivity overrides below, which turn
		// off the transition animation; the new screen's onCreate then decides whether to clear
		// the stack.
		audioVideoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AudioVideoActivity.class);
			}
		});
		newsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),NewsActivity.class));
			}
		});
		gamesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(GamesActivity.class);
			}
		});
		teaminfoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(TeamInfoActivity.class);
			}
		});
		alertsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),SettingsActivity.class));
			}
		});

		// Any exception thrown while setting up the ad view is caught here, so the rest of
		// onCreate still runs.
		try {
			LinearLayout ll = (LinearLayout) findViewById(R.id.adholder);
			AdMarvelView amv = new AdMarvelView(this);
			ll.addView(amv);
			Map<String, String> targetParams = new HashMap<String, String>();
			targetParams.put("APP_VERSION", "0.9");
			amv.requestNewAd(targetParams, "YOUR_PARTNER_ID", "YOUR_SITE_ID", this);
		} catch (Exception ex) {
		}
		// Stays null when the layout has no warning view, which is why showWarning and hideWarning
		// check it first.
		warning = (TextView) findViewById(R.id.warning);
		
		// Switching to another tab starts a fresh activity stack
		if(tabStack.size() > 0) {
			// Example: with a news screen on top and a team info screen being created, the tab
			// types differ, so every stacked screen is finished and this one becomes the only
			// entry.
			SportsMenuActivity currentActivity = tabStack.get(tabStack.size() - 1);
			if(currentActivity.tabType != tabType) {
				clearStack();
			}
		}
		tabStack.add(this);
		
		// The sport dropdown only shows at the root of a tab: a stack of 1.
		if(tabStack.size() > 1) {
			((View)findViewById(R.id.navbar_dropdown).getParent()).setVisibility(View.INVISIBLE);
		} else {
			((View)findViewById(R.id.navbar_dropdown).getParent()).setVisibility(View.VISIBLE);
			((ImageButton)findViewById(R.id.navbar_dropdown)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSportSelector();
				}
			});
		}

	}

	@Override
	public void onResume() {
		// The sport name label is set on every resume, so a screen kept on the stack shows a sport
		// picked while it was hidden.
		super.onResume();
		((TextView)findViewById(R.id.navbar_sport_name)).setText(Conf.SPORT_NAME);
	}
	
	/**
	 * Pops from the top and finishes each screen until the stack is empty; finish also removes the
	 * screen from the stack, but by then it has already been popped, so that call finds nothing.
	 */
	public void clearStack() {
		while(!tabStack.isEmpty()) {
			SportsMenuActivity prevActivity = tabStack.remove(tabStack.size() - 1);
			prevActivity.finish();
		}
	}

	protected void showWarning(String message) {
		if (warning != null) {
			warning.setText(message);
			warning.setVisibility(View.VISIBLE);
		}
	}

	protected void hideWarning() {
		if (warning != null) {
			warning.setText("");
			warning.setVisibility(View.GONE);
		}
	}
	/**
	 * The loading indicator stays up until the feed answers; the list and adapter start empty and
	 * are filled inside the callback.
	 */
	protected void showSportSelector() {
		showLoading();
		final List<Sport> sportsList = new ArrayList<Sport>();
		final SportsListAdapter adapter = new SportsListAdapter(getApplicationContext(), sportsList);
		ServiceCreator.loadFeed(ServiceCreator.SPORTS_LIST_SERVICE, new XMLDataLoader.XMLDataLoaderCB()
		{
			@Override
			public void gotXML(Document document) {
				hideLoading();
				// A sport node whose name, code or rank is missing, or whose rank is not an
				// integer, throws inside the try and is left out of the list.
				for(Node sportNode : (List<Node>)document.selectNodes("//all_items/sport")) {
					try {
						String name = sportNode.selectSingleNode("name").getText();
						String code = sportNode.selectSingleNode("code").getText();
						String rankText = sportNode.selectSingleNode("rank").getText();
						int rank = Integer.parseInt(rankText);
						Sport sport = new Sport(name,code,rank);
						sportsList.add(sport);
					} catch (Exception e) {
					}
				}
				// The list is sorted with Sport.SportCompare before the adapter is notified, so
				// the dialog shows rows in that order.
				Collections.sort(sportsList,new Sport.SportCompare());
				adapter.notifyDataSetChanged();
				Dialog d = new AlertDialog.Builder(SportsMenuActivity.this)
				.setTitle("Select your sport")
				.setAdapter(adapter,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Sport sport = adapter.getItem(which);
						// Picking the sport already in use, compared ignoring case, only closes
						// the dialog; a different sport finishes every stacked screen, updates
						// Conf, and opens the news screen as a new root.
						if(!Conf.SPORT_CODE.equalsIgnoreCase(sport.code)) {
							clearStack();
							Conf.SPORT_CODE = sport.code;
							Conf.SPORT_NAME = sport.name;
							startActivity(new Intent(getApplicationContext(),NewsActivity.class));
						}
						dialog.dismiss();
					}
				}).create();
				d.show();
			}
			
			@Override
			public void requestFailed() {
				// On failure the loading indicator is hidden and only a log call follows; no
				// dialog appears.
				hideLoading();
				l("requestFailed");
			}
		});
	}

	/**
	 * Builds an explicit intent for the class and passes it to the startActivity override below.
	 */
	protected void startActivity(Class<? extends Activity> cls) {
		startActivity(new Intent(getApplicationContext(), cls));
	}

	/**
	 * Looks up the current sport code in lower case, and both maps are rebuilt on every call.
	 * Example: code W-SOFTBL becomes w-softbl and maps to the baseball icon, while a code found in
	 * neither map gets the whistle icon, selected or plain to match the argument.
	 */
	private int getGamesResId(boolean selected) {
		HashMap<String, Integer> images = new HashMap<String, Integer>();
		HashMap<String, Integer> selectedImages = new HashMap<String, Integer>();

		images.put("m-footbl", R.drawable.games_football);
		images.put("m-soccer", R.drawable.matches_soccer);
		images.put("w-soccer", R.drawable.matches_soccer);
		images.put("m-volley", R.drawable.matches_volleyball);
		images.put("w-volley", R.drawable.matches_volleyball);
		images.put("m-fieldh", R.drawable.matches_field_hockey);
		images.put("w-fieldh", R.drawable.matches_field_hockey);
		images.put("m-lacros", R.drawable.games_lacrosse);
		images.put("w-lacros", R.drawable.games_lacrosse);
		images.put("m-basebl", R.drawable.games_baseball);
		images.put("w-softbl", R.drawable.games_baseball);

		selectedImages.put("m-footbl", R.drawable.games_football_selected);
		selectedImages.put("m-soccer", R.drawable.matches_soccer_selected);
		selectedImages.put("w-soccer", R.drawable.matches_soccer_selected);
		selectedImages.put("m-volley", R.drawable.matches_volleyball_selected);
		selectedImages.put("w-volley", R.drawable.matches_volleyball_selected);
		selectedImages.put("m-fieldh", R.drawable.matches_field_hockey_selected);
		selectedImages.put("w-fieldh", R.drawable.matches_field_hockey_selected);
		selectedImages.put("m-lacros", R.drawable.games_lacrosse_selected);
		selectedImages.put("w-lacros", R.drawable.games_lacrosse_selected);
		selectedImages.put("m-basebl", R.drawable.games_baseball_selected);
		selectedImages.put("w-softbl", R.drawable.games_baseball_selected);

		HashMap<String, Integer> list = selected ? selectedImages : images;
		return list.containsKey(Conf.SPORT_CODE.toLowerCase()) ? list.get(Conf.SPORT_CODE.toLowerCase()) : selected ? R.drawable.games_whistle_selected : R.drawable.games_whistle;
	}

	@Override
	public void finish() {
		super.finish();
		// A finished screen leaves the stack, so the stack holds only open screens.
		tabStack.remove(this);
		// Passing zero for both animations turns off the closing transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Passing zero for both animations turns off the opening transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
