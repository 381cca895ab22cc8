/*
 * Field-bound JAXB model of the DepartmentManager XML document. Each operation element wraps a
 * single DeptEntity, the Query element holds a SelectFilter, and repeated department elements map
 * to a list. The empty propOrder lets child elements appear in any order.
 */
package com.sylelia.face.core.web.manage.department.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 部门信息
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "DepartmentManager")
@XmlType(propOrder = {})
public class DeptPackage {

	// An operation element that is absent from the XML leaves its field null.
	@XmlElement(name = "Add")
	private DeptEntity add;
	@XmlElement(name = "Delete")
	private DeptEntity delete;
	@XmlElement(name = "Update")
	private DeptEntity update;
	@XmlElement(name = "Seal")
	private DeptEntity seal;
	@XmlElement(name = "Unseal")
	private DeptEntity unSeal;
	@XmlElement(name = "Logout")
	private DeptEntity logout;

	// Unlike the single-entity operations, this field takes every department element, in document
	// order, as one list entry each.
	@XmlElement(name = "department")
	private List<DeptEntity> qurey;
	
	// Query is bound to the filter type rather than to a DeptEntity, so a query carries filter
	// criteria instead of a department.
	@XmlElement(name="Query")
	private SelectFilter selectFilter;

	public SelectFilter getSelectFilter() {
		return selectFilter;
	}

	public void setSelectFilter(SelectFilter selectFilter) {
		this.selectFilter = selectFilter;
	}

	public DeptEntity getAdd() {
		return add;
	}

	public void setAdd(DeptEntity add) {
		this.add = add;
	}

	public DeptEntity getDelete() {
		return delete;
	}

	public void setDelete(DeptEntity delete) {
		this.delete = delete;
	}

	public DeptEntity getUpdate() {
		return update;
	}

	public void setUpdate(DeptEntity update) {
		this.update = update;
	}

	public List<DeptEntity> getQurey() {
		return qurey;
	}

	public void setQurey(List<DeptEntity> qurey) {
		this.qurey = qurey;
	}

	public DeptEntity getSeal() {
		return seal;
	}

	public void setSeal(DeptEntity seal) {
		this.seal = seal;
	}

	public DeptEntity getUnSeal() {
		return unSeal;
	}

	public void setUnSeal(DeptEntity unSeal) {
		this.unSeal = unSeal;
	}

	public DeptEntity getLogout() {
		return logout;
	}

	public void setLogout(DeptEntity logout) {
		this.logout = logout;
	}
}
