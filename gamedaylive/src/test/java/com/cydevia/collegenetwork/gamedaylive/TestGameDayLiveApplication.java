package com.cydevia.collegenetwork.gamedaylive;

import org.robolectric.util.ReflectionHelpers;

/**
 * The application in tests (robolectric.properties): Robolectric makes a new application for each
 * test in one process, so the Parse setup of the previous one is dropped before the app's own.
 */
public class TestGameDayLiveApplication extends GameDayLiveApplication {

    @Override
    public void onCreate() {
        ReflectionHelpers.callStaticMethod(getClassLoader(), "com.parse.ParsePlugins", "reset");
        super.onCreate();
    }
}
