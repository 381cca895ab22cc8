/*
 * Request exception for search-index failures, carrying an error code and cause, whose getStatus
 * returns 200.
 */
package com.obtaza.framework.lucene;

import com.obtaza.framework.exception.request.RequestException;

public class LuceneException extends RequestException {

	private static final long serialVersionUID = -2316100434921863100L;

	public LuceneException(String errorCode, Throwable e) {
		super(errorCode, e);
	}

	@Override
	public int getStatus() {
		return 200;
	}
	
}
