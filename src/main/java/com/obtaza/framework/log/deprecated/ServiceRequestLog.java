/*
 * Timed record of a service call: URL, method type, request and response bodies, and status. The
 * URL and both bodies share the inherited truncation budget in the order their setters run, so a
 * long URL set first leaves less room for the bodies. Method type and status are stored as given.
 */
package com.obtaza.framework.log.deprecated;

public class ServiceRequestLog extends TimingSysLog {
	private static final long	serialVersionUID	= 2353476153299506628L;
	private String		url;
	private String		methodType;
	private String 		body;												//request body
	private String 		responseBody;										//response body
	private int			responseStatus;										//response status
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = substringByAvailableLogSize(url);
	}
	
	public String getMethodType() {
		return methodType;
	}
	
	public void setMethodType(String methodType) {
		this.methodType = methodType;
	}
	
	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = substringByAvailableLogSize(body);
	}
	
	public String getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(String responseBody) {
		this.responseBody = substringByAvailableLogSize(responseBody);
	}

	public int getResponseStatus() {
		return responseStatus;
	}

	public void setResponseStatus(int responseStatus) {
		this.responseStatus = responseStatus;
	}
	
}
