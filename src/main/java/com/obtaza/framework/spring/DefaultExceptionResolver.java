/*
 * Turns every handler exception into a JSON error response: RequestException supplies its own
 * status and message, and anything else becomes a 500 with fixed text. The body is a Result with
 * result "error", serialized by JsonUtil and written straight to the response writer. The empty
 * ModelAndView it returns tells Spring the exception is handled and no view should be rendered.
 */
package com.obtaza.framework.spring;

import com.obtaza.framework.exception.request.RequestException;
import com.obtaza.framework.log.Log;
import com.obtaza.framework.util.JsonUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

public class DefaultExceptionResolver implements HandlerExceptionResolver {
	private static Log LOG = Log.getInstance(DefaultExceptionResolver2.class);
	
	@Override
	public ModelAndView resolveException(HttpServletRequest request,
			HttpServletResponse response, Object handler, Exception ex) {
		// Every exception's stack trace goes to standard error, before the status is chosen.
		ex.printStackTrace();
		if(ex instanceof RequestException) {
			response.setStatus(((RequestException)ex).getStatus());
		}else {
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		Result result = new Result();

		result.setResult("error");
		if(ex instanceof RequestException){
			RequestException requestException = (RequestException) ex;
			
			result.setErrorMsg(requestException.getMessage());
		}else {
			// Messages from other exceptions are never sent to the client.
			result.setErrorMsg("System Error !");
		}
		
		String responseContext = JsonUtil.toJson(result);
		
		
		try {
			response.getWriter().print(responseContext);
			response.getWriter().flush();
		} catch (IOException e) {
			LOG.warn(e);
		}
		
		return new ModelAndView();
	}

}
