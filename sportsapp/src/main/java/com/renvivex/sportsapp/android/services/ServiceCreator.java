/*
 * Maps each remote feed to a URL template with ${...} placeholders and a cache lifetime, then
 * routes it to the matching loader. XML definitions go to XMLDataLoader and JSON definitions to
 * JSONDataLoader through overloads of loadFeed. Each call passes the template through
 * Conf.getString and loads from the URL it returns. Each call builds a fresh loader, but the
 * loaders' caches are static, so calls that resolve to the same URL share cached entries.
 */
package com.renvivex.sportsapp.android.services;

import com.renvivex.sportsapp.android.Conf;

public class ServiceCreator {
	public static class XMLServiceDefinition {
		public String url;
		/**
		 * Cache lifetime in seconds, such as 3600 for an hour or 24 * 60 * 60 for a day. The
		 * loaders cache only when this is above 0, so the gametracker summary's 0 means every load
		 * fetches again.
		 */
		public int cacheTime;
		public XMLServiceDefinition(String url,int cacheTime) {
			this.url = url;
			this.cacheTime = cacheTime;
		}
	}
	
	public static class JSONServiceDefinition {
		public String url;
		/**
		 * Same shape as the XML definition; the separate type picks the JSON overload of loadFeed.
		 */
		public int cacheTime;
		public JSONServiceDefinition(String url,int cacheTime) {
			this.url = url;
			this.cacheTime = cacheTime;
		}
	}
	
	// sports list
	
	public static final XMLServiceDefinition SPORTS_LIST_SERVICE = new XMLServiceDefinition("http://grfx.sportsdata.example/schools/${schoolCode}/data/xml/active_sports.xml",24 * 60 * 60);

	// schedule
	
	public static final XMLServiceDefinition SCHEDULE_SERVICE = new XMLServiceDefinition("http://api.feedhost.example/cbs/api/events?schoolCode=${schoolCode}&sportCode=${sportCode}",3600);

	// news
	
	public static final XMLServiceDefinition NEWS_SERVICE = new XMLServiceDefinition("http://api.feedhost.example/cbs/api/news?schoolCode=${schoolCode}&sportCode=${sportCode}",60*5);
	
	// gametracker
	
	public static final XMLServiceDefinition GAMETRACKER_SUMMARY = new XMLServiceDefinition("http://api.feedhost.example/cbs/api/summary?sportCode=${sportCode}&gtId=${eventId}",0);

	// event

	public static final XMLServiceDefinition EVENT_SERVICE = new XMLServiceDefinition("http://api.feedhost.example/cbs/api/event?schoolCode=${schoolCode}&sportCode=${sportCode}&year=${schoolYear}&id=${eventId}",60*5);

	// roster

	public static final XMLServiceDefinition ROSTER_SERVICE = new XMLServiceDefinition("http://grfx.sportsdata.example/schools/${schoolCode}/data/xml/roster/${sportCode}-${schoolYear}.xml",3600);

	// gallery
	
	public static final XMLServiceDefinition GALLERY_LIST_SERVICE = new XMLServiceDefinition("http://grfx.sportsdata.example/photos/galleries/indexes/${schoolCode}/${sportCode}-${schoolYear}.xml",3600);

	// audio and video listing

	public static final JSONServiceDefinition A_V_SERVICE = new JSONServiceDefinition("http://media.sportsdata.example/search_media/?school=${schoolCode}&sport=${sportCode}&format=json&android=y",3600);

	// live audio

	public static final JSONServiceDefinition LIVE_AUDIO_SERVICE = new JSONServiceDefinition("http://media.sportsdata.example/search_media/?school=${schoolCode}&sport=${sportCode}&format=json&android=y&media_id=${mediaId}",60*5);
	
	// school links
	
	public static final XMLServiceDefinition SCHOOL_LINKS_SERVICE = new XMLServiceDefinition("http://api.feedhost.example/cbs/api/listLinks?schoolCode=${schoolCode}",3600);

	
	////////////////////////////////
	
	public static void loadFeed(String url,int cacheTime,XMLDataLoader.XMLDataLoaderCB cb) {
		// A raw URL is wrapped in a definition, so it also passes through Conf.getString like the
		// predefined feeds.
		XMLServiceDefinition xmlDef = new XMLServiceDefinition(url,cacheTime);
		loadFeed(xmlDef,cb);
	}
	
	public static void loadFeed(XMLServiceDefinition xmlDef,XMLDataLoader.XMLDataLoaderCB cb) {
		// get the url
		String url = Conf.getString(xmlDef.url);
		
		// create loader and load
		XMLDataLoader loader = new XMLDataLoader(url, xmlDef.cacheTime, cb);
		// The callback runs synchronously inside this call on a cache hit, and otherwise later
		// from the HTTP callback.
		loader.load();
	}

	public static void loadFeed(JSONServiceDefinition jsonDef,JSONDataLoader.JSONDataLoaderCB cb) {
		// get the url
		String url = Conf.getString(jsonDef.url);
		
		// create loader and load
		JSONDataLoader loader = new JSONDataLoader(url, jsonDef.cacheTime, cb);
		// A cached entry is returned as the same String that was first fetched; the JSON is never
		// parsed here.
		loader.load();
	}

	
}
