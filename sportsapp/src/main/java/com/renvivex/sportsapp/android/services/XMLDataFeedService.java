/*
 * Keeps a feed URL and a cache flag; loadFeed has an empty body.
 */
package com.renvivex.sportsapp.android.services;

public class XMLDataFeedService {
	// config
	private String url;
	private boolean cacheEnabled = true;
	
	
	public XMLDataFeedService(String url) {
		this.url = url;
	}
	
	public synchronized void loadFeed() {
	}

}
