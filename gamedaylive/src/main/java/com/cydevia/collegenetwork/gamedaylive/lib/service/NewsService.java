/*
 * Fetches a school's news as XML and unwraps it into a plain list. Before a request, the data
 * cache is asked under a key built from the sport. On a miss, the parsed items pass through the
 * callback that Feeds.caching wraps around the caller's, under the same key. Story pages are
 * fetched as raw text and are not cached.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.service;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.NewsItem;
import com.cydevia.collegenetwork.gamedaylive.lib.util.Constants;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ServiceDataCache;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * A school's news, all of it or one sport's (kept in the data cache), and the text of story pages.
 */
public class NewsService {

	interface Api {
		@GET("/cbs/api/news")
		void news(@Query("schoolCode") String school, @Query("sportCode") String sport, Callback<News> callback);
	}

	/**
	 * strict = false lets the parser skip elements the class does not declare.
	 */
	@Root(name = "news", strict = false)
	static class News {
		/**
		 * The item elements sit directly under the news element (inline). Because the list is not
		 * required, a feed without items leaves the initial empty list.
		 */
		@ElementList(inline = true, required = false, entry = "item")
		List<NewsItem> items = new ArrayList<NewsItem>();
	}

	private final ServiceDataCache m_dataCache;
	private final Api m_api = Feeds.xml(Constants.API_URL, Api.class);

	public NewsService(ServiceDataCache dataCache) {
		m_dataCache = dataCache;
	}

	public void getNewsForSchool(String school, Callback<List<NewsItem>> callback) {
		// A null sport makes Retrofit leave sportCode out of the query, so the feed covers every
		// sport.
		getNews(school, null, "News", callback);
	}

	public void getNewsForSport(String school, String sport, Callback<List<NewsItem>> callback) {
		// Each sport has its own key, for example "News-" + "x", so one sport's list never answers
		// a school-wide or other-sport request.
		getNews(school, sport, "News-" + sport, callback);
	}

	/**
	 * When fromCache reports a hit, no request is made.
	 */
	private void getNews(String school, String sport, String key, final Callback<List<NewsItem>> callback) {
		if (Feeds.fromCache(m_dataCache, key, callback)) {
			return;
		}
		final Callback<List<NewsItem>> caching = Feeds.caching(m_dataCache, key, callback);
		m_api.news(school, sport, new Callback<News>() {
			@Override
			public void success(News news, Response response) {
				// Only the item list is handed on, through the caching wrapper, so it is stored
				// under key.
				caching.success(news.items, response);
			}

			@Override
			public void failure(RetrofitError error) {
				// A failure goes straight to the caller's callback and bypasses the caching
				// wrapper.
				callback.failure(error);
			}
		});
	}

	/** The story page's HTML; a relative URL is taken under the school's assets. */
	public void getStoryContent(String school, String storyUrl, Callback<String> callback) {
		// "http" also matches "https". A relative URL is appended directly after the school code,
		// so it must start with "/": school "alab" and "/news/1.html" give ASSETS_URL +
		// "/schools/alab/news/1.html".
		String url = storyUrl.startsWith("http") ? storyUrl : String.format("%s/schools/%s%s", Constants.ASSETS_URL, school, storyUrl);
		Feeds.text(url, callback);
	}
}
