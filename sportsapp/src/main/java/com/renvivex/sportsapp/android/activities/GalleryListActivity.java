/*
 * Lists the available image galleries, sorted with GalleryItem.GalleryCompareDateDesc, and opens
 * the grid of a tapped gallery. The gallery feed is requested for a base school year; if that
 * request fails, loadGalleryList retries once with the previous year and warns the user when that
 * older data is shown. The gallys list is shared with the GalleryListAdapter inside a single
 * SeparatedListAdapter section and is refilled in place before the adapter is notified.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.adapters.GalleryListAdapter;
import com.renvivex.sportsapp.android.adapters.SeparatedListAdapter;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.models.GalleryItem;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;

import java.util.ArrayList;
import java.util.Collections;

import org.dom4j.Document;

public class GalleryListActivity extends SportsMenuActivity {
	private ArrayList<GalleryItem> gallys = new ArrayList<GalleryItem>();
	
	private ListView list;
	private TextView emptyList;
	
	private SeparatedListAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.list);
		
		tabType = TAB_TEAMINFO;
		
		super.onCreate(savedInstanceState);
		
		//get views
		emptyList = (TextView)findViewById(R.id.empty);
		emptyList.setText("Image Galleries unavailable");
		list = (ListView)findViewById(R.id.list);	
		
		//create the adapters and assign them to the list view
		adapter = new SeparatedListAdapter(this);
		adapter.addSection("Image Galleries", new GalleryListAdapter(this, gallys));
		list.setAdapter(adapter);
		
		//set click listener for list items
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adap, View view, int position, long rowid) {
				GalleryItem item = (GalleryItem)adapter.getItem(position);
				if(item != null) {
					Intent intent = new Intent(getApplicationContext(), GalleryGridActivity.class);
					// The feed URL and title are the two extras GalleryGridActivity reads back in
					// its onCreate.
					intent.putExtra("xmlUrl", item.xml);
					intent.putExtra("title", item.title);
					startActivity(intent);
				}
			}
		});
		
		loadGalleryList(0);
	}
	
	/**
	 * Within this class it is called only after a load succeeds or the fallback also fails, so the
	 * message does not show while a request is pending.
	 */
	public void showEmptyList() {
		if(gallys.isEmpty()) {
			emptyList.setVisibility(View.VISIBLE);
		}
		else
			emptyList.setVisibility(View.GONE);
	}
	
	private void loadGalleryList(int decrementYear) {
		showLoading();
		
		// Worked example: decrementYear 0 tries the base year and 1 tries the year before it; no
		// other value is passed here.
		final int tryYear = 2011-decrementYear;
		
		// Conf.schoolYear holds the tried year while the request is issued and is set back to the
		// base year once loadFeed returns.
		Conf.schoolYear = tryYear;
		ServiceCreator.loadFeed(ServiceCreator.GALLERY_LIST_SERVICE, new XMLDataLoader.XMLDataLoaderCB() {

			@Override
			public void gotXML(Document xml) {
				gallys.clear();
				ArrayList<GalleryItem> parsedItems = GalleryItem.getList(xml);
				gallys.addAll(parsedItems);
				
				Collections.sort(gallys, new GalleryItem.GalleryCompareDateDesc());	
				
				adapter.notifyDataSetChanged();
				hideLoading();
				
				// Only the fallback request has tryYear below the base year, so this warning marks
				// data from the previous year.
				if(tryYear < 2011)
					showWarning("This year's image galleries are unavailable.  Shown below are last year's image galleries.");
					
				showEmptyList();
			}

			@Override
			public void requestFailed() {
				l("requestFailed");
				hideLoading();
				
				//fall back to last year's galleries once
				if(tryYear == 2011)
					loadGalleryList(1);
				else
					showEmptyList();
			}
			
		});
		
		Conf.schoolYear = 2011;
	}

}
