/*
 * Fetches the school's scoreboard as XML and turns it into SportsEvent objects with
 * EventFeed.toEvents, resolving sports through the shared lookup. The list is read from and
 * written to the data cache under "Scoreboard". Every event is also stored in the event cache by
 * id before the caller gets the list, so later screens can look an event up without another
 * request.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.service;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.util.Constants;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ServiceDataCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The school's recent and coming games in every sport. The list is kept in the data cache (a
 * forced refresh fetches anew) and each event in the event cache by id.
 */
public class ScoreboardService {

	/**
	 * Only the school is sent; the feed spans all sports.
	 */
	interface Api {
		@GET("/cbs/api/scoreboard")
		void scoreboard(@Query("schoolCode") String school, Callback<EventFeed.Events> callback);
	}

	private final SportsLookup m_sportsLookup;
	private final ServiceDataCache m_dataCache;
	private final SportsEventCache m_sportsEventCache;
	private final Api m_api = Feeds.xml(Constants.API_URL, Api.class);

	public ScoreboardService(SportsLookup sportsLookup, ServiceDataCache dataCache, SportsEventCache sportsEventCache) {
		m_sportsLookup = sportsLookup;
		m_dataCache = dataCache;
		m_sportsEventCache = sportsEventCache;
	}

	public void getScoreboard(final String school, boolean forceRefresh, final Callback<List<SportsEvent>> callback) {
		// forceRefresh skips only the cache read; the fresh result is still written back under
		// "Scoreboard".
		if (!forceRefresh && Feeds.fromCache(m_dataCache, "Scoreboard", callback)) {
			return;
		}
		final Callback<List<SportsEvent>> caching = Feeds.caching(m_dataCache, "Scoreboard", callback);
		m_api.scoreboard(school, new Callback<EventFeed.Events>() {
			@Override
			public void success(EventFeed.Events feed, Response response) {
				// A null sport tells toEvents that this feed mixes sports, so each event's sport
				// is resolved from the feed through the lookup.
				List<SportsEvent> events = EventFeed.toEvents(feed, school, null, m_sportsLookup);
				for (SportsEvent event : events) {
					// Stored before the caller is told, so by the time the callback runs each
					// event can be looked up by id. An event already stored under the same id is
					// replaced.
					m_sportsEventCache.put(event.getId(), event);
				}
				caching.success(events, response);
			}

			@Override
			public void failure(RetrofitError error) {
				// A failure goes to the caller and leaves both caches untouched.
				callback.failure(error);
			}
		});
	}
}
