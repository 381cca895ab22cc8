/*
 * Request exception that reports HTTP status 400; the second constructor also carries an error
 * code up to RequestException.
 */
package com.obtaza.framework.exception.request;

/**
 * 请求参数不合法
 */
public class BadRequestException extends RequestException {

    private static final long serialVersionUID = 3408713627389290245L;

    public BadRequestException(String message) {
        super(message);
    }

    public BadRequestException(String message, String errorCode) {
        super(message, errorCode);
    }

    @Override
    public int getStatus() {
        return 400;
    }
}
