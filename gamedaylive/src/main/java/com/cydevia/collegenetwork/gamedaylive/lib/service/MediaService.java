/*
 * Wraps a Retrofit interface bound to the API host with the JSON converter. Each public method
 * hands its arguments straight to one endpoint and returns at once, and the result or failure
 * arrives later in the caller's callback. Nothing is cached here, and the only state is the
 * interface built when the service is constructed. Login yields the token that validate later
 * sends back.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.service;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.AVMedia;
import com.cydevia.collegenetwork.gamedaylive.lib.util.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The school's audio and video (one item, or a page of the list), and the account service:
 * login, and the subscription check that premium media needs.
 */
public class MediaService {

	interface Api {
		/**
		 * Same path as page; with media_id set, the answer is parsed as a single item rather than
		 * a page.
		 */
		@GET("/search_media/?format=json")
		void media(@Query("school") String school, @Query("media_id") String mediaId, Callback<AVMedia> callback);

		/**
		 * page and page_size go out as query parameters; the answer's page_num and total_pages
		 * tell the caller whether more pages remain.
		 */
		@GET("/search_media/?format=json")
		void page(@Query("school") String school, @Query("page") int page, @Query("page_size") int pageSize,
				Callback<MediaResponse> callback);

		/**
		 * The access token and first name from a LoginResponse go back in the query string,
		 * together with the license ids, to ask whether the user is subscribed.
		 */
		@GET("/account/validate")
		void validate(@Query("school") String school, @Query("license_ids") String licenseIds, @Query("access_token") String accessToken,
				@Query("first_name") String firstName, Callback<ValidateResponse> callback);

		/**
		 * Sent as a form-encoded POST body, so the email and password are not placed in the URL.
		 */
		@FormUrlEncoded
		@POST("/account/login")
		void login(@Field("school") String school, @Field("email") String email, @Field("password") String password,
				Callback<LoginResponse> callback);
	}

	/**
	 * Filled by the JSON converter; the package-private flag is read through isSubscribed.
	 */
	public static class ValidateResponse {
		boolean subscribed;

		public boolean isSubscribed() {
			return subscribed;
		}
	}

	/**
	 * accessToken and firstName are the values that validate takes later; check isValid before
	 * using them.
	 */
	public static class LoginResponse {
		boolean valid;
		public String accessToken;
		public String firstName;
		public String errorMessage;

		public boolean isValid() {
			return valid;
		}
	}

	/** One page of the media list; page_num counts from 1. */
	public static class MediaResponse {
		public int page_num;
		public int total_pages;
		List<AVMedia> rows = new ArrayList<AVMedia>();

		public List<AVMedia> getAVMediaList() {
			return rows;
		}
	}

	private final Api m_api = Feeds.json(Constants.API_URL, Api.class);

	public MediaService() {
	}

	public void getMedia(String school, String mediaId, Callback<AVMedia> callback) {
		m_api.media(school, mediaId, callback);
	}

	public void getSchoolMedia(String school, int page, int pageSize, Callback<MediaResponse> callback) {
		m_api.page(school, page, pageSize, callback);
	}

	public void validate(String school, String licenseIds, String accessToken, String firstName, Callback<ValidateResponse> callback) {
		m_api.validate(school, licenseIds, accessToken, firstName, callback);
	}

	public void login(String school, String email, String password, Callback<LoginResponse> callback) {
		m_api.login(school, email, password, callback);
	}
}
