/*
 * Holds a team's code, name and score as XML attributes, with equality and hashing by code alone,
 * so two instances with the same code match as keys in sets and maps. The code also fills in the
 * large and small logo URLs, and getName hides the name when the code is TBD.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.domain;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

@Root(name = "sport", strict = false)
public class School {

	/**
	 * Written both by the name attribute and by the opp attribute through setOpp.
	 */
	@Attribute(required = false)
	public String name;

	@Attribute(required = false)
	public String code;

	@Attribute(required = false)
	public String score;

	public School() {
	}

	public School(String code, String name) {
		this.name = name;
		this.code = code;
	}

	public School(String code, String name, String score) {
		this.name = name;
		this.code = code;
		this.score = score;
	}

	@Transient
	public String getLargeLogoUrl() {
		return String.format("http://graphics.example/graphics/school-logos/%s-lg.png", code);
	}

	@Transient
	public String getSmallLogoUrl() {
		return String.format("http://graphics.example/graphics/school-logos/%s-sm.png", code);
	}
	
	/**
	 * Only code is compared, so schools with equal codes but different names or scores are equal,
	 * which matches hashCode.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		School school = (School) o;

		if (!code.equals(school.code))
			return false;

		return true;
	}
	
	@Override
	public int hashCode() {
		return code.hashCode();
	}

	public String getName() {
		return "TBD".equalsIgnoreCase(code) ? "TBD" : name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	@Attribute
	public String getOpp() {
		return name;
	}
	
	@Attribute
	public void setOpp(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
