package com.cydevia.collegenetwork.gamedaylive.lib.domain;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One of a school's active sports; a lower rank is listed first.
 */
@Root(name = "sport", strict = false)
public class Sport {

	@Element(required = false)
	public String code;

	@Element(required = false)
	public String name;

	@Element(name = "short_name", required = false)
	public String shortName;

	@Element(required = false)
	public int rank;

	public Sport() {
	}

	@Override
	public String toString() {
		return name;
	}
}
