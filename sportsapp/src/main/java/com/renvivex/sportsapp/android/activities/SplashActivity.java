/*
 * Splash screen that fetches the sports list feed and then opens the sports list screen. onCreate
 * stores the application context in Conf and records the start time; the feed callback either
 * opens the list at once or waits on a Timer. A failed fetch shows a network error dialog instead.
 */
package com.renvivex.sportsapp.android.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.alab.R;
import com.renvivex.sportsapp.android.services.ServiceCreator;
import com.renvivex.sportsapp.android.services.XMLDataLoader;

import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Document;

public class SplashActivity extends AndroidSportsActivity {
	
	private static final long TIMEOUT = 3000;
	
	private long startTime = System.currentTimeMillis();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		Conf.appContext = getApplicationContext();
		// Reset here so the delay is measured from onCreate, not from object construction.
		startTime = System.currentTimeMillis();
		
    	loadSportsList();
	}
	
	private void loadSportsList(){
		ServiceCreator.loadFeed(ServiceCreator.SPORTS_LIST_SERVICE, new XMLDataLoader.XMLDataLoaderCB() {
			@Override
			public void gotXML(Document document){
				// If the feed took longer than 3000 ms the list opens at once; otherwise a full
				// 3000 ms wait is scheduled from the response. Example: a response at 1000 ms
				// opens the list at about 4000 ms.
				if (System.currentTimeMillis() > startTime + TIMEOUT) {
					startActivity(new Intent(SplashActivity.this, SportsListActivity.class));
				}else{
					final Timer t = new Timer();
	                t.schedule(new TimerTask() {
	                    public void run() {
	                            // Cancelling ends the timer's thread after its single run.
	                            t.cancel();
	                            // Posted to the UI thread because the timer task runs on the
	                            // timer's own thread.
	                            runOnUiThread(new Runnable() {
	                                public void run() {
	                                	startActivity(new Intent(SplashActivity.this, SportsListActivity.class));
	                                }
	                            });
	                    }
	                }, TIMEOUT);
				}
			}
			@Override
			public void requestFailed(){
				// The dialog's OK button only closes it; nothing retries the fetch.
				new AlertDialog.Builder(SplashActivity.this)
					.setTitle("Network Error")
					.setMessage("There was an error when fetching data, please check your internet connection and try again.")
					.setPositiveButton("OK", null)
					.create()
					.show();
			}
		});
	}
	
	@Override
	protected String getTrackingName() {
		// Removes "Activity" from the class name, so this screen tracks as "/Splash".
		return "/" + getClass().getSimpleName().replace("Activity", "");
	}
}
