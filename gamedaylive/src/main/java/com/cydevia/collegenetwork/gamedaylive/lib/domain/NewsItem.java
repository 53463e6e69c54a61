/*
 * Maps one item element of an XML news feed through Simple XML; strict = false skips unknown
 * elements, and every field is optional, so missing parts stay null.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.domain;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A news item of the news feed; Content is the story's HTML, EnclosureItem its picture.
 */
@Root(name = "item", strict = false)
public class NewsItem {

	@Element(name = "title", required = false)
	public String Title;

	@Element(name = "link", required = false)
	public String Link;

	@Element(name = "description", required = false)
	public String Description;

	@Element(name = "content", required = false)
	public String Content;

	@Element(name = "category", required = false)
	public String Category;

	/**
	 * Read from the image element, whose url attribute fills Url.
	 */
	@Element(name = "image", required = false)
	public Enclosure EnclosureItem;

	@Root(strict = false)
	public static class Enclosure {

		@Attribute(name = "url", required = false)
		public String Url;
	}
}
