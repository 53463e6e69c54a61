package com.cydevia.collegenetwork.gamedaylive.ui.event;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.School;

/**
 * Emitted on the event bus when a school is selected
 * 
 */
public class SchoolSelectedEvent
{
	/**
	 * Public and mutable; receivers read it directly.
	 */
	public School m_school;
	
	public SchoolSelectedEvent(School school)
	{
		m_school = school;
	}
}
