/*
 * Filters and orders one list of events by game status. The list is kept by reference, so changes
 * the caller makes later show up in later calls, and each call returns a new list.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.util;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks events by their game status.
 */
public class SportingEventStatusLookup {

	private final List<SportsEvent> m_events;

	public SportingEventStatusLookup(List<SportsEvent> events) {
		// A null input becomes an empty list, so the methods below never need a null check.
		m_events = events == null ? new ArrayList<SportsEvent>() : events;
	}

	/** Every event, in input order. */
	public List<SportsEvent> getAllEvents() {
		return new ArrayList<SportsEvent>(m_events);
	}

	/** The finished events, most recent first. */
	public List<SportsEvent> getCompletedEvents() {
		List<SportsEvent> result = new ArrayList<SportsEvent>();
		for (SportsEvent event : m_events) {
			if (event.isFinished()) {
				result.add(event);
			}
		}
		// The reversed start order puts the latest start first: games finished at 1pm and 4pm come
		// out as 4pm, then 1pm.
		Collections.sort(result, Collections.reverseOrder(SportsEvent.getStartComparator()));
		return result;
	}
}
