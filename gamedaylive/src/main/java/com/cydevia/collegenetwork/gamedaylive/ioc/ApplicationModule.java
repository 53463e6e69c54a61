/*
 * Exposes the one GameDayLiveApplication passed to the constructor as the graph's Application
 * binding; provideApplication returns that instance rather than creating one.
 */
package com.cydevia.collegenetwork.gamedaylive.ioc;

import android.app.Application;

import com.cydevia.collegenetwork.gamedaylive.GameDayLiveApplication;

import javax.inject.Singleton;

/**
 * This module provides application specific bindings
 *
 */
public class ApplicationModule {

    private final GameDayLiveApplication m_application;


    public ApplicationModule(GameDayLiveApplication application) {
        this.m_application = application;
    }

    @Singleton
    Application provideApplication(){ return m_application; }

}
