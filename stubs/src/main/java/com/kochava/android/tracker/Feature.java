// Stand-in for the Kochava attribution tracker: events do nothing and send nothing.
package com.kochava.android.tracker;

import android.content.Context;

public class Feature {
    public Feature(Context context, String appId) {
    }

    public static void enableDebug(boolean debug) {
    }

    public static void setErrorDebug(boolean debug) {
    }

    public void event(String name, String data) {
    }
}
