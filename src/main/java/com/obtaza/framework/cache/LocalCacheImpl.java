/*
 * Keeps cached values in memory as a map of named maps, creating each named map the first time it
 * is used and never expiring entries. Every public method goes through getCache, so reading,
 * writing or checking an unknown cache name creates an empty map for it instead of failing.
 */
package com.obtaza.framework.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * Description: 本地内存缓存实现，按缓存名分组，不过期
 * 
 */
public class LocalCacheImpl implements Cache {

    private final Map<String, Map<Object, Object>> caches = new ConcurrentHashMap<String, Map<Object, Object>>();

    private Map<Object, Object> getCache(String cacheName) {
        Map<Object, Object> cache = caches.get(cacheName);
        if (cache == null) {
            // The second lookup inside the lock stops two threads that both missed from each
            // installing a map, which would lose one of them's entries.
            synchronized (caches) {
                cache = caches.get(cacheName);
                if (cache == null) {
                    cache = new ConcurrentHashMap<Object, Object>();
                    caches.put(cacheName, cache);
                }
            }
        }
        return cache;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(String cacheName, Object key) {
        return (T) getCache(cacheName).get(key);
    }

    /**
     * value为null时等同于删除该记录
     */
    @Override
    public void put(String cacheName, Object key, Object value) {
        // ConcurrentHashMap rejects null values, so a null value becomes a removal instead of a
        // put.
        if (value == null) {
            getCache(cacheName).remove(key);
        } else {
            getCache(cacheName).put(key, value);
        }
    }

    @Override
    public boolean remove(String cacheName, Object key) {
        return getCache(cacheName).remove(key) != null;
    }

    @Override
    public void removeAll(String cacheName) {
        getCache(cacheName).clear();
    }

    /**
     * 每个key都有非null的值时才为true
     */
    @Override
    public boolean isCacheExist(String cacheName, String... cacheKeys) {
        // An empty key list returns true, because no key is ever found missing.
        for (String cacheKey : cacheKeys) {
            if (this.get(cacheName, cacheKey) == null) {
                return false;
            }
        }
        return true;
    }
}
