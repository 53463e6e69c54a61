package com.cydevia.collegenetwork.gamedaylive.lib.domain;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A sport's roster: every entry by roster id in all, players grouped under players (e.g. by
 * "jersey_number"), staff by role under non_players.
 */
public class SportRoster {

	/** Sports whose athletes wear no numbers. */
	private static final List<String> NO_NUMBERS = Arrays.asList("golf", "tennis", "track", "xc", "swim", "gym", "rowing", "wrestl");

	/** Sports whose athletes have neither position nor event. */
	private static final List<String> NO_POSITION = Arrays.asList("golf", "tennis", "rowing");

	/** Sports whose athletes compete in events rather than play positions. */
	private static final List<String> EVENTS = Arrays.asList("track", "xc", "swim", "gym", "wrestl");

	public Map<String, Map<String, List<String>>> players;

	public Map<String, List<String>> non_players;

	public Map<String, RosterEntry> all;

	public boolean shouldHideNumbers(String sportCode) {
		return NO_NUMBERS.contains(sport(sportCode));
	}

	public boolean shouldHidePositionAndEvent(String sportCode) {
		return NO_POSITION.contains(sport(sportCode));
	}

	public boolean shouldChangePostionToEvent(String sportCode) {
		return EVENTS.contains(sport(sportCode));
	}

	/** The sport without its gender prefix: "m-golf" gives "golf". */
	private static String sport(String sportCode) {
		return sportCode == null ? "" : sportCode.substring(sportCode.indexOf('-') + 1);
	}
}
