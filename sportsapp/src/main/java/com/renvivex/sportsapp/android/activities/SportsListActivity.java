/*
 * Lists the sports from the sports list feed and, on a tap, stores the chosen sport in Conf and
 * opens the news screen. onCreate adds an ad view, builds the list with a header and footer, sets
 * up billing and runs the alert and rating prompts. Each onResume empties and reloads the list;
 * the callback parses sport nodes, sorts them, and removes the footer once at least one sport is
 * shown.
 */
package com.renvivex.sportsapp.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.admarvel.android.ads.AdMarvelView;
import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.adapters.SeparatedListAdapter;
import com.renvivex.sportsapp.android.adapters.SportsListAdapter;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.billing.BillingService;
import com.renvivex.sportsapp.android.billing.ResponseHandler;
import com.renvivex.sportsapp.android.models.Sport;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Node;

public class SportsListActivity extends AndroidSportsActivity {

	private ArrayList<Sport> sportsList = new ArrayList<Sport>();
	private ListView list;
	private View listHeader;
	private View listFooter;
	private SeparatedListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sports_list);

		Conf.appContext = getApplicationContext();
		listHeader = View.inflate(this, R.layout.sports_list_header, null);
		listFooter = View.inflate(this, R.layout.sports_list_footer, null);
		
		// Admarvel
		try{
			// Any failure while adding the ad view is swallowed so the rest of the screen still
			// builds.
			LinearLayout ll = (LinearLayout)findViewById(R.id.adholder);
			AdMarvelView amv = new AdMarvelView(this);
			ll.addView(amv);
			Map<String, String> targetParams = new HashMap<String, String>();
			targetParams.put("APP_VERSION","1.0");						// Specifies any build parameters
			targetParams.put("position", "SPONSOR");					// Ability to set the position of your ad
			amv.requestNewAd(targetParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_SITE_ID", this);
		}catch (Exception ex){}
		
		adapter = new SeparatedListAdapter(this);
		adapter.addSection("Select your Northfield College sport", new SportsListAdapter(getApplicationContext(), sportsList));

		list = (ListView)findViewById(R.id.list);
		// The header adds one row before the adapter's rows, which the click handler corrects for.
		list.addHeaderView(listHeader);
		list.addFooterView(listFooter);

		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adap, View v, int position, long rowid) {
				// ListView positions count the header view, so one is subtracted to index the
				// adapter; a null item opens nothing.
				Sport sport = (Sport)adapter.getItem(position-1);
				if (sport != null) {
					// The chosen sport's code and name go into shared Conf fields that later
					// screens read.
					Conf.SPORT_CODE = sport.code;
					Conf.SPORT_NAME = sport.name;
					startActivity(new Intent(getApplicationContext(), NewsActivity.class));
				}
			}
		});

		// The observer is registered with ResponseHandler; if billing is unsupported only a log
		// line is written.
		purchaseObserver = new SportsPurchaseObserver(new Handler());
		billingService = new BillingService();
		billingService.setContext(this);
		ResponseHandler.register(purchaseObserver);
		if (!billingService.checkBillingSupported()) {
			l("Billing service unavailable!");
		}
				
		Conf.promptForAlerts(this);
		Conf.begForRating(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The feed is reloaded on every resume, then the list scrolls back to its top row.
		loadSportsList();
		list.setSelection(0);
	}

	private void loadSportsList() {
		// Cleared and refreshed first so stale sports are not shown while the new feed loads.
		sportsList.clear();
		adapter.notifyDataSetChanged();
		ServiceCreator.loadFeed(ServiceCreator.SPORTS_LIST_SERVICE, new XMLDataLoader.XMLDataLoaderCB() {
			@Override
			public void gotXML(Document document) {
				// Takes every sport element under all_items anywhere in the document.
				List<Node> sportNodeList = document.selectNodes("//all_items/sport");
				for (Node node : sportNodeList) {
					try {
						// A sport lacking name, code or rank makes selectSingleNode return null,
						// and a non-numeric rank fails to parse; either exception skips just that
						// sport.
						String name = node.selectSingleNode("name").getText();
						String code = node.selectSingleNode("code").getText();
						String rankStr = node.selectSingleNode("rank").getText();
						int rank = Integer.parseInt(rankStr);
						Sport sport = new Sport(name, code, rank);
						sportsList.add(sport);
					}catch(Exception ex){}
				}
				// Sorted with Sport.SportCompare before the list is refreshed.
				Collections.sort(sportsList, new Sport.SportCompare());
				adapter.notifyDataSetChanged();
				if (sportsList.size() > 0) {
					// The footer is removed only if it is still attached, so later reloads do not
					// try to remove it again.
					if (list.getFooterViewsCount() > 0) {
						list.removeFooterView(listFooter);
					}
				}
			}
			@Override
			public void requestFailed() {
				// On failure only a log line is written; the list stays empty and the footer
				// stays.
				l("requestFailed");
			}
		});
	}
	
	@Override
	protected String getTrackingName() {
		// Removes "Activity" from the class name, so this screen tracks as "/SportsList".
		return "/" + getClass().getSimpleName().replace("Activity", "");
	}
}
