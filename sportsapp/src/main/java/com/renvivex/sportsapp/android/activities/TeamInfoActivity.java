/*
 * Root of the team info tab: a header above four fixed rows, each opening a screen with more team
 * detail.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvivex.sportsapp.android.adapters.StringListAdapter;
import com.renvivex.sportsapp.android.alab.R;

import java.util.ArrayList;

public class TeamInfoActivity extends SportsMenuActivity
{
	private StringListAdapter adapter;
	private ArrayList<String> entries = new ArrayList<String>();
	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The content view and tabType are set before super.onCreate, because the base method
		// looks up the navbar views and uses tabType for the tab highlight and the stack check.
		setContentView(R.layout.teaminfo);
		
		tabType = TAB_TEAMINFO;
		super.onCreate(savedInstanceState);
		
		View listHeader = View.inflate(this, R.layout.teaminfo_header, null);

		entries.add("Scores and Schedules");
		entries.add("Athlete Roster");
		entries.add("Coaches and Staff");
		entries.add("Photo Gallery");

		adapter = new StringListAdapter(this, entries);

		list = (ListView)findViewById(R.id.list);
		list.addHeaderView(listHeader);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adap, View view, int position, long rowid)
			{
				// Row 0 is the list header
				position -= 1;
				// After the shift, a click on the header gives -1, which matches no branch. Rows 1
				// and 2 both open the roster screen, with the players extra true for the athlete
				// roster and false for coaches and staff.
				if(position == 0)
				{
					startActivity(ScheduleActivity.class);
				}
				else if(position == 1)
				{
					Intent rosterIntent = new Intent(getApplicationContext(), RosterActivity.class);
					rosterIntent.putExtra("players", true);
					startActivity(rosterIntent);
				}
				else if(position == 2)
				{
					Intent rosterIntent = new Intent(getApplicationContext(), RosterActivity.class);
					rosterIntent.putExtra("players", false);
					startActivity(rosterIntent);
				}
				else if(position == 3)
				{
					startActivity(GalleryListActivity.class);
				}
				else if(position == 4)
				{
					startActivity(TeamLinksActivity.class);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
