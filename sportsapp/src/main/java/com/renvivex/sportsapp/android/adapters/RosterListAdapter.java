/*
 * Lists roster members as rows showing "Last, First" and a position, plus a number for player
 * rows. The staff flag given to the constructor picks the staff layout for every row. Rows are
 * read from this class's own list, with getItem and getCount overridden to match.
 */
package com.renvivex.sportsapp.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.RosterItem;

import java.util.ArrayList;

public class RosterListAdapter extends ArrayAdapter<RosterItem> {
	private ArrayList<RosterItem> data;
	private boolean staff = false;
	private Context context;

	public RosterListAdapter(Context context,  ArrayList<RosterItem> data, boolean staff) {
		super(context, R.layout.sports_list_row);
		this.context = context;
		this.data = data;
		this.staff = staff;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated each time, and convertView is ignored.
		View row = View.inflate(context, staff ? R.layout.roster_list_row_staff : R.layout.roster_list_row, null);

		// The number view is looked up only for player rows; staff rows never touch it.
		if(!staff) {
			((TextView)row.findViewById(R.id.number)).setText("");
		}
		((TextView)row.findViewById(R.id.name)).setText("");
		((TextView)row.findViewById(R.id.position)).setText("");

		RosterItem roster = getItem(position);

		if(roster != null) {
			if(!staff) {
				((TextView)row.findViewById(R.id.number)).setText(roster.number);
			}
			((TextView)row.findViewById(R.id.name)).setText(roster.lastName + ", " + roster.firstName);
			((TextView)row.findViewById(R.id.position)).setText(roster.position);
		}

		return row;
	}

	/**
	 * Out-of-range positions return null, and getView then leaves the fields blank.
	 */
	public RosterItem getItem(int pos) {
		return pos < data.size() && pos >= 0 ? data.get(pos) : null;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return data == null ? 0 : data.size(); 
	}
}
