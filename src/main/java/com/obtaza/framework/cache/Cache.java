package com.obtaza.framework.cache;

/**
 * 
 * Description: 缓存接口
 */
public interface Cache {
    
    /**
     * 
     * Description: 取缓存记录
     * <p>
     */
    <T> T get(String cacheName, Object key);
    
    /**
     * 
     * Description: 加入缓存记录
     * <p>
     */
    void put(String cacheName, Object key, Object value);
    
    /**
     * 
     * Description: 删除一条缓存记录
     * <p>
     */
    boolean remove(String cacheName, Object key);
    
    /**
     * 
     * Description: 删除所有缓存记录
     * <p>
     */
    void removeAll(String cacheName);
    
    /**
     * 
     * Description: 是否包含缓存的key
     * <p>
     */
    boolean isCacheExist(String cacheName, String... cacheKeys);
    
}
