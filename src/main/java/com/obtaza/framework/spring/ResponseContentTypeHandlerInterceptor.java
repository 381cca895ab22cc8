/*
 * Lets a GET request pick its response format through the rct query parameter and stores the
 * choice in ResponseContentType for the current thread. The value is cleared again once the
 * request completes.
 */
package com.obtaza.framework.spring;

import com.obtaza.framework.log.Log;
import com.obtaza.framework.util.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class ResponseContentTypeHandlerInterceptor implements HandlerInterceptor{
	
	private static final Log LOG = Log.getInstance(ResponseContentTypeHandlerInterceptor.class);
	
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
		// Runs after the request completes, even after a handler error, so the thread-local never
		// outlives the request.
		ResponseContentType.clearResponseContentType();
	}

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
			ModelAndView modelAndView) throws Exception {
	}

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {
		String method = request.getMethod();
		// Only GET requests are examined; for other methods nothing is set.
		if("get".equalsIgnoreCase(method)){
			LOG.debug("This request is GET method!");
			String rct = request.getParameter("rct");//response content type
			if(!StringUtil.isEmptyAfterTrim(rct)){
				ResponseContentTypeEnum contentType = null;
				try {
					// Matching is case-insensitive, e.g. "json" gives JSON; an unrecognized value
					// leaves the thread-local unset.
					contentType = ResponseContentTypeEnum.valueOf(rct.toUpperCase());
				} catch (IllegalArgumentException e) {
					// unknown type: keep the default content type
				}
				if(contentType != null){
					ResponseContentType.setResponseContentType(contentType);
				}
			}
		}
		// Always lets the request continue, whatever the parameter holds.
		return true;
	}

}
