/*
 * Unchecked exception for cache failures; both constructors pass the message and optional cause
 * straight to BaseException.
 */
package com.obtaza.framework.cache;

import com.obtaza.framework.exception.BaseException;

/**
 * 缓存异常
 */
public class CacheException extends BaseException {

    private static final long serialVersionUID = 2315626357342711466L;

    public CacheException(String message) {
        super(message);
    }

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
