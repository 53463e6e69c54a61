/*
 * Wraps an LruCache that holds at most maxSize entries. Each value is stored with a deadline set
 * when it is put, and get treats a value past its deadline as absent and removes it. Reads refresh
 * recency in the LRU, so the least recently used entry is evicted first when the cache is full.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

import android.support.v4.util.LruCache;

import com.cydevia.collegenetwork.gamedaylive.lib.util.DateUtils;
import com.cydevia.collegenetwork.gamedaylive.lib.util.ICache;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TimedLruCache<K,V> implements ICache<K, V> {

    LruCache m_cache;
    long expiresIn;
    TimeUnit expiresInTimeUnit;

    class Expires<V> {

        V m_value;
        Date m_expiresAt;

        public Expires(V value) {
            m_value = value;
            // Deadline is now plus the lifetime in milliseconds, cast to int; five minutes gives
            // 300000 ms.
            m_expiresAt = DateUtils.addMilliseconds(new Date(), (int)expiresInTimeUnit.toMillis(expiresIn));
        }

        public boolean isExpired() {
            // An entry counts as expired only once the current time is strictly after its
            // deadline.
            return new Date().after(m_expiresAt);
        }
    }

    public TimedLruCache(int maxSize, long expiresIn, TimeUnit timeUnit) {
        this.expiresIn = expiresIn;
        this.expiresInTimeUnit = timeUnit;
        m_cache = new LruCache<K, Expires<V>>(maxSize);
    }

    /**
     * True for an empty cache; otherwise it checks a snapshot and stops at the first live entry.
     */
    public boolean areAllEntriesExpired() {
        boolean allEntriesExpired = true;
        if (m_cache.size() != 0) {
            Map<K, Expires<V>> map = m_cache.snapshot();
            for (Expires<V> value : map.values()) {
                if (!value.isExpired()) {
                    allEntriesExpired = false;
                    break;
                }
            }
        }

        return allEntriesExpired;
    }

    @Override
    public V get(Object key) {
        // Returns null both for a missing key and for an expired one, removing the expired entry.
        TimedLruCache<K, V>.Expires<V> objExpires = (TimedLruCache<K, V>.Expires<V>) m_cache.get(key);
        if (objExpires != null) {
                synchronized (m_cache) {
                if (!objExpires.isExpired()) {
                    return objExpires.m_value;
                }
                m_cache.remove(key);
            }
        }
        return null;
    }

    @Override
    public V put(K key, V value) {
        // Putting a key again resets its deadline and returns the previous value, even if that
        // value had expired.
        TimedLruCache<K, V>.Expires<V> objExpires = (TimedLruCache<K, V>.Expires<V>) m_cache.put(key, new Expires<V>(value));
        if (objExpires != null) {
            return objExpires.m_value;
        } else {
            return null;
        }
    }

    @Override
    public V remove(Object key) {
        TimedLruCache<K, V>.Expires<V> objExpires = (TimedLruCache<K, V>.Expires<V>) m_cache.remove(key);
        if (objExpires != null) {
            return objExpires.m_value;
        } else {
            return null;
        }
    }
}
