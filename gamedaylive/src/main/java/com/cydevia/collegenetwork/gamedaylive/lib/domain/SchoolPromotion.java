package com.cydevia.collegenetwork.gamedaylive.lib.domain;

/**
 * Featured content for the home screen (section "index") or a sport's home (section = sport
 * code). type tells what a tap opens: a story, a media item, a page in the app or a popup page.
 */
public class SchoolPromotion {

	public String section;

	public String promotion_type;

	public String headline;

	public String photo_url;

	public String link;

	public String media_id;

	public String type;

	public boolean isStory() {
		return "story".equals(type);
	}

	public boolean isMedia() {
		return "media".equals(type);
	}

	public boolean isInApp() {
		return "inapp".equals(type);
	}

	public boolean isPopup() {
		return "popup".equals(type);
	}

	public Story toStory() {
		return new Story(link, headline);
	}
}
