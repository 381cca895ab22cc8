/*
 * Handles POST requests under /ErrorLogManager that carry an XML body. Add unmarshals an
 * ErrorLogPS, stores its Add log through IErrorLogService and publishes an ErrorEvent for a stored
 * log. It answers with XML holding the new id. Query passes the Query element's columns and filter
 * to selectColumns and writes the rows back as XML.
 */
package com.sylelia.face.core.web.manage.errorlog.web;

import com.sylelia.face.core.web.comm.event.ErrorEvent;
import com.sylelia.face.core.web.comm.observe.DataUploadObservable;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.JaxbUtil;
import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;
import com.sylelia.face.core.web.manage.errorlog.domain.ErrorLog;
import com.sylelia.face.core.web.manage.errorlog.domain.ErrorLogPS;
import com.sylelia.face.core.web.manage.errorlog.service.IErrorLogService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/ErrorLogManager")
public class ErrorLogController{
	
	@Autowired  
	private IErrorLogService errorLogService;
	
	/**
	 * Taken once per controller instance from the static getObservable factory; add publishes its
	 * events through it.
	 */
	DataUploadObservable dataUploadObservable = DataUploadObservable.getObservable();


	/**
	 * 添加错误日志
	 */
	@RequestMapping(value = "/Add", method = RequestMethod.POST)
	@ResponseBody
	public String add(HttpServletRequest request, HttpServletResponse response) {
		// The XML is read from the request attribute "xml", not from the request stream, so it
		// must be set there before this handler runs.
		String requeString = (String)(request.getAttribute("xml"));
		ErrorLogPS errorLogPS = JaxbUtil.converyToJavaBean(requeString, ErrorLogPS.class);
		ErrorLog errorLog = errorLogPS.getAddErrorLog();
		
		ErrorLogPS returnErrorLogPS = new ErrorLogPS();
		ErrorLog returnErrorLog = new ErrorLog();
		
		errorLogService.addEntity(errorLog);
		
		// A positive id after addEntity counts as a stored log; only then is an ErrorEvent
		// wrapping it uploaded.
		if(errorLog.getId() > 0L) {
			ErrorEvent event = new ErrorEvent(null, null, null, null, null, errorLog);
			dataUploadObservable.uploadData(event);
		}

		// The reply carries the id as text in result, e.g. id 42 gives "42"; a non-positive id is
		// written the same way.
		returnErrorLog.setResult(String.valueOf(errorLog.getId()));
		returnErrorLogPS.setAddErrorLog(returnErrorLog);
		return JaxbUtil.convertToXml(returnErrorLogPS);
	}

	
	@RequestMapping(value = "/Query", method = RequestMethod.POST)
	@ResponseBody
	public String query(HttpServletRequest request, HttpServletResponse response) {
		String requeString = (String)(request.getAttribute("xml"));
		ErrorLogPS errorlogPS = JaxbUtil.converyToJavaBean(requeString, ErrorLogPS.class);
		SelectFilter selectFilter = errorlogPS.getSelectFilter();
		String columns = selectFilter.getSelectColumns();
		String filter = selectFilter.getFilter();
		List<Map<String, Object>> errorLogs = errorLogService.selectColumns(columns,filter);
		// Rows are written under root ErrorLogManager, one error_log element per row, the same
		// names ErrorLogPS binds, encoded as UTF-8.
		return JaxbUtil.mapConvertToXml(errorLogs, "ErrorLogManager", "error_log","UTF-8");
	}


	
}
