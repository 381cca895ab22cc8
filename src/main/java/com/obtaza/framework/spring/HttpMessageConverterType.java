/*
 * Keys for the dispatcher's converter map; the JSON entry is its fallback.
 */
package com.obtaza.framework.spring;

public enum HttpMessageConverterType {
	FORM,
	JSON,
	XML,
	ATOM,
	MULTIPART
}
