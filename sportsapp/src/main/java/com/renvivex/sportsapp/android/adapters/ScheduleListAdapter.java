/*
 * Lists scheduled games with date, local time, team names and scores. Each row is freshly
 * inflated, reset to blank text in normal weight, and then filled from the item. Games with a
 * score show both scores with the leader in bold. Other games hide the score fields, and also hide
 * the visiting side when there is no visiting team. setLimit caps the row count and returns the
 * adapter for chaining.
 */
package com.renvivex.sportsapp.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.ScheduleItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ScheduleListAdapter extends ArrayAdapter<ScheduleItem> {
	private ArrayList<ScheduleItem> array = new ArrayList<ScheduleItem>();
	/**
	 * Zero or below means no cap.
	 */
	private int limit = 0;
	private Context context;

	public ScheduleListAdapter(Context context,  ArrayList<ScheduleItem> array) {
		super(context, R.layout.schedule_list_row);
		this.context = context;
		this.array = array;
	}

	public ScheduleListAdapter setLimit(int limit) {
		this.limit = limit;
		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = View.inflate(context, R.layout.schedule_list_row, null);

		TextView at = (TextView)row.findViewById(R.id.at);
		TextView date = (TextView)row.findViewById(R.id.date);
		TextView time = (TextView)row.findViewById(R.id.time);
		TextView home = (TextView)row.findViewById(R.id.home);
		TextView homeScore = (TextView)row.findViewById(R.id.home_score);
		TextView visit = (TextView)row.findViewById(R.id.visit);
		TextView visitScore = (TextView)row.findViewById(R.id.visit_score);

		// These resets are what a row keeps when getItem returns null for the position.
		date.setText("");
		time.setText("");
		home.setText("");
		homeScore.setText("");
		homeScore.setTypeface(null, Typeface.NORMAL);
		home.setTypeface(null, Typeface.NORMAL);
		visit.setText("");
		visitScore.setText("");
		visit.setTypeface(null, Typeface.NORMAL);
		visitScore.setTypeface(null, Typeface.NORMAL);

		ScheduleItem sched = getItem(position);

		if(sched != null) {
			// Two-digit month, day and year separated by slashes, using the default locale and
			// time zone.
			DateFormat dateFormat = new SimpleDateFormat("MM/dd/yy");

			date.setText(dateFormat.format(sched.dateTime));
			time.setText(sched.localTime);

			// A game counts as scored only if either score is above zero, so a 0-0 result falls
			// into the unscored branch.
			if(sched.homeScore > 0 || sched.visitScore > 0) {
				home.setText(sched.homeTeam);
				homeScore.setText(sched.homeScore + "");
				visit.setText(sched.visitTeam);
				visitScore.setText(sched.visitScore + "");

				// Only the higher side is bolded, so a 3-3 tie leaves both sides in normal weight.
				if(sched.homeScore > sched.visitScore) {
					home.setTypeface(null, Typeface.BOLD);
					homeScore.setTypeface(null, Typeface.BOLD);
				}
				else if(sched.visitScore > sched.homeScore) {
					visit.setTypeface(null, Typeface.BOLD);
					visitScore.setTypeface(null, Typeface.BOLD);
				}
			}
			else {
				homeScore.setVisibility(android.view.View.GONE);
				visitScore.setVisibility(android.view.View.GONE);

				// An empty visiting team hides both the visiting name and the "at" label, leaving
				// only the home team.
				if(sched.visitTeam.length() == 0) {
					visit.setVisibility(android.view.View.GONE);
					at.setVisibility(android.view.View.GONE);
				}

				home.setText(sched.homeTeam);
				visit.setText(sched.visitTeam);
			}
		}

		return row;
	}

	public ScheduleItem getItem(int pos) {
		// Out-of-range positions return null instead of throwing.
		return pos < array.size() && pos >= 0 ? array.get(pos) : null;
	}

	@Override
	public int getCount() {
		// Example: 40 games with limit 5 gives 5 rows.
		return limit > 0 ? Math.min(array.size(), limit) : array.size(); 
	}
}
