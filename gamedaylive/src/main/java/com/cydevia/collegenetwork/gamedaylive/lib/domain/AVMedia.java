package com.cydevia.collegenetwork.gamedaylive.lib.domain;

import com.cydevia.collegenetwork.gamedaylive.lib.util.Constants;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * An audio or video item of the media service. Its streams (links) and pictures (images) come in
 * several qualities; the best is the highest bit rate or width. Free items play for everyone, the
 * others need a login and a subscription.
 */
public class AVMedia {

	public String media_id;

	public String thumbnail_url;

	public String event_title;

	public String subtitle;

	public String short_name;

	/** Start time as shown, e.g. "7:00 PM". */
	public String media_time;

	/** Start day, MM/dd/yyyy (US Eastern). */
	public String media_date;

	public String license_ids;

	public int is_video;

	public int is_free;

	/** "live" while on air. */
	public String state_flag;

	public List<Link> links;

	public List<Image> images;

	public static class Link {
		public int bitRate;
		public String link;
	}

	public static class Image {
		public int width;
		public String url;
	}

	public boolean isVideo() {
		return is_video == 1;
	}

	public boolean isAudio() {
		return !isVideo();
	}

	public boolean isLive() {
		return "live".equals(state_flag);
	}

	public boolean isFree() {
		return is_free == 1;
	}

	public boolean requiresLogin() {
		return !isFree();
	}

	public boolean hasMediaUrl() {
		return StringUtils.isNotEmpty(getBestQualityMediaUrl());
	}

	/** The stream with the highest bit rate, or "" when none is available yet. */
	public String getBestQualityMediaUrl() {
		String url = "";
		int best = -1;
		if (links != null) {
			for (Link l : links) {
				if (StringUtils.isNotEmpty(l.link) && l.bitRate > best) {
					best = l.bitRate;
					url = l.link;
				}
			}
		}
		return url;
	}

	/** The widest picture, or null. */
	public String getBestQualityImageUrl() {
		String url = null;
		int best = -1;
		if (images != null) {
			for (Image i : images) {
				if (StringUtils.isNotEmpty(i.url) && i.width > best) {
					best = i.width;
					url = i.url;
				}
			}
		}
		return url;
	}

	/** The start day, or null when the item has none. */
	public DateTime getMediaDate() {
		if (StringUtils.isEmpty(media_date)) {
			return null;
		}
		return DateTimeFormat.forPattern("MM/dd/yyyy").withZone(Constants.EST).parseDateTime(media_date);
	}

	public boolean isToday() {
		DateTime date = getMediaDate();
		return date != null && date.withTimeAtStartOfDay().equals(DateTime.now(Constants.EST).withTimeAtStartOfDay());
	}

	/** e.g. "Sat, Sep 6"; "" without a date. */
	public String getDisplayDate() {
		DateTime date = getMediaDate();
		return date == null ? "" : date.toString("EEE, MMM d");
	}

	public String toKochavaEventData() {
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("media_id", media_id);
		data.put("title", event_title);
		data.put("sport", short_name);
		return new Gson().toJson(data);
	}
}
