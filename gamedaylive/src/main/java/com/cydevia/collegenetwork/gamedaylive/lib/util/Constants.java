package com.cydevia.collegenetwork.gamedaylive.lib.util;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class Constants {

	/** Game times and game days are kept in US Eastern time. */
	public static final TimeZone US_Eastern = TimeZone.getTimeZone("America/New_York");

	public static final DateTimeZone EST = DateTimeZone.forTimeZone(US_Eastern);

	/** The app's data: schools, sports, promotions, rosters, venues, news, games, records, media and login. */
	public static final String API_URL = "http://api.gamedaylive.example";

	/** Story pages, resolved under /schools/&lt;school&gt;. */
	public static final String ASSETS_URL = "http://assets.example";

	/**
	 * The schools the app can be switched to (debug settings): each field's name is the label shown,
	 * its value the school code. Only String constants belong here.
	 */
	public static class SchoolCode {
		public static final String ALAB = "alab";
		public static final String BRK = "brk";
	}
}
