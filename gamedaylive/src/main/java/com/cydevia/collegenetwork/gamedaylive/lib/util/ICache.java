package com.cydevia.collegenetwork.gamedaylive.lib.util;

/**
 * The map operations the app's caches share; the HashMap-based caches get them from HashMap.
 */
public interface ICache<K, V> {

	V get(Object key);

	V put(K key, V value);

	V remove(Object key);
}
