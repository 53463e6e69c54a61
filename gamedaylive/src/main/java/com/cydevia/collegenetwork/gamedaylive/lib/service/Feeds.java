package com.cydevia.collegenetwork.gamedaylive.lib.service;

import com.cydevia.collegenetwork.gamedaylive.lib.util.ICache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.SimpleXMLConverter;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * What the services share: their REST adapters (Simple XML or Gson), the list cache and pages
 * fetched by absolute URL.
 */
class Feeds {

	static <T> T xml(String endpoint, Class<T> api) {
		return new RestAdapter.Builder().setEndpoint(endpoint).setConverter(new SimpleXMLConverter()).build().create(api);
	}

	static <T> T json(String endpoint, Class<T> api) {
		return new RestAdapter.Builder().setEndpoint(endpoint).build().create(api);
	}

	/** Answers from the cache when it holds the key; else returns false and the caller fetches. */
	@SuppressWarnings("unchecked")
	static <T extends List<?>> boolean fromCache(ICache<String, List<?>> cache, String key, Callback<T> callback) {
		List<?> cached = cache.get(key);
		if (cached != null) {
			callback.success((T) cached, null);
		}
		return cached != null;
	}

	/** Passes the answer on, after keeping it in the cache under the key. */
	static <T extends List<?>> Callback<T> caching(final ICache<String, List<?>> cache, final String key, final Callback<T> callback) {
		return new Callback<T>() {
			@Override
			public void success(T t, Response response) {
				cache.put(key, t);
				callback.success(t, response);
			}

			@Override
			public void failure(RetrofitError error) {
				callback.failure(error);
			}
		};
	}

	interface Absolute {
		@GET("/{path}")
		void get(@Path(value = "path", encode = false) String path, Callback<Response> callback);
	}

	/** The endpoint (scheme and host) of an absolute URL, and its path without the leading slash. */
	static String[] split(String url) {
		int slash = url.indexOf('/', url.indexOf("//") + 2);
		return slash < 0 ? new String[] { url, "" } : new String[] { url.substring(0, slash), url.substring(slash + 1) };
	}

	/** Fetches a page by absolute URL and hands over its text. */
	static void text(String url, final Callback<String> callback) {
		String[] parts = split(url);
		json(parts[0], Absolute.class).get(parts[1], new Callback<Response>() {
			@Override
			public void success(Response response, Response raw) {
				try {
					InputStream in = response.getBody().in();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					callback.success(out.toString("UTF-8"), response);
				} catch (IOException e) {
					callback.failure(RetrofitError.networkError(response.getUrl(), e));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				callback.failure(error);
			}
		});
	}
}
