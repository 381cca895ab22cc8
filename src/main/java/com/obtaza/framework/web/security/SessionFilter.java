/*
 * Checks each request for a logged-in user in the session before passing it down the filter chain,
 * and binds that user and an optional data source name to the current thread. The request path is
 * normalized first. Paths under "phone" and all other paths follow separate exempt lists and
 * separate failure replies. When the "closed" flag is set, every request runs as the developer
 * user with no session check. Thread-bound context and data source are cleared after every
 * request, including early returns.
 */
package com.obtaza.framework.web.security;

import com.obtaza.framework.log.Log;
import com.obtaza.framework.orm.datasource.DynamicDataSource;
import com.obtaza.framework.system.DeveloperUser;
import com.obtaza.framework.system.RequestContext;
import com.obtaza.framework.util.JsonUtil;
import com.obtaza.framework.util.StringUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 会话过滤器：校验登录状态，并将用户和数据源放入请求上下文。
 * 
 */
public class SessionFilter implements Filter {

	private static Log log = Log.getInstance(SessionFilter.class);

	/**
	 * When true, session checks are skipped; Boolean.valueOf yields true only for "true" in any
	 * case, so a missing init parameter leaves it false.
	 */
	private boolean closed = false;

	/**
	 * Copied into RequestContext on every request that reaches the chain.
	 */
	private boolean purviewClosed = false;// 指定是否开启权限控制。

	/**
	 * 
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
	}

	/**
	 * 将session中的userInfo放入请求上下文，session过期时要求重新登录。
	 * 
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest,
	 *      javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		// Ajax is detected only by an exact "XMLHttpRequest" header value; it chooses between a
		// JSON reply and a redirect on timeout.
		String requestType = request.getHeader("X-Requested-With");
		Boolean isAjax = false;
		if (requestType != null) {
			isAjax = requestType.equals("XMLHttpRequest");
		}
		log.debug("**********isAjax**************" + isAjax);
		String url = getRequestPath(request);
		// A request to the context root yields an empty path, which is renamed "root" so the
		// exempt list can match it.
		if (StringUtil.isEmpty(url)) {
			url = "root";
		}
		log.debug("**********url**************" + url);

		try {
			if (closed) {
				RequestContext.getRequestContext().setUser(
						DeveloperUser.INSTANCE);
			} else {
				// Phone paths without a session get a 403 status with a plain-text body instead of
				// a redirect; only the three login paths are exempt.
				if (url.startsWith("phone")) {
					// 登录页面不过滤（与下面的登录地址相同，前加phone/）
					if (!("phone/user/login".equals(url)
							|| "phone/login/login".equals(url)
							|| "phone/pages/login/login.jsp".equals(url))) {
						Object user = request.getSession().getAttribute(
								"userInfo");
						if (user == null) {
							// session超时
							response.setStatus(HttpServletResponse.SC_FORBIDDEN);
							response.getWriter().print("sessionTimeOut");
							return;
						} else {
							RequestContext.getRequestContext().setUser(user);
						}
					}
				} else {
					// Exact matches plus prefix matches, so any path beginning with static, upload
					// or menuItemServer passes without a session.
					if (("index.jsp".equals(url) || "user/regist".equals(url)
							|| "user/login".equals(url)
							|| "login/login".equals(url)
							|| "pages/login/login.jsp".equals(url)
							|| "root".equals(url) || url.startsWith("static")
							|| url.startsWith("upload") || url
								.startsWith("menuItemServer"))) {

					} else {
						Object user = request.getSession().getAttribute(
								"userInfo");
						if (user == null) {

							// session失效授权对象没有，重新登录
							if (isAjax) {
								// The body becomes JSON with result "timeout" and errorMsg
								// "session timeout"; the status is left at its default.
								Map<String, Object> resultMap = new Hashtable<String, Object>();
								resultMap.put("result", "timeout");
								resultMap.put("errorMsg", "session timeout");
								response.setContentType("application/json;charset=UTF-8");
								response.getWriter()
										.print(JsonUtil.toJson(resultMap));
								return;
							} else {
								// Redirects to the context root with a trailing slash, e.g.
								// "/app/".
								response.sendRedirect(request.getContextPath()
										+ "/");
								return;
							}
						} else {
							String datasourceName = (String) request
									.getSession().getAttribute(
											"dataSourceName");
							// The name is optional; it is set both in RequestContext and in
							// DynamicDataSource's thread slot so the chain runs against it.
							if (datasourceName != null) {
								RequestContext.getRequestContext()
										.setDatasourceName(datasourceName);
								DynamicDataSource
										.setThreadDataSource(datasourceName);
							}
							RequestContext.getRequestContext().setUser(user);
							// Refreshed in the session on every authenticated request.
							request.getSession().setAttribute("isDeveloper",
									RequestContext.getRequestContext()
											.isDeveloperMode());
						}
					}
				}
			}
			// Reached for closed, exempt and authenticated requests; the early returns above skip
			// the chain.
			RequestContext.getRequestContext().setPurviewClosed(purviewClosed);
			chain.doFilter(request, response);
		} catch (Exception e) {
			// Any exception, including IOException and ServletException, is rethrown unchecked.
			throw new RuntimeException(e);
		} finally {
			// Runs on early returns too, so a reused thread does not carry the previous request's
			// user or data source.
			RequestContext.clear();
			DynamicDataSource.clearThreadDataSource();
		}
	}

	/**
	 * 取得容器解码并规范化后的请求路径（不含上下文路径及开头的"/"）。
	 */
	private static String getRequestPath(HttpServletRequest request) {
		// Joins the servlet path and path info, then strips leading slashes, e.g. "/user" and
		// "/login" give "user/login".
		String path = request.getServletPath();
		if (path == null) {
			path = "";
		}
		String pathInfo = request.getPathInfo();
		if (pathInfo != null) {
			path = path + pathInfo;
		}
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return path;
	}

	/**
	 * 
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
		closed = Boolean.valueOf(filterConfig.getInitParameter("closed"));
		purviewClosed = Boolean.valueOf(filterConfig
				.getInitParameter("purviewClosed"));
	}

}
