/*
 * Request exception whose getStatus returns 403, the HTTP status for forbidden access.
 */
package com.obtaza.framework.exception.request;

/**
 * 未授权的访问
 */
public class ForbiddenException extends RequestException {

    private static final long serialVersionUID = -6014546930407926190L;

    public ForbiddenException(String message) {
        super(message);
    }

    @Override
    public int getStatus() {
        return 403;
    }
}
