/*
 * Parses event details from an XML document: build collects the game tracker URL, the audio and
 * video media ids, the image galleries and the pregame and postgame stories into a new Event.
 * loadAudioStatus then uses the parsed audio id to fetch live audio records asynchronously and
 * reports back through a LoadAudioCB. Parsing exceptions are caught, so build returns an Event
 * even when the document is malformed, possibly only partly filled.
 */
package com.renvivex.sportsapp.android.models;

import com.renvivex.sportsapp.android.Conf;
import com.renvivex.sportsapp.android.services.JSONDataLoader;
import com.renvivex.sportsapp.android.services.ServiceCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.Element;

public class Event {
	
	//#### MEMBERS ####
	public int audioMediaId = 0;
	public LiveAudio liveAudio = null;
	public int videoMediaId = 0;
	public LiveVideo liveVideo = null;
	public String gameTrackerUrl;
	public List<ImageGallery> galleries = new ArrayList<ImageGallery>();
	public List<NewsItem> pregameStories = new ArrayList<NewsItem>();
	public List<NewsItem> postgameStories = new ArrayList<NewsItem>();
	
	//#### CONSTRUCTORS ####
	public Event() { }
	
	//#### PUBLICS ####
	public abstract static class LoadAudioCB {
		/**
		 * Called after any successful response, whether or not a usable audio record was found.
		 */
		public abstract void audioLoaded(Event e);
		public abstract void loadFailed(Event e);
	}
	
	public void loadAudioStatus(final LoadAudioCB listener) {
		// When no audio id was parsed or no listener is given, nothing happens and no callback
		// fires.
		if (audioMediaId == 0 || listener == null) return;
		
		// The id is passed on through the static Conf.mediaId, which is shared app-wide, so a
		// later call for another event overwrites it.
		Conf.mediaId = audioMediaId;
		ServiceCreator.loadFeed(ServiceCreator.LIVE_AUDIO_SERVICE, new JSONDataLoader.JSONDataLoaderCB() {
			@Override
			public void gotJSON(String response) {
				List<LiveAudio> liveList = LiveAudio.getList(response);
				// Takes the first record whose status is future, live or archive. If none matches,
				// liveAudio keeps its previous value.
				Iterator<LiveAudio> it = liveList.iterator();
				while (it.hasNext()) {
					LiveAudio live = it.next();
					if (live.status == LiveAudio.STATUS_FUTURE || live.status == LiveAudio.STATUS_LIVE || live.status == LiveAudio.STATUS_ARCHIVE) {
						liveAudio = live;
						break;
					}
				}
				listener.audioLoaded(Event.this);
			}
			
			@Override
			public void requestFailed() {
				listener.loadFailed(Event.this);
			}
		});
	}
	
	public static Event build(Document data) {
		Event event = new Event();
		
		try {
			Element xmlEvent = (Element) data.selectSingleNode("//event");
			
			// Media types other than fanslive, audio and video are ignored. A media element
			// without a type attribute throws, and the outer catch then ends the parse.
			List<Element> xmlMedias = data.selectNodes("//media");
			for (Element e : xmlMedias) {
				if (e.attributeValue("type").equalsIgnoreCase("fanslive")) {
					event.gameTrackerUrl = e.attributeValue("url");
				}
				else if (e.attributeValue("type").equalsIgnoreCase("audio")) {
					try {
						String urlLink = e.attributeValue("url");

						//parse the media id from the URL
						Pattern pattern = Pattern.compile("media=([0-9]+)");
						Matcher matcher = pattern.matcher(urlLink);
						while (matcher.find()) {
							event.audioMediaId = Integer.parseInt(matcher.group(1));
						}
					} catch ( Exception ee ) {}
				}
				else if (e.attributeValue("type").equalsIgnoreCase("video")) {
					try {
						String urlLink = e.attributeValue("url");

						//parse the media id from the URL
						Pattern pattern = Pattern.compile("media=([0-9]+)");
						Matcher matcher = pattern.matcher(urlLink);
						while (matcher.find()) {
							event.videoMediaId = Integer.parseInt(matcher.group(1));
						}
					} catch ( Exception ee ) {}
				}
			}
			
			List<Element> xmlGalleries = data.selectNodes("//gallery");
			for (Element e : xmlGalleries) {
				try {
					// A gallery with a missing or non-numeric group_id is logged and skipped.
					ImageGallery ig = new ImageGallery();
					ig.title = e.attributeValue("title");
					ig.thumbUrl = e.attributeValue("thumb_url");
					ig.groupId = Integer.parseInt(e.attributeValue("group_id"));
					event.galleries.add(ig);
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
			
			List<Element> xmlStories = data.selectNodes("//story");
			for (Element s : xmlStories) {
				NewsItem newsItem = new NewsItem();
				// A story missing its title, image or content node throws, and the outer catch
				// then ends parsing with the remaining stories unread.
				newsItem.title = s.selectSingleNode("title").getText();
				newsItem.imageUrl = ((Element) s.selectSingleNode("image")).attributeValue("url");
				newsItem.content = s.selectSingleNode("content").getText();
				
				// Stories with any empty field are dropped. Stories typed neither pregame nor
				// postgame are also discarded.
				if (newsItem.title == null || newsItem.title.length() == 0 || newsItem.imageUrl == null || newsItem.imageUrl.length() == 0 || newsItem.content == null || newsItem.content.length() == 0) {
					continue;
				}
				
				if (s.attributeValue("type").equalsIgnoreCase("pregame")) {
					event.pregameStories.add(newsItem);
				}
				else if (s.attributeValue("type").equalsIgnoreCase("postgame")) {
					event.postgameStories.add(newsItem);
				}
			}
		} catch (Exception e) { e.printStackTrace(); }
	
		return event;
	}
}
