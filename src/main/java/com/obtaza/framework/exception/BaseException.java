/*
 * Unchecked root for the framework's exceptions; each constructor hands its message and/or cause
 * to RuntimeException unchanged.
 */
package com.obtaza.framework.exception;

/**
 * 框架异常基类，运行时异常
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = -1528310716367367519L;

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}
}
