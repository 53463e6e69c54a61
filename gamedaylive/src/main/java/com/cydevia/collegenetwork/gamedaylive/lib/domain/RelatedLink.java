package com.cydevia.collegenetwork.gamedaylive.lib.domain;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A page about an event (notes, quotes, stats, box score), keyed by its title; url is a path under
 * the school.
 */
@Root(name = "link", strict = false)
public class RelatedLink {

	@Attribute(required = false)
	public String title;

	@Attribute(required = false)
	public String url;

	public Story toStory() {
		return new Story(url, title);
	}
}
