/*
 * Renders grouped stat tables as one flat list: each non-empty StatGroup adds one header row
 * showing its stat names, followed by one row per entry showing that entry's values. getCount and
 * getView share the same flattening, so positions must line up between them. setStatList replaces
 * the backing list and refreshes the view. Each row is inflated anew and filled with one
 * fixed-width TextView per column.
 */
package com.renvivex.sportsapp.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.StatGroup;
import com.teltedex.utils.Ordinal;

import java.util.List;

public class StatsListAdapter extends BaseAdapter {
	
	//#### MEMBERS ####
	private List<StatGroup> stats;
	/**
	 * Used for inflating rows and for reading the display density.
	 */
	private Context context;
	
	//#### CONSTRUCTORS ####
	public StatsListAdapter(Context _context) {
		this(_context, null);
	}
	
	/**
	 * data may be null, in which case getCount reports zero rows.
	 */
	public StatsListAdapter(Context _context, List<StatGroup> data) {
		context = _context;
		stats = data;
	}
	
	//#### PUBLICS ####
	public void setStatList(List<StatGroup> _stats) {
		stats = _stats;
		this.notifyDataSetChanged();
	}
	
	//#### OVERRIDES ####
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatGroup sg = null;
		
		//find the group they were looking for
		for (StatGroup stg : stats) {
			if (stg.entries.size() == 0) continue;
			
			if (position <= stg.entries.size()) {
				sg = stg;
				break;
			}
			
			position = position - (stg.entries.size() + 1);	
		}
		
		int layoutId = R.layout.stats_row;
		if (position == 0) layoutId = R.layout.stats_row_header; //the first row is the heading row
		
		View row = View.inflate(context, layoutId, null);
		
		// Columns are 38 dp wide, or 43 dp for the two sport codes checked below. At density 2.0
		// that is 76 or 86 pixels.
		float scale = context.getResources().getDisplayMetrics().density;
		int width = (int) (38 * scale);
		if (Conf.SPORT_CODE.equalsIgnoreCase("m-baskbl") || Conf.SPORT_CODE.equalsIgnoreCase("w-baskbl")) width = (int) (43 * scale);
		
		LinearLayout ll = (LinearLayout) row.findViewById(R.id.holder);
		
		if (position == 0) {
			((TextView) row.findViewById(R.id.name)).setText(Ordinal.capitalize(sg.name));
			for (String str : sg.statNames) {
				TextView boxscore = (TextView) View.inflate(context, R.layout.linescore_box_header, null);
				boxscore.setText(str.toUpperCase());
				boxscore.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
				ll.addView(boxscore);
			}
		} else {
			// The search loop left position 1-based, so subtract one to index the entry list.
			StatGroup.StatEntry se = sg.entries.get(position - 1);
			((TextView) row.findViewById(R.id.name)).setText(se.name);
			
			if (se.teamCode != null && se.teamCode.trim().length() > 0) {
			}
			
			for (String str : se.values) {
				TextView boxscore = (TextView) View.inflate(context, R.layout.linescore_box, null);
				boxscore.setText(str);
				boxscore.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
				ll.addView(boxscore);
			}
		}
		
		return row;
	}
	
	@Override
	public int getCount() {
		// Empty groups add nothing, not even a header, which matches the skip in getView.
		if (stats == null) return 0;
		
		int total = 0;
		
		for (StatGroup s : stats) {
			if (s.entries.size() > 0) {
				total += s.entries.size() + 1;
			}
		}
		
		return total;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0l;
	}
}
