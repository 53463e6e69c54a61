/*
 * A HashMap of two-slot arrays holding each value and its expiry time in epoch milliseconds.
 * Expired entries are dropped lazily, by the get that finds them. Every method locks the instance,
 * so one cache can be shared between threads.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A map whose entries expire a fixed time after they were put; an expired entry reads as absent.
 */
public class TimedCache<K, V> implements ICache<K, V> {

	/**
	 * entry[0] is the value and entry[1] is a Long expiry time.
	 */
	private final Map<Object, Object[]> m_entries = new HashMap<Object, Object[]>();
	private final long m_lifetimeMillis;

	public TimedCache(long lifetime, TimeUnit timeUnit) {
		// Example: new TimedCache(5, TimeUnit.MINUTES) gives 300000 ms per entry.
		m_lifetimeMillis = timeUnit.toMillis(lifetime);
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized V get(Object key) {
		Object[] entry = m_entries.get(key);
		if (entry == null) {
			return null;
		}
		// The test uses >=, so with a 300000 ms lifetime, a read exactly 300000 ms after the put
		// already misses.
		if (System.currentTimeMillis() >= (Long) entry[1]) {
			m_entries.remove(key);
			return null;
		}
		return (V) entry[0];
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized V put(K key, V value) {
		// A put always restarts the lifetime, even for a key that is already present.
		Object[] previous = m_entries.put(key, new Object[] { value, System.currentTimeMillis() + m_lifetimeMillis });
		return previous == null ? null : (V) previous[0];
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized V remove(Object key) {
		Object[] previous = m_entries.remove(key);
		// Returns the stored value even if it has already expired.
		return previous == null ? null : (V) previous[0];
	}

	public synchronized void clear() {
		m_entries.clear();
	}
}
