/*
 * Plain HashMap usable wherever an ICache is expected, with no expiry.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import com.cydevia.collegenetwork.gamedaylive.lib.util.ICache;

import java.util.HashMap;

public class SimpleCache<K,V> extends HashMap<K, V> implements ICache<K, V> {
}
