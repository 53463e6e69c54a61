/*
 * Carries per-school app settings read from a meta XML element: titles, links, brand, colors and
 * update flags, each optional. Colors arrive as hex text and are turned into opaque color ints.
 * Flags are compared as exact, case-sensitive strings.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.domain;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "meta", strict = false)
public class SchoolMetadata {
	public static final String EXTRA_SCHOOL_METADATA = "SCHOOL_METADATA";

	@Element(required = false)
	public String title_live;

	@Element(required = false)
	public String title_lite;

	@Element(required = false)
	public String logo;

	@Element(required = false)
	public String free_aa;

	@Element(required = false)
	public String war_cry;

	@Element(required = false)
	public String tickets;

	@Element(required = false)
	public String store;

	@Element(required = false)
	public String color_grad_lt;

	@Element(required = false)
	public String color_grad_dk;

	@Element(required = false)
	public String color_text;

	@Element(required = false)
	public String color_nav_icon;

	@Element(required = false)
	public String facebook_link;

	@Element(required = false)
	public String instagram_link;

	@Element(required = false)
	public String twitter_widget_id;

	@Element(required = false)
	public String trigger_update;

	@Element(required = false)
	public String subscribe_link;

	@Element(required = false)
	public String forgot_password_link;

	@Element(required = false, name = "aa_brand")
	public String brand;

	@Element(required = false, name = "oas_url")
	public String shareUrlPrefix;

	/**
	 * Only an exact "Y" counts; "y", "N" or null give false.
	 */
	public boolean isFree() {
		return "Y".equals(free_aa);
	}

	/**
	 * Adds the parsed hex value to Color.BLACK (0xFF000000), so "336699" becomes 0xFF336699, an
	 * opaque color. Null or non-hex text throws NumberFormatException, and the same holds for the
	 * other three color getters.
	 */
	public int getGradientDarkColor() {
		return android.graphics.Color.BLACK + Integer.parseInt(color_grad_dk, 16);
	}

	public int getGradientLightColor() {
		return android.graphics.Color.BLACK + Integer.parseInt(color_grad_lt, 16);
	}

	public int getNavIconColor() {
		return android.graphics.Color.BLACK + Integer.parseInt(color_nav_icon, 16);
	}

	public int getTextColor() {
		return android.graphics.Color.BLACK + Integer.parseInt(color_text, 16);
	}

	/**
	 * Lower-case "y" forces an upgrade and "w" only warns; any other value, including null, does
	 * neither.
	 */
	public boolean shouldForceUpgrade() {
		return "y".equals(trigger_update);
	}

	public boolean shouldWarnUpgrade() {
		return "w".equals(trigger_update);
	}
}
