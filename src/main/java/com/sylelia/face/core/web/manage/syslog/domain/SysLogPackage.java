/*
 * Maps the XML root OperatorLogManager to a holder for one log request: single entities under Add,
 * Delete and Update, a list under operation_log and a filter under Query. Field access means JAXB
 * binds the private fields directly, and an empty propOrder imposes no element order.
 */
package com.sylelia.face.core.web.manage.syslog.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 操作日志请求打包类
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)  
@XmlRootElement(name="OperatorLogManager")
@XmlType(propOrder = {})
public class SysLogPackage
{
	// LogAspect builds getter names from a method name, so Add, Delete or Update resolve to
	// getAdd, getDelete or getUpdate here.
	@XmlElement(name="Add")
	private SysLogEntity add;
	
	@XmlElement(name="Delete")
	private SysLogEntity delete;
	
	@XmlElement(name="Update")
	private SysLogEntity update;
	
	@XmlElement(name="operation_log")
	private List<SysLogEntity> qurey;
	
	@XmlElement(name="Query")
	private SelectFilter selectFilter;
         
	public SelectFilter getSelectFilter() {
		return selectFilter;
	}
	public void setSelectFilter(SelectFilter selectFilter) {
		this.selectFilter = selectFilter;
	}
	public SysLogEntity getAdd() {
		return add;
	}
	public void setAdd(SysLogEntity add) {
		this.add = add;
	}
	public SysLogEntity getDelete() {
		return delete;
	}
	public void setDelete(SysLogEntity delete) {
		this.delete = delete;
	}
	public SysLogEntity getUpdate() {
		return update;
	}
	public void setUpdate(SysLogEntity update) {
		this.update = update;
	}
	public List<SysLogEntity> getQurey() {
		return qurey;
	}
	public void setQurey(List<SysLogEntity> qurey) {
		this.qurey = qurey;
	}
}
