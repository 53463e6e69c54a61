/*
 * Wraps one shared analytics tracker: init stores the tracking code, start creates and starts the
 * tracker and records a root page view, and track, trackEvent and stop forward to it only after
 * that.
 */
package com.teltedex.utils;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Analytics {
    private static String trackingCode = "";
    private static GoogleAnalyticsTracker tracker = null;
    
    public static void init(String code) {
        trackingCode = code;
    }
    
    public static void start(Context context) {
        // An empty code disables tracking, and the null check makes repeated start calls do
        // nothing once the tracker exists.
        if (!trackingCode.equals("") && tracker == null) {
            tracker = GoogleAnalyticsTracker.getInstance();
            tracker.start(trackingCode, 20, context);
            tracker.trackPageView("/");
        }
    }
    
    public static void track(String name) {
        if (tracker != null) tracker.trackPageView(name);
    }
    
    public static void trackEvent(String category, String action, String label, int value) {
        if (tracker != null) tracker.trackEvent(category, action, label, value);
    }
    
    public static void stop() {
        if (tracker != null) tracker.stop();
    }
}
