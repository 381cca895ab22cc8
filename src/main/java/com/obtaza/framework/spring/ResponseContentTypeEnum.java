/*
 * Response formats that a GET request can select through its rct parameter.
 */
package com.obtaza.framework.spring;

public enum ResponseContentTypeEnum {
	XML,JSON
}
