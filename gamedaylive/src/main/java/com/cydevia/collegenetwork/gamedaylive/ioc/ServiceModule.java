/*
 * Declares how the app's services and lookup caches are built for injection. Four services take
 * shared caches as constructor arguments, while MediaService, MediaPlayer and the caches are built
 * with no arguments. Every method is marked @Singleton, and the module adapter registers each one
 * so that the graph builds it once.
 */
package com.cydevia.collegenetwork.gamedaylive.ioc;

import android.media.MediaPlayer;

import com.cydevia.collegenetwork.gamedaylive.lib.service.MediaService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.NewsService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SchoolService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.ScoreboardService;
import com.cydevia.collegenetwork.gamedaylive.lib.service.SportsEventService;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SchoolPromotionsLookup;
import com.cydevia.collegenetwork.gamedaylive.ui.util.ServiceDataCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsEventCache;
import com.cydevia.collegenetwork.gamedaylive.ui.util.SportsLookup;

import javax.inject.Singleton;

public class ServiceModule {

    @Singleton
    NewsService provideNewsService(ServiceDataCache dataCache) {
        return new NewsService(dataCache);
    }

    @Singleton
    ScoreboardService provideScoreboardService(SportsLookup sportsLookup, ServiceDataCache dataCache, SportsEventCache sportsEventCache) {
        return new ScoreboardService(sportsLookup, dataCache, sportsEventCache);
    }

    @Singleton
    SportsEventService provideSportingEventService(SportsLookup cache) {
        return new SportsEventService(cache);
    }

    @Singleton
    MediaService provideMediaService() {
        return new MediaService();
    }

    @Singleton
    SchoolService provideSchoolService(SportsLookup sportsLookup, ServiceDataCache dataCache) {
        return new SchoolService(sportsLookup, dataCache);
    }

    @Singleton
    MediaPlayer provideMediaPlayer() { return new MediaPlayer(); }

    @Singleton
    SportsEventCache provideSportsEventCache() {
        return new SportsEventCache();
    }


    @Singleton
    SportsLookup provideSportsCache() {
        return new SportsLookup();
    }

    @Singleton
    ServiceDataCache provideServiceDataCache() {
        return new ServiceDataCache();
    }

    @Singleton
    SchoolPromotionsLookup provideSchoolPromotionsCache() { return new SchoolPromotionsLookup();}
}
