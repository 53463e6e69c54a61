/*
 * Shows play-by-play entries, each with a description and an optional left box holding team and
 * context labels. The plays come from a list kept in this class, which may be null; getCount
 * reports zero rows in that case. setLimit caps the row count and returns the adapter for
 * chaining.
 */
package com.renvivex.sportsapp.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.PlayByPlay;

import java.util.ArrayList;

public class PlayByPlayAdapter extends ArrayAdapter<PlayByPlay> {
	private int limit = 0;
	private Context context;
	private ArrayList<PlayByPlay> data;

	public PlayByPlayAdapter(Context context,  ArrayList<PlayByPlay> data) {
		super(context, R.layout.sports_list_row);
		this.context = context;
		this.data = data;
	}

	public PlayByPlayAdapter setLimit(int limit) {
		this.limit = limit;
		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This still refers to the Context field, because the local TextView named context is
		// declared further down.
		View row = View.inflate(context, R.layout.play_by_play_row, null);
		LinearLayout leftBox = (LinearLayout)row.findViewById(R.id.left_box);
		View leftDivider = row.findViewById(R.id.left_divider);

		TextView team = (TextView)row.findViewById(R.id.team);
		// From here to the end of the method, context means this TextView, so any later code
		// needing the Context must write this.context.
		TextView context = (TextView)row.findViewById(R.id.context);
		TextView desc = (TextView)row.findViewById(R.id.desc);

		PlayByPlay play = getItem(position);

		if(play != null) {
			desc.setText(play.desc);

			// Blank means null or whitespace only. If both labels are blank, the box and its
			// divider are hidden. If the team is present, it is shown, and the context is shown
			// beside it or hidden. If only the context is present, its text moves into the team
			// view and the context view is hidden.
			if((play.team == null || play.team.trim().length() == 0) &&
					(play.context == null || play.context.trim().length() == 0)) {
				leftBox.setVisibility(View.GONE);
				leftDivider.setVisibility(View.GONE);
			}
			else if(play.team != null && play.team.trim().length() != 0) {
				if(play.context != null && play.context.trim().length() != 0) {
					team.setText(play.team);
					context.setText(play.context);
				}	
				else {
					team.setText(play.team);
					context.setVisibility(View.GONE);
				}
			}
			else {
				team.setText(play.context);
				context.setVisibility(View.GONE);
			}
		}

		return row;
	}

	public PlayByPlay getItem(int pos) {
		return pos < data.size() && pos >= 0 ? data.get(pos) : null;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows. Otherwise a positive limit caps the count, for example 30
		// plays with limit 10 gives 10 rows.
		return data == null ? 0 : limit > 0 ? Math.min(data.size(), limit) : data.size(); 
	}
}
