/*
 * Models one scheduled game, with teams, sport, media, links, coverage, stories and galleries set
 * by other code through public fields and setters. Time logic rests on m_easternTime: the
 * comparator sorts by it, isToday and isPast compare its calendar day in US Eastern with the
 * current day, and the display methods format it, with the all-day and TBA flags replacing the
 * clock time. The collection and sport getters create empty objects on first access, so callers
 * get a live, non-null container they can add to.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.domain;

import com.cydevia.collegenetwork.gamedaylive.lib.util.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeZone;

public class SportsEvent {

	public String event_id;

	public String master_event_id;

	public String event_name;

	public String local_time;

	public String location;

	public String ticketUrl;

	public String status; // F or I

	public String period;

	public String remaining;

	public String school;

	public String outcome;

	public static final String GAME_STATUS_FINISHED = "F";
	public static final String GAME_STATUS_IN_PROGRESS = "I";

	public School m_home;
	public School m_away;

	public Date m_easternTime;

	public Sport m_sport;

	public List<SportsEventMedia> m_mediaList;
	public Map<String, RelatedLink> m_links;
	public Map<String, String> m_coverages;

	public boolean m_isHeadToHead;
	public boolean m_isAllDay;
	public boolean m_tba;

	public Story m_story;
	public Story m_release;

	// Tournament
	public boolean m_isTournament;
	public String m_tournamentName;
	private boolean m_hasVideo;
	private boolean m_hasAudio;
	public String m_headToHeadType;
	public String m_gameTrackerUrl;
	private boolean m_hasGameTracker;

	private List<Gallery> m_photoGalleries;

	public SportsEvent() {
	}

	public SportsEvent(String id) {
		event_id = id;
	}

	public SportsEvent(String id, String master_id) {
		event_id = id;
		master_event_id = master_id;
	}

	/**
	 * Orders events by m_easternTime, earliest first; Joda's comparator reads a null time as the
	 * current instant.
	 */
	public static Comparator<SportsEvent> getStartComparator() {
		return new Comparator<SportsEvent>() {

			@Override
			public int compare(SportsEvent e1, SportsEvent e2) {
				return DateTimeComparator.getInstance().compare(e1.m_easternTime, e2.m_easternTime);
			}
		};
	}

	public String getId() {
		return event_id != null ? event_id : "";
	}

	/**
	 * True when the feed says F or when the event's Eastern calendar day is before today, so an
	 * unmarked game from yesterday counts as finished.
	 */
	public boolean isFinished() {
		return GAME_STATUS_FINISHED.equals(status) || isPast();
	}

	public boolean isInProgress() {
		return GAME_STATUS_IN_PROGRESS.equals(status);
	}

	public boolean isAllDay() {
		return m_isAllDay;
	}

	public boolean isTba() {
		return m_tba;
	}

	public Sport getSport() {
		if (m_sport == null) {
			m_sport = new Sport();
		}

		return m_sport;
	}

	public List<SportsEventMedia> getMediaList() {
		if (m_mediaList == null)
			m_mediaList = new ArrayList<SportsEventMedia>();

		return m_mediaList;
	}

	public Map<String, RelatedLink> getLinks() {
		if (m_links == null) {
			m_links = new HashMap<String, RelatedLink>();
		}

		return m_links;
	}

	public Map<String, String> getCoverages() {
		if (m_coverages == null) {
			m_coverages = new HashMap<String, String>();
		}

		return m_coverages;
	}


	/**
	 * Collects each media item's raw id field in list order, not the value getMediaId takes from
	 * the URL.
	 */
	public List<String> getMediaIds() {

		List<String> mediaIds = new ArrayList<String>();

		for (SportsEventMedia m : getMediaList()) {
			mediaIds.add(m.id);
		}

		return mediaIds;
	}

	/**
	 * Both times are cut to midnight in US Eastern, so any hour on the same Eastern day matches.
	 * Joda reads a null m_easternTime as now, so it counts as today.
	 */
	public boolean isToday() {

		DateTime eventTime = new DateTime(m_easternTime, DateTimeZone.forTimeZone(Constants.US_Eastern));
		DateTime nowTime = DateTime.now(DateTimeZone.forTimeZone(Constants.US_Eastern));

		return nowTime.withTimeAtStartOfDay().equals(eventTime.withTimeAtStartOfDay());
	}

	/**
	 * Compares start-of-day values, so an event earlier today is not past. For example, an event
	 * at 1 pm yesterday with a current time of 9 am today gives true.
	 */
	public boolean isPast() {

		DateTime eventTime = new DateTime(m_easternTime, DateTimeZone.forTimeZone(Constants.US_Eastern));
		DateTime nowTime = DateTime.now(DateTimeZone.forTimeZone(Constants.US_Eastern));

		return nowTime.withTimeAtStartOfDay().isAfter(eventTime.withTimeAtStartOfDay());
	}
	
	/**
	 * Unlike isToday and isPast, this uses the default time zone.
	 */
	public DateTime getEventStartOfDay() {
		DateTime eventTime = new DateTime(m_easternTime);

		return eventTime.withTimeAtStartOfDay();
	}
	
	/**
	 * Gives only the time for today's events, and date, separator and time for other days. With
	 * format "EEE" and separator " at ", a 7 pm game on another day reads "Sat at 7:00 PM". A null
	 * time gives an empty string.
	 */
	public String getDisplayDateTime(String format, String seperator) {
		
		String date = "";
		String time = "";
		
		if (m_easternTime != null) {
			date = getDisplayDateWithFormat(format);
			time = getDisplayTime();
			
			if (!isToday()) {
				time = date + seperator + time;
			}
		}

		return time;
	}

	/**
	 * All-day takes priority over TBA; a timed event is formatted in the default time zone, so
	 * 19:00 gives "7:00 PM".
	 */
	public String getDisplayTime() {
		if (m_easternTime == null) {
			return "";
		} else {
			if (isAllDay()) {
				return "All Day";
			} else if (isTba()) {
				return "TBA";
			} else {
				return new SimpleDateFormat("h:mm aa").format(m_easternTime);
			}
		}
	}

	public String getDisplayDateWithFormat(String format) {

		String date = "";

		if (m_easternTime == null) {
			date = "";
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat(format);

			// All-day and TBA events are formatted in US Eastern so their date is the Eastern
			// calendar day. Timed events use the default zone, the same one getDisplayTime uses.
			if (isAllDay() || isTba()) {
				formatter.setTimeZone(Constants.US_Eastern);
				date = formatter.format(m_easternTime);
			} else {
				date = formatter.format(m_easternTime);
			}
		}

		return date;
	}
	
	public boolean hasAudio() {
		return m_hasAudio;
	}
	
	public boolean hasVideo() {
		return m_hasVideo;
	}
	
	public boolean hasGameTracker() {
		return m_hasGameTracker;
	}
	
	public void setHasGameTracker(boolean m_hasGameTracker) {
		this.m_hasGameTracker = m_hasGameTracker;
	}
	
	public void setHasAudio(boolean m_hasAudio) {
		this.m_hasAudio = m_hasAudio;
	}
	
	public void setHasVideo(boolean m_hasVideo) {
		this.m_hasVideo = m_hasVideo;
	}

	public void setPhotoGalleries(List<Gallery> galleries) {
		m_photoGalleries = galleries;
	}
	
	public List<Gallery> getPhotoGalleries() {
		if (m_photoGalleries == null) {
			m_photoGalleries = new ArrayList<Gallery>();
		}
		
		return m_photoGalleries;
	}
}
