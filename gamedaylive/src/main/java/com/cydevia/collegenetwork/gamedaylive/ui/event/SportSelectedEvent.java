package com.cydevia.collegenetwork.gamedaylive.ui.event;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;

/**
 * Emitted on the event bus when a sport is selected
 * 
 */
public class SportSelectedEvent {
	
	/**
	 * Public and mutable; receivers read it directly.
	 */
	public Sport m_sport;
	
	public SportSelectedEvent(Sport sport) {
		m_sport = sport;
	}
}
