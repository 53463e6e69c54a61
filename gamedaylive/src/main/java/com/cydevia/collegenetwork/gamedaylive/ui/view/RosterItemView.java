/*
 * Displays one roster entry as number, full name and position in a list row inflated from
 * list_item_roster. setRosterEntry fills the three text views, and showNumber hides or shows the
 * number column on its own.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydevia.collegenetwork.gamedaylive.R;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.RosterEntry;

public class RosterItemView extends FrameLayout {
	
	private TextView m_numberTextView;
	private TextView m_nameTextView;
	private TextView m_positionText;
	/**
	 * Last entry bound; a null entry leaves the earlier text in place.
	 */
	RosterEntry m_rosterEntry;
	
	public RosterItemView(Context context) {
        super(context);
        init();
    }

    public RosterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RosterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Inflate and init views. */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.list_item_roster, this, true);

        m_numberTextView = (TextView) findViewById(R.id.txt_player_number);
        m_nameTextView = (TextView) findViewById(R.id.txt_player_name);
        m_positionText = (TextView) findViewById(R.id.txt_player_position);
    }
    
	public void showNumber(boolean showNumber) {
		// GONE instead of INVISIBLE, so the hidden number takes no width in the row.
		m_numberTextView.setVisibility(showNumber ? View.VISIBLE : View.GONE);
	}
    
    public void setRosterEntry(RosterEntry rosterEntry) {
    	m_rosterEntry = rosterEntry;
    	if (m_rosterEntry != null) {
    		m_numberTextView.setText(m_rosterEntry.number);
    		// First and last name are joined with a single space: first_name A and last_name B
    		// give "A B".
    		m_nameTextView.setText(m_rosterEntry.first_name + " " + m_rosterEntry.last_name);
    		m_positionText.setText(m_rosterEntry.position);
    	}
    }
}
