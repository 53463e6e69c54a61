/*
 * Shows one roster member's bio and lets a horizontal swipe step to the previous or next member of
 * the roster passed in by the caller. onCreate reads the bio id, details URL, roster list and
 * position from the intent, binds the views, then calls loadRosterDetail, which fetches an XML
 * feed and fills the views in its callback. Swipes arrive through HijackedView at the
 * GestureDetector, and a qualifying fling calls changeRoster, which moves the position, rewrites
 * bioId and bioDetailsUrl and reloads.
 */
package com.renvivex.sportsapp.android.activities;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.RosterDetailItem;
import com.renvivex.sportsapp.android.models.RosterItem;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;
import com.renvivex.sportsapp.android.views.AsyncImageView;
import com.renvivex.sportsapp.android.views.HijackedView;

import java.util.ArrayList;

import org.dom4j.Document;

public class RosterDetailActivity extends SportsMenuActivity implements HijackedView.Hijacker {

	private GestureDetector gestureScanner;
	/**
	 * bioId and bioDetailsUrl together form the feed URL in loadRosterDetail; changeRoster
	 * rewrites both on each step.
	 */
	private int bioId = 0;
	private String bioDetailsUrl = "";
	/**
	 * Index into roster of the member shown; changeRoster wraps it so it stays between 0 and
	 * size-1.
	 */
	private int rosterPosition = 0;
	private ArrayList<RosterItem> roster;

	private TextView listHeader;
	private LinearLayout playerDetail;
	private TextView name;
	private TextView number;
	private TextView position;
	private TextView classYear;
	private TextView height;
	private TextView weight;
	private TextView hometown;
	private AsyncImageView image;
	private WebView bio;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.roster_detail);
		tabType = TAB_TEAMINFO;
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try{
				// All four extras are read in one try, so if bioId is missing or not numeric the
				// parse throws and bioDetailsUrl, roster and rosterPosition keep their defaults
				// ("", null, 0).
				bioId = Integer.parseInt(extras.getString("bioId"));
				bioDetailsUrl = extras.getString("bioDetailsUrl");
				roster = (ArrayList<RosterItem>)extras.getSerializable("roster");
				rosterPosition = extras.getInt("rosterPosition");
			}catch (Exception ex){}
		}

		listHeader = (TextView)findViewById(R.id.list_header);
		playerDetail = (LinearLayout)findViewById(R.id.player_detail);
		name = (TextView)findViewById(R.id.name);
		number = (TextView)findViewById(R.id.number);
		position = (TextView)findViewById(R.id.position);
		classYear = (TextView)findViewById(R.id.classYear);
		height = (TextView)findViewById(R.id.height);
		weight = (TextView)findViewById(R.id.weight);
		hometown = (TextView)findViewById(R.id.hometown);
		image = (AsyncImageView)findViewById(R.id.image);
		bio = (WebView)findViewById(R.id.bio);
		
		// Script, file access, plugins, zoom and app cache are switched off before any bio HTML is
		// loaded into the view.
		bio.getSettings().setJavaScriptEnabled(false);
		bio.getSettings().setAllowFileAccess(false);
		bio.getSettings().setPluginsEnabled(false);
		bio.getSettings().setSupportZoom(false);
		bio.getSettings().setAppCacheEnabled(false);
		
		image.setFailureImage(R.drawable.missing_picture);

		listHeader.setText("Roster");
		loadRosterDetail();

		// simpleGestureScanner is a field initializer, so it already exists when the detector is
		// built here.
		gestureScanner = new GestureDetector(this, simpleGestureScanner);
		((HijackedView)findViewById(R.id.swipe)).setHijacker(this);
	}


	@Override
	public void hijackedTouchEvent(MotionEvent ev) {
		// Every touch intercepted by HijackedView is passed on; the detector's return value is not
		// used.
		gestureScanner.onTouchEvent(ev);
	}


	private void loadRosterDetail() {
		showLoading();
		// Conf.bioId is shared state, updated on every load, including loads started by a swipe.
		Conf.bioId = bioId;
		// The URL is the details URL, a slash, the id and ".xml"; for example a details URL ending
		// in "/roster" with id 42 requests "/roster/42.xml".
		ServiceCreator.loadFeed(new ServiceCreator.XMLServiceDefinition(bioDetailsUrl+"/"+bioId+".xml", 3600), new XMLDataLoader.XMLDataLoaderCB() {
			@Override
			public void gotXML(Document document) {
				hideLoading();
				RosterDetailItem item = RosterDetailItem.get(document);

				// A null type or any type other than "player" (in any letter case) hides the
				// player block and number; INVISIBLE keeps their space in the layout.
				if (item.type != null && item.type.equalsIgnoreCase("player")) {
					playerDetail.setVisibility(View.VISIBLE);
					number.setVisibility(View.VISIBLE);
				}else{
					playerDetail.setVisibility(View.INVISIBLE);
					number.setVisibility(View.INVISIBLE);
				}
				// The name is shown as "Last, First".
				name.setText(item.lastName + ", " + item.firstName);
				number.setText("#"+item.number);
				position.setText(item.position);
				classYear.setText(item.classYear);
				height.setText(item.height);
				weight.setText(item.weight);
				hometown.setText(item.hometown);
				image.setVisibility(View.VISIBLE);
				image.getUrl(item.imageUrl);
				// The bio text is wrapped in an html body and loaded as UTF-8 HTML.
				bio.loadDataWithBaseURL("http://127.0.0.1", "<html><body>"+item.bio+"</body></html>", "text/html", "UTF-8", null);
				
				// This replaces the number set above: a null or blank number shows empty text
				// instead of a lone "#".
				if (item.number != null && item.number.trim().length() > 0) {
					number.setText("#"+item.number);
				}else{
					number.setText("");
				}
			}
			@Override
			public void requestFailed() {
				// On failure only the loading indicator is hidden; the views keep whatever member
				// they showed before.
				l("requestFailed");
				hideLoading();
			}
		});
	}

	/**
	 * Wraps around the roster: with 5 members, -1 from position 0 gives -1, reset to 4; +1 from
	 * position 4 gives 5, reset to 0. An empty roster ends at -1, so get throws and the exception
	 * is printed.
	 */
	private void changeRoster(int change) {
		if (roster != null) {
			try{
				rosterPosition += change;
				if (rosterPosition < 0) {
					rosterPosition = roster.size()-1;
				}
				if (rosterPosition >= roster.size()) {
					rosterPosition = 0;
				}
				RosterItem nextItem = roster.get(rosterPosition);
				// If the next bioId is not numeric the exception is caught after rosterPosition
				// has already moved, and no reload happens.
				bioId = Integer.parseInt(nextItem.bioId);
				bioDetailsUrl = nextItem.detailsUrl;
				loadRosterDetail();
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}
	}

	GestureDetector.SimpleOnGestureListener simpleGestureScanner = new GestureDetector.SimpleOnGestureListener() {

		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onDown(MotionEvent ev) { 
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// A fling that drifts more than 250 px vertically is ignored whatever its
				// horizontal movement.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// Example: a fling from x 400 to x 220 (180 px, over 120) with velocityX -900
					// (magnitude over 200) calls changeRoster(-1).
					changeRoster(-1);
				}
				// left to right swipe
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// The mirrored case, moving right by more than 120 px fast enough, calls
					// changeRoster(1).
					changeRoster(1);
				}
			}
			catch (Exception e) {
			}
			// Every fling reports false, whether or not it changed the member.
			return false;
		}
	};


}
