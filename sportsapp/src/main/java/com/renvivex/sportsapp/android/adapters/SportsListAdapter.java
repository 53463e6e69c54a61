/*
 * Adapter for the sport list rows that reads straight from the caller's list of Sport instead of
 * ArrayAdapter's own storage: getCount and getItem use that list, and getView shows each sport's
 * name.
 */
package com.renvivex.sportsapp.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.Sport;

import java.util.List;

/**
 * Sport names from the list passed in, read live, so rows added later show after
 * notifyDataSetChanged.
 */
public class SportsListAdapter extends ArrayAdapter<Sport> {
	private Context context;
	private List<Sport> data;

	public SportsListAdapter(Context context, List<Sport> data) {
		// No list goes to ArrayAdapter, so its own storage stays empty; getCount and getItem are
		// overridden so the rows come from data.
		super(context, R.layout.sports_list_row);
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// A new row is inflated on each call, and the recycled view passed in is ignored.
		row = View.inflate(context, R.layout.sports_list_row, null);
		Sport sport = getItem(position);
		((TextView) row.findViewById(R.id.name)).setText(sport != null ? sport.name : "");
		return row;
	}

	@Override
	public Sport getItem(int position) {
		// An out-of-range position gives null, which getView shows as a blank name.
		return position >= 0 && position < data.size() ? data.get(position) : null;
	}

	@Override
	public int getCount() {
		return data.size();
	}
}
