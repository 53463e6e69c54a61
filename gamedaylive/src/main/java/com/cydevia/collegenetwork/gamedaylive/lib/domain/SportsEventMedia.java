/*
 * Describes one media link of an event from XML attributes: its type, URL, labels, id and free
 * flag. The type checks compare against the string constants, ignoring case. getMediaId prefers a
 * media query parameter in the URL over the id attribute.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.domain;

import com.cydevia.collegenetwork.gamedaylive.lib.service.Log;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "media", strict = false)
public class SportsEventMedia {

	public static final String Video = "video";
	public static final String Gametracker = "fanslive";
	public static final String Audio = "audio";
	public static final String LiveStats = "livestats";

	@Attribute(required = false)
	public String type;

	@Attribute(required = false)
	public String url;

	@Attribute(required = false)
	public String category;

	@Attribute(required = false)
	public String subtitle;

	@Attribute(required = false)
	public String title;

	@Attribute(required = false)
	public String id;

	@Attribute(required = false)
	public String is_free;

	public SportsEventMedia() {
	}

	public boolean isFree() {
		return "1".equals(is_free);
	}

	/**
	 * Falls back from category to subtitle to title, and returns title even when it is empty or
	 * null.
	 */
	public String getButtonLabel() {
	    return StringUtils.isNotEmpty(category) ? category : StringUtils.isNotEmpty(subtitle) ? subtitle : title;
	}

	/**
	 * For a url ending "?media=123&x=1" this returns "123", and the first media parameter wins.
	 * With no such parameter or a null url it returns the id attribute; with a url that cannot be
	 * parsed it logs the error and also returns the id attribute.
	 */
	public String getMediaId() {
        String mediaId = id;

		if (url != null) {
			try {
				List<NameValuePair> params = URLEncodedUtils.parse(new URI(url), "UTF-8");

				for (NameValuePair param : params) {
					if (param.getName().equals("media")) {
                        mediaId = param.getValue();
						break;
					}
				}
			} catch (URISyntaxException e) {
				Log.e("FragmentEventDetails", "Error in onClick ([v])", e);
			}
		}

		return mediaId;
	}
	
	public SportsEventMedia(String id) {
		this.id = id;
	}
	
	public boolean isAudio() {
		return Audio.equalsIgnoreCase(type);
	}
	
	public boolean isVideo() {
		return Video.equalsIgnoreCase(type);
	}
	
	public boolean isGameTracker() {
		return Gametracker.equalsIgnoreCase(type);
	}
	
	public boolean isLiveStats() {
		return LiveStats.equalsIgnoreCase(type);
	}
}
