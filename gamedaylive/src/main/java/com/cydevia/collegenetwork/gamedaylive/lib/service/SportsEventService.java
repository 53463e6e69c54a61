/*
 * Fetches schedules and single events as XML and converts them with EventFeed, and fetches season
 * records as JSON. Nothing is cached here; each call makes fresh requests. getRecords chains two
 * record requests one after the other, filling a shared two-slot array, and reports success once
 * both have finished, whichever way each ended.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.service;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportRecord;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;
import com.cydevia.collegenetwork.gamedaylive.lib.util.Constants;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * A sport's season schedule (a sport without one answers 404, which the callers take as "no
 * schedule"), one event in full, and the season records of a game's two schools.
 */
public class SportsEventService {

	/**
	 * Both endpoints answer XML and take the school, sport and school year; event also takes the
	 * event id.
	 */
	interface Api {
		@GET("/cbs/api/events")
		void events(@Query("schoolCode") String school, @Query("sportCode") String sport, @Query("year") String year,
				Callback<EventFeed.Events> callback);

		@GET("/cbs/api/event")
		void event(@Query("schoolCode") String school, @Query("sportCode") String sport, @Query("year") String year,
				@Query("id") String id, Callback<EventFeed.Event> callback);
	}

	/**
	 * A separate interface, because records come back as JSON while events come back as XML.
	 */
	interface Records {
		@GET("/cbs/api/records")
		void record(@Query("schoolCode") String school, @Query("sportCode") String sport, @Query("year") String year,
				Callback<SportRecord> callback);
	}

	private final SportsLookup m_sportsLookup;
	private final Api m_api = Feeds.xml(Constants.API_URL, Api.class);
	private final Records m_records = Feeds.json(Constants.API_URL, Records.class);

	public SportsEventService(SportsLookup sportsLookup) {
		m_sportsLookup = sportsLookup;
	}

	/**
	 * The sport passed in is handed to toEvents, since every event in this feed belongs to that
	 * sport.
	 */
	public void getSchedule(final String school, final String sport, String schoolYear, final Callback<List<SportsEvent>> callback) {
		m_api.events(school, sport, schoolYear, new Callback<EventFeed.Events>() {
			@Override
			public void success(EventFeed.Events feed, Response response) {
				callback.success(EventFeed.toEvents(feed, school, sport, m_sportsLookup), response);
			}

			@Override
			public void failure(RetrofitError error) {
				callback.failure(error);
			}
		});
	}

	public void getEvent(final String school, final String sport, String schoolYear, String eventId, final Callback<SportsEvent> callback) {
		m_api.event(school, sport, schoolYear, eventId, new Callback<EventFeed.Event>() {
			@Override
			public void success(EventFeed.Event event, Response response) {
				callback.success(EventFeed.toEvent(event, school, sport, m_sportsLookup), response);
			}

			@Override
			public void failure(RetrofitError error) {
				callback.failure(error);
			}
		});
	}

	/** [home, away]; a school without a record in the sport (e.g. one the feeds do not cover) is null. */
	public void getRecords(final String homeSchoolCode, final String awaySchoolCode, final String sport, final String schoolYear,
			final Callback<SportRecord[]> callback) {
		// Slot 0 is home and slot 1 is away; a slot whose request failed stays null.
		final SportRecord[] records = new SportRecord[2];
		// The away request starts only after the home request has finished, so the two never write
		// the array at the same time. The caller is reached only after both have run.
		record(homeSchoolCode, sport, schoolYear, records, 0, new Runnable() {
			@Override
			public void run() {
				record(awaySchoolCode, sport, schoolYear, records, 1, new Runnable() {
					@Override
					public void run() {
						// Always success: a failure only leaves its slot null. No single Response
						// fits two requests, so null is passed in its place.
						callback.success(records, null);
					}
				});
			}
		});
	}

	/**
	 * Runs next after either outcome, so the chain always reaches the caller.
	 */
	private void record(final String school, String sport, String schoolYear, final SportRecord[] records, final int index, final Runnable next) {
		m_records.record(school, sport, schoolYear, new Callback<SportRecord>() {
			@Override
			public void success(SportRecord record, Response response) {
				// The requested code is written onto the record, so each record says which school
				// it belongs to.
				record.schoolCode = school;
				records[index] = record;
				next.run();
			}

			@Override
			public void failure(RetrofitError error) {
				// The error is dropped; records[index] stays null, and the next step runs.
				next.run();
			}
		});
	}
}
