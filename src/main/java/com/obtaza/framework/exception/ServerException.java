/*
 * Wraps a cause in an exception whose message gets a fixed server-error prefix before being handed
 * to BaseException.
 */
package com.obtaza.framework.exception;

public class ServerException extends BaseException {
	
	private static final long serialVersionUID = 5533956134560026828L;

	/**
	 * 服务器错误
	 * @param msg
	 */
	public ServerException(String msg, Throwable e) {
		super("服务器错误，" + msg, e);
	}

}
