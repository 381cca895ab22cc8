/*
 * Finds the web application root directory by trying three sources in order: the servlet context
 * of the Spring web context, the part of this class's own file path before WEB-INF, and the
 * working directory. It then makes sure the result ends in a separator.
 */
package com.obtaza.framework.util;

import com.obtaza.framework.spring.SpringContextHolder;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;

/**
 * 路径工具类
 */
public class PathUtil {

	/**
	 * 取web应用的根目录，以分隔符结尾
	 * <p>
	 * 先取Spring上下文的ServletContext；上下文未就绪时（如静态初始化中）按本类所在路径截到WEB-INF；
	 * 都取不到时为当前工作目录
	 */
	public static String getRealPath() {
		String path = null;
		ApplicationContext context = SpringContextHolder.getApplicationContext();
		// Both checks are needed because the context may not be a web context, or may not yet be
		// bound to a servlet context.
		if (context instanceof WebApplicationContext
				&& ((WebApplicationContext) context).getServletContext() != null) {
			path = ((WebApplicationContext) context).getServletContext().getRealPath("/");
		}
		if (path == null) {
			path = getPathBeforeWebInf();
		}
		if (path == null) {
			path = System.getProperty("user.dir");
		}
		// Either '/' or the platform separator counts as an ending, so a path that already ends in
		// '/' on Windows gets no second separator.
		if (!path.endsWith("/") && !path.endsWith(File.separator)) {
			path += File.separator;
		}
		return path;
	}

	private static String getPathBeforeWebInf() {
		URL url = PathUtil.class.getResource("PathUtil.class");
		// When the class is loaded from a jar or another non-file URL there is no directory to
		// cut, so this fallback gives up. Otherwise …/app/WEB-INF/classes/… is cut to …/app/.
		if (!"file".equals(url.getProtocol())) {
			return null;
		}
		try {
			String file = new File(url.toURI()).getPath();
			int index = file.indexOf("WEB-INF");
			return index < 0 ? null : file.substring(0, index);
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}
}
