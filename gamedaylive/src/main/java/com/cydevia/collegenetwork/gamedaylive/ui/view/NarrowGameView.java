/*
 * Shows one sports event as a compact card: the sport's short name, a date/time status, and either
 * a head-to-head matchup with team names, logos and final scores or, for other events, just the
 * event name. init injects the shared SchoolsNameCache through the application and then inflates
 * the layout. setSportsEvent can be called repeatedly on the same view, because each call resets
 * both layouts to GONE before showing the one that fits the event.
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

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.School;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolsNameCache;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class NarrowGameView extends FrameLayout {

	private TextView m_sport;
	private TextView m_status;
	private ImageView m_awayLogo;
	private ImageView m_homeLogo;
	private TextView m_awayTeam;
	private TextView m_homeTeam;
	private TextView m_eventName;
	private TextView m_awayScore;
	private TextView m_homeScore;

	/**
	 * Holds the last event passed to setSportsEvent; a null event leaves the previous contents on
	 * screen, since nothing is updated in that case.
	 */
	SportsEvent m_sportsEvent;
	private ViewGroup m_head2headLayout;
	private ViewGroup m_nonHead2HeadLayout;
	@Inject
	SchoolsNameCache m_schoolsNameCache;
    
	public NarrowGameView(Context context) {
        super(context);
        init();
    }

    public NarrowGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NarrowGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Inflate and init views. */
    private void init() {
    	// Injection happens first so m_schoolsNameCache is set before any event can be bound.
    	GameDayLiveApplication.get(getContext()).inject(this);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_game_narrow, this, true);

        m_sport = (TextView) findViewById(R.id.txt_sport);
        m_awayLogo = (ImageView) findViewById(R.id.img_away);
        m_status = (TextView) findViewById(R.id.txt_status_primary);
        m_homeLogo = (ImageView) findViewById(R.id.img_home);
        m_awayTeam = (TextView) findViewById(R.id.txt_away_team);
        m_homeTeam = (TextView) findViewById(R.id.txt_home_team);
        m_awayScore = (TextView) findViewById(R.id.txt_away_score);
        m_homeScore = (TextView) findViewById(R.id.txt_home_score);
        m_eventName = (TextView)findViewById(R.id.txt_event_name);
        m_head2headLayout = (ViewGroup) findViewById(R.id.layout_head_to_head);
        m_nonHead2HeadLayout = (ViewGroup) findViewById(R.id.layout_non_head_to_head);
    }
    
    public void setSportsEvent(SportsEvent sportsEvent) {
    	m_sportsEvent = sportsEvent;
    	if (m_sportsEvent != null) {
    		m_sport.setText(m_sportsEvent.getSport().shortName);
    		m_status.setText(m_sportsEvent.getDisplayDateTime("MM/dd", "\n"));
    		
    		// Both containers are hidden first so a view reused for a different kind of event
    		// doesn't keep showing the other layout.
    		m_nonHead2HeadLayout.setVisibility(View.GONE);
    		m_head2headLayout.setVisibility(View.GONE);
    		if (m_sportsEvent.m_isHeadToHead) {
    			m_head2headLayout.setVisibility(View.VISIBLE);
    			School away = m_sportsEvent.m_away;
    			if (away != null) {
    				// A name found in the cache by school code is upper-cased; otherwise the
    				// school's own name is shown as given.
    				if(m_schoolsNameCache.containsKey(away.getCode())) {
						m_awayTeam.setText(m_schoolsNameCache.get(away.getCode()).toUpperCase());
					} else {
						m_awayTeam.setText(away.getName());
					}
    				// Both sides load the small logo URL.
    				Picasso.with(getContext()).load(Uri.parse(away.getSmallLogoUrl())).into(m_awayLogo);
    			}
    			School home = m_sportsEvent.m_home;
    			if (home != null) {
					if (m_schoolsNameCache.containsKey(home.getCode())) {
						m_homeTeam.setText(m_schoolsNameCache.get(home.getCode()).toUpperCase());
					} else {
						m_homeTeam.setText(home.getName());
					}
    				Picasso.with(getContext()).load(Uri.parse(home.getSmallLogoUrl())).into(m_homeLogo);
    			}
    			// Scores start hidden and are shown only when isFinished is true, so an upcoming
    			// game shows no score; a side whose School is null keeps whatever score text the
    			// view had before.
    			m_homeScore.setVisibility(View.GONE);
    			m_awayScore.setVisibility(View.GONE);
    			if(m_sportsEvent.isFinished()) {
    				m_homeScore.setVisibility(View.VISIBLE);
    				m_awayScore.setVisibility(View.VISIBLE);
    				if (home != null) {
    					m_homeScore.setText(home.getScore());
    				}
    				if (away != null) {
    					m_awayScore.setText(away.getScore());
    				}
    			}
    		} else {
    			m_nonHead2HeadLayout.setVisibility(View.VISIBLE);
    			// Events that are not head-to-head only show event_name; team names, logos and
    			// scores are not touched in this branch.
    			m_eventName.setText(m_sportsEvent.event_name);
    		}
    	}
    }
}
