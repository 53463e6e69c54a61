/*
 * Lists the school links that the links feed provides under a University Links header, and opens
 * the chosen one through a view intent on its URL. The feed is reloaded on every resume, which
 * replaces the link map and rebuilds the rows, and a row click maps its label back to a key in
 * that map.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivex.sportsapp.android.adapters.StringListAdapter;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.SchoolLink;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.dom4j.Document;

public class TeamLinksActivity extends SportsMenuActivity
{
	private StringListAdapter adapter;
	private ArrayList<String> entries = new ArrayList<String>();
	private ListView list;
	private HashMap<String,String> links = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Set up before super.onCreate for the same reason as the team info screen, so the base
		// method finds the navbar views and highlights the team info tab.
		setContentView(R.layout.teaminfo);
		
		tabType = TAB_TEAMINFO;
		super.onCreate(savedInstanceState);
		
		View listHeader = View.inflate(this, R.layout.teaminfo_header, null);
		
		((TextView)listHeader.findViewById(R.id.list_header)).setText("University Links");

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
				// A click on the header gives -1 and is ignored.
				if(position < 0) return;
				String text = adapter.getItem(position);
				// Starts empty, so a label other than the three known ones opens nothing; a known
				// label whose key maps to null or an empty string opens nothing either.
				String link = "";
				if(text.equalsIgnoreCase("merchandise")) link = links.get("merch");
				else if(text.equalsIgnoreCase("tickets")) link = links.get("ticket");
				else if(text.equalsIgnoreCase("blog")) link = links.get("blog");
				if(link!= null && link.length() > 0) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(link));
					startActivity(i);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		showLoading();
		ServiceCreator.loadFeed(ServiceCreator.SCHOOL_LINKS_SERVICE, new XMLDataLoader.XMLDataLoaderCB()
		{
			@Override
			public void gotXML(Document document) {
				hideLoading();
				
				// The new map replaces the old one entirely, so the click handler always reads
				// links from the latest successful load.
				links = SchoolLink.getList(document);

				entries.clear();
				// Rows are added in the fixed order Merchandise, Tickets, Blog, and only for keys
				// present; these labels are the ones the click handler matches.
				if(links.containsKey("merch")) entries.add("Merchandise");
				if(links.containsKey("ticket")) entries.add("Tickets");
				if(links.containsKey("blog")) entries.add("Blog");
				
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void requestFailed() {
				// On failure, the rows from the last successful load, or none at all, stay on
				// screen.
				hideLoading();
			}
		});
	}
}
