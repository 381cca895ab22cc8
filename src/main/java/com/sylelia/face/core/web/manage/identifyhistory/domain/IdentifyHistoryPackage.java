/*
 * Wraps one IdentifyHistoryManager XML message. A request fills the element for one operation
 * (Add, Delete, Update, Seal, Unseal or Query), and the controller reads only that element.
 * Replies use the same class, with a result-only entity in the same slot.
 */
package com.sylelia.face.core.web.manage.identifyhistory.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "IdentifyHistoryManager")
@XmlType(propOrder = {})
public class IdentifyHistoryPackage {
	@XmlElement(name = "Add")
	private IdentifyHistoryEntity add;
	@XmlElement(name = "Delete")
	private IdentifyHistoryEntity delete;
	@XmlElement(name = "Update")
	private IdentifyHistoryEntity update;
	
	@XmlElement(name = "Seal")
	private IdentifyHistoryEntity seal;
	
	// Bound to the XML element Unseal, while the endpoint path is /UnSeal.
	@XmlElement(name = "Unseal")
	private IdentifyHistoryEntity unSeal;
	
	// Matches the shape of Query replies, where rows appear as identify_history elements under the
	// IdentifyHistoryManager root; the controller builds that reply from maps, not from this list.
	@XmlElement(name="identify_history")
	private List<IdentifyHistoryEntity> qurey;
	// Holds selectColumns and filter, which Query passes unchanged to the select statement.
	@XmlElement(name = "Query")
	private SelectFilter selectFilter;
	
	
	
	
	public SelectFilter getSelectFilter() {
		return selectFilter;
	}
	public void setSelectFilter(SelectFilter selectFilter) {
		this.selectFilter = selectFilter;
	}
	public IdentifyHistoryEntity getAdd() {
		return add;
	}
	public void setAdd(IdentifyHistoryEntity add) {
		this.add = add;
	}
	public IdentifyHistoryEntity getDelete() {
		return delete;
	}
	public void setDelete(IdentifyHistoryEntity delete) {
		this.delete = delete;
	}
	public IdentifyHistoryEntity getUpdate() {
		return update;
	}
	public void setUpdate(IdentifyHistoryEntity update) {
		this.update = update;
	}
	public List<IdentifyHistoryEntity> getQurey() {
		return qurey;
	}
	public void setQurey(List<IdentifyHistoryEntity> qurey) {
		this.qurey = qurey;
	}
	public IdentifyHistoryEntity getSeal() {
		return seal;
	}
	public void setSeal(IdentifyHistoryEntity seal) {
		this.seal = seal;
	}
	public IdentifyHistoryEntity getUnSeal() {
		return unSeal;
	}
	public void setUnSeal(IdentifyHistoryEntity unSeal) {
		this.unSeal = unSeal;
	}
	
	

	
}
