/*
 * Request exception whose getStatus returns 404, the HTTP status for a missing resource.
 */
package com.obtaza.framework.exception.request;

/**
 * 请求的资源不存在
 */
public class NotFoundException extends RequestException {

    private static final long serialVersionUID = 7747216420311587416L;

    public NotFoundException(String message) {
        super(message);
    }

    @Override
    public int getStatus() {
        return 404;
    }
}
