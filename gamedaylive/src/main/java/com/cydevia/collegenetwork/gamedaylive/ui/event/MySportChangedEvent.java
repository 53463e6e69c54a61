package com.cydevia.collegenetwork.gamedaylive.ui.event;

/**
 * Emitted on the event bus when the user's "my sport" preference has changed
 * 
 */
public class MySportChangedEvent
{
	// Nothing really needed here, just a signal that we need to perform some work
	// based on the is-a evaluation of this class.
}
