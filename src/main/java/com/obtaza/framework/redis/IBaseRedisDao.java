/*
 * Contract for a cache store that sets and reads values by arbitrary object keys.
 */
package com.obtaza.framework.redis;

public interface IBaseRedisDao {
    /**
     * 获取缓存对象
     *
     * @param key
     */
    public void get(Object key);

    /**
     * 设置缓存对象
     *
     * @param key
     * @param value
     */
    public void set(Object key, Object value);

}
