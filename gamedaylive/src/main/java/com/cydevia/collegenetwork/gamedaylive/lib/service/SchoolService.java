/*
 * Serves a school's data from the API host through two Retrofit interfaces on the same base URL,
 * one with the JSON converter and one with the XML converter. Bios use a third interface whose
 * base URL is taken from each bio's own address. List calls first ask the data cache under a fixed
 * key and request only on a miss, with the result stored through Feeds.caching. Metadata, rosters,
 * venues and bios are fetched on every call. Active sports are also written into the shared sports
 * lookup, which the scoreboard and schedule code read when they build events.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.service;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.BioEntry;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolMetadata;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolPromotion;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SchoolShortName;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportFacilities;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportRoster;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.Venue;
import com.cydevia.collegenetwork.gamedaylive.lib.util.Constants;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ServiceDataCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * A school's data: the schools' short names, active sports, venues, look and links (metadata),
 * promotions, rosters, venue pages and bios. Lists are kept in the data cache; promotions under
 * "Promotions", which a promotion push clears.
 */
public class SchoolService {

	/**
	 * Endpoints whose answers are JSON; facilities, promotions and rosters are static files under
	 * the school's data folder.
	 */
	interface Json {
		@GET("/cbs/api/schools")
		void schools(Callback<List<SchoolShortName>> callback);

		@GET("/schools/{school}/data/json/facilities.json")
		void facilities(@Path("school") String school, Callback<List<SportFacilities>> callback);

		@GET("/schools/{school}/data/json/promotions.json")
		void promotions(@Path("school") String school, Callback<List<SchoolPromotion>> callback);

		@GET("/schools/{school}/data/json/roster/{sport}.json")
		void roster(@Path("school") String school, @Path("sport") String sport, Callback<SportRoster> callback);
	}

	/**
	 * Endpoints whose answers are XML, also under the school's data folder.
	 */
	interface Xml {
		@GET("/schools/{school}/data/xml/active_sports.xml")
		void sports(@Path("school") String school, Callback<SportsList> callback);

		@GET("/schools/{school}/data/xml/meta.xml")
		void metadata(@Path("school") String school, Callback<SchoolMetadata> callback);

		@GET("/schools/{school}/data/xml/venues/{venue}.xml")
		void venue(@Path("school") String school, @Path("venue") String venueId, Callback<Venue> callback);
	}

	/**
	 * encode = false keeps the slashes in path, so a multi-segment path is requested as given
	 * rather than escaped into one segment.
	 */
	interface Bio {
		@GET("/{path}")
		void get(@Path(value = "path", encode = false) String path, Callback<BioEntry> callback);
	}

	/**
	 * Root element all_items with sport entries directly beneath it; unknown elements are ignored,
	 * and a missing list stays empty.
	 */
	@Root(name = "all_items", strict = false)
	static class SportsList {
		@ElementList(inline = true, required = false, entry = "sport")
		List<Sport> sports = new ArrayList<Sport>();
	}

	private final SportsLookup m_sportsLookup;
	private final ServiceDataCache m_dataCache;
	private final Json m_json = Feeds.json(Constants.API_URL, Json.class);
	private final Xml m_xml = Feeds.xml(Constants.API_URL, Xml.class);

	public SchoolService(SportsLookup sportsLookup, ServiceDataCache dataCache) {
		m_sportsLookup = sportsLookup;
		m_dataCache = dataCache;
	}

	/**
	 * On a cache hit, no request is made; otherwise the caching wrapper goes to Retrofit directly,
	 * so it receives failures too.
	 */
	public void getSchoolShortNames(Callback<List<SchoolShortName>> callback) {
		if (!Feeds.fromCache(m_dataCache, "SchoolShortNames", callback)) {
			m_json.schools(Feeds.caching(m_dataCache, "SchoolShortNames", callback));
		}
	}

	/** The school's active sports, also kept in the sports lookup by code. */
	public void getActiveSports(String school, final Callback<List<Sport>> callback) {
		// The lookup is filled only on a fetch; a cache hit leaves it as it is.
		if (Feeds.fromCache(m_dataCache, "ActiveSports", callback)) {
			return;
		}
		final Callback<List<Sport>> caching = Feeds.caching(m_dataCache, "ActiveSports", callback);
		m_xml.sports(school, new Callback<SportsList>() {
			@Override
			public void success(SportsList list, Response response) {
				// The lookup is filled before the caller is told, so code in the callback can
				// already find each sport by its code.
				for (Sport sport : list.sports) {
					m_sportsLookup.put(sport.code, sport);
				}
				caching.success(list.sports, response);
			}

			@Override
			public void failure(RetrofitError error) {
				// Failures skip the caching wrapper and go to the caller.
				callback.failure(error);
			}
		});
	}

	public void getSchoolFacilities(String school, Callback<List<SportFacilities>> callback) {
		if (!Feeds.fromCache(m_dataCache, "SchoolFacilities", callback)) {
			m_json.facilities(school, Feeds.caching(m_dataCache, "SchoolFacilities", callback));
		}
	}

	/**
	 * Not cached: every call requests meta.xml again.
	 */
	public void getSchoolMetadata(String school, Callback<SchoolMetadata> callback) {
		m_xml.metadata(school, callback);
	}

	/**
	 * Cached under "Promotions"; removing that key makes the next call fetch anew.
	 */
	public void getPromotedContent(String school, Callback<List<SchoolPromotion>> callback) {
		if (!Feeds.fromCache(m_dataCache, "Promotions", callback)) {
			m_json.promotions(school, Feeds.caching(m_dataCache, "Promotions", callback));
		}
	}

	public void getRoster(String school, String sport, Callback<SportRoster> callback) {
		m_json.roster(school, sport, callback);
	}

	public void getVenue(String school, String venueId, Callback<Venue> callback) {
		m_xml.venue(school, venueId, callback);
	}

	/** A bio by its absolute URL (RosterEntry.getBioUrl, or a bio link in a story). */
	public void getBioEntry(String url, Callback<BioEntry> callback) {
		// The URL is split into a base (parts[0]) and a path (parts[1]). A new XML interface is
		// built on that base for each call, because bios can live on any host.
		String[] parts = Feeds.split(url);
		Feeds.xml(parts[0], Bio.class).get(parts[1], callback);
	}
}
