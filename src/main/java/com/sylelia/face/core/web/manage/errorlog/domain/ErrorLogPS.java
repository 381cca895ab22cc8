/*
 * JAXB model of the ErrorLogManager XML document, bound by field, so the getters play no part in
 * the XML. ErrorLogController unmarshals requests into it, reading Query for a column and filter
 * selection and Add for a new log. It answers an insert with a fresh instance that holds only Add.
 */
package com.sylelia.face.core.web.manage.errorlog.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "ErrorLogManager")
@XmlType(propOrder={})
public class ErrorLogPS {

	// Repeated error_log elements; the query reply uses this same element name but builds its XML
	// from row maps, not from this list.
	@XmlElement(name="error_log")
	private List<ErrorLog> errorLogs;
	@XmlElement(name="Query")
	private SelectFilter selectFilter;
	@XmlElement(name="Add")
	private ErrorLog addErrorLog;
	
	
	
	public List<ErrorLog> getErrorLogs() {
		return errorLogs;
	}



	public void setErrorLogs(List<ErrorLog> errorLogs) {
		this.errorLogs = errorLogs;
	}



	public SelectFilter getSelectFilter() {
		return selectFilter;
	}



	public void setSelectFilter(SelectFilter selectFilter) {
		this.selectFilter = selectFilter;
	}



	public ErrorLog getAddErrorLog() {
		return addErrorLog;
	}



	public void setAddErrorLog(ErrorLog addErrorLog) {
		this.addErrorLog = addErrorLog;
	}


	
}
