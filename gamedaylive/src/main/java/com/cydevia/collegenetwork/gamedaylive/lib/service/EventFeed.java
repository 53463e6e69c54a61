/*
 * Simple XML models of the events feed, plus the static mapping from them onto SportsEvent.
 * toEvents walks an Events list in order and converts each Event with toEvent. toEvent copies the
 * plain attributes, resolves the sport through the lookup cache and parses the Eastern date and
 * time. It sets the home and away schools only when both sides are present, then folds the nested
 * media, links, galleries, stories and coverages into the event.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.service;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.Gallery;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.RelatedLink;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.School;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEventMedia;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Story;
import com.cydevia.collegenetwork.gamedaylive.lib.util.Constants;
import com.cydevia.collegenetwork.gamedaylive.lib.util.ICache;
import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The events feed (scoreboard, schedule, one event) as it comes, and its mapping onto SportsEvent.
 * An event names its home (h*) and visiting (v*) school; with only one side it is not a
 * head-to-head game (a meet, a tournament) and shows its name instead. date is yyyyMMdd and time
 * HH:mm, both Eastern; status is F (final) or I (in progress).
 */
class EventFeed {

	@Root(name = "events", strict = false)
	static class Events {
		/**
		 * Inline list: each event element is a direct child of events, with no wrapper element.
		 */
		@ElementList(inline = true, required = false, entry = "event")
		List<Event> events = new ArrayList<Event>();
	}

	@Root(name = "event", strict = false)
	static class Event {
		/**
		 * All attributes are optional strings; local_time also carries the TBA and All Day markers
		 * that toEvent checks.
		 */
		@Attribute(required = false) String id, master_id, sport, date, time, local_time, name, location, status, period, remaining, outcome;
		@Attribute(required = false) String hc, hn, hs, vc, vn, vs, ticket_url, tournament;
		@ElementList(inline = true, required = false, entry = "media") List<SportsEventMedia> media;
		@ElementList(inline = true, required = false, entry = "link") List<RelatedLink> links;
		@ElementList(inline = true, required = false, entry = "gallery") List<Gallery> galleries;
		@ElementList(inline = true, required = false, entry = "story") List<StoryEntry> stories;
		@ElementList(inline = true, required = false, entry = "coverage") List<Coverage> coverages;
	}

	/** A preview (type pregame) or recap (postgame). */
	@Root(name = "story", strict = false)
	static class StoryEntry {
		@Attribute(required = false) String type, url, title;
	}

	/** Where the game is on, e.g. type TV. */
	@Root(name = "coverage", strict = false)
	static class Coverage {
		@Attribute(required = false) String type, network;
	}

	/**
	 * The output keeps feed order, one SportsEvent per Event, and school and sportCode apply to
	 * every one of them.
	 */
	static List<SportsEvent> toEvents(Events feed, String school, String sportCode, ICache<String, Sport> sportsLookup) {
		List<SportsEvent> events = new ArrayList<SportsEvent>();
		for (Event e : feed.events) {
			events.add(toEvent(e, school, sportCode, sportsLookup));
		}
		return events;
	}

	static SportsEvent toEvent(Event e, String school, String sportCode, ICache<String, Sport> sportsLookup) {
		SportsEvent event = new SportsEvent(e.id, e.master_id);
		event.school = school;
		event.event_name = e.name;
		event.local_time = e.local_time;
		event.location = e.location;
		event.ticketUrl = e.ticket_url;
		event.status = e.status;
		event.period = e.period;
		event.remaining = e.remaining;
		event.outcome = e.outcome;

		// The event's own sport attribute wins; the caller's sportCode covers events that omit it.
		String code = e.sport != null ? e.sport : sportCode;
		event.m_sport = sportsLookup.get(code);
		// An unknown code still yields a Sport that carries just that code, so m_sport is never
		// null after this.
		if (event.m_sport == null) {
			event.m_sport = new Sport();
			event.m_sport.code = code;
		}

		// Both checks ignore case and are independent of the parsed time below.
		event.m_tba = "TBA".equalsIgnoreCase(e.local_time);
		event.m_isAllDay = "All Day".equalsIgnoreCase(e.local_time);
		// With no time given, the date is joined to 00:00, which gives midnight Eastern of that
		// day.
		String time = StringUtils.isEmpty(e.time) ? "00:00" : e.time;
		// Date and time are joined with no separator and parsed with one pattern; date must be
		// present and in yyyyMMdd form, or parseDateTime throws.
		event.m_easternTime = DateTimeFormat.forPattern("yyyyMMddHH:mm").withZone(Constants.EST).parseDateTime(e.date + time).toDate();

		// Both codes must be non-empty; with only one of them, neither m_home nor m_away is set.
		event.m_isHeadToHead = StringUtils.isNotEmpty(e.hc) && StringUtils.isNotEmpty(e.vc);
		if (event.m_isHeadToHead) {
			event.m_home = new School(e.hc, e.hn, e.hs);
			event.m_away = new School(e.vc, e.vn, e.vs);
		}
		// Any non-empty tournament attribute marks a tournament, and its text becomes the name.
		event.m_isTournament = StringUtils.isNotEmpty(e.tournament);
		event.m_tournamentName = e.tournament;

		if (e.media != null) {
			for (SportsEventMedia m : e.media) {
				event.getMediaList().add(m);
				// The flags accumulate with OR, so a single audio or video entry is enough to set
				// them.
				event.setHasAudio(event.hasAudio() || m.isAudio());
				event.setHasVideo(event.hasVideo() || m.isVideo());
				if (m.isGameTracker()) {
					event.setHasGameTracker(true);
					// With several tracker entries, the url of the last one is kept.
					event.m_gameTrackerUrl = m.url;
				}
			}
		}
		if (e.links != null) {
			for (RelatedLink link : e.links) {
				// Keyed by title, so a later link with the same title replaces the earlier one.
				event.getLinks().put(link.title, link);
			}
		}
		if (e.galleries != null) {
			event.setPhotoGalleries(e.galleries);
		}
		if (e.stories != null) {
			for (StoryEntry s : e.stories) {
				// Stories of any other type are ignored, and a repeated type keeps the last story.
				if ("pregame".equals(s.type)) {
					event.m_release = new Story(s.url, s.title);
				} else if ("postgame".equals(s.type)) {
					event.m_story = new Story(s.url, s.title);
				}
			}
		}
		if (e.coverages != null) {
			for (Coverage c : e.coverages) {
				// Keyed by coverage type, so a repeated type keeps the last network.
				event.getCoverages().put(c.type, c.network);
			}
		}
		return event;
	}
}
