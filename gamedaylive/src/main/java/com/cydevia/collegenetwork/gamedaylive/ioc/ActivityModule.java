/*
 * Supplies activity-level objects from one MainActivity: a NavigationManager and
 * ApplicationSettings built around it, and the application's shared Bus reached through it.
 */
package com.cydevia.collegenetwork.gamedaylive.ioc;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;
import com.cydevia.collegenetwork.gamedaylive.MainActivity;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ApplicationSettings;
import com.cydevia.collegenetwork.gamedaylive.ui.util.NavigationManager;
import com.squareup.otto.Bus;

import javax.inject.Singleton;

public class ActivityModule {

    /**
     * Read by every provide method, so it must be set before the graph calls any of them.
     */
    MainActivity m_mainActivity;


    public ActivityModule(MainActivity mainActivity) {
        m_mainActivity = mainActivity;

    }

    @Singleton
    NavigationManager provideNavigationManager(){ return new NavigationManager(m_mainActivity); }

    @Singleton
    Bus provideBus(){ return GameDayLiveApplication.get(m_mainActivity).getBus(); }

    @Singleton
    ApplicationSettings provideApplicationSettings(){ return new ApplicationSettings(m_mainActivity); }
}
