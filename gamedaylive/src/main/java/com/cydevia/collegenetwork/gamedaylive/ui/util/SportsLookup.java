/*
 * HashMap from string key to Sport, usable wherever an ICache is expected.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.Sport;
import com.cydevia.collegenetwork.gamedaylive.lib.util.ICache;

import java.util.HashMap;

public class SportsLookup extends HashMap<String, Sport> implements ICache<String, Sport> {

}
