package com.cydevia.collegenetwork.gamedaylive.lib.util;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Picks events by their day in US Eastern time.
 */
public class SportingEventDateLookup {

	private final List<SportsEvent> m_events;

	public SportingEventDateLookup(List<SportsEvent> events) {
		m_events = events;
	}

	/** The events on today or a later day, in input order; never null. */
	public List<SportsEvent> getTodayAndFuture() {
		List<SportsEvent> result = new ArrayList<SportsEvent>();
		DateTime today = DateTime.now(Constants.EST).withTimeAtStartOfDay();
		if (m_events != null) {
			for (SportsEvent event : m_events) {
				if (!new DateTime(event.m_easternTime, Constants.EST).withTimeAtStartOfDay().isBefore(today)) {
					result.add(event);
				}
			}
		}
		return result;
	}
}
