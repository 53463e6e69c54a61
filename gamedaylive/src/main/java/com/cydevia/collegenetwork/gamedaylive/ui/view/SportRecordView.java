/*
 * Shows a comparison table of two schools' season records: team headers plus rows for overall,
 * conference, home, away and neutral splits. init injects the SchoolsNameCache, skipping this in
 * the layout editor preview, and inflates the table. setSportRecords then names both teams and
 * rebuilds the record rows, creating one SportRecordItemView per split.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportRecord;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolsNameCache;

import javax.inject.Inject;

public class SportRecordView extends FrameLayout {

	private TextView m_homeTeam;
	private TextView m_awayTeam;
	private LinearLayout recordLayout;

	@Inject
	SchoolsNameCache m_schoolsNameCache;
	
	/**
	 * Index 0 is read as the home school and index 1 as the away school, so the array needs at
	 * least two entries.
	 */
	SportRecord[] m_sportRecords;
    
	public SportRecordView(Context context) {
        super(context);
        init();
    }

    public SportRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SportRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /** Inflate and init views. */
    private void init() {
    	// isInEditMode is true in the layout editor preview, where injection is skipped so the
    	// view can still be inflated there.
    	if (!isInEditMode()) {
    		GameDayLiveApplication.get(getContext()).inject(this);
    	}
    	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sport_record, this, true);

        recordLayout = (LinearLayout) findViewById(R.id.layout_record);
        m_homeTeam = (TextView)findViewById(R.id.txt_home);
        m_awayTeam = (TextView)findViewById(R.id.txt_away);
    }
    
	public void showNumber(boolean showNumber) {
		// Toggles only the home team header; the away header stays visible.
		m_homeTeam.setVisibility(showNumber ? View.VISIBLE : View.GONE);
	}
    
    public void setSportRecords(SportRecord[] sportRecords) {
    	m_sportRecords = sportRecords;
    	if (m_sportRecords != null) {
    		SportRecord homeRecords = m_sportRecords[0];
    		SportRecord awayRecords = m_sportRecords[1];
    		// A null slot becomes an empty SportRecord, so the name lookups and row fields below
    		// read its defaults instead of dereferencing null.
    		if(homeRecords == null) {
    			homeRecords = new SportRecord();
    		}
    		if (awayRecords == null) {
    			awayRecords = new SportRecord();
    		}
    		// The cached name is used first, otherwise the record's own schoolName, both
    		// upper-cased; if neither exists the header keeps its previous text.
    		if (m_schoolsNameCache.containsKey(homeRecords.schoolCode)) {
				m_homeTeam.setText(m_schoolsNameCache.get(homeRecords.schoolCode).toUpperCase());
			} else if(StringUtils.isNotEmpty(homeRecords.schoolName)) {
				m_homeTeam.setText(homeRecords.schoolName.toUpperCase());
			}
    		if (m_schoolsNameCache.containsKey(awayRecords.schoolCode)) {
				m_awayTeam.setText(m_schoolsNameCache.get(awayRecords.schoolCode).toUpperCase());
			} else if(StringUtils.isNotEmpty(awayRecords.schoolName)) {
				m_awayTeam.setText(awayRecords.schoolName.toUpperCase());
			}
    		
    		// Rows from an earlier call are removed first, so the layout is back to its 2 initial
    		// children and the rows below show these records.
    		recordLayout.removeViews(2, recordLayout.getChildCount() - 2);
    		// After the removal above the count is 2, so the five rows are rebuilt on every call
    		// with non-null records.
    		if (recordLayout.getChildCount() == 2) {
	    		SportRecordItemView recordItemView = new SportRecordItemView(getContext());
				// Rows take the away record first and the home record second, matching
				// SportRecordItemView's away-title-home column order; index runs from 2 to 6 so
				// the rows follow the two fixed children in order.
				recordItemView.setRecords("Overall", awayRecords.overall, homeRecords.overall);
				int index = 2;
				recordLayout.addView(recordItemView, index++);
				recordItemView = new SportRecordItemView(getContext());
				recordItemView
						.setRecords("Conference", awayRecords.conference,
								homeRecords.conference);
				recordLayout.addView(recordItemView, index++);
				recordItemView = new SportRecordItemView(getContext());
				recordItemView.setRecords("Home", awayRecords.home,
						homeRecords.home);
				recordLayout.addView(recordItemView, index++);
				recordItemView = new SportRecordItemView(getContext());
				recordItemView.setRecords("Away", awayRecords.away,
						homeRecords.away);
				recordLayout.addView(recordItemView, index++);
				recordItemView = new SportRecordItemView(getContext());
				recordItemView.setRecords("Neutral", awayRecords.neutral,
						homeRecords.neutral);
				recordLayout.addView(recordItemView, index++);
    		}
    	}
    }
}
