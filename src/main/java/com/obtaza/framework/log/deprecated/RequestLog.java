/*
 * Timed record of one incoming request. It holds the client system, read from the request context
 * at construction, plus URL, client IP and outcome. success starts true, and setFailure flips it
 * and stores the cause's text. Unlike ServiceRequestLog, these setters store values without
 * truncation.
 */
package com.obtaza.framework.log.deprecated;

import com.obtaza.framework.system.RequestContext;

public class RequestLog extends TimingSysLog {
	private static final long	serialVersionUID	= 8904055321074753790L;
	
	private String	customIp;
	private String	customSystem;
	private String	requestUrl;
	private String	requestArgs;
	private String	requestBody;
	private String	responseBody;
	private String	responseStatus;
	private boolean	success				= true;
	private String	failCause;

	public RequestLog() {
		this.customSystem = RequestContext.getRequestContext().getCustomSystem();
	}
	
	/**
	 * The cause must be non-null: success is already false when toString is called, so a null
	 * cause throws after the flag has changed.
	 */
	public void setFailure(Object cause) {
		success = false;
		failCause = cause.toString();
	}

	public String getCustomIp() {
		return customIp;
	}

	public void setCustomIp(String customIp) {
		this.customIp = customIp;
	}

	public String getCustomSystem() {
		return customSystem;
	}

	public void setCustomSystem(String customSystem) {
		this.customSystem = customSystem;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getFailCause() {
		return failCause;
	}

	public void setFailCause(String failCause) {
		this.failCause = failCause;
	}
}
