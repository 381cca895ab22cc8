/*
 * Contract for objects that can render themselves as an XML string.
 */
package com.obtaza.framework.spring;

public interface XMLable {
	String toXML();
}
