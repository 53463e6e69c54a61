package com.renvivex.sportsapp.android.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.dom4j.Document;

import stubs.feeds.FeedServer;

/**
 * For the feed tests: starts the stand-in feed server and loads a feed through ServiceCreator as the
 * app does, running the main looper until the callback came (the answer arrives on another thread).
 */
public class Feeds {
	/** The failure callback's mark. */
	public static final Object FAILED = new Object();

	public static void start() throws Exception {
		FeedServer.startOnce();
	}

	/** The parsed answer, or FAILED when the loader called requestFailed. */
	public static Object xml(ServiceCreator.XMLServiceDefinition def) {
		final AtomicReference<Object> result = new AtomicReference<Object>();
		ServiceCreator.loadFeed(def, new XMLDataLoader.XMLDataLoaderCB() {
			public void gotXML(Document doc) { result.set(doc); }
			public void requestFailed() { result.set(FAILED); }
		});
		return await(result);
	}

	/** An ad-hoc feed (a URL taken from another feed), as ServiceCreator.loadFeed(url, ...) loads it. */
	public static Object xml(String url) {
		final AtomicReference<Object> result = new AtomicReference<Object>();
		ServiceCreator.loadFeed(url, 3600, new XMLDataLoader.XMLDataLoaderCB() {
			public void gotXML(Document doc) { result.set(doc); }
			public void requestFailed() { result.set(FAILED); }
		});
		return await(result);
	}

	public static Object json(ServiceCreator.JSONServiceDefinition def) {
		final AtomicReference<Object> result = new AtomicReference<Object>();
		ServiceCreator.loadFeed(def, new JSONDataLoader.JSONDataLoaderCB() {
			public void gotJSON(String json) { result.set(json); }
			public void requestFailed() { result.set(FAILED); }
		});
		return await(result);
	}

	public static <T> T await(final AtomicReference<T> result) {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() { return result.get() != null; }
		});
		return result.get();
	}

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 25000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out waiting for a feed", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
