package com.cydevia.collegenetwork.gamedaylive.lib.domain;

/**
 * A school's code and the short name shown for it as an opponent.
 */
public class SchoolShortName {

	public String code;

	public String name;
}
