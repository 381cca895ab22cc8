/*
 * Base for exceptions tied to an HTTP request, carrying an error code alongside the message and
 * cause; each subclass supplies the HTTP status through getStatus.
 */
package com.obtaza.framework.exception.request;

import com.obtaza.framework.exception.BaseException;

public abstract class RequestException extends BaseException {
    private static final long serialVersionUID = 846590208260610899L;
    /** 错误码 */
    protected String errorCode;

    /**
     * @param message
     * @param errorCode
     * @param cause
     */
    protected RequestException(String message, String errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /**
     * @param errorCode
     * @param cause
     */
    protected RequestException(String errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    /**
     * @param message
     * @param errorCode
     */
    protected RequestException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * @param message
     */
    protected RequestException(String message) {
        super(message);
    }
    
    /**
     * HTTP请求响应状态码
     */
    public abstract int getStatus();

    /**
     * HTTP请求响应错误码
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // For example, status 400, code "parameters_error" and message "bad id" give "<class
        // name>[status:400 errorCode:parameters_error]: bad id"; without a message the text ends
        // after the bracket.
        String s = getClass().getName() + "[status:" + getStatus() + " errorCode:" + errorCode + "]";
        String message = getLocalizedMessage();
        return (message != null) ? (s + ": " + message) : s;
    }
}
