/*
 * JAXB-bound holder for a device-group assignment, marshalled under the root element
 * SetDeviceGroup. Field access maps every field without getters: idOnly and deviceGroupIDs go
 * under IdOnly and DeviceGroupIDs, and id, staff_id, visitor_id, group_id and result go under
 * their own field names. The empty propOrder leaves element order unconstrained.
 */
package com.sylelia.face.core.web.manage.person.comm.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "SetDeviceGroup")
@XmlType(propOrder = {})
public class DeviceGroup {
	
	private Long id;
	@XmlElement(name = "IdOnly")
	private String idOnly; 

	@XmlElement(name = "DeviceGroupIDs")
	private String deviceGroupIDs;
	
	// staff_id and visitor_id are independent fields; nothing in this class requires exactly one
	// of them to be set.
	private Long staff_id;

	private Long visitor_id;

	private Long group_id;
	
	private String result;
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
	
	public String getIdOnly() {
		return idOnly;
	}
	
	public void setIdOnly(String idOnly) {
		this.idOnly = idOnly;
	}

	public String getDeviceGroupIDs() {
		return deviceGroupIDs;
	}

	public void setDeviceGroupIDs(String deviceGroupIDs) {
		this.deviceGroupIDs = deviceGroupIDs;
	}

	public Long getStaff_id() {
		return staff_id;
	}

	public void setStaff_id(Long staff_id) {
		this.staff_id = staff_id;
	}

	public Long getVisitor_id() {
		return visitor_id;
	}

	public void setVisitor_id(Long visitor_id) {
		this.visitor_id = visitor_id;
	}

	public Long getGroup_id() {
		return group_id;
	}

	public void setGroup_id(Long group_id) {
		this.group_id = group_id;
	}

}
