/*
 * Caches lists by string key, with TimedCache configured for a five-minute lifetime.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import com.cydevia.collegenetwork.gamedaylive.lib.util.ICache;
import com.cydevia.collegenetwork.gamedaylive.lib.util.TimedCache;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ServiceDataCache extends TimedCache<String, List<?>> implements ICache<String, List<?>> {

    public ServiceDataCache() {
        super(5L, TimeUnit.MINUTES);
    }

}
