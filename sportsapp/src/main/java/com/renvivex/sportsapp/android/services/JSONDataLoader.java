/*
 * Fetches JSON text for a URL through AsyncHttp and hands it to a JSONDataLoaderCB. Responses are
 * kept in a static map shared by every loader, so a later load of the same URL within its cache
 * lifetime answers at once, inside load, from memory. load checks the map first and drops an
 * expired entry; otherwise it starts a request whose callback stores the text before passing it
 * on.
 */
package com.renvivex.sportsapp.android.services;

import android.util.Log;

import com.teltedex.utils.AsyncHttp;

import java.util.HashMap;

public class JSONDataLoader {
	// in-memory cache, keyed by url
	static private HashMap<String,CachedDocument> cache = new HashMap<String,CachedDocument>();
	
	public static abstract class JSONDataLoaderCB {
		public abstract void gotJSON(String json);
		public abstract void requestFailed();		
	}

	// cache object
	private static class CachedDocument {
		public String json;
		public long expiration;	// milliseconds
		
		public CachedDocument(String j,int cacheSecs) {
			json = j;			
			// With cacheSecs 300 the entry expires 300,000 ms after it is created.
			expiration = System.currentTimeMillis()+(cacheSecs*1000);
		}
		
		public boolean isValid() {			
			return (System.currentTimeMillis() < expiration);
		}
	}
	
	private JSONDataLoaderCB cb;
	private String url;
	private int cacheTimeout;
	
	public JSONDataLoader(String url,int cacheTimeout,JSONDataLoaderCB cb) {
		this.url = url;
		this.cacheTimeout = cacheTimeout;
		this.cb = cb;
	}
		
	public synchronized void load() {
		// check the cache
		CachedDocument doc = cache.get(url);
	
		// exists and valid?
		if (doc != null) {
			if (doc.isValid()) {
				if (cb != null) {
					cb.gotJSON(doc.json);
					return;
				}
			} else {
				cache.remove(url);
			}
		}
				
		AsyncHttp.getURL(url,new AsyncHttp.AsyncCB() {
			public void gotURL(String responseData) {
				if (cb != null) {
					try {
						// cache it?
						if (cacheTimeout > 0) {
							CachedDocument doc = new CachedDocument(responseData, cacheTimeout);
							cache.put(url, doc);
						}
						
						// This call sits inside the try, so an exception thrown by gotJSON is
						// caught and also leads to requestFailed, after the text is already
						// cached.
						cb.gotJSON(responseData);
					} catch (Exception e) {
						e.printStackTrace();
						cb.requestFailed();
					}
				}
			}
			
			public void requestFailed(Exception e) {
				Log.i("SportsApp","RequestFailed: "+url);
				e.printStackTrace();
				if (cb != null)		
					cb.requestFailed();
			}
		});		
	}
}
