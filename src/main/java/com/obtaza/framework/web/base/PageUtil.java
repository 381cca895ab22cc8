/*
 * Builds a Page from the ps (page size) and cp (current page) request parameters. A null request
 * or an empty cp gives null, meaning unpaged, and a missing ps leaves the Page default size.
 * Non-numeric values throw NumberFormatException.
 */
package com.obtaza.framework.web.base;

import com.obtaza.framework.orm.Page;
import com.obtaza.framework.util.StringUtil;

import javax.servlet.http.HttpServletRequest;

public class PageUtil {
	
	public static<T> Page<T> getPage(HttpServletRequest request){
		if(request==null)
			return null;
		String strPageSize=request.getParameter("ps");
		String strCurrentPage=request.getParameter("cp");
		if(StringUtil.isEmpty(strCurrentPage)){
			return null;
		}
		Page<T> page =new Page<T>();
		Integer pageSize=null;
		if(!StringUtil.isEmpty(strPageSize)){
		 pageSize=Integer.parseInt(strPageSize);
		 page.setPageSize(pageSize);
		}
		
		Integer currentPage=Integer.parseInt(strCurrentPage);
		if(currentPage!=null)
			page.setCurrentPage(currentPage);
		return page;
	}
}
