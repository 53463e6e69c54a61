/*
 * Maps a player XML element into public string fields, each optional, with unknown elements
 * ignored, and derives display values from them. The helpers only read fields, so they can be
 * called in any order after parsing. position_event is split on "=>" into a type and a value, and
 * the school line prefers the college over the school.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.domain;

import com.cydevia.collegenetwork.gamedaylive.lib.util.StringUtils;
import com.google.common.base.Splitter;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "player", strict = false)
public class BioEntry {

	@Element(name = "title", required = false)
	public String Title;

	@Element(name = "pubDate", required = false)
	public String PubDate;

	@Element(required = false)
	public String id;

	@Element(required = false)
	public String last_name;

	@Element(required = false)
	public String first_name;

	@Element(required = false)
	public String type;

	@Element(required = false)
	public String photo_url;

	@Element(required = false)
	public String player_number;

	@Element(required = false)
	public String position_event;

	@Element(required = false)
	public String height;

	@Element(required = false)
	public String weight;

	@Element(required = false)
	public String hometown;

	@Element(required = false)
	public String lastschool;

	@Element(required = false)
	public String lastcollege;

	@Element(required = false)
	public String experience;

	@Element(required = false)
	public String eligibility;

	@Element(required = false)
	public String synopsis;

	@Element(required = false)
	public String special;

	@Element(required = false)
	public String gender;

	@Element(required = false)
	public String bio_page;

	public BioEntry() {

	}

	/**
	 * Splits on "=>", trims the pieces and drops empty ones, so "Position => Guard" gives
	 * "Position"; null gives an empty string.
	 */
	public String getPositionOrEventType() {
		return position_event == null ? "" : Splitter.on("=>").omitEmptyStrings().trimResults().splitToList(position_event).get(0);
	}

	/**
	 * Returns the second piece, "Guard" in the example above, so position_event must hold text on
	 * both sides of "=>" or get(1) throws.
	 */
	public String getPositionOrEventValue() {
		return position_event == null ? "" : Splitter.on("=>").omitEmptyStrings().trimResults().splitToList(position_event).get(1);
	}

	/**
	 * With player_number "12" this gives "#12 " followed by first and last name; without a number
	 * the "#" prefix is left out.
	 */
	public String getDisplayTitle() {
		if (StringUtils.isNotEmpty(player_number))
			return String.format("#%s %s %s", player_number, first_name, last_name);

		return String.format("%s %s", first_name, last_name);
	}

	public boolean isFemale() {
		return "F".equals(gender);
	}

	public boolean isPlayer() {
		return "player".equals(type);
	}

	public String getLastSchoolOrCollege() {
		return StringUtils.isNotEmpty(lastcollege) ? lastcollege : lastschool;
	}

	public boolean hasBioPage() {
		return StringUtils.isNotEmpty(bio_page);
	}
}
