/*
 * Injectable map from String to String; singleton scope gives every injection point in the graph
 * the same instance.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import com.cydevia.collegenetwork.gamedaylive.lib.util.ICache;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SchoolsNameCache extends HashMap<String, String> implements ICache<String, String> {

    @Inject
    public SchoolsNameCache() {
    }
}
