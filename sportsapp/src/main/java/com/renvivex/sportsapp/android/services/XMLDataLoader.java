/*
 * Fetches XML for a URL, parses it with dom4j and hands the Document to an XMLDataLoaderCB. Parsed
 * documents are kept in a static map keyed by URL and shared by every loader, so callers asking
 * for the same URL within the cache lifetime all receive the same Document object. load answers at
 * once from a valid entry, removes an expired one, and otherwise starts an AsyncHttp request whose
 * callback parses, caches and then reports.
 */
package com.renvivex.sportsapp.android.services;

import android.util.Log;

import com.teltedex.utils.AsyncHttp;

import java.io.StringReader;
import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XMLDataLoader {
	// in-memory cache, keyed by url
	static private HashMap<String,CachedDocument> cache = new HashMap<String,CachedDocument>();
	
	public static abstract class XMLDataLoaderCB {
		public abstract void gotXML(Document doc);
		public abstract void requestFailed();		
	}

	// cache object
	private static class CachedDocument {
		public Document document;
		public long expiration;	// milliseconds
		
		public CachedDocument(Document doc,int cacheSecs) {
			this.document = doc;			
			// The lifetime comes in seconds and is stored as an absolute time in ms; 3600 gives
			// now plus 3,600,000.
			expiration = System.currentTimeMillis()+(cacheSecs*1000);
		}
		
		public boolean isValid() {			
			return (System.currentTimeMillis() < expiration);
		}
	}
	
	private XMLDataLoaderCB cb;
	private String url;
	private int cacheTimeout;
	
	public XMLDataLoader(String url,int cacheTimeout,XMLDataLoaderCB cb) {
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
					cb.gotXML(doc.document);
					return;
				}
			} else {
				cache.remove(url);
			}
		}
				
		AsyncHttp.getURL(url,new AsyncHttp.AsyncCB() {
			public void gotURL(String responseData) {
				// With a null callback the response is dropped, neither parsed nor cached.
				if (cb != null) {
					try {
						SAXReader parser = new SAXReader();				
						
						// never fetch external entities or DTDs
						parser.setEntityResolver(new EntityResolver() {
							public InputSource resolveEntity(String publicId, String systemId) {
								// Every external entity or DTD resolves to empty input, so a
								// DOCTYPE reference adds nothing to the parsed tree.
								return new InputSource(new StringReader(""));
							}
						});
						
						// The text is already decoded, so the parser reads its characters as they are.
						Document document = parser.read(new StringReader(responseData));
						
						// cache it?
						if (cacheTimeout > 0) {
							CachedDocument doc = new CachedDocument(document, cacheTimeout);
							cache.put(url, doc);
						}
						
						// Malformed XML throws before this point and nothing is cached. An
						// exception thrown by gotXML itself is caught too, so requestFailed then
						// follows a successful gotXML.
						cb.gotXML(document);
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
