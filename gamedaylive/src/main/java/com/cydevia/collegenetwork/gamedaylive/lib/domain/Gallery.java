package com.cydevia.collegenetwork.gamedaylive.lib.domain;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A photo gallery of an event.
 */
@Root(name = "gallery", strict = false)
public class Gallery {

	@Attribute(required = false)
	public String group_id;

	@Attribute(required = false)
	public String title;

	@Attribute(required = false)
	public String thumb_url;

	/** The gallery's page on the school's site. */
	public String getUrl(String schoolCode) {
		return String.format("http://fans.example/schools/%s/photos/gallery.html?id=%s", schoolCode, group_id);
	}
}
