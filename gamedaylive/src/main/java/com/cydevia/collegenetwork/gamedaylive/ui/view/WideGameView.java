/*
 * Shows one sports event as a wide card. The constructors inflate a layout into the view once and
 * cache its child views. setSportsEvent then fills those views from each event it is given. A
 * head-to-head event shows teams, scores, Picasso-loaded logos, a two-line status and media icons.
 * Any other event shows only its name, date and time, and venue. Each call resets visibility and
 * background first, so one view can be reused for events of either kind.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.squareup.picasso.Picasso;

public class WideGameView extends FrameLayout {
	
	private ViewGroup m_wideGameLayout;
	private TextView m_sport;
	private ImageView m_awayLogo;
	private TextView m_h2hSport;
	private TextView m_awayTeam;
	private TextView m_homeTeam;
	private TextView m_primaryStatusTextView;
	private TextView m_secondaryStatusTextView;
	private TextView m_awayScore;
	private TextView m_homeScore;
	private ImageView m_homeLogo;
	
	private TextView m_eventName;
	private TextView m_eventTime;
	private TextView m_eventVenue;
	
	private ViewGroup m_head2headLayout;
	private ViewGroup m_nonHead2HeadLayout;

	private ImageView m_gameTracker;
	private ImageView m_watch;
	private ImageView m_listen;
	
	/**
	 * Holds the event last passed to setSportsEvent. It is package-private, so other classes in
	 * this package can read it directly.
	 */
	SportsEvent m_sportsEvent;
	
	/**
	 * Every constructor ends in init, so the view is built the same way whether it is created in
	 * code or inflated from XML, with or without a style.
	 */
	public WideGameView(Context context) {
		super(context);
		init();
	}

	public WideGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
	}
	
	public WideGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
	}
	
	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching the inflated layout to this FrameLayout makes it a child, which is why the
		// findViewById calls below, scoped to this view, can reach its views.
		inflater.inflate(R.layout.view_game_wide , this, true);
		
		// Layout
		m_wideGameLayout = (ViewGroup)findViewById(R.id.layout_game_wide);
		
		// Sport
		m_sport = (TextView)findViewById(R.id.txt_sport);
		m_h2hSport = (TextView)findViewById(R.id.txt_sport);

		// Images
		m_awayLogo = (ImageView)findViewById(R.id.img_away);
		m_homeLogo = (ImageView)findViewById(R.id.img_home);
		
		// TextViews
		m_awayScore = (TextView)findViewById(R.id.txt_away_score);
		m_primaryStatusTextView = (TextView)findViewById(R.id.txt_status_primary);
		m_secondaryStatusTextView = (TextView)findViewById(R.id.txt_status_secondary);
		
		m_homeScore = (TextView)findViewById(R.id.txt_home_score);
		m_awayTeam = (TextView)findViewById(R.id.txt_away_team);
		m_homeTeam = (TextView)findViewById(R.id.txt_home_team);
		
		m_eventName = (TextView)findViewById(R.id.txt_event_name);
		m_eventVenue = (TextView)findViewById(R.id.txt_event_venue);
		m_eventTime = (TextView)findViewById(R.id.txt_event_time);
		
		m_head2headLayout = (ViewGroup)findViewById(R.id.layout_head_to_head);
		m_nonHead2HeadLayout = (ViewGroup)findViewById(R.id.layout_non_head_to_head);

		m_gameTracker = (ImageView)findViewById(R.id.img_game_tracker);
		m_watch = (ImageView)findViewById(R.id.img_watch);
		m_listen = (ImageView)findViewById(R.id.img_listen);
	}
	
	
	public void setSportsEvent(SportsEvent sportsEvent) {
		m_sportsEvent = sportsEvent;
		
		// A null event returns without touching any view, so whatever an earlier event displayed
		// stays on screen.
		if (m_sportsEvent != null) {
		
			m_sport.setText(m_sportsEvent.getSport().name);
			m_h2hSport.setText(m_sportsEvent.getSport().name);
			
			// Both sections are hidden first so that exactly one of them becomes visible below,
			// even when the view switches between event kinds.
			m_nonHead2HeadLayout.setVisibility(View.GONE);
			m_head2headLayout.setVisibility(View.GONE);
			// The layout's own white background, undoing the live one of an earlier event.
			m_wideGameLayout.setBackgroundResource(R.color.white);

			if (m_sportsEvent.m_isHeadToHead) {
				m_head2headLayout.setVisibility(View.VISIBLE);
			
				// A null team leaves its name, score and logo views as they were. A logo is
				// requested only when its URL is non-empty, and Picasso fills the ImageView
				// asynchronously.
				if (m_sportsEvent.m_away != null) {
					m_awayTeam.setText(m_sportsEvent.m_away.getName());
					m_awayScore.setText(m_sportsEvent.m_away.getScore());
					
					if (StringUtils.isNotEmpty(m_sportsEvent.m_away.getLargeLogoUrl()))
						Picasso.with(getContext()).load(Uri.parse(m_sportsEvent.m_away.getLargeLogoUrl())).into(m_awayLogo);
				}
				
				if (m_sportsEvent.m_home != null) {
					m_homeTeam.setText(m_sportsEvent.m_home.getName());
					m_homeScore.setText(m_sportsEvent.m_home.getScore());
		
					if (StringUtils.isNotEmpty(m_sportsEvent.m_home.getLargeLogoUrl()))
						Picasso.with(getContext()).load(Uri.parse(m_sportsEvent.m_home.getLargeLogoUrl())).into(m_homeLogo);
				}
				
				// Event status and progress/in-progress/pregame/postgame
				m_secondaryStatusTextView.setTextColor(getResources().getColor(R.color.dark_grey));
				
				// The dark grey set just above undoes the red that only the live branch applies.
				// Finished takes priority over in-progress, which takes priority over the upcoming
				// case.
				if (m_sportsEvent.isFinished()) {
					m_primaryStatusTextView.setText("FINAL");
					m_secondaryStatusTextView.setText(m_sportsEvent.getDisplayDateWithFormat("MMM dd"));
					
				} else if (m_sportsEvent.isInProgress()) {

					// The primary status falls back in order: period, then time remaining, then
					// display time. An event with both a period and a remaining time shows only
					// the period.
					if (StringUtils.isNotEmpty(m_sportsEvent.period))
						m_primaryStatusTextView.setText(m_sportsEvent.period);								
					else if (StringUtils.isNotEmpty(m_sportsEvent.remaining))
						m_primaryStatusTextView.setText(m_sportsEvent.remaining);
					else
						m_primaryStatusTextView.setText(m_sportsEvent.getDisplayTime());
					
					m_secondaryStatusTextView.setText("LIVE");
					m_secondaryStatusTextView.setTextColor(getResources().getColor(R.color.red));
					
					// The live background is set only on this path.
					m_wideGameLayout.setBackgroundResource(R.drawable.background_live);
					
				} else {
		        	// An upcoming event shows just its time when it is today. Otherwise it shows
		        	// the date in "MMM dd" form plus the time, with a newline passed as the
		        	// separator, and the location on the secondary line.
		        	m_primaryStatusTextView.setText(m_sportsEvent.isToday() ? m_sportsEvent.getDisplayTime() : m_sportsEvent.getDisplayDateTime("MMM dd", "\n"));
					m_secondaryStatusTextView.setText(m_sportsEvent.location);
				}
				
				// Hide all media indicators, then show the ones this event offers
				m_gameTracker.setVisibility(View.GONE);
				m_watch.setVisibility(View.GONE);
				m_listen.setVisibility(View.GONE);
				
				// Each indicator is checked independently, so any combination of tracker, watch
				// and listen icons can appear.
				if (m_sportsEvent.hasGameTracker()) {
					m_gameTracker.setVisibility(View.VISIBLE);
				}
				
				if (m_sportsEvent.hasVideo()) {
					m_watch.setVisibility(View.VISIBLE);
				}
				
				if (m_sportsEvent.hasAudio()) {
					m_listen.setVisibility(View.VISIBLE);
				}
				
			} else {
				// Events that are not head-to-head get no scores, status or media icons.
				m_nonHead2HeadLayout.setVisibility(View.VISIBLE);
				
				m_eventName.setText(m_sportsEvent.event_name);
				m_eventTime.setText(m_sportsEvent.getDisplayDateTime("MMM dd", "\n"));
				m_eventVenue.setText(m_sportsEvent.location);
			}
		}
	}	
	
}
