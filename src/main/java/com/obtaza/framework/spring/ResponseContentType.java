/*
 * Keeps the response content type chosen for the current request in a thread-local. The
 * interceptor sets it and clears it at completion, so pooled threads don't carry a choice into the
 * next request.
 */
package com.obtaza.framework.spring;

public abstract class ResponseContentType {
	/**
	 * Holds null for a thread until a type is set, and again after it is cleared.
	 */
	private static ThreadLocal<ResponseContentTypeEnum> responseContentTypeThreadLocal = new ThreadLocal<ResponseContentTypeEnum>();
	
	/**
	 * 获取返回数据的ContentType类型
	 */
	static ResponseContentTypeEnum getResponseContentType(){
		return responseContentTypeThreadLocal.get();
	}
	
	/**
	 * 设置返回数据的ContentType类型
	 */
	static void setResponseContentType(ResponseContentTypeEnum contentType){
		responseContentTypeThreadLocal.set(contentType);
	}
	
	/**
	 * 清空设置
	 */
	static void clearResponseContentType(){
		responseContentTypeThreadLocal.remove();
	}
}
