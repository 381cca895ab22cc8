/*
 * Binds the IconManager XML envelope used both to read requests and to build replies. Each
 * operation has its own element name, so a document carries Add, Update, Delete, Seal, Unseal or
 * Logout lists, or a Query filter, and each controller endpoint reads only the list named after
 * it. Replies reuse the same class and fill only the list that matches the request. With field
 * access, JAXB reads and writes the fields directly; the getters and setters serve Java callers.
 */
package com.sylelia.face.core.web.manage.iconinfo.domain;

import com.sylelia.face.core.web.comm.transform.xmltransfrom.SelectFilter;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="IconManager")
@XmlType(propOrder = {  })
public class IconInfoPS {
	// The same element name icon_info is passed to the map-to-XML conversion for query results.
	@XmlElement(name="icon_info")
	private List<IconInfo> iconInfos;
	// Query carries a SelectFilter, not records: the column list and filter text for a projected
	// select.
	@XmlElement(name="Query")
	private SelectFilter queryIconInfos;
	@XmlElement(name="Update")
	private List<IconInfo> updateIconInfos;
	@XmlElement(name="Add")
	private List<IconInfo> addIconInfos;
	@XmlElement(name="Delete")
	private List<IconInfo> deleteIconInfos;
	@XmlElement(name="Unseal")
	private List<IconInfo> unsealIconInfos;
	@XmlElement(name="Seal")
	private List<IconInfo> sealIconInfos;
	@XmlElement(name="Logout")
	private List<IconInfo> logoutIconInfos;
	public List<IconInfo> getLogoutIconInfos() {
		return logoutIconInfos;
	}
	public void setLogoutIconInfos(List<IconInfo> logoutIconInfos) {
		this.logoutIconInfos = logoutIconInfos;
	}
	public List<IconInfo> getUnsealIconInfos() {
		return unsealIconInfos;
	}
	public void setUnsealIconInfos(List<IconInfo> unsealIconInfos) {
		this.unsealIconInfos = unsealIconInfos;
	}
	public List<IconInfo> getSealIconInfos() {
		return sealIconInfos;
	}
	public void setSealIconInfos(List<IconInfo> sealIconInfos) {
		this.sealIconInfos = sealIconInfos;
	}
	public List<IconInfo> getIconInfos() {
		return iconInfos;
	}
	public void setIconInfos(List<IconInfo> iconInfos) {
		this.iconInfos = iconInfos;
	}
	public SelectFilter getQueryIconInfos() {
		return queryIconInfos;
	}
	public void setQueryIconInfos(SelectFilter queryIconInfos) {
		this.queryIconInfos = queryIconInfos;
	}
	public List<IconInfo> getUpdateIconInfos() {
		return updateIconInfos;
	}
	public void setUpdateIconInfos(List<IconInfo> updateIconInfos) {
		this.updateIconInfos = updateIconInfos;
	}
	public List<IconInfo> getAddIconInfos() {
		return addIconInfos;
	}
	public void setAddIconInfos(List<IconInfo> addIconInfos) {
		this.addIconInfos = addIconInfos;
	}
	public List<IconInfo> getDeleteIconInfos() {
		return deleteIconInfos;
	}
	public void setDeleteIconInfos(List<IconInfo> deleteIconInfos) {
		this.deleteIconInfos = deleteIconInfos;
	}
	
	
	
}
