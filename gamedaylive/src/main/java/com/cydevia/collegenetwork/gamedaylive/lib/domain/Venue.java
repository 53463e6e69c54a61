/*
 * Maps a facility XML element into optional public strings for the photo, description, address,
 * parking, seating and a more-info link, with unknown elements ignored. It only holds these
 * values.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.domain;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "facility", strict = false)
public class Venue {

	@Element(required = false)
	public String photo_url;

	@Element(required = false)
	public String description;

	@Element(required = false)
	public String address;

	@Element(required = false)
	public String parking;

	@Element(required = false)
	public String parking_field_name;

	@Element(required = false)
	public String seating;

	@Element(required = false)
	public String seating_field_name;

	@Element(required = false)
	public String more_info_field_name;

	@Element(required = false)
	public String more_info_link;

	public Venue() {
	}
}
