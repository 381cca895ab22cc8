/*
 * Implements the Cache operations over Ehcache caches held by the inherited CacheManager. Each
 * operation first resolves the named cache through getCache, so an unknown name or a failing
 * lookup surfaces as a CacheException. Every key passes through genKeyWithDataSource before use.
 */
package com.obtaza.framework.cache;

import com.obtaza.framework.util.Assert;

import net.sf.ehcache.Element;

/**
 *
 * Description: EhCache实现
 * 
 */
public class EhCacheImpl extends EhCacheManagerBean implements Cache {
    
    /**
     * Returns the key unchanged, so entries are stored under exactly the key the caller gave.
     */
    private Object genKeyWithDataSource(Object key) {
        return key;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(String cacheName, Object key) {
        key = genKeyWithDataSource(key);
        Element element = getCache(cacheName).get(key);
        if (element != null) {
            return (T)element.getValue();
        }
        return null;
    }
    
    @Override
    public void put(String cacheName, Object key, Object value) {
        key = genKeyWithDataSource(key);
        getCache(cacheName).put(new Element(key, value));
    }
    
    @Override
    public boolean remove(String cacheName, Object key) {
        key = genKeyWithDataSource(key);
        return getCache(cacheName).remove(key);
    }
    
    @Override
    public void removeAll(String cacheName) {
        getCache(cacheName).removeAll();
    }
    
    private net.sf.ehcache.Cache getCache(String cacheName) {
        Assert.notNull(cacheName, "Cache Name is Null error!");
        net.sf.ehcache.Cache cache = null;
        try {
            cache = getCacheManager().getCache(cacheName);
        }
        catch (Exception e) {
            throw new CacheException("", e);
        }
        if (cache == null) {
            throw new CacheException(new StringBuilder("Can't find cache with name[").append(cacheName).append("].").toString());
        }
        return cache;
    }
    
    /**
     * True only if every key maps to a non-null value; a key whose stored value is null counts as
     * absent, and an empty key list yields true.
     */
    @Override
    public boolean isCacheExist(String cacheName, String[] cacheKeys) {
        for (String cacheKey : cacheKeys) {
            if (this.get(cacheName, cacheKey) == null) {
                return false;
            }
        }
        return true;
    }
    
}
