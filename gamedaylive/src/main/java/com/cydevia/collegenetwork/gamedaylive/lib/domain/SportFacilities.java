/*
 * Gson model of one sport's venues; the JSON key facilities fills m_facilities, and the other
 * fields map by their own names.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The venues of one sport.
 */
public class SportFacilities {

	public String sportCode;

	public String SportName;

	@SerializedName("facilities")
	public List<FacilityInfo> m_facilities;

	public static class FacilityInfo {

		public String Name;

		public String venueId;
	}
}
