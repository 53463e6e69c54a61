/*
 * Caches sports events by string key, holding at most 100, each for five minutes.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.SportsEvent;

import java.util.concurrent.TimeUnit;

public class SportsEventCache extends TimedLruCache<String,SportsEvent> {

    public SportsEventCache() {
        super(100, 5, TimeUnit.MINUTES);
    }

}
