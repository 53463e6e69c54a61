package com.cydevia.collegenetwork.gamedaylive.lib.service;

import android.os.Handler;
import android.os.Looper;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.lib.domain.UnexpectedError;
import com.squareup.otto.Bus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A request callback that only needs the result. onComplete runs after success and after failure;
 * a failure is posted as an UnexpectedError on the application's bus (MainActivity shows it)
 * unless a subclass handles it.
 */
public abstract class SuccessCallback<T> implements Callback<T> {

	protected abstract void success(T t);

	@Override
	public void success(T t, Response response) {
		success(t);
		onComplete(response, null);
	}

	@Override
	public void failure(RetrofitError error) {
		Log.e("SuccessCallback", "request failed: " + error.getUrl(), error);
		final UnexpectedError unexpectedError = new UnexpectedError(error.getResponse() != null
				? String.format("The server answered %d %s.", error.getResponse().getStatus(), error.getResponse().getReason())
				: "The request failed: " + error.getMessage());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bus bus = GameDayLiveApplication.getCurrentBus();
				if (bus != null) {
					bus.post(unexpectedError);
				}
			}
		});
		onComplete(error.getResponse(), error);
	}

	protected void onComplete(Response response, RetrofitError error) {
	}
}
