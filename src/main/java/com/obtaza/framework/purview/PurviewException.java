/*
 * Permission failure raised while handling a request; each constructor only forwards to
 * RequestException, and getStatus reports 403.
 */
package com.obtaza.framework.purview;

import com.obtaza.framework.exception.request.RequestException;

/**
 * 权限异常类
 */
public class PurviewException extends RequestException {

    private static final long serialVersionUID = -5961297392305121474L;

    public PurviewException(String message, String errorCode, Throwable cause) {
        super(message, errorCode, cause);
    }

    public PurviewException(String message, String errorCode) {
        super(message, errorCode);
    }

    public PurviewException(String errorCode, Throwable cause) {
        super(errorCode, cause);
    }

	@Override
	public int getStatus() {
		// HTTP 403 Forbidden: the request was understood, but access is refused.
		return 403;
	}

}
