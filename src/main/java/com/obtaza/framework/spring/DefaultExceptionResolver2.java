/*
 * Turns handler exceptions into a JSON map with result, errorCode and errorMsg. A RequestException
 * is logged at debug level and keeps its own code, message and status. Any other exception is
 * logged as an error and answered with code "-1", a fixed message and status 500. The response is
 * written directly and an empty ModelAndView is returned, so no view is rendered.
 */
package com.obtaza.framework.spring;

import com.obtaza.framework.exception.request.RequestException;
import com.obtaza.framework.log.Log;
import com.obtaza.framework.util.JsonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

public class DefaultExceptionResolver2 implements HandlerExceptionResolver {
	private static Log log = Log.getInstance(DefaultExceptionResolver.class);

	@Override
	public ModelAndView resolveException(HttpServletRequest request,
			HttpServletResponse response, Object handler, Exception ex) {
		Map<String, String> result = new HashMap<String, String>();
		if(ex instanceof RequestException){
				log.debug(ex);
				
				RequestException re = (RequestException) ex;
				result.put("result","error");
				result.put("errorCode",re.getErrorCode());
				result.put("errorMsg",re.getMessage());
				
				response.setStatus(re.getStatus());
			}else {
				log.error(ex);
				
				result.put("result","error");
				result.put("errorCode","-1");
				result.put("errorMsg","系统内部错误，请联系系统管理员");
				response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			
			
			
			// This must come before getWriter, because the servlet writer takes its encoding when
			// it is first obtained; the fixed message is not ASCII.
			response.setCharacterEncoding("UTF-8");
			
			try {
					response.getWriter().print(JsonUtil.toJson(result));
				response.getWriter().flush();
			} catch (IOException e) {
				log.warn(e);
			}
			
			return new ModelAndView();

		}

}
