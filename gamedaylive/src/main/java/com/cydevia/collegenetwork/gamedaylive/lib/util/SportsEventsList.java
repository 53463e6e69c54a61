package com.cydevia.collegenetwork.gamedaylive.lib.util;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of events shown together in one row (a pager of narrow tiles); the list adapters tell it
 * from a single event by its type.
 */
public class SportsEventsList extends ArrayList<SportsEvent> {

	public SportsEventsList(List<SportsEvent> events) {
		super(events);
	}
}
