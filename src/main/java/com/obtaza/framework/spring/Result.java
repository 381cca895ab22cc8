/*
 * Mutable two-field error payload for clients; both fields stay null until they are set.
 */
package com.obtaza.framework.spring;

/**
 * 出错时返回给客户端的结果，如{"result":"error","errorMsg":"..."}
 */
public class Result {

	private String result;

	private String errorMsg;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
