/*
 * Holds shared string error code constants; it declares one, PARAMETERS_ERROR.
 */
package com.obtaza.framework.exception;

public interface ErrorCodeConstants {
	public static final String PARAMETERS_ERROR = "parameters_error";	
}
