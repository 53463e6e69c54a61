package com.cydevia.collegenetwork.gamedaylive.lib.domain;

/**
 * A story page: its url (absolute, or relative to the school's assets) and headline.
 */
public class Story {

	public String url;

	public String headline;

	public Story() {
	}

	public Story(String url, String headline) {
		this.url = url;
		this.headline = headline;
	}
}
