/*
 * Shows a list of strings, one sports_list_row per item with the string in its name view. The list
 * passed in is kept by reference and served through the overridden getCount and getItem rather
 * than through ArrayAdapter's own storage.
 */
package com.renvivex.sportsapp.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvivex.sportsapp.android.alab.R;

import java.util.ArrayList;

public class StringListAdapter extends ArrayAdapter<String> {
	private Context context;
	private ArrayList<String> data;
	
	public StringListAdapter(Context _context, ArrayList<String> _data) {
		super(_context, R.layout.sports_list_row);
		this.context = _context;
		this.data = _data;
	}
	
	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// A new row is inflated on every call, so convertView is not reused. The text is cleared
		// first so that a null item shows blank.
		row = View.inflate(context, R.layout.sports_list_row, null);
		
		((TextView) row.findViewById(R.id.name)).setText("");
		
		String str = this.getItem(position);
		if (str != null) {
			((TextView) row.findViewById(R.id.name)).setText(str);
		}
		
		return row;	
	}
	
	@Override
	public String getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		if (position >= data.size() || position < 0) return null;
		return this.data.get(position);
	}

	@Override
	public int getCount() {
		return (this.data == null ? 0 : this.data.size());
	}

}
